// Stand-in for the Twilio Chat SDK (com.twilio.chat.Channels): finds channels by sid (a sid the
// app's backend issued is created on first use) and lists them all.
package com.twilio.chat;

import java.util.ArrayList;
import java.util.List;

public class Channels {
    private final ChatClient client;

    Channels(ChatClient client) {
        this.client = client;
    }

    public void getChannel(String sidOrUniqueName, CallbackListener<Channel> listener) {
        // Unknown sids make new channels; the SDK calls onError instead.
        ChatStore.success(listener, new Channel(client, ChatStore.channel(sidOrUniqueName, client.identity)));
    }

    public void getPublicChannelsList(CallbackListener<Paginator<ChannelDescriptor>> listener) {
        List<ChannelDescriptor> list = new ArrayList<>();
        synchronized (ChatStore.class) {
            for (ChatStore.ChannelData c : ChatStore.channels.values()) list.add(new ChannelDescriptor(new Channel(client, c)));
        }
        ChatStore.success(listener, new Paginator<>(list));
    }
}
