/*
 * Callback that applies branding to the view it is given.
 */
package ws.e2m.main.models;

import android.view.View;

public interface ChangeBrand {
    void branding(View view);
}
