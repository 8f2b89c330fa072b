// Stand-in for the app's modified zxing (com.google.zxing.client.result.ResultHandler): a decoded
// barcode with its parsed meaning.
package com.google.zxing.client.result;

public class ResultHandler {
    private final ParsedResult result;

    ResultHandler(ParsedResult result) {
        this.result = result;
    }

    public ParsedResult getResult() {
        return result;
    }

    public CharSequence getDisplayContents() {
        return result.getDisplayResult().replace("\r", "");
    }
}
