// Stand-in for the Twilio Chat SDK (com.twilio.chat.ChatClient): a user's connection to the shared
// in-memory chat service. The user's identity is the token's "identity" grant when the token is a
// JWT, else the token itself.
package com.twilio.chat;

import android.content.Context;
import android.util.Base64;

import org.json.JSONObject;

public class ChatClient {
    final String identity;
    private final Channels channels = new Channels(this);
    ChatClientListener listener;

    private ChatClient(String identity) {
        this.identity = identity;
    }

    /**
     * Any token is accepted, and success always follows. The real SDK checks the token with the
     * Twilio service and can call onError. The properties argument is not read here.
     */
    public static void create(Context context, String token, Properties properties, CallbackListener<ChatClient> listener) {
        String identity = token;
        String[] parts = token.split("\\.");
        if (parts.length == 3) {
            try {
                JSONObject payload = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE), "UTF-8"));
                JSONObject grants = payload.optJSONObject("grants");
                identity = grants != null && grants.has("identity") ? grants.getString("identity") : payload.optString("sub", token);
            } catch (Exception e) {
                identity = token;
            }
        }
        ChatClient client = new ChatClient(identity);
        synchronized (ChatStore.class) {
            ChatStore.clients.add(client);
        }
        ChatStore.success(listener, client);
    }

    public void setListener(ChatClientListener listener) {
        this.listener = listener;
    }

    public Channels getChannels() {
        return channels;
    }

    public static class Properties {
        final String region;

        Properties(String region) {
            this.region = region;
        }

        public static class Builder {
            private String region = "us1";

            public Builder setRegion(String region) {
                this.region = region;
                return this;
            }

            public Properties createProperties() {
                return new Properties(region);
            }
        }
    }
}
