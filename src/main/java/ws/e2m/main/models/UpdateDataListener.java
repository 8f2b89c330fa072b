package ws.e2m.main.models;

import androidx.fragment.app.Fragment;

/**
 * Callback invoked on a fragment when its data has been updated.
 *
 */
public interface UpdateDataListener {
    /**
     * Receives the fragment whose data changed.
     */
    void onDataUpdated(Fragment mFragment);
}
