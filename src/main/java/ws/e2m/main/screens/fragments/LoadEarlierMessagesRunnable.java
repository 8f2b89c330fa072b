/*
 * Pages backward through the current channel's history for TwilioMessageFragment, which it reaches
 * through the DeleteMentionKeyListener's fragment field. It asks the channel for a page of
 * messageLimit messages counted back from firstMessageIndex and converts each with
 * getChannelMessage. The converted rows are prepended to both dataObject and the adapter. It then
 * updates the fragment's paging state and read marker. The fragment's scroll listener calls run()
 * directly when an upward scroll reaches the top while isLoadMore is set.
 */
package ws.e2m.main.screens.fragments;

import android.view.View;

import com.twilio.chat.CallbackListener;
import com.twilio.chat.ErrorInfo;
import com.twilio.chat.Message;
import com.twilio.chat.Messages;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the earlier page of messages before firstMessageIndex, for scrolling back through history.
 */
class LoadEarlierMessagesRunnable implements Runnable {
    final DeleteMentionKeyListener owner;

    LoadEarlierMessagesRunnable(DeleteMentionKeyListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Reading currentChannel here relies on the fragment installing its scroll listener only
        // after its own null check on currentChannel.
        Messages m = owner.fragment.activity.currentChannel.getMessages();
        if (m != null) {
            // Cleared before the request starts so that no second load begins; it is set again
            // only when a full page comes back.
            owner.fragment.isLoadMore = false;

            m.getMessagesBefore(owner.fragment.firstMessageIndex, owner.fragment.messageLimit, new CallbackListener<List<Message>>() {
                @Override
                public void onSuccess(List<Message> messages) {
                    // msglist stays null for a null or empty page, which skips every list and view
                    // update below.
                    List<ws.e2m.main.models.ChannelMessage> msglist = null;
                    if (messages != null && !messages.isEmpty()) {
                        msglist = new ArrayList<>(messages.size());
                        for (final Message message : messages) {
                            msglist.add(owner.fragment.getChannelMessage(message, owner.fragment.nodeAttendee));
                        }

                        // A full page means older messages may still exist, so the next load
                        // starts from this page's first index.
                        if (msglist.size() == owner.fragment.messageLimit) {
                            owner.fragment.isLoadMore = true;
                            // Example: with messageLimit 30 and a page holding indexes 40 to 69,
                            // the next request counts back from 40.
                            owner.fragment.firstMessageIndex = messages.get(0).getMessageIndex();
                        }
                        // The last element is treated as the newest message of the page, so only
                        // its index is compared with lastReadMessageIndex.
                        long oldlastMessageIndex = messages.get(messages.size() - 1).getMessageIndex();
                        // The read marker only moves forward, and only for messages written by
                        // someone else.
                        if (oldlastMessageIndex > owner.fragment.lastReadMessageIndex
                                && !messages.get(messages.size() - 1).getAuthor().equalsIgnoreCase(owner.fragment.activity.util.user.userID)) {
                            owner.fragment.lastReadMessageIndex = oldlastMessageIndex;
                        }
                    }
                    if (msglist != null) {
                        // Drops the last message of the page, which repeats the item at
                        // firstMessageIndex that is already shown.
                        msglist.remove(msglist.size() - 1);
                        // Both lists receive the same ChannelMessage objects, so the fragment's
                        // delete handler can match an adapter item to a dataObject entry by
                        // identity.
                        owner.fragment.dataObject.addAll(0, msglist);
                        if (owner.fragment.twillioMessageHeaderAdapter != null) {
                            owner.fragment.twillioMessageHeaderAdapter.addAll(0, msglist);
                            owner.fragment.mRecyclerView.setVisibility(View.VISIBLE);
                            owner.fragment.ll_no_result.setVisibility(View.GONE);
                            owner.fragment.ll_start_coverstation.setVisibility(View.GONE);
                            // Scrolling to the count of inserted items keeps the view on the
                            // message that was at the top before the load.
                            owner.fragment.mRecyclerView.scrollToPosition(msglist.size());
                            // Sends the possibly advanced lastReadMessageIndex to the channel as
                            // its last consumed index; the result passed to the callback is
                            // ignored.
                            owner.fragment.activity.currentChannel.getMessages().setLastConsumedMessageIndexWithResult(owner.fragment.lastReadMessageIndex, new CallbackListener<Long>() {
                                @Override
                                public void onSuccess(Long lastMessageID) {

                                }
                            });
                        }

                        // If nothing is held after the insert, the start-conversation panel
                        // replaces the list.
                        if (owner.fragment.dataObject.isEmpty()) {
                            owner.fragment.ll_start_coverstation.setVisibility(View.VISIBLE);
                            owner.fragment.mRecyclerView.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    // Errors go to the library's default handling. isLoadMore stays false, so no
                    // further page is requested after a failure.
                    super.onError(errorInfo);
                }
            });
        }
    }
}
