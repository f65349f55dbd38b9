// Stand-in for the iCatch camera SDK (not served here): one of its checked errors.
package com.evsalor.control.customer.exception;

public class IchNoSDCardException extends Exception {
    public IchNoSDCardException(String message) {
        super(message);
    }
}
