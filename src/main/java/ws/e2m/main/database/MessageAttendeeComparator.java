/*
 * Sorts Attendee records by a mode code set once in the constructor. compare checks the code, then
 * either subtracts names case-insensitively or parses each PriorityOrder to an int and returns -1,
 * 0 or 1. Under codes "3" and "4", only exactly equal priority strings go on to a name comparison.
 * Only the two final fields are kept, so the comparator carries no state from one call to the
 * next.
 */
package ws.e2m.main.database;

import java.util.Comparator;

import ws.e2m.main.models.Attendee;

/**
 * Sorts Attendee objects by the sortBy code: "1" lastName, "2" firstName, "3"/"4" numeric
 * PriorityOrder then lastName or firstName, otherwise PriorityOrder only.
 */
class MessageAttendeeComparator implements Comparator<Attendee> {

    /**
     * The arguments are stored directly. Neither is checked for null.
     */
    MessageAttendeeComparator(DataBaseHandler databaseinstance,
                                    String sortbyvalue) {
        this.db = databaseinstance;
        this.sortBy = sortbyvalue;
    }

    final DataBaseHandler db;
    /**
     * Because digits have no case, equalsIgnoreCase here behaves as exact equality.
     */
    final String sortBy;

    public int compare(Attendee o1, Attendee o2) {
        // This is set by exactly one branch below.
        int returnvaue = 0;
        // sortBy must be non-null or every comparison throws NullPointerException.
        if (this.sortBy.equalsIgnoreCase("1")) {
            // Name comparison ignores case. Ties such as "kim" and "Kim" return 0.
            returnvaue = o1.lastName.compareToIgnoreCase(o2.lastName);
        } else if (this.sortBy.equalsIgnoreCase("2")) {
            // Because only firstName is compared, attendees sharing a first name are left to the
            // sort's tie handling.
            returnvaue = o1.firstName.compareToIgnoreCase(o2.firstName);
        } else if (this.sortBy.equalsIgnoreCase("3")) {
            // Ties need the exact same PriorityOrder string; "8" and "08" skip the name tie-break
            // and return 0 from the numeric branch.
            if (o1.PriorityOrder.equalsIgnoreCase(o2.PriorityOrder)) {
                if (o1 != null && o2 != null)
                    returnvaue = o1.lastName.compareToIgnoreCase(o2.lastName);
            } else {
                // PriorityOrder must hold int text, or NumberFormatException ends the sort. For
                // example "2" vs "10" gives -1.
                if (Integer.parseInt(o1.PriorityOrder) > Integer.parseInt(o2.PriorityOrder))
                    returnvaue = 1;
                else if (Integer.parseInt(o1.PriorityOrder) >= Integer.parseInt(o2.PriorityOrder))
                    returnvaue = 0;

                else returnvaue = -1;

            }
        } else if (this.sortBy.equalsIgnoreCase("4")) {
            // This uses mode "3" rules with firstName as the tie-break. For example "4"/"Mia"
            // against "4"/"Leo" gives a positive result.
            if (o1.PriorityOrder.equalsIgnoreCase(o2.PriorityOrder)) {
                if (o1 != null && o2 != null)
                    returnvaue = o1.firstName.compareToIgnoreCase(o2.firstName);
            } else {
                // An empty PriorityOrder string throws NumberFormatException from parseInt.
                if (Integer.parseInt(o1.PriorityOrder) > Integer.parseInt(o2.PriorityOrder))
                    returnvaue = 1;
                else if (Integer.parseInt(o1.PriorityOrder) >= Integer.parseInt(o2.PriorityOrder))
                    returnvaue = 0;
                else returnvaue = -1;
            }
        } else {
            // Any other code sorts by priority alone; equal priorities compare as 0.
            if (Integer.parseInt(o1.PriorityOrder) > Integer.parseInt(o2.PriorityOrder))
                returnvaue = 1;
            else if (Integer.parseInt(o1.PriorityOrder) >= Integer.parseInt(o2.PriorityOrder))
                returnvaue = 0;
            else returnvaue = -1;
        }
        // Negative means o1 sorts before o2.
        return returnvaue;
    }
}
