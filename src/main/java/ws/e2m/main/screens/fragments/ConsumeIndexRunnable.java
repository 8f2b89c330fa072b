/*
 * Marks messages read by sending the fragment's lastReadMessageIndex to the current channel as its
 * last consumed index.
 */
package ws.e2m.main.screens.fragments;

/**
 * Marks the channel read up to the fragment's lastReadMessageIndex.
 */
class ConsumeIndexRunnable implements Runnable {

    final TwilioMessageFragment fragment;

    ConsumeIndexRunnable(TwilioMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // If the channel or its messages object is null, the update is skipped and not retried.
        if (fragment.activity.currentChannel != null && fragment.activity.currentChannel.getMessages() != null) {
            fragment.activity.currentChannel.getMessages().setLastConsumedMessageIndexWithResult(fragment.lastReadMessageIndex,
                    new ConsumeIndexCallback(this));
        }
    }
}
