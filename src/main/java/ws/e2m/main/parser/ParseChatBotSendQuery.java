/*
 * Turns a chatbot reply JSON into ChatBotObject records, stores each one in the local database and
 * collects the stored ones in botObjectList. doParse walks the outputMsg array and finds each
 * message object through one of several accepted shapes: a message array, or a message object
 * whose attachment and payload may each be an array or a single object. It hands each message to
 * getChatBotObject, which copies the ids, chooses a layout from template_type and builds cards
 * through getEachCardObject. getEachCardObject flattens a card's items, buttons and quick replies
 * into one numbered element list. Each message gets its chat id from the database maximum plus
 * one, read just before its own insert, so messages are stored strictly one at a time in input
 * order.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChatBotCard;
import ws.e2m.main.models.ChatBotCardElements;
import ws.e2m.main.models.ChatBotObject;
import ws.e2m.main.util.UtilClass;

public class ParseChatBotSendQuery {

    /**
     * Holds only the objects whose database insert succeeded, in input order. It stays null when
     * the input is blank, has no outputMsg array or fails to parse before that array is read. A
     * call that reaches an outputMsg array replaces the previous list, while one that does not
     * leaves the old list as it was.
     */
    public ArrayList<ChatBotObject> botObjectList = null;

    /**
     * str is the raw response, and eventId and tempUserId are stamped on every object, card and
     * element and also scope the max chat id lookup. Any exception ends parsing silently, so
     * botObjectList may hold only the messages stored before the failure. The handler is opened
     * and closed around each single database call rather than once for the whole parse.
     */
    public void doParse(String str, DataBaseHandler dataBaseHandler, String eventId,
                        String tempUserId) {
        if (!UtilClass.isNullOrBlank(str)) {
            try {
                JSONObject mainObject = new JSONObject(str);

                JSONArray outputMsgArray = mainObject.optJSONArray("outputMsg");

                if (outputMsgArray != null) {
                    int outputLength = outputMsgArray.length();
                    // The size is only a capacity hint, because one outputMsg entry can add
                    // several messages or none.
                    botObjectList = new ArrayList<ChatBotObject>(outputLength);
                    for (int i = 0; i < outputLength; i++) {
                        JSONObject outputMsgArrayElement = outputMsgArray.optJSONObject(i);
                        if (outputMsgArrayElement != null) {
                            // The recipient id defaults to an empty string when recipient is
                            // missing, and optString also gives an empty string for a missing id;
                            // every message of this entry shares the same value.
                            String recipientId = "";
                            JSONObject recipientObject = outputMsgArrayElement.optJSONObject("recipient");
                            if (recipientObject != null) {
                                recipientId = recipientObject.optString("id");
                            }

                            // An array under message means each of its objects is a complete
                            // message to store; non-object entries are skipped.
                            JSONArray messageArray = outputMsgArrayElement.optJSONArray("message");
                            if (messageArray != null) {
                                int messageArrayLength = messageArray.length();

                                for (int j = 0; j < messageArrayLength; j++) {
                                    JSONObject messageObject = messageArray.optJSONObject(j);

                                    if (messageObject != null) {
                                        // The maximum is re-read for every message, so once the
                                        // previous message is inserted the ids keep rising: a
                                        // stored maximum of 4 gives this message chat id 5, and
                                        // after its insert the next message reads 5 and gets 6.
                                        dataBaseHandler.open();
                                        int maxChatId = dataBaseHandler.getMaxChatID(eventId, tempUserId);
                                        dataBaseHandler.close();

                                        ChatBotObject botObject = getChatBotObject(messageObject, eventId, tempUserId, maxChatId + 1, recipientId);

                                        dataBaseHandler.open();
                                        long chatBotObjectInserted = dataBaseHandler.insertChatBotObject(botObject);
                                        dataBaseHandler.close();

                                        // Only objects whose insert returns a value above -1 reach
                                        // the list; a failed insert drops that object, but parsing
                                        // goes on with the next message.
                                        if (chatBotObjectInserted > -1)
                                            botObjectList.add(botObject);
                                    }

                                }

                            } else {

                                // Otherwise message must be a single object carrying an
                                // attachment, and the stored message is the first payload entry,
                                // not the message object itself.
                                JSONObject messageObject = outputMsgArrayElement.optJSONObject("message");

                                if (messageObject != null) {

                                    JSONArray attachmentArray = messageObject.optJSONArray("attachment");

                                    if (attachmentArray != null) {

                                        // Only the first attachment is checked, and the payload is
                                        // then read from that attachment; only its first entry is
                                        // used.
                                        if (attachmentArray.length() > 0 && attachmentArray.optJSONObject(0) != null) {
                                            JSONArray payloadArray = attachmentArray.optJSONObject(0).optJSONArray("payload");
                                            if (payloadArray != null && payloadArray.length() > 0) {
                                                JSONObject payloadObject = payloadArray.optJSONObject(0);
                                                if (payloadObject != null) {

                                                    dataBaseHandler.open();
                                                    int maxChatId = dataBaseHandler.getMaxChatID(eventId, tempUserId);
                                                    dataBaseHandler.close();

                                                    ChatBotObject botObject = getChatBotObject(payloadObject, eventId, tempUserId, maxChatId + 1, recipientId);

                                                    dataBaseHandler.open();
                                                    long chatBotObjectInserted = dataBaseHandler.insertChatBotObject(botObject);
                                                    dataBaseHandler.close();

                                                    if (chatBotObjectInserted > -1)
                                                        botObjectList.add(botObject);
                                                }
                                            }
                                        }
                                    } else {

                                        // Here attachment is a single object rather than an array.
                                        // Its payload may be an array, of which only the first
                                        // object is used, or a single object.
                                        JSONObject attachmentObject = messageObject.optJSONObject("attachment");
                                        if (attachmentObject != null) {

                                            JSONArray payloadArray = attachmentObject.optJSONArray("payload");

                                            if (payloadArray != null) {

                                                if (payloadArray.length() > 0) {
                                                    JSONObject payloadObject = payloadArray.optJSONObject(0);
                                                    if (payloadObject != null) {

                                                        dataBaseHandler.open();
                                                        int maxChatId = dataBaseHandler.getMaxChatID(eventId, tempUserId);
                                                        dataBaseHandler.close();

                                                        ChatBotObject botObject = getChatBotObject(payloadObject, eventId, tempUserId, maxChatId + 1, recipientId);

                                                        dataBaseHandler.open();
                                                        long chatBotObjectInserted = dataBaseHandler.insertChatBotObject(botObject);
                                                        dataBaseHandler.close();

                                                        if (chatBotObjectInserted > -1)
                                                            botObjectList.add(botObject);
                                                    }
                                                }

                                            } else {

                                                // A payload given as a single object is passed on as
                                                // the message itself.
                                                JSONObject payloadObject = attachmentObject.optJSONObject("payload");
                                                if (payloadObject != null) {

                                                    dataBaseHandler.open();
                                                    int maxChatId = dataBaseHandler.getMaxChatID(eventId, tempUserId);
                                                    dataBaseHandler.close();

                                                    ChatBotObject botObject = getChatBotObject(payloadObject, eventId, tempUserId, maxChatId + 1, recipientId);

                                                    dataBaseHandler.open();
                                                    long chatBotObjectInserted = dataBaseHandler.insertChatBotObject(botObject);
                                                    dataBaseHandler.close();

                                                    if (chatBotObjectInserted > -1)
                                                        botObjectList.add(botObject);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Builds one ChatBotObject from a message JSON under the given chat id; nothing is written to
     * the database here. template_type picks the layout. text keeps only the text, while button
     * and quick-replies keep the text plus one card built from this same object. Any other value,
     * including a missing one, is read as an entity list under elements.
     */
    private ChatBotObject getChatBotObject(JSONObject mainObject, String eventId, String tempUserId, int chatId, String recipientId) {

        ChatBotObject botObject = new ChatBotObject();

        botObject.eventID = eventId;
        botObject.userID = tempUserId;
        botObject.chatID = chatId;
        botObject.recipientID = recipientId;

        // optString gives an empty string for a missing key, so templateTypeStr is never null for
        // the equalsIgnoreCase calls below; type keeps its default when the value is blank.
        String templateTypeStr = mainObject.optString("template_type");
        if (!UtilClass.isNullOrBlank(templateTypeStr)) {
            botObject.type = templateTypeStr;
        }

        if (templateTypeStr.equalsIgnoreCase("text")) {

            // A text message gets no cards, so cardList keeps its default.
            botObject.message = mainObject.optString("text");

        } else if (templateTypeStr.equalsIgnoreCase("button")) {

            botObject.message = mainObject.optString("text");

            JSONArray buttonsArray = mainObject.optJSONArray("buttons");

            if (buttonsArray != null) {

                // For a button template the card is this same message object, so getEachCardObject
                // turns its buttons array into the card's elements. The card gets id 1 and no
                // entity type, so no value decryption applies.
                ArrayList<ChatBotCard> cardList = new ArrayList<ChatBotCard>(1);

                ChatBotCard card = getEachCardObject(mainObject, eventId, tempUserId, chatId, 1, null);

                cardList.add(card);

                botObject.cardList = cardList;
            }
        } else if (templateTypeStr.equalsIgnoreCase("quick-replies")) {

            botObject.message = mainObject.optString("text");

            JSONArray quickRepliesArray = mainObject.optJSONArray("quick_replies");

            if (quickRepliesArray != null) {

                // Same single-card approach as for buttons, with the quick_replies array becoming
                // the card's elements.
                ArrayList<ChatBotCard> cardList = new ArrayList<ChatBotCard>(1);

                ChatBotCard card = getEachCardObject(mainObject, eventId, tempUserId, chatId, 1, null);

                cardList.add(card);

                botObject.cardList = cardList;
            }
        } else {

            // The entity type feeds the 20-card cut-off below and getEachCardObject, which
            // decrypts some values only for certain entity types.
            String entityType = mainObject.optString("entity");
            if (!UtilClass.isNullOrBlank(entityType)) {
                botObject.entityType = entityType;
            }

            JSONArray elementsArray = mainObject.optJSONArray("elements");

            if (elementsArray != null) {

                int totalcount = elementsArray.length();

                ArrayList<ChatBotCard> cardList = new ArrayList<ChatBotCard>(totalcount);

                // Card ids are the 1-based position in the elements array, so a skipped non-object
                // entry leaves a gap: objects at 0 and 2 with a null at 1 get ids 1 and 3.
                for (int i = 0; i < totalcount; i++) {

                    JSONObject eachCardObj = elementsArray.optJSONObject(i);
                    if (eachCardObj != null) {

                        ChatBotCard card = getEachCardObject(
                                eachCardObj, eventId, tempUserId, chatId, i + 1, botObject.entityType);

                        cardList.add(card);
                    }

                    //To identify SubList and determine that the More button need to be shown or not.
                    boolean isSubList = false;
                    // For the listed entity types the list is capped at 20 cards and marked
                    // isViewMore when more entries remain. With 25 element objects, at i = 19 the
                    // size is 20 and 20 < 25, so the loop stops with cards 1 to 20 and isViewMore
                    // "true". Exactly 20 entries give i + 1 = 20, which is not below 20, so no
                    // flag is set. When entries were skipped the size reaches 20 at a later i, and
                    // the check runs again there.
                    if (i >= 19 && i + 1 < totalcount) {
                        int cardListsize = cardList.size();
                        if (cardListsize == 20 &&
                                (botObject.entityType.equalsIgnoreCase("sesn")
                                        || botObject.entityType.equalsIgnoreCase("spkr")
                                        || botObject.entityType.equalsIgnoreCase("atnd")
                                        || botObject.entityType.equalsIgnoreCase("exbt")
                                        || botObject.entityType.equalsIgnoreCase("spnr")
                                        || botObject.entityType.equalsIgnoreCase("scwl")
                                        || botObject.entityType.equalsIgnoreCase("phwl"))) {
                            isSubList = true;
                            botObject.isViewMore = "true";
                        }
                    }

                    if (isSubList)
                        break;
                }

                botObject.cardList = cardList;

            } else {

                // elements given as a single object produces one card with id 1.
                JSONObject singlleElementObj = mainObject.optJSONObject("elements");
                if (singlleElementObj != null) {

                    ArrayList<ChatBotCard> cardList = new ArrayList<ChatBotCard>(1);

                    ChatBotCard card = getEachCardObject(singlleElementObj, eventId, tempUserId, chatId, 1, botObject.entityType);

                    cardList.add(card);

                    botObject.cardList = cardList;
                }
            }
        }

        return botObject;
    }

    /**
     * Builds one card and flattens its items, buttons and quick_replies, in that order, into one
     * element list. eID runs from 1 across all three groups. elementList stays null when the card
     * has none of the three arrays, and is an empty list when an array is present but yields
     * nothing.
     */
    private ChatBotCard getEachCardObject(JSONObject eachCardObj, String eventId, String tempUserId, int chatId, int cardId, String entityType) {

        ChatBotCard card = new ChatBotCard();

        card.eventID = eventId;
        card.userID = tempUserId;
        card.chatID = chatId;
        card.cardID = cardId;

        // entityId keeps its default when id is missing or blank.
        String cardEntityId = eachCardObj.optString("id");
        if (!UtilClass.isNullOrBlank(cardEntityId)) {
            card.entityId = cardEntityId;
        }

        JSONArray itemsArray = eachCardObj.optJSONArray("items");
        ArrayList<ChatBotCardElements> elementList = null;
        // elementCount is shared by all three loops and advances only when an element is added, so
        // eIDs have no gaps: two items, one of them blank, followed by two buttons give eIDs 1, 2
        // and 3.
        int elementCount = 1;

        if (itemsArray != null) {

            int itemsLength = itemsArray.length();

            elementList = new ArrayList<ChatBotCardElements>();

            for (int iCount = 0; iCount < itemsLength; iCount++) {

                JSONObject itemsObj = itemsArray.optJSONObject(iCount);

                if (itemsObj != null) {

                    ChatBotCardElements elements = new ChatBotCardElements();

                    elements.eventID = eventId;
                    elements.userID = tempUserId;
                    elements.chatID = chatId;
                    elements.cardID = cardId;

                    elements.eID = elementCount;

                    String typeStr = itemsObj.optString("type");
                    if (!UtilClass.isNullOrBlank(typeStr)) {
                        elements.eType = typeStr;
                    }

                    String valueStr = itemsObj.optString("value");
                    if (!UtilClass.isNullOrBlank(valueStr)) {
                        elements.eValue = valueStr;
                    }

                    String labelStr = itemsObj.optString("label");
                    if (!UtilClass.isNullOrBlank(labelStr)) {
                        elements.eLabel = labelStr;
                    }

                    // For entity types atnd and spkr, a value whose label contains designation,
                    // company or organization, ignoring case, is split into tokens. Each token is
                    // passed through UtilClass.serverdataDecryption and the results are joined
                    // back together before they replace eValue.
                    if (entityType != null &&
                            (entityType.equalsIgnoreCase("atnd") || entityType.equalsIgnoreCase("spkr")) &&
                            (elements.eLabel.toLowerCase().indexOf("designation") > -1 ||
                                    elements.eLabel.toLowerCase().indexOf("company") > -1 ||
                                    elements.eLabel.toLowerCase().indexOf("organization") > -1)) {

                        //Split the input using "\n" or ","
                        //Decrypt each token seperately,
                        //Add to new StringBuffer with "\r\n", "," or " " as the seperater

                        try {
                            String eachTokenJoiner = "";

                            // The joiner comes from the raw value. The platform line separator
                            // selects "\r\n"; otherwise a comma selects ","; otherwise the whole
                            // value is a single token and needs no joiner.
                            if (!UtilClass.isNullOrBlank(elements.eValue)) {
                                String lineSeparator = System.getProperty("line.separator");
                                if (elements.eValue.contains(lineSeparator)) {
                                    eachTokenJoiner = "\r\n";
                                } else if (elements.eValue.indexOf(",") > -1) {
                                    eachTokenJoiner = ",";
                                }

                                StringBuffer joinedString = null;
                                String decodedString = null;

                                String[] splitStringArray = null;

                                // Line-based values are split on "\n", and each token has "\r"
                                // stripped, so "A\r\nB" yields tokens "A" and "B" before they are
                                // decoded and rejoined with "\r\n".
                                if (eachTokenJoiner.equalsIgnoreCase("\r\n"))
                                    splitStringArray = elements.eValue.split("\\n");
                                else if (eachTokenJoiner.equalsIgnoreCase(","))
                                    splitStringArray = elements.eValue.split(",");
                                else
                                    splitStringArray = new String[]{elements.eValue};

                                for (int i = 0; i < splitStringArray.length; i++) {

                                    String removedReturnCharacter = splitStringArray[i].replaceAll("[\\r]", "");
                                    decodedString = UtilClass.serverdataDecryption(removedReturnCharacter);

                                    if (joinedString == null) {
                                        joinedString = new StringBuffer(decodedString);
                                    } else {

                                        if (eachTokenJoiner.equalsIgnoreCase("\r\n"))
                                            joinedString.append("\r\n");
                                        else if (eachTokenJoiner.equalsIgnoreCase(","))
                                            joinedString.append(",");
                                        else
                                            joinedString.append(" ");

                                        joinedString.append(decodedString);
                                    }
                                }

                                // If decryption throws, the catch below leaves eValue as the raw
                                // value, because this assignment is never reached.
                                elements.eValue = joinedString.toString();
                            }

                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }
                    }

                    // Add the item to the elementLists ONLY if its label or value aren't blank.
                    if ((!UtilClass.isNullOrBlank(elements.eLabel)) || (!UtilClass.isNullOrBlank(elements.eValue))) {
                        elementList.add(elements);
                        elementCount++;
                    }
                }
            }
        }

        // Buttons are added even when all their fields are blank. title becomes the label, and a
        // non-blank url replaces payload as the value.
        JSONArray buttonArrayjsonobj = eachCardObj.optJSONArray("buttons");

        if (buttonArrayjsonobj != null) {

            int buttonArrayLength = buttonArrayjsonobj.length();

            // The list is created here when there were no items, so a card with only buttons or
            // only quick replies still gets a list.
            if (elementList == null)
                elementList = new ArrayList<ChatBotCardElements>();

            for (int iCount = 0; iCount < buttonArrayLength; iCount++) {

                JSONObject buttonArrayjsonobjItem = buttonArrayjsonobj.optJSONObject(iCount);
                if (buttonArrayjsonobjItem != null) {

                    ChatBotCardElements elements = new ChatBotCardElements();

                    elements.eventID = eventId;
                    elements.userID = tempUserId;
                    elements.chatID = chatId;
                    elements.cardID = cardId;

                    elements.eID = elementCount;

                    String typeStr = buttonArrayjsonobjItem.optString("type");
                    if (!UtilClass.isNullOrBlank(typeStr)) {
                        elements.eType = typeStr;
                    }

                    String labelStr = buttonArrayjsonobjItem.optString("title");
                    if (!UtilClass.isNullOrBlank(labelStr)) {
                        elements.eLabel = labelStr;
                    }

                    String valueStr = buttonArrayjsonobjItem.optString("payload");
                    if (!UtilClass.isNullOrBlank(valueStr)) {
                        elements.eValue = valueStr;
                    }

                    String valueStrUrl = buttonArrayjsonobjItem.optString("url");
                    if (!UtilClass.isNullOrBlank(valueStrUrl)) {
                        elements.eValue = valueStrUrl;
                    }

                    elementList.add(elements);
                    elementCount++;
                }
            }
        }

        JSONArray quickRepliesArray = eachCardObj.optJSONArray("quick_replies");

        if (quickRepliesArray != null) {

            int quickRepliesArrayLength = quickRepliesArray.length();

            if (elementList == null)
                elementList = new ArrayList<ChatBotCardElements>();

            for (int iCount = 0; iCount < quickRepliesArrayLength; iCount++) {

                JSONObject quickRepliesArrayItemObj = quickRepliesArray.optJSONObject(iCount);
                if (quickRepliesArrayItemObj != null) {

                    ChatBotCardElements elements = new ChatBotCardElements();

                    elements.eventID = eventId;
                    elements.userID = tempUserId;
                    elements.chatID = chatId;
                    elements.cardID = cardId;

                    elements.eID = elementCount;

                    // A non-blank type overrides content_type, and as for buttons a non-blank url
                    // overrides payload.
                    String typeStr = quickRepliesArrayItemObj.optString("content_type");
                    if (!UtilClass.isNullOrBlank(typeStr)) {
                        elements.eType = typeStr;
                    }

                    String typeStrChck = quickRepliesArrayItemObj.optString("type");
                    if (!UtilClass.isNullOrBlank(typeStrChck)) {
                        elements.eType = typeStrChck;
                    }

                    String labelStr = quickRepliesArrayItemObj.optString("title");
                    if (!UtilClass.isNullOrBlank(labelStr)) {
                        elements.eLabel = labelStr;
                    }

                    String valueStr = quickRepliesArrayItemObj.optString("payload");
                    if (!UtilClass.isNullOrBlank(valueStr)) {
                        elements.eValue = valueStr;
                    }

                    String valueStrUrl = quickRepliesArrayItemObj.optString("url");
                    if (!UtilClass.isNullOrBlank(valueStrUrl)) {
                        elements.eValue = valueStrUrl;
                    }

                    elementList.add(elements);
                    elementCount++;
                }
            }
        }

        // The card carries its own elements, but only ChatBotObject is passed to the insert in
        // doParse.
        card.elementList = elementList;

        return card;
    }

}
