/*
 * Wraps one private SharedPreferences file, opened once in the constructor along with a single
 * Editor that every setter reuses. Each setter stages its change on that shared editor and commits
 * it at once, so the write is finished before the method returns and the getters see it straight
 * away. Getters return a fixed default when a key is absent, and the default differs by method.
 */
package ws.e2m.main.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public final class AppPreferences
{
	/**
	 * The file name is the enum constant's name, so renaming ws_cs_main would open a different,
	 * empty preferences file.
	 */
	private final String appPreferences = Storage.ws_cs_main.name();

	private SharedPreferences appShared;
	private Editor appEditor;

	public AppPreferences(Context context)
	{
		appShared = context.getSharedPreferences(appPreferences, Activity.MODE_PRIVATE);
		// One editor serves every write; each method commits right after its change, so no edit
		// stays pending between calls.
		appEditor = appShared.edit();
	}

	public void clearAllPreferences()
	{
		// Removes every key in this file, so getMenuPosition afterwards falls back to 1.
		appEditor.clear();
		appEditor.commit();
	}

	public void removePreferences(String key)
	{
		appEditor.remove(key);
		appEditor.commit();
	}

	public void saveMenuPosition(Integer key)
	{
		appEditor.putInt("menu", key);
		appEditor.commit();
	}

	public Integer getMenuPosition()
	{
		// Defaults to 1, not 0, when no position has been saved.
		return appShared.getInt("menu", 1);
	}

	public void setBooleanPref(String key, boolean value)
	{
		appEditor.putBoolean(key, value);
		appEditor.commit();
	}
	public boolean getBooleanPref(String key)
	{
		return appShared.getBoolean(key, false);
	}
	public boolean getBooleanPrefForFilters(String key)
	{
		// Unlike getBooleanPref, a missing key reads as true.
		return appShared.getBoolean(key, true);
	}


	public void SavePreferences(String key, String value)
	{
		appEditor.putString(key, value);
		appEditor.commit();
	}

	public String LoadPreferences(String key)
	{
		// A missing key also yields an empty string; isKeyPresent tells absence apart from a
		// stored empty value.
		return appShared.getString(key, "");
	}

	public void setIntegerPref(String key, int value)
	{
		appEditor.putInt(key, value);
		appEditor.commit();
	}

	public int getIntegerPref(String key)
	{
		return appShared.getInt(key, 0);
	}

	public boolean isKeyPresent(String key)
	{
		return appShared.contains(key);
	}

	/**
	 * In this class only ws_cs_main is used, and only as the preferences file name.
	 */
	public enum Storage
	{
		ws_cs_main,
		CS_LOGIN,
		CS_MENU_GAME,
		CS_MENU_TAPHERE,
		CS_LOGIN_TC,
		CS_EXTERNAL_LINK,
		CS_DISCALIMER_PRELOGIN,
		CS_DISCALIMER_POSTLOGIN,
		CS_HELP,
		CS_GAME_HELP,
		CS_GAME_SCAVENGER,
		CS_GAME_TRIVIA,
		CS_GAME_FRIEND,
		CS_GAME_AUTOSCORES,
		CS_DISCLOSURES,
		CS_USER_NAME,
		CS_USER_PASS,
		CS_LOGIN_ID,
		CS_LOGIN_ACCESSTOKEN,
		CS_LOGIN_TYPE,
		CS_SOCIAL_IN,
		CS_SOCIAL_TWITTER,
		CS_MENU_FORUM,
		CS_CURRENTEVENT,
		CS_DISPLAY_WIDTH,
		CS_DISPLAY_HEIGHT,
		CS_EVENT_DOWNLOAD,
		CS_DISPLAY_TREASURE,
		FACKBOOK_ACCESS_TOKEN,
		FACKBOOK_ACCESS_EXPIRES,
		ASSETS_COPIED,
		ALL_EVENTS_ASSETS_COPIED,
		LAST_UPDATED_LOCAL_DEV_DATE,
		LAST_UPDATED_LOCAL_DEV_TIME,
		LAST_UPDATED_USER_DATA,
		SETTING_THEAM,
		ASME_SSO,
		WF_ACCESSTOKEN,
		WF_APP_LASTACTION_TIME,
		ALL_EVENT_FILTER_ENABLED,
		ALL_EVENT_FILTER_THEME_COLOR,
		IS_APP_UPGRADE,
		APP_VERSION,
		JWT_TOKEN
	}
}
