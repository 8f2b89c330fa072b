/*
 * Compares Attendee records by a sort code that is chosen once at construction and never changed.
 * compare reads the code first, then either compares names directly or parses the PriorityOrder
 * strings as ints. In modes "3" and "4", a name is used only when the two priority strings are
 * identical. The stored DataBaseHandler is not read during comparison, so the result depends only
 * on the code and the two records.
 */
package ws.e2m.main.database;

import java.util.Comparator;

import ws.e2m.main.models.Attendee;

/**
 * Sorts Attendee objects: "1" lastName, "2" firstName, "3" PriorityOrder with lastName breaking
 * ties, "4" PriorityOrder with firstName breaking ties, any other code PriorityOrder only.
 */
class GroupAttendeePageDataComparator implements Comparator<Attendee> {

    /**
     * No checks are made here, so a null code or handler is kept as is.
     */
    GroupAttendeePageDataComparator(DataBaseHandler databaseinstance,
                                    String sortbyvalue) {
        this.db = databaseinstance;
        this.sortBy = sortbyvalue;
    }

    final DataBaseHandler db;
    /**
     * Only the exact digits "1" to "4" select a special mode. Anything else, including an empty
     * string, means priority only.
     */
    final String sortBy;

    public int compare(Attendee o1, Attendee o2) {
        // Modes "1" and "2" replace this with the raw name difference. The priority paths set it
        // to -1, 0 or 1.
        int returnvaue = 0;

        // A null sortBy throws NullPointerException on the first comparison.
        if (this.sortBy.equalsIgnoreCase("1")) {

            // Names are compared without regard to case: "Lee" against "lee" gives 0, and "Adams"
            // against "baker" gives a negative number.
            returnvaue = o1.lastName.compareToIgnoreCase(o2.lastName);
        } else if (this.sortBy.equalsIgnoreCase("2")) {

            // A null firstName on o1 throws NullPointerException, and a null on o2 makes
            // compareToIgnoreCase throw.
            returnvaue = o1.firstName.compareToIgnoreCase(o2.firstName);
        } else if (this.sortBy.equalsIgnoreCase("3")) {
            // The tie test compares raw strings. "4" and "04" fail it, then parse equal below and
            // give 0 without reaching the names.
            if (o1.PriorityOrder.equalsIgnoreCase(o2.PriorityOrder)) {
                if (o1 != null && o2 != null)
                    returnvaue = o1.lastName.compareToIgnoreCase(o2.lastName);
            } else {
                // PriorityOrder must be an int string or the sort throws NumberFormatException.
                // For example "9" vs "12" gives -1, where comparing the text would give the
                // reverse order.
                if (Integer.parseInt(o1.PriorityOrder) > Integer.parseInt(o2.PriorityOrder))
                    returnvaue = 1;
                else if (Integer.parseInt(o1.PriorityOrder) >= Integer.parseInt(o2.PriorityOrder))
                    returnvaue = 0;

                else returnvaue = -1;

            }
        } else if (this.sortBy.equalsIgnoreCase("4")) {
            // The tie-break here is firstName. PriorityOrder "1" and "1" with first names "Zoe"
            // and "amy" gives a positive result, so "amy" sorts first.
            if (o1.PriorityOrder.equalsIgnoreCase(o2.PriorityOrder)) {
                if (o1 != null && o2 != null)
                    returnvaue = o1.firstName.compareToIgnoreCase(o2.firstName);
            } else {
                // Parsing happens before any name is consulted. "12" against "7" gives 1, and "-3"
                // against "2" gives -1, because parseInt accepts a leading sign.
                if (Integer.parseInt(o1.PriorityOrder) > Integer.parseInt(o2.PriorityOrder))
                    returnvaue = 1;
                else if (Integer.parseInt(o1.PriorityOrder) >= Integer.parseInt(o2.PriorityOrder))
                    returnvaue = 0;
                else returnvaue = -1;

            }
        } else {
            // For codes other than "1" to "4", equal priorities return 0, leaving those attendees
            // in whatever order the sort produces.
            if (Integer.parseInt(o1.PriorityOrder) > Integer.parseInt(o2.PriorityOrder))
                returnvaue = 1;
            else if (Integer.parseInt(o1.PriorityOrder) >= Integer.parseInt(o2.PriorityOrder))
                returnvaue = 0;
            else returnvaue = -1;
        }
        // The sign decides the order: negative puts o1 first, and zero leaves the pair's order to
        // the sort.
        return returnvaue;
    }
}
