// Stand-in for the LinkedIn Mobile SDK (com.linkedin.platform.LISession): the signed-in session.
package com.linkedin.platform;

public class LISession {
    /**
     * A plain flag here; the SDK checks for an unexpired access token.
     */
    boolean valid;

    public boolean isValid() {
        return valid;
    }
}
