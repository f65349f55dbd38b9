// Stand-in for the iCatch camera SDK (not served here): one of its checked errors.
package com.evsalor.control.customer.exception;

public class IchStorageFormatException extends Exception {
    public IchStorageFormatException(String message) {
        super(message);
    }
}
