/*
 * Shows a list split into titled sections, built from (title, children) pairs whose children are
 * flattened into one run of positions. getItem, getSectionForPosition and getPositionForSection
 * convert between the two by walking the pairs and adding up child counts. Rows show each child's
 * typeName with HTML removed. Section headers and the pinned header show the section title on the
 * branding header-bar color.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.models.TopicChild;
import ws.e2m.main.util.UtilClass;

public class CatTopicAdapter extends AmazingAdapter {
	/**
	 * Shared instance whose current event supplies the branding colors.
	 */
	private UtilClass util= UtilClass.getInstance();


	public class ViewHolder {
		TextView tvText;
		TextView tv_author_name;
		WebView web_author_name;

	}
	private Context mContext;
	List<Pair<String, List<TopicChild>>> topicList;

	public CatTopicAdapter(Context context, List<Pair<String, List<TopicChild>>> tagList) {
		mContext = context;
		this.topicList = tagList;


	}

	/**
	 * Total rows across all sections, e.g. sections of sizes 2 and 3 give 5.
	 */
	@Override
	public int getCount() {
		int res = 0;
		for (int i = 0; i < topicList.size(); i++) {
			res += topicList.get(i).second.size();
		}
		return res;
	}

	/**
	 * With section sizes 2 and 3, position 3 passes the first section (c = 2), falls inside [2, 5)
	 * and returns child 1 of section 1; a position past the end returns null.
	 */
	@Override
	public TopicChild getItem(int position) {
		int c = 0;
		for (int i = 0; i < topicList.size(); i++) {
			if (position >= c && position < c + topicList.get(i).second.size()) {
				return topicList.get(i).second.get(position - c);
			}
			c+= topicList.get(i).second.size();
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	/**
	 * Left empty: this adapter never loads further pages.
	 */
	@Override
	protected void onNextPageRequested(int page) {
	}

	@Override
	protected void bindSectionHeader(View view, int position,
			boolean displaySectionHeader) {
		// Only the first row of a section shows the inline header, so the title appears once per
		// section.
		if (displaySectionHeader) {
			view.findViewById(R.id.headerText).setVisibility(View.VISIBLE);
			TextView test=(TextView) view.findViewById(R.id.headerText);
			test.setBackgroundColor(util.currentevents.Branding.getHeaderBar());
			test.setText(getSections()[getSectionForPosition(position)]);
		} else {
			view.findViewById(R.id.headerText).setVisibility(View.GONE);
		}
	}

	@Override
	public View getAmazingView(int position, View convertView, ViewGroup parent) {
		View res = convertView;
		ViewHolder holder;
		// The inflated row, its holder and its fixed text color are set up only once and reused
		// through the tag.
		if (res == null) {

			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			res = inflater.inflate(R.layout.row_abstractor_amazing, null, false);

			holder.tvText = (TextView) res.findViewById(R.id.tv_text);
			holder.tv_author_name = (TextView) res
					.findViewById(R.id.tv_author_name);
			holder.web_author_name = (WebView) res
					.findViewById(R.id.web_author_name);
			holder.tvText.setVisibility(View.VISIBLE);
			holder.tv_author_name.setVisibility(View.GONE);
			TextView header = (TextView) res.findViewById(R.id.tv_text);
			header.setTextColor(util.currentevents.Branding.getFont());

			res.setTag(holder);
		} else {
			holder = (ViewHolder) res.getTag();
		}

		TopicChild item = getItem(position);
		holder.tvText.setText(UtilClass.stripHtml(item.typeName.trim()));
		// tv_author_name is always hidden, but it still gets the child's typeID rendered as HTML.
		holder.tv_author_name.setText(Html.fromHtml(item.typeID.trim()));
		return res;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// Guards against -1 positions and out-of-range sections so that getSections() is never
		// indexed with -1.
		if (position > -1) {
			int section = getSectionForPosition(position);
			if (section > -1) {
				TextView textView = (TextView) header;
				textView.setBackgroundColor(util.currentevents.Branding
						.getHeaderBar());
				textView.setText(getSections()[section]);
			}
		}
	}

	@Override
	public int getPositionForSection(int section) {
		// Clamps section into range before walking; an empty list clamps to -1, skips the loop and
		// returns 0.
		if (section < 0)
			section = 0;
		if (section >= topicList.size())
			section = topicList.size() - 1;
		int c = 0;
		for (int i = 0; i < topicList.size(); i++) {
			if (section == i) {
				return (c);
			}
			c += topicList.get(i).second.size();
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		int c = 0;
		for (int i = 0; i < topicList.size(); i++) {
			if (position >= c && position < c + topicList.get(i).second.size()) {
				return i;
			}
			c += topicList.get(i).second.size();
		}
		// -1 means the position is past the last row.
		return -1;
	}

	@Override
	public String[] getSections() {
		String[] res = new String[topicList.size()];
		for (int i = 0; i < topicList.size(); i++) {
			res[i] = topicList.get(i).first;
		}
		return res;
	}
}
