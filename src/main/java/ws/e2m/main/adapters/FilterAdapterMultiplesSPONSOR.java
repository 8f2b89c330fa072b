/*
 * Runs the same checkbox filter for LayoutChildSponsor entries: row 0 stands for all entries, and
 * selected flags mirror the static filterKeyWords collection in UtilClass. The constructor turns
 * an "All" marker into every row value. getView syncs flags from the keywords before binding each
 * row, and clicks update both. setCheckALL and setUnCheckALL flip every flag and redraw.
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
import ws.e2m.main.models.LayoutChildSponsor;
import ws.e2m.main.util.UtilClass;

public class FilterAdapterMultiplesSPONSOR extends ArrayAdapter<LayoutChildSponsor> {
    private Activity context;
    /**
     * The list given to the superclass; getView and the click handler index it by position.
     */
    private ArrayList<LayoutChildSponsor> objects;

    public FilterAdapterMultiplesSPONSOR(Fragment fragment, int resource, ArrayList<LayoutChildSponsor> objects) {
        super(fragment.getActivity(), resource, objects);
        this.objects = objects;
        this.context = fragment.getActivity();

        // The keywords become each row's value, and every row is marked selected; four rows give
        // four keywords.
        if (UtilClass.filterKeyWords.contains("All")) {
            UtilClass.filterKeyWords.clear();
            for (int pos = 0; pos < getCount(); pos++) {
                this.getItem(pos).selected = true;
                UtilClass.filterKeyWords.add(this.getItem(pos).value);
            }
        }
    }


    @Override
    public int getCount() {
        // A null list counts as 0 rows.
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

        // Never clears a flag. When every row but one has its value listed, for example 2 keywords
        // for 3 rows, row 0 is turned on.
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
        // The holder is kept as the row tag so recycled rows skip findViewById.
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

        final LayoutChildSponsor data = objects.get(position);
        viewholder.tv_text.setText("" + data.value);

        viewholder.tv_text.setTextColor(Color.BLACK);
        viewholder.checkbox.setTag(position);
        // setChecked does not trigger the click listener, so binding does not touch the keywords.
        viewholder.checkbox.setChecked(objects.get(position).isSelected());


        // onClick sees the toggled state, and the captured position names the row bound last.
        viewholder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("=================%%%%%%%%%%%==row position====" + position);
                UtilClass.checkAll = true;
                // A list of at most one row with only "All" keeps "All" on check and empties the
                // keywords on uncheck.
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
                        // Clearing first keeps setCheckALL from adding values twice.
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
                        if (viewholder.checkbox.isChecked()) {

                            // When this value makes the keywords one short of the rows, for
                            // example 5 of 6, they are rebuilt to all six values and row 0 is
                            // checked.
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
                            // Removes this row, and if row 0 was on, removes it as well and
                            // redraws so its box clears.
                            if (UtilClass.filterKeyWords.contains(data.value)) {
                                UtilClass.filterKeyWords.remove(data.value);
                                System.out.println("value aRemoved =^^= " + data.value);
                            }
                            data.selected = false;
                            if (getItem(0).isSelected()) {
                                if (UtilClass.filterKeyWords.contains(getItem(0).value)) {

                                    UtilClass.filterKeyWords.remove(getItem(0).value);
                                }
                                getItem(0).selected = false;
                                getItem(position).selected = false;
                                System.out.println("Removed UtilClass.filterKeyWords =^^= " + UtilClass.filterKeyWords.toString());
                                notifyDataSetChanged();

                            }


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
     * Appends values without skipping ones already present, so it is called only after clearing.
     */
    public void setCheckALL() {
        for (int pos = 0; pos < getCount(); pos++) {
            this.getItem(pos).selected = true;
            UtilClass.filterKeyWords.add(this.getItem(pos).value);
        }
        notifyDataSetChanged();
    }

    /**
     * The keywords stay as they are and are emptied by the caller.
     */
    public void setUnCheckALL() {
        for (int pos = 0; pos < getCount(); pos++) {
            this.getItem(pos).selected = false;

        }
        notifyDataSetChanged();
    }

    /**
     * Holds a row's text view and checkbox for reuse.
     */
    private class ViewHolder {
        TextView tv_text;
        CheckBox checkbox;
    }

}
