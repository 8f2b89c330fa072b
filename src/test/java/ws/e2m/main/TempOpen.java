package ws.e2m.main;

/** TEMPORARY until the lead's Steps.open lands. */
public final class TempOpen {
    public static void open(AppDriver d, String caption) throws Exception {
        String[] ids = {"Venue", "28", "Floor Maps", "30", "Transport", "114", "My Seat", "44", "Badge Games", "42", "Treasure Hunt", "34",
                "Recognition", "60", "My Profile", "22", "Mark Safe", "59", "Exhibitors", "7", "Agenda", "5", "Leaderboard", "18", "Attendees", "12"};
        for (int i = 0; i < ids.length; i += 2) {
            if (ids[i].equals(caption)) {
                Steps.menu(d, Integer.parseInt(ids[i + 1]));
                return;
            }
        }
        throw new AssertionError(caption);
    }
}
