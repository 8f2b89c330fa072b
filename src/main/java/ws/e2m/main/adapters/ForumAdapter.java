/*
 * Shows forum topics, one row each, with the topic, owner name, a reformatted post date and a
 * comment count. Each field is set only when its value is non-null, so a recycled row keeps the
 * old text for any null field.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.Forum;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class ForumAdapter extends ArrayAdapter<Forum> {
	private ArrayList<Forum> objects;
	private Activity context;
	/**
	 * Output pattern for the date column: abbreviated month, day, year and 12-hour time with
	 * AM/PM.
	 */
	SimpleDateFormat sdfDest = new SimpleDateFormat("MMM d, yyyy, h:mm a");
	/**
	 * Input pattern the stored dateTime strings are parsed with: year-month-day and 24-hour time.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public ForumAdapter(Activity context, int textViewResourceId,
			ArrayList<Forum> home_item) {
		super(context, textViewResourceId, home_item);
		this.objects = home_item;
		this.context = context;
	}

	@Override
	public int getCount() {
		if (objects != null) {
			return objects.size();
		} else {
			return 0;
		}

	}

	/**
	 * Returns the row view for the forum topic at the given position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder = null;
		View row = convertView;
		if (row == null) {
			holder = new ViewHolder();

			row = inflater.inflate(R.layout.row_forum, null, false);
			holder.tv_topic = (TextView) row.findViewById(R.id.tv_topic);
			holder.tv_owner = (TextView) row.findViewById(R.id.tv_owner);
			holder.tv_date = (TextView) row.findViewById(R.id.tv_date);
			holder.tv_cnt_comment = (TextView) row
					.findViewById(R.id.tv_cnt_comment);
			// Set once when the row is inflated, since the branding colour is the same for every
			// row.
			holder.tv_topic.setTextColor(((MainHome_Activity) context).util.currentevents.Branding
					.getFont());

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();

		}

		// Guards against positions beyond the list, leaving the row as it was.
		if (objects != null && objects.size() > position) {
			Forum forumLobject = objects.get(position);
			if (forumLobject.topic != null)
				holder.tv_topic.setText(forumLobject.topic);

			if (forumLobject.ownerName != null)
				holder.tv_owner.setText(forumLobject.ownerName);

			if (forumLobject.dateTime != null) {
				// A blank dateTime or one that does not match the input pattern leaves the date
				// column empty.
				String date = "";

				try {
					if (!UtilClass.isNullOrBlank(forumLobject.dateTime))
						date = sdfDest.format(sdf.parse(forumLobject.dateTime));

				} catch (ParseException e) {
					e.printStackTrace();
				}
				holder.tv_date.setText(date);

			}

			// The raw count gets a fixed suffix, so "3" shows as "3 Comment(s)".
			if (forumLobject.commentCount != null)
				holder.tv_cnt_comment.setText(forumLobject.commentCount
						+ " Comment(s)");

		}

		return row;
	}

	private class ViewHolder {
		TextView tv_topic, tv_owner, tv_date, tv_cnt_comment;
	}

}
