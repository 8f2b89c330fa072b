package ws.e2m.main.screens.fragments;

import com.twilio.chat.CallbackListener;

/**
 * Consumption-index callback whose result is ignored.
 */
class TwilioMessageFragmentClosure25x1 extends CallbackListener<Long> {

    final ConsumeIndexRunnable owner;

    TwilioMessageFragmentClosure25x1(ConsumeIndexRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Long lastMessageID) {

    }

}
