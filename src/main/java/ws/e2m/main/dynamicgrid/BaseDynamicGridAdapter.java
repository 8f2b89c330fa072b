package ws.e2m.main.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

import ws.e2m.main.models.ProfileImage;

/** Adapter of a DynamicGridView over the caller's list of profile images, which a drag reorders in place. */
public abstract class BaseDynamicGridAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Kept as given, not copied: every reorder changes the caller's list.
     */
    private final List<ProfileImage> items;

    protected BaseDynamicGridAdapter(Context context, List<ProfileImage> items, int columnCount) {
        this.context = context;
        this.items = items;
    }

    public Context getContext() {
        return context;
    }

    public List<ProfileImage> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ProfileImage getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes whenever a drag moves it.
        return position;
    }

    /** Moves the item at from to position to, shifting those between. */
    void reorderItems(int from, int to) {
        // The index to counts after the removal. For example, [A,B,C,D] with from 0 and to 2 gives
        // [B,C,A,D].
        items.add(to, items.remove(from));
        notifyDataSetChanged();
    }
}
