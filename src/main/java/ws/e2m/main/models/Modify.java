/*
 * Abstract base that gives subclasses three empty-string fields and no behaviour.
 */
package ws.e2m.main.models;

public abstract class Modify {
	
	public String LastUpdatedDate = "";
	public String Deleted = "";
	public String TableName = "";
	 
}
