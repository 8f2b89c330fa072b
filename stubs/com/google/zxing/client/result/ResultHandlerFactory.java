// Stand-in for the app's modified zxing (com.google.zxing.client.result.ResultHandlerFactory):
// a vCard gives an AddressBookParsedResult, a URI (read by the served core's URIResultParser) a
// URIParsedResult, anything else a TextParsedResult.
package com.google.zxing.client.result;

import android.app.Activity;

import com.google.zxing.Result;

public final class ResultHandlerFactory {
    public static ResultHandler makeResultHandler(Activity activity, Result rawResult) {
        ParsedResult parsed = new VCardResultParser().parse(rawResult);
        if (parsed == null) parsed = new URIResultParser().parse(rawResult);
        if (parsed == null) parsed = new TextParsedResult(rawResult.getText(), null);
        return new ResultHandler(parsed);
    }
}
