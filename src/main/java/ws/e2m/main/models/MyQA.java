/*
 * Plain holder of an event ID, a question and its answers, all empty by default.
 */
package ws.e2m.main.models;

public class MyQA {
	
	public String eventID = "";
	public String question = "";
	public String answers = "";
	
}
