// Stand-in for the Twilio Chat SDK (com.twilio.chat.ChannelListener): events of one channel,
// from every client of the run.
package com.twilio.chat;

public interface ChannelListener {
    void onMessageAdded(Message message);

    void onMessageUpdated(Message message);

    void onMessageDeleted(Message message);

    void onTypingStarted(Channel channel, Member member);

    void onTypingEnded(Channel channel, Member member);
}
