/*
 * Shows a blank screen whose top heading, when the layout has one, carries the title given to the
 * constructor.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.EventBranding;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

@SuppressLint("ValidFragment")
public class Blank_Fragment extends Fragment implements ChangeBrand {
    private TextView topHeading;
    private String title = "";
    /**
     * Shared utility instance, through which branding reaches the current event.
     */
    UtilClass util = UtilClass.getInstance();


    /**
     * The system uses this constructor when it recreates the fragment; the title is not kept in
     * the arguments, so the heading is then empty.
     */
    public Blank_Fragment() {
    }

    public Blank_Fragment(String title) {
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainHome_Activity) getActivity()).adjustFontScale(((MainHome_Activity) getActivity()).getResources().getConfiguration());
        View view = inflater.inflate(R.layout.blank_screen, container, false);
        topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
        // The heading is set only when the inflated layout contains it.
        if (topHeading != null) {
            topHeading.setText(title);
        }
        branding(view);
        return view;
    }

    @Override
    public void branding(View view) {

        EventBranding branding = util.currentevents.Branding;

    }
}
