package ws.e2m.main.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Base of the gallery picker grids: holds the items, an inflater and the square cell size (a
 * third of the screen width, the grid having three columns).
 */
public abstract class CustomGenericAdapter<T> extends BaseAdapter {
    protected ArrayList<T> arrayList;
    protected Context context;
    protected LayoutInflater layoutInflater;
    protected int size;

    public CustomGenericAdapter(Context context, ArrayList<T> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        // This is the square cell side in pixels. For example, a 1080 px wide screen gives 360 px;
        // integer division drops any remainder.
        this.size = context.getResources().getDisplayMetrics().widthPixels / 3;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public T getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when items are added or removed.
        return position;
    }
}
