/*
 * Holds companyName and encryptedCompany as strings, both empty by default.
 */
package ws.e2m.main.models;

public class Company {
    public String companyName = "",encryptedCompany = "";

    public Company(){

    }
}
