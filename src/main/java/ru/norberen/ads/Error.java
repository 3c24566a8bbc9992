/*
 * Immutable holder of one error message text.
 */
package ru.norberen.ads;

public class Error {
    private final String mMessage;

    public Error(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
