/*
 * Creates a Twilio ChatClient in region us1 from an access token and passes the asynchronous
 * result to a completion listener. The builder is its own callback, and build keeps the listener
 * in a field, so a later build call replaces the listener that earlier pending results reach.
 */
package ws.e2m.main.twiliochat;

import android.content.Context;

import com.twilio.chat.CallbackListener;
import com.twilio.chat.ChatClient;
import com.twilio.chat.ErrorInfo;

public class ChatClientBuilder extends CallbackListener<ChatClient> {

    private Context context;
    private TaskCompletionListener<ChatClient, String> buildListener;

    public ChatClientBuilder(Context context) {
        this.context = context;
    }

    public void build(final String token,  TaskCompletionListener<ChatClient, String> completionListener) {

        ChatClient.Properties props = new ChatClient.Properties.Builder()
                .setRegion("us1")
                .createProperties();

        this.buildListener = completionListener;
        ChatClient.create(context.getApplicationContext(), token, props, this);
    }

    @Override
    public void onSuccess(ChatClient chatClient) {
        buildListener.onSuccess(chatClient);
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        buildListener.onError(errorInfo.getMessage());
    }
}
