// Stand-in for the iCatch camera SDK (not served here): one of its checked errors.
package com.evsalor.reliant.customer.exception;

public class IchSocketException extends Exception {
}
