/*
 * Shows LayoutChild entries as checkbox rows for a multi-choice filter, with row 0 standing for
 * every entry, and keeps each entry's selected flag in step with the static filterKeyWords
 * collection in UtilClass. The constructor expands an "All" marker into every row value. getView
 * copies the keywords back into the flags before binding, and each checkbox click edits both. The
 * count checks assume row 0 is the all-entry.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.util.UtilClass;

public class FilterAdapterMultiple extends ArrayAdapter<LayoutChild> {
    /**
     * Read once from the fragment, so the fragment should be attached when the adapter is built.
     */
    private Activity context;
    private ArrayList<LayoutChild> objects;

    public FilterAdapterMultiple(Fragment fragment, int resource, ArrayList<LayoutChild> objects) {
        super(fragment.getActivity(), resource, objects);
        this.objects = objects;
        this.context = fragment.getActivity();

        // An "All" marker is swapped for every row's value, row 0 included, with each row marked
        // selected; three rows give three keywords.
        if (UtilClass.filterKeyWords.contains("All")) {
            UtilClass.filterKeyWords.clear();
            for (int pos = 0; pos < getCount(); pos++) {
                this.getItem(pos).selected = true;
                UtilClass.filterKeyWords.add(this.getItem(pos).value);
            }
        }
    }


    /**
     * Gives 0 for a null list, so every loop over getCount then runs no times.
     */
    @Override
    public int getCount() {
        if (objects != null)
            return objects.size();
        else
            return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewholder;
        View row;
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Only sets flags and never clears them, so deselection happens only in the click handler.
        // When the keywords hold one fewer than the rows, as with 3 keywords for 4 rows, row 0 is
        // marked too.
        if (UtilClass.filterKeyWords.size() > 0) {
            for (int pos = 0; pos < getCount(); pos++) {
                if (UtilClass.filterKeyWords.contains(this.getItem(pos).value)) {
                    this.getItem(pos).selected = true;
                }
                if(UtilClass.filterKeyWords.size()==objects.size()-1){
                    this.getItem(0).selected=true;
                }
            }
        }
        // Inflates only when nothing is recycled; the holder tag lets the else branch reuse the
        // views.
        if (null == convertView) {
            viewholder = new ViewHolder();
            row = inflater.inflate(R.layout.row_filter_checkbox, null, false);
            viewholder.tv_text = (TextView) row.findViewById(R.id.text1);
            viewholder.checkbox = (CheckBox) row.findViewById(R.id.checkbox);
            row.setTag(viewholder);
            row.setTag(R.id.text1, viewholder.tv_text);
            row.setTag(R.id.checkbox, viewholder.checkbox);

        } else {
            row = convertView;
            viewholder = (ViewHolder) row.getTag();

        }

        final LayoutChild data = objects.get(position);
        viewholder.tv_text.setText("" + data.value);

        viewholder.tv_text.setTextColor(Color.BLACK);
        viewholder.checkbox.setTag(position);
        // setChecked does not fire the click listener set below, so binding leaves the keywords
        // alone.
        viewholder.checkbox.setChecked(objects.get(position).isSelected());


        // Replaces any listener left on a recycled view. The checkbox has already toggled when
        // onClick runs, so isChecked is the new state.
        viewholder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("=================%%%%%%%%%%%==row position====" + position);
                UtilClass.checkAll = true;
                // Covers a list of at most one row whose keywords are just "All": checking keeps
                // only "All", and unchecking empties the keywords.
                if(UtilClass.filterKeyWords.size()<=1&&objects.size()<=1&&UtilClass.filterKeyWords.contains("All")){
                    if (viewholder.checkbox.isChecked()) {
                        if(UtilClass.filterKeyWords.size()>0){
                            UtilClass.filterKeyWords.clear();
                        }

                        UtilClass.filterKeyWords.add("All");
                    } else {
                        if(UtilClass.filterKeyWords.size()>0){
                            UtilClass.filterKeyWords.clear();
                        }

                    }

                }else {
                    // the first row checks or unchecks every entry
                    if (position == 0) {
                        // The keywords are cleared first so that setCheckALL adds each value only
                        // once.
                        if (viewholder.checkbox.isChecked()) {
                            if(UtilClass.filterKeyWords.size()>0){
                                UtilClass.filterKeyWords.clear();
                            }

                            setCheckALL();
                        } else {
                            if(UtilClass.filterKeyWords.size()>0){
                                UtilClass.filterKeyWords.clear();
                            }

                            setUnCheckALL();
                        }


                    } else {
                        // Adds this row's value once. If that leaves the keywords one short of the
                        // row count, as with the fourth value in five rows, they are rebuilt so
                        // that all five values and row 0 are on.
                        if (viewholder.checkbox.isChecked()) {

                            if (!UtilClass.filterKeyWords.contains(data.value)) {
                                UtilClass.filterKeyWords.add(data.value);
                                System.out.println("value added =%%= " + data.value);
                                System.out.println("Add UtilClass.filterKeyWords =%%= " + UtilClass.filterKeyWords.toString());
                            }
                            System.out.println("=@@@@=UtilClass.filterKeyWords.size() == " +
                                    UtilClass.filterKeyWords.size() + "  ==" +
                                    " objects.size() == " + objects.size());
                            if (UtilClass.filterKeyWords.size() == objects.size() - 1) {
                                if(UtilClass.filterKeyWords.size()>0){
                                    UtilClass.filterKeyWords.clear();
                                }

                                setCheckALL();
                            }
                        } else {
                            System.out.println("Removed UtilClass ####  " + UtilClass.filterKeyWords.toString());
                            System.out.println("value aRemoved #### " + data.value);
                            // Drops this row's value and flag, then turns row 0 off and removes
                            // its value, since not every entry is chosen now.
                            if (UtilClass.filterKeyWords.contains(data.value)) {
                                UtilClass.filterKeyWords.remove(data.value);
                                System.out.println("value aRemoved =^^= " + data.value);
                            }
                            getItem(position).selected = false;
                            if (getItem(0).isSelected()) {
                                if (UtilClass.filterKeyWords.contains(getItem(0).value)) {

                                    UtilClass.filterKeyWords.remove(getItem(0).value);
                                }
                                getItem(0).selected = false;
                                getItem(position).selected = false;
                                System.out.println("Removed UtilClass.filterKeyWords =^^= " + UtilClass.filterKeyWords.toString());
                                notifyDataSetChanged();

                            }

                            System.out.println("Removed UtilClass last === ####  " + UtilClass.filterKeyWords.toString());


                        }


                    }
                }




            }
        });

        return row;
    }

    public boolean isCheckedOrNot(CheckBox checkbox) {
        if (checkbox.isChecked()) {
            System.out.println(" =**=  checked == ");
            return true;
        } else {
            System.out.println(" =**= not checked == ");
            return false;
        }
    }

    /**
     * Appends each row's value without checking for duplicates, so callers clear the keywords
     * before calling it.
     */
    public void setCheckALL() {
        for (int pos = 0; pos < getCount(); pos++) {
            this.getItem(pos).selected = true;
            UtilClass.filterKeyWords.add(this.getItem(pos).value);
        }
        notifyDataSetChanged();
    }

    /**
     * Leaves the keywords untouched, so the caller must empty them itself.
     */
    public void setUnCheckALL() {
        for (int pos = 0; pos < getCount(); pos++) {
            this.getItem(pos).selected = false;

        }
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView tv_text;
        CheckBox checkbox;
    }

}
