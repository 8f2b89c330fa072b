// Stand-in for Fabric (io.fabric.sdk.android.Fabric): accepts the kits; nothing is reported.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    /**
     * No kit is started, unlike Fabric, which initializes each kit passed in.
     */
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
