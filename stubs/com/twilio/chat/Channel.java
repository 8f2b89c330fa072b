// Stand-in for the Twilio Chat SDK (com.twilio.chat.Channel): one client's view of a shared channel.
package com.twilio.chat;

import java.util.Date;

public class Channel {
    public enum ChannelStatus { JOINED, NOT_PARTICIPATING }

    final ChatClient client;
    final ChatStore.ChannelData data;

    Channel(ChatClient client, ChatStore.ChannelData data) {
        this.client = client;
        this.data = data;
    }

    public String getSid() {
        return data.sid;
    }

    public String getFriendlyName() {
        return data.friendlyName;
    }

    public String getCreatedBy() {
        return data.createdBy;
    }

    public Date getDateCreatedAsDate() {
        return data.dateCreated;
    }

    public Date getDateUpdatedAsDate() {
        return data.dateUpdated;
    }

    public ChannelStatus getStatus() {
        synchronized (ChatStore.class) {
            return data.members.contains(client.identity) ? ChannelStatus.JOINED : ChannelStatus.NOT_PARTICIPATING;
        }
    }

    public Messages getMessages() {
        return new Messages(this);
    }

    /**
     * Join, leave and destroy always report success in this stub. The real SDK sends each request
     * to the Twilio service, which can answer with an error instead.
     */
    public void join(StatusListener listener) {
        synchronized (ChatStore.class) {
            data.members.add(client.identity);
        }
        ChatStore.success(listener);
        ChatStore.post(new Runnable() {
            @Override
            public void run() {
                if (client.listener != null) client.listener.onChannelJoined(Channel.this);
            }
        });
    }

    public void leave(StatusListener listener) {
        synchronized (ChatStore.class) {
            data.members.remove(client.identity);
        }
        ChatStore.success(listener);
    }

    /** Deletes the channel, with its members and messages, for every client. */
    public void destroy(StatusListener listener) {
        synchronized (ChatStore.class) {
            ChatStore.channels.remove(data.sid);
            data.members.clear();
            data.messages.clear();
            data.listeners.clear();
        }
        ChatStore.success(listener);
    }

    public void addListener(ChannelListener listener) {
        synchronized (ChatStore.class) {
            data.listeners.add(new Object[]{this, listener});
        }
    }

    public void removeListener(ChannelListener listener) {
        synchronized (ChatStore.class) {
            for (int i = data.listeners.size() - 1; i >= 0; i--)
                if (data.listeners.get(i)[1] == listener) data.listeners.remove(i);
        }
    }

    /** Tells the other clients' listeners that this client's user is typing. */
    public void typing() {
        final Member member = new Member(client.identity);
        Object[][] listeners;
        synchronized (ChatStore.class) {
            listeners = data.listeners.toArray(new Object[0][]);
        }
        for (final Object[] l : listeners) {
            if (((Channel) l[0]).client == client) continue;
            ChatStore.post(new Runnable() {
                @Override
                public void run() {
                    ((ChannelListener) l[1]).onTypingStarted((Channel) l[0], member);
                }
            });
        }
    }
}
