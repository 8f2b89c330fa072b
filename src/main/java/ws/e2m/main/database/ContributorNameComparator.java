/*
 * Orders contributor rows for DataBaseHandler's social-wall contributor list, which passes "1".
 * The mode is fixed at construction.
 */
package ws.e2m.main.database;

import java.util.Comparator;

import ws.e2m.main.models.Contributor;

/**
 * Orders contributors by last name for mode "1", and by first name for every other mode, ignoring
 * case in both.
 */
class ContributorNameComparator implements Comparator<Contributor> {
    final String sortBy;
    final DataBaseHandler dataBaseHandler;

    ContributorNameComparator(DataBaseHandler db, String sortby) {
        this.dataBaseHandler = db;
        this.sortBy = sortby;
    }

    @Override
    public int compare(Contributor one, Contributor two) {
        // Only "1" is checked, so "2", "3" or any other value sorts by first name.
        if (sortBy.equalsIgnoreCase("1")) {
            // A null name on either side throws NullPointerException from compareToIgnoreCase and
            // aborts the sort.
            return one.lastName.compareToIgnoreCase(two.lastName);
        } else {
            return one.firstName.compareToIgnoreCase(two.firstName);
        }
    }

}
