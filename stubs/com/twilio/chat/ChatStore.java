// Stand-in for the Twilio Chat service: the process-wide store of channels, members and messages
// that every ChatClient of the run shares; callbacks run on the main looper.
package com.twilio.chat;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatStore {
    static class ChannelData {
        final String sid;
        String friendlyName, createdBy;
        final Date dateCreated = new Date();
        Date dateUpdated = dateCreated;
        final Set<String> members = new LinkedHashSet<>();
        final List<Message> messages = new ArrayList<>();
        final Map<String, Long> consumed = new HashMap<>();
        final List<Object[]> listeners = new ArrayList<>();

        ChannelData(String sid) {
            this.sid = sid;
        }
    }

    static final Map<String, ChannelData> channels = new LinkedHashMap<>();
    static final List<ChatClient> clients = new ArrayList<>();
    private static Handler handler;

    static synchronized ChannelData channel(String sid, String creator) {
        ChannelData c = channels.get(sid);
        if (c == null) {
            channels.put(sid, c = new ChannelData(sid));
            c.friendlyName = sid;
            c.createdBy = creator;
            for (final ChatClient client : clients) {
                final Channel channel = new Channel(client, c);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (client.listener != null) client.listener.onChannelAdded(channel);
                    }
                });
            }
        }
        return c;
    }

    /** The service side: the app's backend opens a channel under a friendly name and hands its sid to the app. */
    public static synchronized String create(String friendlyName, String createdBy) {
        ChannelData c = channel("CH" + java.util.UUID.randomUUID().toString().replace("-", ""), createdBy);
        c.friendlyName = friendlyName;
        return c.sid;
    }

    /** The service side: the app's backend adds a message by author (a user id) to a channel, as one sent to the channel's group. */
    public static void send(String sid, String author, String body) {
        ChannelData c;
        synchronized (ChatStore.class) {
            c = channels.get(sid);
        }
        if (c != null) broadcast(c, append(c, author, body, null), 0);
    }

    /** Adds a message after the channel's last one. */
    static synchronized Message append(ChannelData c, String author, String body, Message.Media media) {
        Message message = new Message(c, c.messages.isEmpty() ? 0 : c.messages.get(c.messages.size() - 1).index + 1, author, body, media);
        c.messages.add(message);
        return message;
    }

    static synchronized void post(Runnable r) {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        handler.post(r);
    }

    static <T> void success(final CallbackListener<T> listener, final T result) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
    }

    static void success(final StatusListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }

    static void error(final StatusListener listener, final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new ErrorInfo(message));
            }
        });
    }

    /** Channel listeners hear of every change; on a new message the clients of the other members get a notification. kind: 0 added, 1 updated, 2 deleted. */
    static void broadcast(final ChannelData c, final Message message, final int kind) {
        List<Object[]> listeners;
        synchronized (ChatStore.class) {
            c.dateUpdated = new Date();
            listeners = new ArrayList<>(c.listeners);
            for (final ChatClient client : clients) {
                if (kind != 0 || client.identity.equals(message.author) || !c.members.contains(client.identity)) continue;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (client.listener != null) client.listener.onNewMessageNotification(c.sid, c.sid + "-" + message.index, message.index);
                    }
                });
            }
        }
        for (final Object[] l : listeners) {
            post(new Runnable() {
                @Override
                public void run() {
                    ChannelListener cl = (ChannelListener) l[1];
                    if (kind == 0) cl.onMessageAdded(message);
                    else if (kind == 1) cl.onMessageUpdated(message);
                    else cl.onMessageDeleted(message);
                }
            });
        }
    }
}
