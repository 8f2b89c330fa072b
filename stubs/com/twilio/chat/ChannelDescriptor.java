// Stand-in for the Twilio Chat SDK (com.twilio.chat.ChannelDescriptor): a listed channel.
package com.twilio.chat;

public class ChannelDescriptor {
    private final Channel channel;

    ChannelDescriptor(Channel channel) {
        this.channel = channel;
    }

    public String getSid() {
        return channel.getSid();
    }

    public String getFriendlyName() {
        return channel.getFriendlyName();
    }

    public void getChannel(CallbackListener<Channel> listener) {
        ChatStore.success(listener, channel);
    }
}
