/*
 * Receives the Long result of setting the consumed message index. The value is dropped, and errors
 * get the inherited CallbackListener behaviour.
 */
package ws.e2m.main.screens.fragments;

import com.twilio.chat.CallbackListener;

/**
 * Consumption-index callback whose result is ignored.
 */
class ConsumeIndexCallback extends CallbackListener<Long> {

    final ConsumeIndexRunnable owner;

    ConsumeIndexCallback(ConsumeIndexRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Long lastMessageID) {

    }

}
