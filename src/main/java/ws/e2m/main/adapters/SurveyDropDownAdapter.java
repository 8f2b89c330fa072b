/*
 * Renders survey answers as rows of the platform simple_list_item_1 layout, showing each answer's
 * title, parsed as HTML, in black text. The adapter is built from a Fragment and uses that
 * fragment's Activity both for the base adapter and for the inflater. The fragment must therefore
 * be attached to an activity when the adapter is constructed.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import ws.e2m.main.models.SurveyAnswer;

public class SurveyDropDownAdapter extends ArrayAdapter<SurveyAnswer> {

    private Activity context;
    private List<SurveyAnswer> objects;

    public SurveyDropDownAdapter(Fragment context, int textViewResourceId, List<SurveyAnswer> objects) {
        super(context.getActivity(), textViewResourceId, objects);
        this.objects = objects;
        this.context = context.getActivity();
    }

    @Override
    public int getCount() {
        // The count comes from the stored list, so a null list reports zero rows.
        if (objects != null) {
            return objects.size();
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {

        ViewHolder holder;
        LayoutInflater vi = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {
            holder = new ViewHolder();
            // The row is inflated without a parent. Its text view is then found under the platform
            // text1 id and cached in the holder tag.
            view = vi.inflate(android.R.layout.simple_list_item_1, null, false);
            holder.tv_text = (TextView) view.findViewById(android.R.id.text1);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        SurveyAnswer s = objects.get(index);
        // Html.fromHtml turns markup in the title into styled text. The colour is set on every
        // bind, so recycled rows also show black text.
        holder.tv_text.setText(Html.fromHtml(s.title));
        holder.tv_text.setTextColor(Color.BLACK);
        return view;
    }

    private class ViewHolder {
        TextView tv_text;
    }

}
