/*
 * Compares two Speaker objects for sorting, using the rule set by the mode string fixed at
 * construction. Name modes compare text case-insensitively. Priority modes parse priorityorder
 * with Integer.parseInt, and modes 3 and 4 look at a name only when the two priority strings match
 * exactly, ignoring case.
 */
package ws.e2m.main.database;

import java.util.Comparator;

import ws.e2m.main.models.Speaker;

/**
 * Orders speakers by the mode in sortBy. "1" sorts by last name, "2" by first name, "3" and "4" by
 * numeric priority, and any other value by priority alone. Name comparisons ignore case.
 */
class SpeakerSortAltComparator implements Comparator<Speaker> {
    /**
     * Read with equalsIgnoreCase on every compare, so a null mode throws NullPointerException on
     * the first call.
     */
    final String sortBy;
    final DataBaseHandler dataBaseHandler;

    SpeakerSortAltComparator(DataBaseHandler db, String sortby) {
        this.dataBaseHandler = db;
        this.sortBy = sortby;
    }

    @Override
    public int compare(Speaker one, Speaker two) {
        if (sortBy.equalsIgnoreCase("1")) {
            // Mode 1 example: "adams" against "Baker" gives a negative result, since case is
            // ignored.
            return one.speakerLastName.compareToIgnoreCase(two.speakerLastName);
        } else if (sortBy.equalsIgnoreCase("2")) {
            return one.speakerFirstName.compareToIgnoreCase(two.speakerFirstName);
        } else if (sortBy.equalsIgnoreCase("3")) {
            // Identical priority text skips parsing and breaks the tie by last name, so equal
            // non-numeric values never reach Integer.parseInt.
            if(one.priorityorder.equalsIgnoreCase(two.priorityorder)){
                if (one != null && two != null) {
                    return one.speakerLastName.compareToIgnoreCase(two.speakerLastName);
                } else {
                    return 0;
                }
            }else {
                // Priorities compare as integers, so "2" sorts before "10". Non-numeric text
                // throws NumberFormatException.
                if(Integer.parseInt(one.priorityorder) > Integer.parseInt(two.priorityorder)){
                    return 1;
                }else  if(Integer.parseInt(one.priorityorder) >= Integer.parseInt(two.priorityorder)){
                    return 0;
                }else{
                    return -1;
                }
            }
        }  else if (sortBy.equalsIgnoreCase("4")) {
            // Mode 4 repeats mode 3 but breaks a tie of identical priority text by first name.
            if(one.priorityorder.equalsIgnoreCase(two.priorityorder)){
                if (one != null && two != null) {
                    return one.speakerFirstName.compareToIgnoreCase(two.speakerFirstName);
                } else {
                    return 0;
                }
            }else {
                if(Integer.parseInt(one.priorityorder) > Integer.parseInt(two.priorityorder)){
                    return 1;
                }else  if(Integer.parseInt(one.priorityorder) >= Integer.parseInt(two.priorityorder)){
                    return 0;
                }else{
                    return -1;
                }
            }
        }else {
            // Any other mode, including an empty string, orders by priority only. Equal values
            // return 0, so a stable sort keeps such speakers in input order.
            if(Integer.parseInt(one.priorityorder) > Integer.parseInt(two.priorityorder)){
                return 1;
            }else  if(Integer.parseInt(one.priorityorder) >= Integer.parseInt(two.priorityorder)){
                return 0;
            }else{
                return -1;
            }
        }

    }

}
