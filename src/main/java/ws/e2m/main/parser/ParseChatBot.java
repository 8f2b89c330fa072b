/*
 * Turns a chatbot JSON reply into at most two ChatBot messages and a list of ChatBotOption
 * choices. doParse first stores the reply's ChatID, TimeStamp, UserID, EventID and Context. It
 * then walks BotResponse: entries with ResponseOrder 1 or 2 fill firstBot with text and card data,
 * and order 3 fills secondBot and the options. The options copy card data from firstBot.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.ChatBot;
import ws.e2m.main.models.ChatBotOption;
import ws.e2m.main.util.UtilClass;

public class ParseChatBot
{
	public ArrayList<ChatBot> chatBotList;
	public ArrayList<ChatBotOption> chatBotOptionsList;
	String strTimeStamp;
	String strEventID;
	String strChatID;
	String strUserID;
	/**
	 * Stays empty unless the reply has a Context object, and a non-empty value later switches card
	 * types to their context variants.
	 */
	String strContext="";
	String ResponseOrder1Text="";
	String ResponseOrder3Text="";	
	String strCard=null;
	/**
	 * Each bot is created only when null and is never cleared, so a further doParse on the same
	 * instance updates the same objects.
	 */
	ChatBot firstBot=null,secondBot=null;
	public void doParse(String response)	{
		JSONObject json;
		if ((response != null) && !UtilClass.isNullOrBlank(response)) {
		try
		{
			json = new JSONObject(response);
			String strTempChatID = json.optString("ChatID");
			// Each header value replaces the stored one only when non-blank, so an absent key
			// keeps the earlier value or null.
			if (!UtilClass.isNullOrBlank(strTempChatID)) strChatID = strTempChatID; 
			strTempChatID = json.optString("TimeStamp");
			if (!UtilClass.isNullOrBlank(strTempChatID)) strTimeStamp = strTempChatID;
			strTempChatID = json.optString("UserID");
			if (!UtilClass.isNullOrBlank(strTempChatID)) strUserID = strTempChatID;
			strTempChatID = json.optString("EventID");
			if (!UtilClass.isNullOrBlank(strTempChatID)) strEventID = strTempChatID;
			JSONObject objContext=json.optJSONObject("Context");
			if(objContext!=null){strContext=objContext.toString();}
			JSONArray arrBotResponse = json.optJSONArray("BotResponse");
			if(arrBotResponse != null) {
			int intLen = arrBotResponse.length();
			JSONObject json_BotResponse;
			chatBotList = new ArrayList<ChatBot>();
			for(int i = 0; i < intLen; i++) {
				json_BotResponse=arrBotResponse.optJSONObject(i);
				if(json_BotResponse==null){continue;}
				String strTempResponse=json_BotResponse.optString("ResponseOrder");
				if(UtilClass.isNullOrBlank(strTempResponse)){continue;}
				if(strTempResponse.equalsIgnoreCase("1") || strTempResponse.equalsIgnoreCase("2")) {
					if(firstBot==null){
						firstBot=new ChatBot();
						firstBot.ChatID=strChatID;	firstBot.TimeStamp=strTimeStamp;	firstBot.UserID=strUserID;	
						firstBot.Context=strContext;	firstBot.EventID=strEventID;
						// CardType -1 means the first bot has no card until an order-2 entry sets
						// one.
						firstBot.CardType=-1;	firstBot.CardDetails="";
					}
						if(strTempResponse.equalsIgnoreCase("1")){
							String strTemp=json_BotResponse.optString("Text");
							// A blank Text keeps the last non-blank order-1 text, which starts out
							// empty.
							if(!UtilClass.isNullOrBlank(strTemp)){	ResponseOrder1Text=strTemp;	}
							firstBot.Message=ResponseOrder1Text;
						}
						else if(strTempResponse.equalsIgnoreCase("2")){
							JSONObject objCardDetails = json_BotResponse.optJSONObject("CardDetails");
							if(objCardDetails != null) {
								String strTemp = objCardDetails.optString("CardType");
					  			if(!UtilClass.isNullOrBlank(strTemp)) {	
					  				// A non-numeric CardType throws NumberFormatException, and the
					  				// outer catch prints it and ends the parse.
					  				firstBot.CardType=Integer.parseInt(strTemp);
					  			}
							     JSONArray json_array = objCardDetails.optJSONArray("data");
							  	if(json_array != null) {
							    	 int len=json_array.length();
							    	 JSONObject json_Child;
								  	for(int a = 0; a < len; a++) {
								  		json_Child = json_array.optJSONObject(a);
								 		if(json_Child==null){
								 			// Plain string entries are joined with "#~#", and
								 			// objects add their ID joined with ","; for example,
								 			// ["a","b"] gives "a#~#b" and [{"ID":"5"},{"ID":"7"}]
								 			// gives "5,7".
								 			strTemp = json_array.getString(a);
							  				if(UtilClass.isNullOrBlank(strTemp)) continue;
							  				if(strCard==null) strCard = new String(strTemp); else strCard = strCard + "#~#" + strTemp;
								 			continue;}
							  			strTemp = json_Child.optString("ID");
							  			if(UtilClass.isNullOrBlank(strTemp)) continue;
							  			if(strCard==null) strCard = new String(strTemp); else strCard = strCard + "," + strTemp;
								  	}	
								  	if(strCard!=null) firstBot.CardDetails=strCard;								  	
								}
								else{
									// no card data but a context is present: use the context variant of the card type
									if(strContext!=null && strContext.length()>0){
										// A Context object serialises to at least "{}", so any
										// Context triggers this step; for example, CardType 3
										// becomes 301, and other types are left unchanged.
										if(firstBot.CardType==1) firstBot.CardType=101;
										else if(firstBot.CardType==3) firstBot.CardType=301;
										else if(firstBot.CardType==2) firstBot.CardType=201;
									}
								}
					 		}
						}
					}
					else if(strTempResponse.equalsIgnoreCase("3")) {			
						if(secondBot==null){
							secondBot=new ChatBot();
							secondBot.ChatID=strChatID;	secondBot.TimeStamp=strTimeStamp;	secondBot.UserID=strUserID;	
							secondBot.Context=strContext;	secondBot.EventID=strEventID;
							// CardType -2 marks the second bot, and its CardDetails becomes "0"
							// once an Options array is read.
							secondBot.CardType=-2;	secondBot.CardDetails="";
						}
						String strTemp=json_BotResponse.optString("Text");
						if(!UtilClass.isNullOrBlank(strTemp)){	ResponseOrder3Text=strTemp;	}
						secondBot.Message=ResponseOrder3Text;
						JSONArray json_array = json_BotResponse.optJSONArray("Options");
						if(json_array != null) {
							int a = 0;
							int len = json_array.length();
							// Replaced for each order-3 entry that has Options, so only the last
							// such array is kept.
							chatBotOptionsList = new ArrayList<ChatBotOption>(len);
							JSONObject json_Child;
							for(a=0; a < len; a++) {
								json_Child = json_array.optJSONObject(a);
								if(json_Child == null) continue;
								// A blank ID defaults to "0", and a non-numeric ID throws and ends
								// the parse.
								strTemp = json_Child.optString("ID"); if(UtilClass.isNullOrBlank(strTemp)) strTemp="0";
								String strActionText = json_Child.optString("ActionText");
								if(UtilClass.isNullOrBlank(strActionText)) strActionText="";
								String strActionID = json_Child.optString("ActionIDS");
								if(UtilClass.isNullOrBlank(strActionID)) strActionID="";
								ChatBotOption obj = new ChatBotOption();
								obj.EventID=strEventID;	obj.UserID=strUserID;	obj.ChatID=strChatID;
								// Card data is copied only if an order 1 or 2 entry came earlier
								// in BotResponse; otherwise these fields are not set here.
								if(firstBot!=null){
									obj.cardType=firstBot.CardType;	obj.cardDetailsID=firstBot.CardDetails;
								}
								obj.ID=Integer.parseInt(strTemp);	obj.ParentID=0; 	obj.ActionIDS=strActionID;	obj.ActionText=strActionText;
								chatBotOptionsList.add(obj);
							}
							secondBot.CardDetails="0";
						}
					}					
				}
			}
			if(firstBot!=null || secondBot!=null){
				// Rebuilt so that firstBot, when present, always comes before secondBot, whatever
				// the entry order.
				chatBotList= new ArrayList<ChatBot>();
				if(firstBot!=null) chatBotList.add(firstBot);
				if(secondBot!=null) chatBotList.add(secondBot);
			}
		}catch (Exception e){e.printStackTrace();}
		}
	}
}
