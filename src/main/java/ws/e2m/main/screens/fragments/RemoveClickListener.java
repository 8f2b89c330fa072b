/*
 * Dismisses the long-press dialog first. It then asks the current channel's message list to remove
 * the wrapped Twilio message, reporting through a RemoveClickCallback that holds this listener.
 */
package ws.e2m.main.screens.fragments;

import android.app.Dialog;
import android.view.View;

import ws.e2m.main.models.ChannelMessage;

/**
 * Delete of a media message in the long-press dialog: the message and its file are removed from
 * the channel.
 */
class RemoveClickListener implements View.OnClickListener {

    final TwilioMessageFragment fragment;
    final Dialog dialog;
    final ChannelMessage channelMessage;

    RemoveClickListener(TwilioMessageFragment fragment, Dialog dialog, ChannelMessage channelMessage) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.channelMessage = channelMessage;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The dialog is already gone when the request returns, so nothing is shown here on success
        // or failure.
        fragment.activity.currentChannel.getMessages().removeMessage(channelMessage.message, new RemoveClickCallback(this));
    }
}
