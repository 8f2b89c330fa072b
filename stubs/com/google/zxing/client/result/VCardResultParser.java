// Stand-in for the app's modified zxing (com.google.zxing.client.result.VCardResultParser): reads
// a vCard into an AddressBookParsedResult (N/FN, TEL, EMAIL, ADR, TITLE, ORG and the app's
// UserID, LocID, SessionID, EventID fields); matchSingleVCardPrefixedField is public. It replaces
// the served zxing core's class of the same name.
package com.google.zxing.client.result;

import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class VCardResultParser extends ResultParser {

    @Override
    public AddressBookParsedResult parse(Result result) {
        String raw = getMassagedText(result);
        if (!raw.toUpperCase().startsWith("BEGIN:VCARD")) return null;
        String[] names = all("FN", raw);
        if (names == null) names = all("N", raw);
        return new AddressBookParsedResult(names, all("TEL", raw), all("EMAIL", raw), all("ADR", raw), one("TITLE", raw), one("ORG", raw),
                one("UserID", raw), one("LocID", raw), one("SessionID", raw), one("EventID", raw));
    }

    /**
     * The first field named prefix (any case, optionally followed by ;parameters) as a list holding
     * its value, or null if there is none. Folded lines are joined first; trim trims the value;
     * parseFieldDivider turns ';'-separated parts (as in N and ADR) into one space-separated value.
     */
    public static List<String> matchSingleVCardPrefixedField(CharSequence prefix, String rawText, boolean trim, boolean parseFieldDivider) {
        List<String> values = match(prefix.toString(), rawText, trim, parseFieldDivider, true);
        return values.isEmpty() ? null : values;
    }

    private static List<String> match(String prefix, String rawText, boolean trim, boolean parseFieldDivider, boolean first) {
        List<String> values = new ArrayList<>();
        for (String line : rawText.replaceAll("\r?\n[ \t]", "").split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) continue;
            String name = line.substring(0, colon);
            int semicolon = name.indexOf(';');
            if (!(semicolon < 0 ? name : name.substring(0, semicolon)).equalsIgnoreCase(prefix)) continue;
            String value = line.substring(colon + 1);
            if (parseFieldDivider) {
                List<String> parts = new ArrayList<>();
                for (String p : value.split(";")) if (!p.trim().isEmpty()) parts.add(p.trim());
                value = String.join(" ", parts);
            }
            values.add(trim ? value.trim() : value);
            if (first) break;
        }
        return values;
    }

    private static String one(String prefix, String raw) {
        List<String> v = matchSingleVCardPrefixedField(prefix, raw, true, false);
        return v == null ? null : v.get(0);
    }

    private static String[] all(String prefix, String raw) {
        List<String> v = match(prefix, raw, true, prefix.equals("N") || prefix.equals("ADR"), false);
        return v.isEmpty() ? null : v.toArray(new String[0]);
    }
}
