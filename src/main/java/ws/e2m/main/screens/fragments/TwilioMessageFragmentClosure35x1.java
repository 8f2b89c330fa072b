package ws.e2m.main.screens.fragments;

import com.twilio.chat.StatusListener;

/**
 * Remove callback; success does nothing, and errors are left to the default behaviour.
 */
class TwilioMessageFragmentClosure35x1 extends StatusListener {

    final RemoveClickListener owner;

    TwilioMessageFragmentClosure35x1(RemoveClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {

    }

}
