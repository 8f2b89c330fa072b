/*
 * Plain holder for one category and its child Resource objects. It has no methods, and
 * listChildren stays null until a caller assigns a list.
 */
package ws.e2m.main.models;

import java.util.ArrayList;

public class ResourceCategory
{
    public String categoryName="";
    public String categoryId;
    public String resdownloadCount;
    public ArrayList<Resource> listChildren;
    public boolean isResource=false;
    public boolean isExpanded=false;
    public Resource subChildItem;
    public Resource mResource;
    public String categoryCaption;
    public String categoryTitlecaption;
    public int type=0;

}
