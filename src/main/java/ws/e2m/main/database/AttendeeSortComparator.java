/*
 * Compares two Attendee rows by a mode string fixed at construction. Every compare call re-checks
 * sortBy and branches to either a case-insensitive name comparison or an int comparison of
 * PriorityOrder. Priorities are parsed on every call, so a sort of n rows parses them many times
 * over.
 */
package ws.e2m.main.database;

import java.util.Comparator;

import ws.e2m.main.models.Attendee;

/**
 * Orders attendees by the mode in sortBy. "1" sorts by last name, "2" by first name, "3" and "4"
 * by numeric priority, and anything else by priority alone. Name comparisons ignore case.
 */
class AttendeeSortComparator implements Comparator<Attendee> {
    /**
     * Compared with equalsIgnoreCase on each call, so it must be non-null. Anything other than "1"
     * to "4", including "", orders by priority alone.
     */
    final String sortBy;
    final DataBaseHandler dataBaseHandler;

    AttendeeSortComparator(DataBaseHandler db, String sortby) {
        this.dataBaseHandler = db;
        this.sortBy = sortby;
    }

    @Override
    public int compare(Attendee one, Attendee two) {
        if (sortBy.equalsIgnoreCase("1")) {
            return one.lastName.compareToIgnoreCase(two.lastName);
        } else if (sortBy.equalsIgnoreCase("2")) {
            // A null firstName in either row throws NullPointerException from compareToIgnoreCase.
            return one.firstName.compareToIgnoreCase(two.firstName);
        } else if (sortBy.equalsIgnoreCase("3")) {
            // Identical priority text skips parsing and breaks the tie by last name, so equal
            // non-numeric values never reach Integer.parseInt.
            if(one.PriorityOrder.equalsIgnoreCase(two.PriorityOrder)){
                if (one != null && two != null) {
                    return one.lastName.compareToIgnoreCase(two.lastName);
                } else {
                    return 0;
                }
            }else {
                // Priorities compare as integers, so "2" sorts before "10". Non-numeric text
                // throws NumberFormatException.
                if(Integer.parseInt(one.PriorityOrder) > Integer.parseInt(two.PriorityOrder)){
                    return 1;
                }else  if(Integer.parseInt(one.PriorityOrder) >= Integer.parseInt(two.PriorityOrder)){
                    return 0;
                }else{
                    return -1;
                }
            }
        }  else if (sortBy.equalsIgnoreCase("4")) {
            // Same as mode "3", except that identical priority text is ordered by first name.
            if(one.PriorityOrder.equalsIgnoreCase(two.PriorityOrder)){
                if (one != null && two != null) {
                    return one.firstName.compareToIgnoreCase(two.firstName);
                } else {
                    return 0;
                }
            }else {
                if(Integer.parseInt(one.PriorityOrder) > Integer.parseInt(two.PriorityOrder)){
                    return 1;
                }else  if(Integer.parseInt(one.PriorityOrder) >= Integer.parseInt(two.PriorityOrder)){
                    return 0;
                }else{
                    return -1;
                }
            }
        }else {
            // No text-equality shortcut here, so every pair must parse as an int. Equal numbers
            // return 0 and keep their incoming order, since Collections.sort is stable.
            if(Integer.parseInt(one.PriorityOrder) > Integer.parseInt(two.PriorityOrder)){
                return 1;
            }else  if(Integer.parseInt(one.PriorityOrder) >= Integer.parseInt(two.PriorityOrder)){
                return 0;
            }else{
                return -1;
            }
        }
    }

}
