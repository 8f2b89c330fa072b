/*
 * Supplies a sort order for GroupedAttendee records, driven by a code stored at construction.
 * compare holds its answer in a local variable, assigns it in exactly one branch and returns it at
 * the end. Modes "1" and "2" compare names ignoring case. Modes "3" and "4" compare PriorityOrder
 * numerically, using a name only for identical priority text, and any other code compares priority
 * alone.
 */
package ws.e2m.main.database;

import java.util.Comparator;

import ws.e2m.main.models.GroupedAttendee;

/**
 * Sorts GroupedAttendee objects by the sortBy code: "1" lastName, "2" firstName, "3"/"4" numeric
 * PriorityOrder with lastName or firstName as the tie-break, otherwise PriorityOrder only.
 */
class GroupedAttendeeSortComparator implements Comparator<GroupedAttendee> {
    /**
     * The constructor keeps the handler and code in final fields. Nothing is validated until
     * compare is called.
     */
    GroupedAttendeeSortComparator(DataBaseHandler databaseinstance,
                                           String sortbyvalue) {
        this.db = databaseinstance;
        this.sortBy = sortbyvalue;
    }

    final DataBaseHandler db;
    /**
     * The code is read on every comparison, so changing behaviour means building a new comparator.
     */
    final String sortBy;

    public int compare(GroupedAttendee o1, GroupedAttendee o2) {
        // The default of 0 is returned unchanged only if no branch writes it.
        int returnvaue = 0;

        // sortBy must be non-null, or every comparison throws NullPointerException.
        if (this.sortBy.equalsIgnoreCase("1")) {

            // The result can be any int, for example 'a' - 'c' = -2 for "Adams" against "Clark".
            // It is not clamped to -1 or 1.
            returnvaue = o1.lastName.compareToIgnoreCase(o2.lastName);
        } else if (this.sortBy.equalsIgnoreCase("2")) {

            // Case is ignored, so "JOHN" and "john" are equal and their relative order is left to
            // the sort.
            returnvaue = o1.firstName.compareToIgnoreCase(o2.firstName);
        } else if (this.sortBy.equalsIgnoreCase("3")) {
            // Only identical PriorityOrder text reaches the names; "9" and "09" are numerically
            // equal, go to the numeric branch and give 0.
            if (o1.PriorityOrder.equalsIgnoreCase(o2.PriorityOrder)) {
                if (o1 != null && o2 != null)
                    returnvaue = o1.lastName.compareToIgnoreCase(o2.lastName);
            } else {
                // PriorityOrder must be int text, or NumberFormatException stops the sort. For
                // example "6" vs "30" gives -1, where comparing the text would put "30" first.
                if (Integer.parseInt(o1.PriorityOrder) > Integer.parseInt(o2.PriorityOrder))
                    returnvaue = 1;
                else if (Integer.parseInt(o1.PriorityOrder) >= Integer.parseInt(o2.PriorityOrder))
                    returnvaue = 0;

                else returnvaue = -1;

            }
        } else if (this.sortBy.equalsIgnoreCase("4")) {
            // This mirrors mode "3": identical priority strings are ordered by firstName, and
            // different ones are ordered by their int values.
            if (o1.PriorityOrder.equalsIgnoreCase(o2.PriorityOrder)) {
                if (o1 != null && o2 != null)
                    returnvaue = o1.firstName.compareToIgnoreCase(o2.firstName);
            } else {
                // Each comparison may parse the same string up to four times. The outcome is 1, 0
                // or -1, for example "15" against "15 " throws because of the trailing space.
                if (Integer.parseInt(o1.PriorityOrder) > Integer.parseInt(o2.PriorityOrder))
                    returnvaue = 1;
                else if (Integer.parseInt(o1.PriorityOrder) >= Integer.parseInt(o2.PriorityOrder))
                    returnvaue = 0;
                else returnvaue = -1;
            }
        } else {

            // Any other code sorts by priority alone, and equal priorities return 0.
            if (Integer.parseInt(o1.PriorityOrder) > Integer.parseInt(o2.PriorityOrder))
                returnvaue = 1;
            else if (Integer.parseInt(o1.PriorityOrder) >= Integer.parseInt(o2.PriorityOrder))
                returnvaue = 0;
            else returnvaue = -1;
        }
        // A negative value places o1 before o2.
        return returnvaue;
    }
};
