/*
 * Callback for a click on a list item, receiving the clicked View, its position and an associated
 * object.
 */
package ws.e2m.main.models;

import android.view.View;

public interface RecycleViewAdapterItemClickListener{

    public void onItemClick(final View v, int position, Object object);
}
