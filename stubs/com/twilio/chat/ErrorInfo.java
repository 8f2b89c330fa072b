// Stand-in for the Twilio Chat SDK (com.twilio.chat.ErrorInfo): why a chat call failed.
package com.twilio.chat;

public class ErrorInfo {
    private final String message;

    public ErrorInfo(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
