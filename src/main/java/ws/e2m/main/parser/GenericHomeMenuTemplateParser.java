/*
 * Replaces an event's custom home-menu layout from a JSON string. It reads CustomHomeMenuSet and
 * rebuilds the template records, downloading each template image into a per-event folder and also
 * fetching its bytes. It then rebuilds the menu items plotted on those templates. For each table,
 * the event's old rows are deleted before the new ones are inserted. isdbChanged tells the caller
 * whether anything was written. eventID and context are set at the start of
 * doParseHomeMenuTemplate because getHomeMenuTemplate reads them to choose the image folder.
 */
package ws.e2m.main.parser;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.HomeMenuItem;
import ws.e2m.main.models.HomeMenuTemplate;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.util.UtilClass;

public class GenericHomeMenuTemplateParser {
	

	private String deleted;
	private String lastModifiedDate;
	Context context;
	String eventID;
	/**
	 * Starts false and is only ever set to true, so after one write it stays true for later calls
	 * on the same instance.
	 */
	private boolean isdbChanged = false;
	/**
	 * Public results of the last parse; each stays null when its section was never present.
	 */
	public ArrayList<HomeMenuTemplate> menuTemplateList;
	public ArrayList<HomeMenuItem> menuItemList;

	public boolean getIsDbChanged() {
		return isdbChanged;
	}

	public void doParseHomeMenuTemplate(DataBaseHandler dataBaseHandler, String jsnObj, String instanceId,
			Context mContext) {
		this.eventID = instanceId;
		this.context = mContext;
		// Null or blank input does nothing. Invalid JSON throws in the JSONObject constructor and
		// is caught below, so nothing is deleted or written.
		if (!UtilClass.isNullOrBlank(jsnObj)) {
			try {
				JSONObject jsonObject = new JSONObject(jsnObj);
				;
				JSONObject obj = jsonObject.optJSONObject("CustomHomeMenuSet");

				// Without a CustomHomeMenuSet object nothing is deleted and the stored layout
				// stays as it was.
				if (obj != null) {

					String Message = obj.optString("Message");
					if (!UtilClass.isNullOrBlank(Message))
						;

					JSONArray jArray = obj.optJSONArray("TemplateDetails");

					if (jArray != null) {

						int count = jArray.length();
						;
						JSONObject objJson = null;
						menuTemplateList = new ArrayList<HomeMenuTemplate>(count);

						for (int a = 0; a < count; a++) {
							objJson = jArray.optJSONObject(a);
							if (objJson != null) {
								// Building a template may download its image and fetch its bytes,
								// so this loop waits on network I/O for each entry.
								HomeMenuTemplate menuTemplate = getHomeMenuTemplate(objJson);
								menuTemplate.eventID = instanceId;
								menuTemplateList.add(menuTemplate);
							}
						}
					} else {
						JSONObject jSONObject = obj.optJSONObject("TemplateDetails");
						if (jSONObject != null) {
							menuTemplateList = new ArrayList<HomeMenuTemplate>(1);
							HomeMenuTemplate menuTemplate = getHomeMenuTemplate(jSONObject);
							menuTemplate.eventID = instanceId;
							menuTemplateList.add(menuTemplate);
						}
					}
					
					// The delete runs even when TemplateDetails is absent, so a payload without
					// templates clears the event's stored templates.
					dataBaseHandler.deleteHomeMenuTemplate(instanceId);
					if (menuTemplateList != null) {
							dataBaseHandler.insertOrUpdateHomeMenuTemplate(menuTemplateList);
							// An empty TemplateDetails array still gives a non-null list, so the
							// flag is set even when no row is inserted.
							isdbChanged = true;
						}

					JSONArray presultArr = obj.optJSONArray("TemplatePlottingDatas");
					if (presultArr != null) {

						int pCount = presultArr.length();
						;
						JSONObject pObjJson = null;

						menuItemList = new ArrayList<HomeMenuItem>(pCount);

						for (int a = 0; a < pCount; a++) {
							pObjJson = presultArr.optJSONObject(a);
							if (pObjJson != null) {
								HomeMenuItem menuItem = getHomeMenuItem(pObjJson);
								menuItem.eventID = instanceId;
								menuItemList.add(menuItem);
							}
						}
					} else {
						JSONObject jSONObject = obj.optJSONObject("TemplatePlottingDatas");
						if (jSONObject != null) {
							menuItemList = new ArrayList<HomeMenuItem>(1);
							HomeMenuItem menuItem = getHomeMenuItem(jSONObject);
							menuItem.eventID = instanceId;
							menuItemList.add(menuItem);
						}
					}

					// Items follow the same rule as templates: old rows are always cleared before
					// the new list is inserted.
					dataBaseHandler.deleteHomeMenuItem(instanceId);
					if (menuItemList != null) {
							dataBaseHandler.insertOrUpdateHomeMenuItem(menuItemList);
							isdbChanged = true;
						}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Every value, including the LeftPoint, RightPoint, TopPoint, BottomPoint, Height and Width
	 * placement values, is stored as the raw string with no numeric parsing.
	 */
	private HomeMenuItem getHomeMenuItem(JSONObject jsonobject) {
		HomeMenuItem item = new HomeMenuItem();

		String CustomMenuTemplate = jsonobject.optString("CustomMenuTemplate");
		if (!UtilClass.isNullOrBlank(CustomMenuTemplate))
			item.customMenuTemplate = CustomMenuTemplate;

		String MenuID = jsonobject.optString("MenuID");
		if (!UtilClass.isNullOrBlank(MenuID))
			item.menuID = MenuID;

		String MenuText = jsonobject.optString("MenuText");
		if (!UtilClass.isNullOrBlank(MenuText))
			item.menuText = MenuText;

		String MenuDescription = jsonobject.optString("MenuDescription");
		if (!UtilClass.isNullOrBlank(MenuDescription))
			item.menuDescription = MenuDescription;

		String LeftPoint = jsonobject.optString("LeftPoint");
		if (!UtilClass.isNullOrBlank(LeftPoint))
			item.leftPoint = LeftPoint;

		String RightPoint = jsonobject.optString("RightPoint");
		if (!UtilClass.isNullOrBlank(RightPoint))
			item.rightPoint = RightPoint;

		String TopPoint = jsonobject.optString("TopPoint");
		if (!UtilClass.isNullOrBlank(TopPoint))
			item.topPoint = TopPoint;

		String BottomPoint = jsonobject.optString("BottomPoint");
		if (!UtilClass.isNullOrBlank(BottomPoint))
			item.bottomPoint = BottomPoint;

		String Height = jsonobject.optString("Height");
		if (!UtilClass.isNullOrBlank(Height))
			item.height = Height;

		String Width = jsonobject.optString("Width");
		if (!UtilClass.isNullOrBlank(Width))
			item.width = Width;

		

		return item;
	}

	private HomeMenuTemplate getHomeMenuTemplate(JSONObject jsonobject) {
		HomeMenuTemplate templates = new HomeMenuTemplate();

		String TemplateID = jsonobject.optString("TemplateID");
		if (!UtilClass.isNullOrBlank(TemplateID))
			templates.templateID = TemplateID;

		String TemplID = jsonobject.optString("TemplateID");
		if (!UtilClass.isNullOrBlank(TemplID))
			templates.templateID = TemplID;

		String TemplateHeight = jsonobject.optString("TemplateHeight");
		if (!UtilClass.isNullOrBlank(TemplateHeight))
			templates.templateHeight = TemplateHeight;

		String TemplateWidth = jsonobject.optString("TemplateWidth");
		if (!UtilClass.isNullOrBlank(TemplateWidth))
			templates.templateWidth = TemplateWidth;

		String TemplateImagePath = jsonobject.optString("TemplateImagePath");
		if (!UtilClass.isNullOrBlank(TemplateImagePath)) {
			// Any path starting with "http" is kept as it is, which also covers https. Other paths
			// get a fixed https host prefix.
			if(TemplateImagePath.startsWith("http") || TemplateImagePath.startsWith("https")){
				templates.templateImagePath = TemplateImagePath;
			} else {
				templates.templateImagePath = "https://" + "cms.example/" + TemplateImagePath;
			}

			// The folder comes from setMckSplashDirpath with "CustomHome" and the event ID, so
			// images are grouped per event.
			String fileDir = UtilClass.getInstance().setMckSplashDirpath("", "CustomHome", eventID, context);
			// The file name is the text after the last '/', so a URL ending in /menus/home1.png is
			// saved as home1.png.
			String file_name = templates.templateImagePath.substring(templates.templateImagePath.lastIndexOf('/') + 1);
			File f = new File(fileDir, file_name);
			// The download happens only when no file of that name exists, so a cached file is
			// reused even if the image at the URL has changed.
			if (!f.exists()) {
				new HttpManager().downloadFromUrl(templates.templateImagePath, fileDir, file_name.trim());
			}
			// The bytes are fetched every time, whatever the file check found, so each template
			// costs at least one network request.
			templates.templateImageBlob = new HttpManager().getByteArray(templates.templateImagePath);

		}


		return templates;
	}
}
