/*
 * Pairs an ID and a name with an isChecked flag that starts false.
 */
package ws.e2m.main.models;

public class SelectBotObject
{
    public String ID;
    public String Name;
    public boolean isChecked =false;

    public SelectBotObject(String id, String name)
    {
        ID=id;
        Name=name;
    }
}
