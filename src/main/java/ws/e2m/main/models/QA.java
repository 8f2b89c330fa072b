/*
 * Plain holder for one Q&A entry and the entity it belongs to, with public fields and no
 * behaviour; every string starts empty, while mSession starts null until assigned.
 */
package ws.e2m.main.models;

public class QA {
    public String qaId = "";
    public String entitytitle="";
    public String qatitle ="";
    public String time ="";
    public String venue ="";
    public Session mSession;
    public String entitytypecolor ="";
    public String entityDate ="";
    public String entitytypeName="";
    public String entityTypeId = "";

    public String ActiveSessionQA = "";
    public String QAActivatedOn = "";
    public String QADeactivatedOn = "";
}
