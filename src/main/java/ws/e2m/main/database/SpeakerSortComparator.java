/*
 * Orders Speaker objects for sorting by a mode code given at construction, building the result in
 * one local variable that a single return hands back. Name modes compare case-insensitively.
 * Priority modes parse priorityorder as an int and look at a name only when both priority strings
 * are identical, ignoring case.
 */
package ws.e2m.main.database;

import java.util.Comparator;

import ws.e2m.main.models.Speaker;

/**
 * Same sort codes as SessionSpeakerComparator: "1" last name, "2" first name, "3"/"4" numeric
 * priorityorder with last or first name as the tie-break, anything else priorityorder alone.
 */
class SpeakerSortComparator implements Comparator<Speaker>
    {
SpeakerSortComparator(DataBaseHandler databaseinstance,
                                          String sortbyvalue) {
        this.db = databaseinstance;
        this.sortBy = sortbyvalue;
    }

    final DataBaseHandler db;
    /**
     * Fixed at construction, so every compare in one sort tests the same code against "1" to "4".
     */
    final String sortBy;

    public int compare(Speaker o1, Speaker o2)
    {
        // Each branch overwrites this. It starts at 0, which is also the result for equal parsed
        // priorities.
        int returnvaue = 0;

        // sortBy must be non-null, or every call throws NullPointerException.
        if (this.sortBy.equalsIgnoreCase("1")) {

            // Codes "1" and "2" dereference both Speakers and their name fields directly, so a
            // null element or name throws here.
            returnvaue = o1.speakerLastName.compareToIgnoreCase(o2.speakerLastName);
        } else if (this.sortBy.equalsIgnoreCase("2")) {

            returnvaue = o1.speakerFirstName.compareToIgnoreCase(o2.speakerFirstName);
        } else if (this.sortBy.equalsIgnoreCase("3")) {
            // Identical text, ignoring case, goes to the last-name tie-break without parsing, so
            // equal non-numeric values never reach Integer.parseInt.
            if (o1.priorityorder.equalsIgnoreCase(o2.priorityorder)) {
                if (o1 != null && o2 != null)
                    returnvaue = o1.speakerLastName.compareToIgnoreCase(o2.speakerLastName);
            } else {
                // priorityorder must hold an int string. After the > test fails, >= is true only
                // when the parsed values are equal, such as "5" and "05", which returns 0. For
                // example "3" vs "10" gives -1.
                if (Integer.parseInt(o1.priorityorder) > Integer.parseInt(o2.priorityorder))
                    returnvaue = 1;
                else if (Integer.parseInt(o1.priorityorder) >= Integer.parseInt(o2.priorityorder))
                    returnvaue = 0;

                else returnvaue = -1;

            }
        } else if (this.sortBy.equalsIgnoreCase("4")) {
            // Mode 4 breaks a tie of identical priority text by first name rather than last name.
            if (o1.priorityorder.equalsIgnoreCase(o2.priorityorder)) {
                if (o1 != null && o2 != null)
                    returnvaue = o1.speakerFirstName.compareToIgnoreCase(o2.speakerFirstName);
            } else {
                if (Integer.parseInt(o1.priorityorder) > Integer.parseInt(o2.priorityorder))
                    returnvaue = 1;
                else if (Integer.parseInt(o1.priorityorder) >= Integer.parseInt(o2.priorityorder))
                    returnvaue = 0;
                else returnvaue = -1;

            }
        } else {
            // Any other code orders by priority only; equal priorities return 0.
            if (Integer.parseInt(o1.priorityorder) > Integer.parseInt(o2.priorityorder))
                returnvaue = 1;
            else if (Integer.parseInt(o1.priorityorder) >= Integer.parseInt(o2.priorityorder))
                returnvaue = 0;
            else returnvaue = -1;
        }
        // Negative, zero or positive, as Comparator requires. The priority branches only ever
        // yield -1, 0 or 1.
        return returnvaue;
    }
};
