/*
 * Orders Speaker records for a sort, using a mode code fixed at construction. compare sets at most
 * one value: a case-insensitive name difference for codes "1" and "2", and -1 or 1 from parsed
 * priorityorder ints otherwise. Unlike the Attendee comparators, the numeric path writes only on
 * greater or less, so equal parsed priorities leave the initial 0. Codes "3" and "4" compare names
 * only when both priority strings are identical.
 */
package ws.e2m.main.database;

import java.util.Comparator;

import ws.e2m.main.models.Speaker;

/**
 * Orders Speaker objects by the sortBy code: "1" last name, "2" first name, "3" and "4" numeric
 * priorityorder with last or first name breaking ties, any other value priorityorder alone. Names
 * compare ignoring case.
 */
class SessionSpeakerComparator implements Comparator<Speaker>
    {
/**
 * Both values are stored as given. Nothing is validated until compare runs.
 */
SessionSpeakerComparator(DataBaseHandler databaseinstance,
                                          String sortbyvalue) {
        this.db = databaseinstance;
        this.sortBy = sortbyvalue;
    }

    final DataBaseHandler db;
    /**
     * Only the exact digits "1" to "4" choose a special mode. Any other value means priority only.
     */
    final String sortBy;

    public int compare(Speaker o1, Speaker o2)
    {
        // This stays 0 whenever the numeric priorities are equal or the name guard fails.
        int returnvaue = 0;

        // sortBy must be non-null; a null value throws NullPointerException here on every
        // comparison.
        if (this.sortBy.equalsIgnoreCase("1")) {
            // In this mode a null speaker leaves the result at 0 instead of throwing, because the
            // check comes before any field is read.
            if (o1 != null && o2 != null)
                returnvaue = o1.speakerLastName.compareToIgnoreCase(o2.speakerLastName);
        } else if (this.sortBy.equalsIgnoreCase("2")) {
            // First names are compared ignoring case: "ida" against "Hal" is positive, so "Hal"
            // sorts first.
            if (o1 != null && o2 != null)
                returnvaue = o1.speakerFirstName.compareToIgnoreCase(o2.speakerFirstName);
        } else if (this.sortBy.equalsIgnoreCase("3")) {
            // Ties are decided by string equality, so "2" and "02" are not tied and fall to the
            // numeric branch, where they parse equal and the result stays 0.
            if (o1.priorityorder.equalsIgnoreCase(o2.priorityorder)) {
                if (o1 != null && o2 != null)
                    returnvaue = o1.speakerLastName.compareToIgnoreCase(o2.speakerLastName);
            } else {
                // priorityorder must parse as an int; a null, empty or non-numeric value throws
                // NumberFormatException and aborts the sort. For example "3" vs "10" gives -1,
                // while a plain string comparison would put "10" first.
                if (Integer.parseInt(o1.priorityorder) > Integer.parseInt(o2.priorityorder))
                    returnvaue = 1;
                else if (Integer.parseInt(o1.priorityorder) < Integer.parseInt(o2.priorityorder))
                    returnvaue = -1;


            }
        } else if (this.sortBy.equalsIgnoreCase("4")) {
            // This mirrors mode "3" with speakerFirstName as the tie-break. For example "2"/"Ben"
            // against "2"/"ann" gives a positive result.
            if (o1.priorityorder.equalsIgnoreCase(o2.priorityorder)) {
                if (o1 != null && o2 != null)
                    returnvaue = o1.speakerFirstName.compareToIgnoreCase(o2.speakerFirstName);
            } else {
                // "8" against "08" is not identical text, and it parses equal, so neither
                // assignment runs and the result stays 0.
                if (Integer.parseInt(o1.priorityorder) > Integer.parseInt(o2.priorityorder))
                    returnvaue = 1;
                else if (Integer.parseInt(o1.priorityorder) < Integer.parseInt(o2.priorityorder))
                    returnvaue = -1;


            }

        } else {
            // Unknown codes sort by priorityorder only, so equal priorities keep the result 0 and
            // their relative order depends on the sort algorithm.
            if (Integer.parseInt(o1.priorityorder) > Integer.parseInt(o2.priorityorder))
                returnvaue = 1;
            else if (Integer.parseInt(o1.priorityorder) < Integer.parseInt(o2.priorityorder))
                returnvaue = -1;

        }
        // The name modes can return any int, and the priority paths return -1, 0 or 1.
        return returnvaue;
    }
}
