/*
 * Prefills an editor with the "DES" argument, with the cursor at the end. On Done it hides the
 * keyboard and passes the text straight to the target fragment's onActivityResult with RESULT_OK
 * and the stored request code, then pops itself. With no target fragment set no result is
 * delivered, but the editor still closes.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ws.e2m.main.R;
import ws.e2m.main.screens.MainHome_Activity;

/**
 * Full-screen editor for the profile description ("DES" argument). Done hands the text back to the
 * target fragment as the "DES" extra and closes the editor.
 */
public class FragmentProfileDescriptionEdit extends Fragment implements View.OnClickListener {
    MainHome_Activity activity;
    EditText et_description;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainHome_Activity) getActivity();
        activity.adjustFontScale(activity.getResources().getConfiguration());
        View view = inflater.inflate(R.layout.misc_profile_description, container, false);
        ((TextView) activity.findViewById(R.id.txt_topHeading)).setText("Description");
        et_description = (EditText) view.findViewById(R.id.description);
        if (getArguments() != null && getArguments().getString("DES") != null) {
            et_description.setText(getArguments().getString("DES"));
            // Places the cursor after the existing text so typing appends to it.
            et_description.setSelection(et_description.getText().length());
        }
        Button btn_done = (Button) view.findViewById(R.id.btn_submit);
        btn_done.setBackgroundColor(activity.util.currentevents.Branding.getTopBar());
        btn_done.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (activity.getCurrentFocus() != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
        if (getTargetFragment() != null) {
            Intent data = new Intent();
            data.putExtra("DES", et_description.getText().toString());
            // This is a direct method call, not a framework result, so the target receives the
            // text synchronously before the back press removes this editor.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        }
        activity.onBackPressed();
    }
}
