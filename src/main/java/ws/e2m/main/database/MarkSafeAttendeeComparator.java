/*
 * Sorts Attendee records according to a single mode code captured by the constructor. compare
 * selects a branch by the code and writes one result, which is either a case-insensitive name
 * difference or -1, 0 or 1 from integer-parsed PriorityOrder values. In the two combined modes,
 * identical priority strings are ordered by a name. Beyond the two final fields set at
 * construction the comparator keeps no state, so the same instance can serve repeated sorts.
 */
package ws.e2m.main.database;

import java.util.Comparator;

import ws.e2m.main.models.Attendee;

/**
 * Sorts Attendee objects by the sortBy code: "1" lastName, "2" firstName, "3"/"4" numeric
 * PriorityOrder with lastName or firstName as the tie-break, otherwise PriorityOrder only.
 */
class MarkSafeAttendeeComparator implements Comparator<Attendee> {

    /**
     * Both values are stored without checks. A null code shows up as NullPointerException inside
     * compare.
     */
    MarkSafeAttendeeComparator(DataBaseHandler databaseinstance,
                                    String sortbyvalue) {
        this.db = databaseinstance;
        this.sortBy = sortbyvalue;
    }

    final DataBaseHandler db;
    /**
     * A code such as "1 " with a trailing space matches no branch and gives priority-only
     * ordering.
     */
    final String sortBy;

    public int compare(Attendee o1, Attendee o2) {
        // This holds the value every branch assigns, and it is returned unchanged at the end.
        int returnvaue = 0;

        // sortBy must be non-null or every call throws NullPointerException.
        if (this.sortBy.equalsIgnoreCase("1")) {
            // Ordering is by lastName alone, so two attendees with the same last name compare as 0
            // whatever their first names.
            returnvaue = o1.lastName.compareToIgnoreCase(o2.lastName);
        } else if (this.sortBy.equalsIgnoreCase("2")) {
            // Ordering is by firstName ignoring case: "eve" against "Dan" is positive, so "Dan"
            // sorts first.
            returnvaue = o1.firstName.compareToIgnoreCase(o2.firstName);
        } else if (this.sortBy.equalsIgnoreCase("3")) {
            // Only identical PriorityOrder strings reach the name tie-break; "6" and "06" are
            // handled by the numeric branch and give 0.
            if (o1.PriorityOrder.equalsIgnoreCase(o2.PriorityOrder)) {
                if (o1 != null && o2 != null)
                    returnvaue = o1.lastName.compareToIgnoreCase(o2.lastName);
            } else {
                // Parsing requires int text; a null or non-numeric PriorityOrder throws
                // NumberFormatException. For example "3" vs "20" gives -1, matching numeric rather
                // than alphabetical order.
                if (Integer.parseInt(o1.PriorityOrder) > Integer.parseInt(o2.PriorityOrder))
                    returnvaue = 1;
                else if (Integer.parseInt(o1.PriorityOrder) >= Integer.parseInt(o2.PriorityOrder))
                    returnvaue = 0;

                else returnvaue = -1;

            }
        } else if (this.sortBy.equalsIgnoreCase("4")) {
            // Priority comes first, then firstName for identical priority text. For example
            // "2"/"Bea" against "2"/"al" gives a positive result.
            if (o1.PriorityOrder.equalsIgnoreCase(o2.PriorityOrder)) {
                if (o1 != null && o2 != null)
                    returnvaue = o1.firstName.compareToIgnoreCase(o2.firstName);
            } else {
                // A negative priority such as "-1" parses normally and sorts before "0".
                if (Integer.parseInt(o1.PriorityOrder) > Integer.parseInt(o2.PriorityOrder))
                    returnvaue = 1;
                else if (Integer.parseInt(o1.PriorityOrder) >= Integer.parseInt(o2.PriorityOrder))
                    returnvaue = 0;
                else returnvaue = -1;

            }
        } else {
            // Any other code orders by priority only; equal priorities give 0.
            if (Integer.parseInt(o1.PriorityOrder) > Integer.parseInt(o2.PriorityOrder))
                returnvaue = 1;
            else if (Integer.parseInt(o1.PriorityOrder) >= Integer.parseInt(o2.PriorityOrder))
                returnvaue = 0;
            else returnvaue = -1;
        }
        // Only the sign matters to a sort.
        return returnvaue;
    }
}
