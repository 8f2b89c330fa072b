package ws.e2m.main.appinterface;

import ws.e2m.main.models.ChatBot;
import ws.e2m.main.models.ChatBotObject;

/**
 * The chat bot screen as its message adapters see it: they send answers and picked cards, open
 * the help, map entities, and keep the scroll positions of the list and of its horizontal sub-lists.
 */
public interface RecycleViewScrollSelectionListener {
    void sendMessage(Object object, String data);

    void callHelp();

    void mapChatBotEntity(ChatBot chatBot);

    void mapChatBotObjectEntity(ChatBotObject chatBotObject);

    void onSelectScrollToPosition(int position);

    /**
     * The indexes are stored on the screen, not in an adapter, so every message adapter reads and
     * writes the same values.
     */
    void setSubListLastScrollIndex(int index);

    int getSubListLastScrollIndex();

    void setLastScrollIndex(int index);

    int getLastScrollIndex();
}
