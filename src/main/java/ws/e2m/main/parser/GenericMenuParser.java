/*
 * Applies one menu sync payload for an event to the local database. It first records the payload's
 * last-modified time, then deletes the menu rows listed under Deleted. It then turns the Data
 * entry, which may be an array or a single object, into MenuList records and upserts them in one
 * call. Array entries are converted in parallel on a fixed thread pool: each task calls getMenu,
 * which may fetch the item's icon bytes over HTTP, and appends to the shared menuList under its
 * lock. Callers read getIsDbChanged afterwards to learn whether a delete or an upsert was issued.
 */
package ws.e2m.main.parser;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.MenuList;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.util.UtilClass;

public class GenericMenuParser {

	Context context;
	/**
	 * Built fresh by each call that finds a Data array or object. It is written from worker
	 * threads, so every add goes through synchronized (menuList).
	 */
	private ArrayList<MenuList> menuList;
	private String deleted, eventID, lastModifiedDate;
	/**
	 * Set to true once a delete or an upsert is issued. Nothing here sets it back to false, so a
	 * reused instance keeps reporting true on later calls.
	 */
	private boolean isdbChanged = false;
	public boolean getIsDbChanged(){
		return isdbChanged;
		}
	
	public void doParseMenu(DataBaseHandler dbHandler, JSONObject mainObjMenu, String eveId,
			Context context) {
		this.context = context;
		String dataType = mainObjMenu.optString("DataType");
		eventID = eveId;
		// The result is discarded, so DataType does not affect the parse.
		UtilClass.isNullOrBlank(dataType);
		lastModifiedDate = mainObjMenu.optString("LastModifiedDate");
		// The sync timestamp is stored only when it is present and does not equal
		// UtilClass.BLANK_DATE, compared case-insensitively.
		if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate
				.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
			dbHandler.insertLastUpdateTime("MENU", lastModifiedDate, eveId,
					null);
		}

		String deletedPresent = mainObjMenu.optString("Deleted");
		if (!UtilClass.isNullOrBlank(deletedPresent)) {
			deleted = UtilClass.removeCommaAtEnd(deletedPresent);
			// The event id is placed between double quotes, while the ids go through
			// toSqlValueList. For example, "12, 15" becomes '12','15' inside the IN clause.
			String deleteQuery = "DELETE FROM Menu WHERE EventID=\""
					+ eveId + "\" AND ID IN (" + toSqlValueList(deleted) + ")";
			dbHandler.ExecuteRequest(deleteQuery);
			isdbChanged = true;
		}

		// listObj is a field rather than a local so that the anonymous Runnable can read it. When
		// Data is not an array, control falls to the single-object branch.
		listObj = mainObjMenu.optJSONArray("Data");
		if (listObj != null) {
			final int size2 = listObj.length();
			menuList = new ArrayList<MenuList>(size2);
			// The pool has one thread per available processor, and each array index becomes one
			// task.
			ExecutorService executor = Executors
					.newFixedThreadPool(Runtime.getRuntime()
							.availableProcessors());

			for (int i3 = 0; i3 < size2; i3++) {
				// position copies the loop index so that each task reads its own entry. Non-object
				// entries are skipped, so menuList can hold fewer than size2 items, in
				// task-completion order rather than array order.
				final int position = i3;
				executor.execute(new Runnable() {
					public void run() {
						JSONObject c2 = listObj.optJSONObject(position);
						if (c2 != null) {
							MenuList mtemp2 = getMenu(c2);
							mtemp2.EventID = eventID;
							// the list is filled from several worker threads
							synchronized (menuList) {
								menuList.add(mtemp2);
							}

						}
					}

				});
			}

			/*
			 * This will make the executor accept no new threads and finish all
			 * existing threads in the queue
			 */
			executor.shutdown();
			// Wait until all threads are finish
			while (!executor.isTerminated()) {

			}
		} else {
			// A single object under Data yields a one-item list.
			JSONObject jsonObj = mainObjMenu.optJSONObject("Data");
			if (jsonObj != null) {
				menuList = new ArrayList<MenuList>(1);
				MenuList mtemp = getMenu(jsonObj);
				mtemp.EventID = eventID;
				menuList.add(mtemp);
			}
		}

		// An empty Data array leaves an empty list and so no upsert. All parsed items go to
		// insertorupdateMenu in a single call.
		if (menuList != null && !menuList.isEmpty()) {
			dbHandler.insertorupdateMenu(menuList);
			isdbChanged = true;
		}
	}

	/**
	 * Holds the current Data array while the worker tasks read it.
	 */
	JSONArray listObj;

	/**
	 * Turns a comma-separated id string into a quoted SQL value list. Each piece is trimmed, empty
	 * pieces are dropped and single quotes are doubled, so " 7, ,O'x" becomes '7','O''x'. Input
	 * with no non-empty piece yields an empty string.
	 */
	private static String toSqlValueList(String ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			String v = id.trim();
			if (v.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append('\'').append(v.replace("'", "''")).append('\'');
		}
		return sb.toString();
	}

	/**
	 * Copies each non-blank JSON field onto a new MenuList and leaves the rest at the model's
	 * defaults. Name maps to Text, MenuIconURI to MenuIconServerPath, IsBottomMenu to IsFooter and
	 * IsHomeMenu to IsHome.
	 */
	private MenuList getMenu(JSONObject c2) {
		MenuList menuModel = new MenuList();
		String temp = "";
		temp = c2.optString("Description");
		if (!UtilClass.isNullOrBlank(temp)) {
			menuModel.Description = temp;
		}
		temp = c2.optString("DisplayOrder");
		if (!UtilClass.isNullOrBlank(temp)) {
			menuModel.DisplayOrder = temp;
		}
		temp = c2.optString("ID");
		if (!UtilClass.isNullOrBlank(temp)) {
			menuModel.ID = temp;
		}
		temp = c2.optString("ParentID");
		if (!UtilClass.isNullOrBlank(temp)) {
			menuModel.ParentID = temp;
		}
		temp = c2.optString("PrivilegeCodes");
		if (!UtilClass.isNullOrBlank(temp)) {
			menuModel.PrivilegeCodes = temp;
		}
		temp = c2.optString("Name");
		if (!UtilClass.isNullOrBlank(temp)) {
			menuModel.Text = temp;
		}
		temp = c2.optString("MenuIconURI");
		if (!UtilClass.isNullOrBlank(temp)) {
			menuModel.MenuIconServerPath = temp;
		}
		temp = c2.optString("IsBottomMenu");
		if (!UtilClass.isNullOrBlank(temp)) {
			menuModel.IsFooter = temp;
		}
		temp = c2.optString("BottomDisplayOrder");
		if (!UtilClass.isNullOrBlank(temp)) {
			menuModel.BottomDisplayOrder = temp;
		}
		temp = c2.optString("IsHomeMenu");
		if (!UtilClass.isNullOrBlank(temp)) {
			menuModel.IsHome = temp;
		}
		temp = c2.optString("HomeMenuDisplayOrder");
		if (!UtilClass.isNullOrBlank(temp)) {
			menuModel.HomeMenuDisplayOrder = temp;
		}
		temp = c2.optString("IsDefaultMenu");
		if (!UtilClass.isNullOrBlank(temp)) {
			menuModel.IsDefaultMenu = temp;
		}
		temp = c2.optString("IsSystemMenu");
		if (!UtilClass.isNullOrBlank(temp)) {
			menuModel.IsSystemMenu = temp;
		}
		temp = c2.optString("ItemIDs");
		if (!UtilClass.isNullOrBlank(temp)) {
			menuModel.ItemIDs = temp;
		}
		temp = c2.optString("MenuType");
		if (!UtilClass.isNullOrBlank(temp)) {
			menuModel.MenuType = temp;
		}
		temp = c2.optString("HeaderCaptionList");
		if (!UtilClass.isNullOrBlank(temp)) {
			menuModel.HeaderCaptionList = temp;
		}
		temp = c2.optString("HeaderCaptionDetails");
		if (!UtilClass.isNullOrBlank(temp)) {
			menuModel.HeaderCaptionDetails = temp;
		}
		temp = c2.optString("HomeTemplateID");
		if (!UtilClass.isNullOrBlank(temp)) {
			menuModel.HomeTemplateID = temp;
		}
		temp = c2.optString("IsMoreMenu");
		if (!UtilClass.isNullOrBlank(temp)) {
			menuModel.IsMoreMenu = temp;
		}
		temp = c2.optString("MoreMenuDisplayOrder");
		if (!UtilClass.isNullOrBlank(temp)) {
			menuModel.MoreMenuDisplayOrder = temp;
		}
		// The group keys are read only when the object contains them.
		if (c2.has("IsHomeMenuGroup")) {
			temp = c2.optString("IsHomeMenuGroup");
			if (!UtilClass.isNullOrBlank(temp)) {
				menuModel.IsHomeMenuGroup = temp;
			}
		}
		if (c2.has("GroupMenuDisplayOrder")) {
			temp = c2.optString("GroupMenuDisplayOrder");
			if (!UtilClass.isNullOrBlank(temp)) {
				menuModel.GroupMenuDisplayOrder = temp;
			}
		}
		if (c2.has("GroupParentId")) {
			temp = c2.optString("GroupParentId");
			if (!UtilClass.isNullOrBlank(temp)) {
				menuModel.GroupParentID = temp;
			}
		}
		// When an icon path is set, its bytes are downloaded synchronously from a fixed base URL
		// joined with that path. On the array path, each worker thread may therefore block on the
		// network.
		if (!UtilClass.isNullOrBlank(menuModel.MenuIconServerPath)) {
			String sourcePath = menuModel.MenuIconServerPath.substring(menuModel.MenuIconServerPath.lastIndexOf('/') + 1);
			String baseurl = "https://content-server.example/";
			String url = baseurl + menuModel.MenuIconServerPath;
			HttpManager ht = new HttpManager();
			byte[] iconFromServer = ht.getByteArray(url);
			menuModel.MenuImageBlob = iconFromServer;
		}
		return menuModel;
	}


}
