package ws.e2m.main.appinterface;

import androidx.fragment.app.Fragment;

import ws.e2m.main.models.SelectBotObject;

/**
 * Implemented by the host activity: a details screen asks it to act on the list it came from
 * (after a change there), or, from the chat bot's pickers, to hand back the picked object.
 */
public interface ListDetailsInteractListener {
    void doListAction(Fragment fragment);

    /**
     * This is used by the chat bot pickers. The chat context, chat ID and card type go back with
     * the picked object.
     */
    void doListAction(Fragment fragment, SelectBotObject selectBotObject, String chatContext, String chatID, int cardType);
}
