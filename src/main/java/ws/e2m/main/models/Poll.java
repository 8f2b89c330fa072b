/*
 * Plain holder for one poll as listed for display, together with its linked entity's title, type,
 * colour, date, time and venue. Every value, flags included, is a String defaulting to empty, and
 * nothing here reads or writes the database.
 */
package ws.e2m.main.models;

public class Poll {

    public String  entitytypeName        =""  ;

    public String  pollId                =""  ;

    public String  polltitle             =""  ;

    public String  entitytitle           =""  ;

    public String  entityId              =""  ;

    public String  time                  =""  ;

    public String  venue                 =""  ;

    public String  entitytypecolor       =""  ;

    public String  entityDate            =""  ;

    public String  entityTypeId          =""  ;

    /**
     * Flags like this one are kept as text, not booleans.
     */
    public String  IsCompleted           =""  ;

    public String  RevisionNo            =""  ;

    public String  IsShowResult          =""  ;

    public String  IsAnonymous           =""  ;

    public String  IsAnonymousMandatory  =""  ;

    public String  ActivationType        =""  ;

    public String  ActivatedOn           =""  ;

    public String  DeactivatedOn         =""  ;

    public String  pollType              =""  ;


}
