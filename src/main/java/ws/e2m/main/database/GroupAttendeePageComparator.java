/*
 * Orders Attendee records for a sort, using a mode code that is fixed when the comparator is
 * built. The constructor stores a DataBaseHandler and the code in final fields. compare reads only
 * the code and the two records, so one instance keeps no changing state and can be reused for any
 * number of comparisons. Each call tests the code against "1" to "4" in turn and picks one of
 * three orderings: a name order, a numeric priority order with a name tie-break, or a
 * priority-only order.
 */
package ws.e2m.main.database;

import java.util.Comparator;

import ws.e2m.main.models.Attendee;

/**
 * Sorts Attendee objects by the sortBy code: "1" lastName, "2" firstName, "3" PriorityOrder then
 * lastName, "4" PriorityOrder then firstName, otherwise PriorityOrder alone.
 */
class GroupAttendeePageComparator implements Comparator<Attendee> {

    /**
     * Both arguments are stored as given. A null sortbyvalue is accepted here and only fails once
     * compare runs.
     */
    GroupAttendeePageComparator(DataBaseHandler databaseinstance,
                                    String sortbyvalue) {
        this.db = databaseinstance;
        this.sortBy = sortbyvalue;
    }

    final DataBaseHandler db;
    /**
     * This is tested with equalsIgnoreCase against single digits, which have no case, so the match
     * is in effect exact: " 1" or "01" selects the priority-only ordering.
     */
    final String sortBy;

    public int compare(Attendee o1, Attendee o2) {
        // This stays 0 only when no branch below assigns it.
        int returnvaue = 0;

        // sortBy must not be null, or every call throws NullPointerException.
        if (this.sortBy.equalsIgnoreCase("1")) {

            // The comparison ignores case, so "smith" and "Smith" give 0. The result is the raw
            // character difference rather than just -1, 0 or 1, and a null lastName throws
            // NullPointerException.
            returnvaue = o1.lastName.compareToIgnoreCase(o2.lastName);
        } else if (this.sortBy.equalsIgnoreCase("2")) {

            returnvaue = o1.firstName.compareToIgnoreCase(o2.firstName);
        } else if (this.sortBy.equalsIgnoreCase("3")) {
            // Ties need identical strings; numerically equal but differently written values such
            // as "7" and "007" skip the name tie-break and return 0.
            if (o1.PriorityOrder.equalsIgnoreCase(o2.PriorityOrder)) {
                if (o1 != null && o2 != null)
                    returnvaue = o1.lastName.compareToIgnoreCase(o2.lastName);
            } else {
                // PriorityOrder is parsed as an int on every comparison, so a null or non-numeric
                // value throws NumberFormatException. For example "2" vs "11" gives -1, since the
                // values are compared as numbers rather than text.
                if (Integer.parseInt(o1.PriorityOrder) > Integer.parseInt(o2.PriorityOrder))
                    returnvaue = 1;
                else if (Integer.parseInt(o1.PriorityOrder) >= Integer.parseInt(o2.PriorityOrder))
                    returnvaue = 0;

                else returnvaue = -1;

            }
        } else if (this.sortBy.equalsIgnoreCase("4")) {
            // This uses the same scheme as mode "3", with firstName as the tie-break. For example,
            // equal priority "5" with first names "Ann" and "bob" gives a negative result.
            if (o1.PriorityOrder.equalsIgnoreCase(o2.PriorityOrder)) {
                if (o1 != null && o2 != null)
                    returnvaue = o1.firstName.compareToIgnoreCase(o2.firstName);
            } else {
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
        // Callers should test only the sign, because the name modes can return any int while the
        // priority comparisons return -1, 0 or 1.
        return returnvaue;
    }
}
