/*
 * Plain string holder for one entity-type filter choice, with its selected flag and colour.
 */
package ws.e2m.main.models;

public class PollFilterType {

    public String  entityTypeName  =""  ;

    public String  entityTypeId    =""  ;

    public String  selected        =""  ;

    public String  entitycolor    =""  ;


}
