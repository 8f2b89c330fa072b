/*
 * Provides a sort order for GroupedAttendee records, selected by a mode code that is fixed at
 * construction. compare stores its answer in one local that exactly one branch sets, then returns
 * it. Codes "1" and "2" compare names without case. Codes "3" and "4" compare PriorityOrder as
 * ints and fall back to a name for identical priority text, and other codes compare priority
 * alone.
 */
package ws.e2m.main.database;

import java.util.Comparator;

import ws.e2m.main.models.GroupedAttendee;

/**
 * Sorts GroupedAttendee objects: "1" lastName, "2" firstName, "3" PriorityOrder with lastName
 * breaking ties, "4" PriorityOrder with firstName breaking ties, any other code PriorityOrder
 * alone.
 */
class OfflineGroupedAttendeeComparator implements Comparator<GroupedAttendee> {

    /**
     * Both values are saved as given. Problems with them only show up during compare.
     */
    OfflineGroupedAttendeeComparator(DataBaseHandler databaseinstance,
                                           String sortbyvalue) {
        this.db = databaseinstance;
        this.sortBy = sortbyvalue;
    }

    final DataBaseHandler db;
    /**
     * Read on every call to pick a branch, and never reassigned.
     */
    final String sortBy;

    public int compare(GroupedAttendee o1, GroupedAttendee o2) {
        // This starts at 0, and every branch below writes it.
        int returnvaue = 0;

        // A null sortBy throws NullPointerException on every call.
        if (this.sortBy.equalsIgnoreCase("1")) {

            // A case-insensitive difference: "Diaz" against "diaz" gives 0, and "Diaz" against
            // "Evans" is negative.
            returnvaue = o1.lastName.compareToIgnoreCase(o2.lastName);
        } else if (this.sortBy.equalsIgnoreCase("2")) {

            // A null first name throws NullPointerException.
            returnvaue = o1.firstName.compareToIgnoreCase(o2.firstName);
        } else if (this.sortBy.equalsIgnoreCase("3")) {
            // Raw string equality decides ties, so "3" and "03" skip the name tie-break and give 0
            // below.
            if (o1.PriorityOrder.equalsIgnoreCase(o2.PriorityOrder)) {
                if (o1 != null && o2 != null)
                    returnvaue = o1.lastName.compareToIgnoreCase(o2.lastName);
            } else {
                // PriorityOrder must parse as an int, or NumberFormatException aborts the sort.
                // For example "4" vs "15" gives -1, numeric rather than text order.
                if (Integer.parseInt(o1.PriorityOrder) > Integer.parseInt(o2.PriorityOrder))
                    returnvaue = 1;
                else if (Integer.parseInt(o1.PriorityOrder) >= Integer.parseInt(o2.PriorityOrder))
                    returnvaue = 0;
                else returnvaue = -1;

            }
        } else if (this.sortBy.equalsIgnoreCase("4")) {
            // Identical priority strings are ordered by firstName, so "7"/"Lou" against "7"/"kay"
            // is positive.
            if (o1.PriorityOrder.equalsIgnoreCase(o2.PriorityOrder)) {
                if (o1 != null && o2 != null)
                    returnvaue = o1.firstName.compareToIgnoreCase(o2.firstName);
            } else {
                // Numeric ordering: "100" against "99" gives 1, although as text "100" would sort
                // first.
                if (Integer.parseInt(o1.PriorityOrder) > Integer.parseInt(o2.PriorityOrder))
                    returnvaue = 1;
                else if (Integer.parseInt(o1.PriorityOrder) >= Integer.parseInt(o2.PriorityOrder))
                    returnvaue = 0;
                else returnvaue = -1;
            }
        } else {
            // Any other code uses priority alone; equal numbers return 0.
            if (Integer.parseInt(o1.PriorityOrder) > Integer.parseInt(o2.PriorityOrder))
                returnvaue = 1;
            else if (Integer.parseInt(o1.PriorityOrder) >= Integer.parseInt(o2.PriorityOrder))
                returnvaue = 0;
            else returnvaue = -1;
        }
        // Only the sign of this value is meaningful to a sort.
        return returnvaue;
    }
}
