/*
 * Lists the game locations of a game screen and picks each row's icon and background from its
 * state: not yet active, completed, out of retries, or tied to a beacon. Binding a beacon row also
 * changes the owning GameLocationFragment, setting its isBeaconTypeLocation flag and adding the
 * location to its availiablebeaconLocations list. Tapping a row's play icon stores the row index
 * in the activity's util. Only a location in none of those states is then made the activity's
 * currentGameLocation, and its description is shown in a dialog. The context must be a
 * MainHome_Activity, since both binding and clicks cast to it.
 */
package ws.e2m.main.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.GameLocation;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.GameLocationFragment;
import ws.e2m.main.util.UtilClass;

@SuppressWarnings("deprecation")
public class GamificationListAdapter extends BaseAdapter {

	Context mContext;
	ArrayList<GameLocation> glistdata;
	GradientDrawable shapeSelected;
	GradientDrawable shapeNormal;

	GameLocationFragment mGameLocationFragment;

	public GamificationListAdapter(ArrayList<GameLocation> glist,
			Context context, GameLocationFragment gameLocationFragment) {
		glistdata = glist;
		mContext = context;
		mGameLocationFragment = gameLocationFragment;

		// Two rounded shapes are built once and shared by all rows: shapeSelected marks completed
		// games, and shapeNormal covers every other state.
		shapeSelected = new GradientDrawable();
		shapeSelected.setCornerRadius(6);
		shapeSelected.setColor(Color.parseColor("#42abc1"));

		shapeNormal = new GradientDrawable();
		shapeNormal.setCornerRadius(6);
		shapeNormal.setColor(Color.parseColor("#aedee0"));
	}

	class ViewHolder {
		TextView lesson_text;
		ImageView stat_iv;
		ImageView h_to_play_iv;
		RelativeLayout rl_lesson;
	}

	@Override
	public int getCount() {
		return glistdata.size();
	}

	@Override
	public Object getItem(int position) {
		return glistdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {
			View view = new View(mContext);
			view = inflater.inflate(R.layout.game_list, null, false);

			holder = new ViewHolder();

			// Cached view lookups are kept in the tag, so recycled rows skip findViewById.
			holder.lesson_text = (TextView) view.findViewById(R.id.lesson_text);
			holder.stat_iv = (ImageView) view.findViewById(R.id.stat_iv);
			holder.h_to_play_iv = (ImageView) view
					.findViewById(R.id.h_to_play_iv);
			holder.rl_lesson = (RelativeLayout) view
					.findViewById(R.id.rl_lesson);
			view.setTag(holder);
			convertView = view;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Background and status icon are reset first, so a recycled row does not keep the state of
		// its previous location.
		holder.rl_lesson.setBackground(shapeNormal);
		GameLocation gloc = glistdata.get(position);
		holder.stat_iv.setImageResource(R.drawable.game_option_normal);
		if (gloc != null) {

			// Activation is checked first while binding, and only when the string is non-blank: a
			// negative comparison means the game is not active yet, so it shows the lock icon.
			if (!UtilClass.isNullOrBlank(gloc.gameActivation)
					&& ((MainHome_Activity) mContext).util
							.compareDateWithCurrentDate(gloc.gameActivation) < 0) {
				holder.rl_lesson.setBackground(shapeNormal);
				holder.stat_iv
						.setImageResource(R.drawable.game_leaderboard_lock);
			} else if (gloc.isSuccess != null
					&& gloc.isSuccess.equalsIgnoreCase("true")) {
				// Success and retries are string fields compared as text, so only a value equal to
				// "true" (ignoring case) counts as completed, and only "0" counts as out of
				// retries.
				holder.rl_lesson.setBackground(shapeSelected);
				holder.stat_iv.setImageResource(R.drawable.game_option_selected);
			} else if (gloc.retriesLeft != null
					&& gloc.retriesLeft.equalsIgnoreCase("0")) {
				holder.rl_lesson.setBackground(shapeNormal);
				holder.stat_iv.setImageResource(R.drawable.game_option_wrong);
			} else if (gloc.IsBeaconTypeLocation.contains("true")) {
				// IsBeaconTypeLocation is read without a null check, so it must be set for any
				// location that reaches this branch. Binding matches any value containing "true"
				// with case, while the click handler uses equalsIgnoreCase. The fragment's list
				// gets this location each time the row is bound, not once per location.
				mGameLocationFragment.isBeaconTypeLocation = true;
				mGameLocationFragment.availiablebeaconLocations.add(gloc);
				holder.stat_iv
						.setImageResource(R.drawable.game_leaderboard_lock);
			}

			// The title is set only for a non-null location, so a null entry keeps whatever title
			// the recycled row last showed.
			holder.lesson_text.setText(gloc.gameTitle);
		}

		// A new listener is attached on every bind so it captures this bind's position.
		holder.h_to_play_iv.setOnClickListener(new View.OnClickListener() {

			// The index is stored in util before any state check, so it is updated even when the
			// tapped game does not start.
			@Override
			public void onClick(View v) {
				((MainHome_Activity) mContext).util.gameLocationIndex = position;
				// The location is read again at click time, and the checks run in a different
				// order from binding: success, then retries, then activation (here only
				// null-checked), then beacon.
				final GameLocation l_glocation = glistdata.get(position);
				if (l_glocation != null) {

					// Completed, out of retries, not yet active or beacon-bound games are not started here
					if (l_glocation.isSuccess != null
							&& l_glocation.isSuccess
									.equalsIgnoreCase("true")) {
					} else if (l_glocation.retriesLeft != null
							&& l_glocation.retriesLeft.equalsIgnoreCase("0")) {
					} else if (l_glocation.gameActivation != null
							&& ((MainHome_Activity) mContext).util
									.compareDateWithCurrentDate(l_glocation.gameActivation) < 0) {
					} else if (l_glocation.IsBeaconTypeLocation
							.equalsIgnoreCase("true")) {

					} else {
						((MainHome_Activity) mContext).currentGameLocation = l_glocation;

						((MainHome_Activity) mContext).util
								.showMessageDialog(
										(MainHome_Activity) mContext,
										l_glocation.gameDescription);

					}

				}
			}
		});
		return convertView;
	}

}
