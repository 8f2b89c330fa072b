/*
 * Keeps the app's chat client together with its event listener. connectClient builds a client with
 * the stored access token and, on success, attaches whatever listener has been set. A listener set
 * before or after the connection ends up on the client either way.
 */
package ws.e2m.main.twiliochat;

import android.content.Context;

import com.twilio.chat.ChatClient;
import com.twilio.chat.ChatClientListener;

import ws.e2m.main.util.AppPreferences;

/**
 * Holds the app's one chat client: connects it with the signed-in user's access token and passes
 * the client's events to a listener.
 */
public class ChatClientManager {

    private final Context context;
    private final ChatClientBuilder chatClientBuilder;
    /**
     * Null until the first successful connect, so getChatClient returns null before then.
     */
    private ChatClient chatClient;
    private ChatClientListener clientListener;

    public ChatClientManager(Context context) {
        this.context = context;
        this.chatClientBuilder = new ChatClientBuilder(context);
    }

    public ChatClient getChatClient() {
        return chatClient;
    }

    public void setClientListener(ChatClientListener listener) {
        this.clientListener = listener;
        if (chatClient != null) {
            chatClient.setListener(listener);
        }
    }

    public void connectClient(final TaskCompletionListener<Void, String> listener) {
        // The token is read again on every connect, so a token saved after sign-in is picked up by
        // the next call.
        String token = new AppPreferences(context).LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
        chatClientBuilder.build(token, new TaskCompletionListener<ChatClient, String>() {
            @Override
            public void onSuccess(ChatClient client) {
                chatClient = client;
                if (clientListener != null) {
                    chatClient.setListener(clientListener);
                }
                // The result type is Void, so success carries null; callers get the client from
                // getChatClient.
                listener.onSuccess(null);
            }

            @Override
            public void onError(String errorText) {
                listener.onError(errorText);
            }
        });
    }
}
