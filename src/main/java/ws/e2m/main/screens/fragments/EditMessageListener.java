/*
 * Sends the chat input or edits a message. The text is trimmed. The edit path uses
 * EditMessageUpdateCallback and the send path EditMessageSendCallback. Both stop the indicator
 * started here and reset etNote and the edit state only on success.
 */
package ws.e2m.main.screens.fragments;

import android.view.View;

import com.twilio.chat.Message;

/**
 * Send button of the chat: a message being edited gets the new text, otherwise the text goes out
 * as a new message. The channel listener shows the result.
 */
class EditMessageListener implements View.OnClickListener {

    final TwilioMessageFragment fragment;

    EditMessageListener(TwilioMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String text = fragment.etNote.getText().toString().trim();
        // Blank input or no channel returns before the indicator starts, so no callback is needed
        // to stop it.
        if (text.isEmpty() || fragment.activity.currentChannel == null)
            return;
        fragment.showActivityIndicator("");
        // Edit mode needs both the flag and a non-null message; isEdit alone falls through to
        // sending a new message.
        if (fragment.isEdit && fragment.editChannelMessage != null) {
            fragment.editChannelMessage.message.updateMessageBody(text, new EditMessageUpdateCallback(this));
        } else {
            fragment.activity.currentChannel.getMessages().sendMessage(Message.options().withBody(text),
                    new EditMessageSendCallback(this));
        }
    }
}
