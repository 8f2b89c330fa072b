/*
 * Builds a single-choice AlertDialog from its arguments: the title under TITLE, a list of strings
 * under DATA and the preselected index under SELECTED. Tapping an item or the Cancel button only
 * dismisses the dialog, and the chosen index is not passed anywhere.
 */
package ws.e2m.main.screens.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.List;

public class SingleChoiceDialogFragment extends DialogFragment {

	public static final String TITLE = "title";
	public static final String DATA = "items";
	public static final String SELECTED = "selected";

	/**
	 * Dismisses on any item tap; the item index is ignored.
	 */
	DialogInterface.OnClickListener selectItemListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int item) {
			dialog.dismiss();
		}
	};

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		getActivity().getResources();

		// gather information
		Bundle args = getArguments();

		// build dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(args.getString(TITLE));
		builder.setPositiveButton("Cancel", new PositiveButtonClickListener());

		// show
		@SuppressWarnings("unchecked")
		List<String> list = (List<String>) args.get(DATA);
		// getInt returns 0 when SELECTED is absent, so the first item is preselected by default.
		int selected = args.getInt(SELECTED);
		CharSequence[] cs = list.toArray(new CharSequence[list.size()]);
		builder.setSingleChoiceItems(cs, selected, selectItemListener);
		AlertDialog alert = builder.create();
		return alert;

	}

	class PositiveButtonClickListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int id) {
			dialog.dismiss();
		}
	}
}
