/*
 * Status callback that RemoveClickListener hands to removeMessage. It keeps that listener as owner
 * but reads nothing from it.
 */
package ws.e2m.main.screens.fragments;

import com.twilio.chat.StatusListener;

/**
 * Remove callback; success does nothing, and errors are left to the default behaviour.
 */
class RemoveClickCallback extends StatusListener {

    final RemoveClickListener owner;

    RemoveClickCallback(RemoveClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {

    }

}
