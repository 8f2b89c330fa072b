// Stand-in for the Twilio Chat SDK (com.twilio.chat.StatusListener): completion callback.
package com.twilio.chat;

public abstract class StatusListener {
    public abstract void onSuccess();

    public void onError(ErrorInfo errorInfo) {
    }
}
