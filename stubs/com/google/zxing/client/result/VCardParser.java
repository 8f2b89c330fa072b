// Stand-in for the app's modified zxing (com.google.zxing.client.result.VCardParser): parses vCard
// text into its fields and writes them back as a normalised vCard.
package com.google.zxing.client.result;

import java.util.ArrayList;
import java.util.List;

public final class VCardParser {
    private final List<String> fields = new ArrayList<>();

    public static VCardParser parse(String vcard) {
        VCardParser parser = new VCardParser();
        for (String line : vcard.replaceAll("\r?\n[ \t]", "").split("\r?\n")) {
            String upper = line.trim().toUpperCase();
            if (line.indexOf(':') > 0 && !upper.startsWith("BEGIN:") && !upper.startsWith("END:")) parser.fields.add(line.trim());
        }
        return parser;
    }

    public String buildString() {
        StringBuilder sb = new StringBuilder("BEGIN:VCARD\n");
        for (String f : fields) sb.append(f).append('\n');
        return sb.append("END:VCARD").toString();
    }
}
