// Stand-in for Fabric's io.fabric.sdk.android.services.common.CommonUtils: the string check the app uses.
package io.fabric.sdk.android.services.common;

public class CommonUtils {
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
