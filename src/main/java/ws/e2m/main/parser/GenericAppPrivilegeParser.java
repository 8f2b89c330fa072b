/*
 * Replaces a user's stored privilege codes for one event with the codes in a JSON array, skipping
 * a fixed set of codes.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppPrivilege;

public class GenericAppPrivilegeParser {
	public ArrayList<AppPrivilege> appPrivilegesList;

	public void doParseAppPrivilege(DataBaseHandler dbHandler, JSONArray jsonArray, String eventID, String usrId) {

		if (jsonArray != null) {
			int length = jsonArray.length();
			appPrivilegesList = new ArrayList<AppPrivilege>(length);
			for (int i = 0; i < length; i++) {
				// A bean is created for every item but added to the list only when its code passes
				// the filter.
				AppPrivilege appPrivilege = new AppPrivilege();

				// privilege codes 1, 120, 121 and 122 are not stored
				String item = jsonArray.optString(i);
				if(!item.equalsIgnoreCase("1") && !item.equalsIgnoreCase("120") && !item.equalsIgnoreCase("121") && !item.equalsIgnoreCase("122"))
				{
				appPrivilege.EventId = eventID;
				appPrivilege.UserId = usrId;
				appPrivilege.PrivCode = item;
				appPrivilegesList.add(appPrivilege);
				}

			}
		}
		// Old rows for this event and user are deleted only when at least one code was kept. An
		// empty or fully filtered array therefore leaves the stored privileges unchanged.
		if (appPrivilegesList != null && appPrivilegesList.isEmpty() == false) {
			String deleteQuery = "DELETE FROM AppPrivilege WHERE EventID=\"" + eventID
					+ "\" AND UserID=\"" + usrId + "\"";
			dbHandler.ExecuteRequest(deleteQuery);
			dbHandler.insertorupdateApprivilege(appPrivilegesList);
		}

	}
}
