/*
 * Builds an ordering over Attendee records for a sort, choosing the rule from a code fixed at
 * construction. compare works out one int per call: the case-insensitive name difference for codes
 * "1" and "2", and for other codes the numeric comparison of the PriorityOrder strings. Codes "3"
 * and "4" add a name tie-break when both priority strings are the same text. Nothing is cached
 * between calls, so each result depends only on the code and the two records.
 */
package ws.e2m.main.database;

import java.util.Comparator;

import ws.e2m.main.models.Attendee;

/**
 * Sorts Attendee objects: code "1" by lastName, "2" by firstName, "3" or "4" by numeric
 * PriorityOrder with lastName or firstName breaking ties, any other code by PriorityOrder alone.
 */
class MeetingAttendeeComparator implements Comparator<Attendee> {

    /**
     * The handler and code are copied into final fields. A null code is not rejected here.
     */
    MeetingAttendeeComparator(DataBaseHandler databaseinstance,
                                    String sortbyvalue) {
        this.db = databaseinstance;
        this.sortBy = sortbyvalue;
    }

    final DataBaseHandler db;
    /**
     * Any code other than "1" to "4" selects priority-only ordering.
     */
    final String sortBy;

    public int compare(Attendee o1, Attendee o2) {
        // Each path overwrites this, so the 0 is only a starting value.
        int returnvaue = 0;

        // A null sortBy makes every comparison throw NullPointerException.
        if (this.sortBy.equalsIgnoreCase("1")) {
            // "Brown" against "brown" gives 0, while "Brown" against "Browne" is negative because
            // it is a shorter prefix.
            returnvaue = o1.lastName.compareToIgnoreCase(o2.lastName);
        } else if (this.sortBy.equalsIgnoreCase("2")) {
            // A null firstName on either side throws NullPointerException.
            returnvaue = o1.firstName.compareToIgnoreCase(o2.firstName);
        } else if (this.sortBy.equalsIgnoreCase("3")) {
            // The tie test is on raw text. "1" and "001" are not tied here, so they fall to the
            // numeric branch and return 0.
            if (o1.PriorityOrder.equalsIgnoreCase(o2.PriorityOrder)) {
                if (o1 != null && o2 != null)
                    returnvaue = o1.lastName.compareToIgnoreCase(o2.lastName);
            } else {
                // PriorityOrder must parse as an int, or the sort throws NumberFormatException.
                // For example "5" vs "40" gives -1, the numeric order.
                if (Integer.parseInt(o1.PriorityOrder) > Integer.parseInt(o2.PriorityOrder))
                    returnvaue = 1;
                else if (Integer.parseInt(o1.PriorityOrder) >= Integer.parseInt(o2.PriorityOrder))
                    returnvaue = 0;

                else returnvaue = -1;

            }
        } else if (this.sortBy.equalsIgnoreCase("4")) {
            // Identical priority strings are ordered by first name. For example "3"/"Cy" against
            // "3"/"al" is positive.
            if (o1.PriorityOrder.equalsIgnoreCase(o2.PriorityOrder)) {
                if (o1 != null && o2 != null)
                    returnvaue = o1.firstName.compareToIgnoreCase(o2.firstName);
            } else {
                // "10" against "9" parses to 10 > 9 and gives 1, the reverse of text order.
                if (Integer.parseInt(o1.PriorityOrder) > Integer.parseInt(o2.PriorityOrder))
                    returnvaue = 1;
                else if (Integer.parseInt(o1.PriorityOrder) >= Integer.parseInt(o2.PriorityOrder))
                    returnvaue = 0;
                else returnvaue = -1;

            }
        } else {
            // Any other code ignores names, so equal priorities return 0.
            if (Integer.parseInt(o1.PriorityOrder) > Integer.parseInt(o2.PriorityOrder))
                returnvaue = 1;
            else if (Integer.parseInt(o1.PriorityOrder) >= Integer.parseInt(o2.PriorityOrder))
                returnvaue = 0;
            else returnvaue = -1;
        }
        // Callers should use only the sign of this value.
        return returnvaue;
    }
}
