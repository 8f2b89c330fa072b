/*
 * Shows a list of strings as one text row each, inflating rows from the given layout. getView
 * reuses recycled rows by storing an ExchangeHolder as the row's tag, so the text view is looked
 * up only once per inflated row. The context passed in must be an Activity, because getView casts
 * it to get the layout inflater.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.util.UtilClass;

public class ExchangeListAdapter extends ArrayAdapter<String> {

    int layoutResourceId;
    Context context;

    ArrayList<String> exchange_list = new ArrayList<>();
    UtilClass util = UtilClass.getInstance();

    public ExchangeListAdapter(Context context, int layoutResourceId, ArrayList<String> exchange_list) {
        super(context, layoutResourceId, exchange_list);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.exchange_list = exchange_list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows instead of throwing.
        if (exchange_list != null)
            return exchange_list.size();
        else
            return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ExchangeHolder holder = null;

        // Only a row that is not being recycled is inflated and gets a new holder; recycled rows
        // take their holder back from the tag.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ExchangeHolder();
            holder.exchange_item = (TextView) row
                    .findViewById(R.id.tv_exchange_value);

            row.setTag(holder);
        } else {
            holder = (ExchangeHolder) row.getTag();
        }

        String exchngModel = exchange_list.get(position);
        holder.exchange_item.setText(exchngModel);

        return row;
    }

    private class ExchangeHolder {
        TextView exchange_item;
    }
}
