/*
 * Holds a growable list of Leaders entries. getLeaderist returns that same list object, so changes
 * a caller makes to it alter this object's contents.
 */
package ws.e2m.main.models;

import java.util.ArrayList;

public class LeaderList extends Modify {

	private ArrayList<Leaders> leaderList =new ArrayList<Leaders>();

	public void setLeadereList(ArrayList<Leaders> leaderList) {
		this.leaderList=leaderList ;
	}

	public void setLeaderList(Leaders leaderlst,String id) {
		leaderList.add(leaderlst);
	}

	public ArrayList<Leaders> getLeaderist() {
		return leaderList;
	}
}
