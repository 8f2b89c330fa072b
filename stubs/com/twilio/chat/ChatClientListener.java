// Stand-in for the Twilio Chat SDK (com.twilio.chat.ChatClientListener): events for one client.
package com.twilio.chat;

public interface ChatClientListener {
    void onChannelAdded(Channel channel);

    void onChannelJoined(Channel channel);

    void onNewMessageNotification(String channelSid, String messageSid, long messageIndex);
}
