// Stand-in for the Twilio Chat SDK (com.twilio.chat.Messages): the messages of a channel.
package com.twilio.chat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Messages {
    private final Channel channel;

    Messages(Channel channel) {
        this.channel = channel;
    }

    /** The last count messages, oldest first. */
    public void getLastMessages(int count, CallbackListener<List<Message>> listener) {
        getMessagesBefore(Long.MAX_VALUE, count, listener);
    }

    /** Up to count messages whose index is at most index, oldest first. */
    public void getMessagesBefore(long index, int count, CallbackListener<List<Message>> listener) {
        List<Message> page = new ArrayList<>();
        synchronized (ChatStore.class) {
            for (Message m : channel.data.messages) if (m.index <= index) page.add(m);
        }
        ChatStore.success(listener, new ArrayList<>(page.subList(Math.max(0, page.size() - count), page.size())));
    }

    public void sendMessage(Message.Options options, CallbackListener<Message> listener) {
        Message.Media media = null;
        if (options.stream != null) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = options.stream.read(buffer)) > 0; ) out.write(buffer, 0, n);
                media = new Message.Media(options.mimeType, options.fileName, out.toByteArray());
            } catch (IOException e) {
                final ErrorInfo error = new ErrorInfo(e.getMessage());
                final CallbackListener<Message> l = listener;
                ChatStore.post(new Runnable() {
                    @Override
                    public void run() {
                        l.onError(error);
                    }
                });
                return;
            }
        }
        Message message = ChatStore.append(channel.data, channel.client.identity, options.body, media);
        ChatStore.success(listener, message);
        ChatStore.broadcast(channel.data, message, 0);
    }

    public void removeMessage(Message message, StatusListener listener) {
        boolean removed;
        synchronized (ChatStore.class) {
            removed = channel.data.messages.remove(message);
        }
        if (!removed) {
            ChatStore.error(listener, "Message not found");
            return;
        }
        ChatStore.success(listener);
        ChatStore.broadcast(channel.data, message, 2);
    }

    /** Marks the messages up to index as read by this client's user; gives the count still unread. */
    public void setLastConsumedMessageIndexWithResult(long index, CallbackListener<Long> listener) {
        long unread = 0;
        synchronized (ChatStore.class) {
            channel.data.consumed.put(channel.client.identity, index);
            for (Message m : channel.data.messages) if (m.index > index) unread++;
        }
        ChatStore.success(listener, unread);
    }
}
