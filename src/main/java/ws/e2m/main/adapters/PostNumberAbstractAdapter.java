/*
 * Shows abstracts grouped into titled sections in a list with section headers and a pinned header.
 * The data is a list of pairs: the first value is the section title and the second holds the
 * abstracts in that section. Flat positions are mapped to a section, and to an index inside it, by
 * walking the sections and summing their sizes; getCount, getItem, getSectionForPosition and
 * getPositionForSection each repeat that walk. Each row shows a title, an author and an upvote
 * control. A tap on that control sends an upvote or its reversal through ReactOnAbstractTask and
 * then asks the hosting Abstract_main_fragment to refresh.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.List;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.ProcessTask;
import ws.e2m.main.asynctask.ReactOnAbstractTask;
import ws.e2m.main.models.AbstractChild;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.Abstract_main_fragment;
import ws.e2m.main.util.UtilClass;

public class PostNumberAbstractAdapter extends AmazingAdapter {
	List<Pair<String, List<AbstractChild>>> absList;
	private Context mContext;
	Fragment mcurrfrag;

	public PostNumberAbstractAdapter(Context context,
			List<Pair<String, List<AbstractChild>>> absList, Fragment mcurrfrag) {
		this.mContext = context;
		this.absList = absList;
		this.mcurrfrag = mcurrfrag;
	}

	@Override
	public int getCount() {
		// Total rows is the sum of all section sizes; for sections of 3 and 2 abstracts that is 5.
		int res = 0;
		for (int i = 0; i < absList.size(); i++) {
			res += absList.get(i).second.size();
		}

		return res;
	}

	@Override
	public AbstractChild getItem(int position) {
		// Finds the section whose range holds position and returns the child at position minus the
		// rows before it. With sizes 3 and 2, position 4 falls in [3,5) and gives child 1 of
		// section 1. A position of 5 or more, or a negative one, gives null.
		int res = 0;
		for (int i = 0; i < absList.size(); i++) {
			if (position >= res
					&& position < res + absList.get(i).second.size()) {
				return absList.get(i).second.get(position - res);
			} else
				res = res + absList.get(i).second.size();
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Shared UtilClass instance that the header code reads branding from; rows read branding
	 * through the MainHome_Activity cast instead.
	 */
	private UtilClass util = UtilClass.getInstance();

	@Override
	protected void bindSectionHeader(View view, int position,
			boolean displaySectionHeader) {
		// The header text is shown only when the base class asks for it, and it holds the title of
		// the section containing position.
		if (displaySectionHeader) {
			view.findViewById(R.id.headerText).setVisibility(View.VISIBLE);
			TextView lSectionTitle = (TextView) view
					.findViewById(R.id.headerText);

			lSectionTitle.setBackgroundColor(util.currentevents.Branding
					.getHeaderBar());
			lSectionTitle.setText(getSections()[getSectionForPosition(position)]);
		} else {
			view.findViewById(R.id.headerText).setVisibility(View.GONE);
		}
	}

	public class ViewHolder {
		TextView tvText;
		TextView tv_upvote, tv_upvote_count, tv_author_name;
		LinearLayout data_right;
		WebView web_author_name;
		ImageView iv_upvote;
	}

	@Override
	public View getAmazingView(final int position, View convertView,
			final ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.row_abstractor_amazing, null,
					false);

			holder.tvText = (TextView) convertView.findViewById(R.id.tv_text);
			holder.tv_author_name = (TextView) convertView
					.findViewById(R.id.tv_author_name);
			holder.web_author_name = (WebView) convertView
					.findViewById(R.id.web_author_name);
			// All optional views start hidden when inflated. A recycled row keeps whatever
			// visibility it had before until the bind below sets it again.
			holder.tvText.setVisibility(View.GONE);
			holder.tv_author_name.setVisibility(View.GONE);
			holder.web_author_name.setVisibility(View.GONE);

			holder.data_right = (LinearLayout) convertView
					.findViewById(R.id.data_right);

			holder.tv_upvote_count = (TextView) convertView
					.findViewById(R.id.tv_upvote_count);

			holder.iv_upvote = (ImageView) convertView
					.findViewById(R.id.iv_upvote);
			holder.tv_upvote = (TextView) convertView
					.findViewById(R.id.tv_upvote);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The result is not null-checked, so position must lie below getCount.
		final AbstractChild model = getItem(position);
		holder.data_right.setVisibility(View.VISIBLE);

		if (!UtilClass.isNullOrBlank(model.title)) {
			holder.tvText.setText(model.title.trim());
			holder.tvText
					.setTextColor(((MainHome_Activity) mContext).util.currentevents.Branding
							.getFont());
			holder.tvText.setVisibility(View.VISIBLE);
		} else {
			holder.tvText.setVisibility(View.GONE);
		}

		if (!UtilClass.isNullOrBlank(model.name)) {
			holder.tv_author_name.setText(Html.fromHtml(model.name.trim()));
			holder.tv_author_name
					.setTextColor(((MainHome_Activity) mContext).util.currentevents.Branding
							.getFont());
			holder.tv_author_name.setVisibility(View.VISIBLE);
		} else {
			holder.tv_author_name.setVisibility(View.GONE);
		}

		// Reactions is shown as stored and is also compared below, so it must be non-null.
		holder.tv_upvote_count.setText(model.Reactions);

		// Only "0" and "1" take the singular label; any other string, including larger counts,
		// takes the plural.
		if (model.Reactions.equalsIgnoreCase("0")
				|| model.Reactions.equalsIgnoreCase("1")) {
			holder.tv_upvote.setText("Upvote ");
		} else {
			holder.tv_upvote.setText("Upvotes");
		}

		// Branding.iconback must be a colour string that Color.parseColor accepts. The tint is
		// replaced with gray below when the user has already upvoted.
		holder.iv_upvote.setColorFilter(Color
				.parseColor(((MainHome_Activity) mContext).util.currentevents.Branding.iconback));

		// Upvote state is a match of the user id against the comma-separated ids in ReactedBy.
		if (!UtilClass.isNullOrBlank(model.ReactedBy)
				&& Arrays.asList(model.ReactedBy.split(","))
						.contains((((MainHome_Activity) mContext).util.user.userID))) {
			holder.iv_upvote.setColorFilter(Color.GRAY);
			holder.tv_upvote.setText("Upvoted");
		}

		holder.data_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same membership test as the bind decides the direction at tap time. If
				// ReactedBy is "12,7" and the user id is "7", false is sent and the upvote is
				// withdrawn; otherwise true is sent.
				Boolean bool = false;
				if (!UtilClass.isNullOrBlank(model.ReactedBy)
						&& Arrays.asList(model.ReactedBy.split(","))
								.contains((((MainHome_Activity) mContext).util.user.userID))) {
					bool = true;
				}
				upVote(!bool, model, position);
			}
		});

		return convertView;
	}


	/**
	 * Requires the context to be a MainHome_Activity and the fragment an Abstract_main_fragment,
	 * since both are cast. Without a network it only shows a toast. Otherwise it calls
	 * MyApplication.setGATracking with a label ending in Title Upvoted or Title Downvoted. It then
	 * runs the task with the abstract id and "true" or "false", and refreshes the list at pos when
	 * completeTask is called.
	 */
	private void upVote(boolean upVote, final AbstractChild mAbstractChild,
			final int pos) {
		if (UtilClass.isNetworkAvailable(mContext)) {

			if (upVote) {
				MyApplication.setGATracking(((MainHome_Activity) mContext),
						"Abstract", mAbstractChild.catName, mAbstractChild.name
								+ " - Title Upvoted", null);
			} else {
				MyApplication.setGATracking(((MainHome_Activity) mContext),
						"Abstract", mAbstractChild.catName, mAbstractChild.name
								+ " - Title Downvoted", null);
			}

			new ReactOnAbstractTask((MainHome_Activity) mContext,
					new ProcessTask() {
						@Override
						public void completeTask() {
							((Abstract_main_fragment) mcurrfrag)
									.refreshList(pos);
						}
					}).execute(mAbstractChild.abstractID, upVote + "");
		} else {
			Toast.makeText(((MainHome_Activity) mContext), R.string.nonet,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// Nothing is set when the position or its section is -1, as for positions past the end, so
		// the header keeps its previous text.
		if (position > -1) {
			int section = getSectionForPosition(position);
			if (section > -1) {
				TextView headerView = (TextView) header;
				headerView.setBackgroundColor(util.currentevents.Branding
						.getHeaderBar());
				headerView.setText(getSections()[section]);
			}
		}
	}

	@Override
	public int getPositionForSection(int section) {
		int res = 0;
		if (section < 0)
			section = 0;
		if (section >= absList.size())
			section = absList.size() - 1;
		for (int i = 0; i < absList.size(); i++) {
			if (section == i) {
				return res;
			}
			res += absList.get(i).second.size();
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		int res = 0;
		for (int i = 0; i < absList.size(); i++) {
			if (position >= res
					&& position < res + absList.get(i).second.size()) {
				return i;
			} else
				res = res + absList.get(i).second.size();
		}
		return -1;
	}

	@Override
	public String[] getSections() {
		String[] sections = new String[absList.size()];
		for (int i = 0; i < absList.size(); i++) {
			sections[i] = absList.get(i).first;
		}
		return sections;
	}

	@Override
	protected void onNextPageRequested(int page) {

	}

}
