/*
 * Collects one user's badge details and progress from separate string arguments, keeping an empty
 * string for any argument passed as null.
 */
package ws.e2m.main.models;

public class BadgeUserSpecific 
{
	public String BadgeActivatedOn = ""; 
	public String BadgeTitle = ""; 
	public String BadgeIconUrl = ""; 
	public String BadgeDescription = "";
	public String EventID = ""; 
	public String BadgeScore = "";
	public String InstanceID = "";
	public String BadgeType = "";
	public String TotalItem = ""; 
	public String CompletedItem = ""; 
	public String IsSuccess = ""; 
	/**
	 * The constructor does not set these int counters, so they stay 0 until a caller assigns them.
	 */
	public int badgeTotalItem = 0;
	public int badgeCompleteItem = 0;
	
	/**
	 * Argument order matters: totalItem comes before completeItem, so swapping them would swap
	 * TotalItem and CompletedItem.
	 */
	public BadgeUserSpecific(String BadgeActivatedOn, 
			String BadgeTitle, 
			String BadgeIconUrl, 
			String BadgeDescription, 
			String EventID, 
			String BadgeScore, 
			String InstanceID, 
			String BadgeType,
			String totalItem,String completeItem,
			String isSuccess)
	{
		// Each null check keeps the field's empty default. For example, a null BadgeScore leaves
		// BadgeScore as an empty string.
		if(BadgeActivatedOn != null){this.BadgeActivatedOn = BadgeActivatedOn;}
		if(BadgeTitle != null){this.BadgeTitle = BadgeTitle;}
		if(BadgeIconUrl != null){this.BadgeIconUrl = BadgeIconUrl;}
		if(BadgeDescription != null){this.BadgeDescription = BadgeDescription;}
		if(EventID != null){this.EventID = EventID;}
		if(BadgeScore != null){this.BadgeScore = BadgeScore;}
		if(InstanceID != null){this.InstanceID = InstanceID;}
		if(BadgeType != null){this.BadgeType = BadgeType;}
		if(totalItem != null){this.TotalItem = totalItem;}
		if(completeItem != null){this.CompletedItem = completeItem;}
		if(isSuccess != null){this.IsSuccess=isSuccess;}
	}
}
