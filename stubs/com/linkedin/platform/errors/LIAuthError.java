// Stand-in for the LinkedIn Mobile SDK (com.linkedin.platform.errors.LIAuthError): a failed sign-in.
package com.linkedin.platform.errors;

public class LIAuthError {
    private final String message;

    public LIAuthError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
