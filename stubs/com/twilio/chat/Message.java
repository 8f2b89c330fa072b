// Stand-in for the Twilio Chat SDK (com.twilio.chat.Message): one message of a channel, with an
// optional media attachment.
package com.twilio.chat;

import java.io.InputStream;
import java.util.Date;

public class Message {
    final ChatStore.ChannelData channel;
    final long index;
    final String author;
    String body;
    final Date dateCreated = new Date();
    final Media media;

    Message(ChatStore.ChannelData channel, long index, String author, String body, Media media) {
        this.channel = channel;
        this.index = index;
        this.author = author;
        this.body = body;
        this.media = media;
    }

    public static Options options() {
        return new Options();
    }

    public String getMessageBody() {
        return body;
    }

    public String getAuthor() {
        return author;
    }

    public long getMessageIndex() {
        return index;
    }

    public Date getDateCreatedAsDate() {
        return dateCreated;
    }

    public boolean hasMedia() {
        return media != null;
    }

    public Media getMedia() {
        return media;
    }

    public void updateMessageBody(String body, StatusListener listener) {
        synchronized (ChatStore.class) {
            this.body = body;
        }
        ChatStore.broadcast(channel, this, 1);
        ChatStore.success(listener);
    }

    /**
     * No download() here, unlike the SDK's Media, which fetches its content that way.
     */
    public static class Media {
        private final String type, fileName;
        private final byte[] data;

        Media(String type, String fileName, byte[] data) {
            this.type = type;
            this.fileName = fileName;
            this.data = data;
        }

        public String getType() {
            return type;
        }

        public String getFileName() {
            return fileName;
        }

        public long getSize() {
            return data.length;
        }
    }

    public static class Options {
        String body, mimeType, fileName;
        InputStream stream;

        public Options withBody(String body) {
            this.body = body;
            return this;
        }

        public Options withMedia(InputStream stream, String mimeType) {
            this.stream = stream;
            this.mimeType = mimeType;
            return this;
        }

        public Options withMediaFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }
    }
}
