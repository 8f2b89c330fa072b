/*
 * Plain holder of an organiser's details for an event; every field defaults to an empty string,
 * and there is no database mapping.
 */
package ws.e2m.main.models;

public class Organizer  
{ 
	public String eventID = "";                   
	public String address ="";
	public String country = "";
	public String description = "";
	public String email = "";
	public String organizerId = "";
	public String organizerName = "";
	public String website = "";  
	public String organizerLogoImageUrl ="";
  
	@Override
	public String toString() {
	     // Prints only organizerName and organizerId.
	     return "Name: "+organizerName+" InstaceID "+organizerId;
	}
 }
