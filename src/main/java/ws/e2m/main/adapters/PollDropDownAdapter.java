/*
 * Supplies the rows of a dropdown of poll answers from a list that the constructor takes from the
 * caller and also hands to the base ArrayAdapter. Each row is the platform's one-line list item,
 * and its text is the answer title rendered as HTML.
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

import java.util.ArrayList;

import ws.e2m.main.models.PollAnswer;
import ws.e2m.main.screens.MainHome_Activity;

public class PollDropDownAdapter extends ArrayAdapter<PollAnswer> {

	private Activity context;
	private ArrayList<PollAnswer> objects;

	/**
	 * A null list counts as zero rows, so the dropdown shows nothing instead of failing.
	 */
	@Override
	public int getCount() {
		if (objects != null) {
			return objects.size();
		} else {
			return 0;
		}
	}

	private class ViewHolder {
		TextView tv_text;
	}

	public PollDropDownAdapter(Fragment mCurrentFr, int textViewResourceId,
			ArrayList<PollAnswer> mCatList) {
		super(mCurrentFr.getActivity(), textViewResourceId, mCatList);
		this.objects = mCatList;
		this.context = mCurrentFr.getActivity();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (view == null) {
			holder = new ViewHolder();
			view = vi.inflate(android.R.layout.simple_list_item_1, null, false);

			holder.tv_text = (TextView) view.findViewById(android.R.id.text1);
			// The context must be a MainHome_Activity, because the cast reads its branding font
			// colour when a row is first inflated.
			holder.tv_text.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		PollAnswer mPollAnswer = objects.get(position);
		holder.tv_text.setText(Html.fromHtml(mPollAnswer.title));
		// Black is set on every bind, after the inflation-time colour, so each row displays black
		// text.
		holder.tv_text.setTextColor(Color.BLACK);

		return view;
	}

}
