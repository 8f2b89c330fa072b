/*
 * Presents abstracts grouped into named sections as one flat list, with section headers, a pinned
 * header and an upvote control on each row. Each pair in the data holds a section title first and
 * that section's items second. Every position lookup walks these pairs adding up section sizes, so
 * getCount, getItem, getSectionForPosition and getPositionForSection all share one flat numbering.
 * Tapping a row's upvote area toggles the current user's reaction through a background task, and
 * when it completes the owning fragment refreshes the list. Binding and clicks cast the context to
 * MainHome_Activity and the fragment to Abstract_main_fragment.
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

public class TopicAbstractAdapter extends AmazingAdapter {

    /**
     * Shared utility instance that supplies the branding colour for section headers.
     */
    private UtilClass util = UtilClass.getInstance();

    private Context mContext;
    Fragment mcurrfrag;
    List<Pair<String, List<AbstractChild>>> absList;

    public TopicAbstractAdapter(Context context,
                                List<Pair<String, List<AbstractChild>>> mfeeds, Fragment thefrag) {
        mContext = context;
        absList = mfeeds;
        mcurrfrag = thefrag;
    }

    @Override
    public int getCount() {
        // Sums the sizes of all sections: for example, sections of 2 and 3 items give 5 rows.
        int res = 0;
        for (int i = 0; i < absList.size(); i++) {
            res += absList.get(i).second.size();
        }
        return res;
    }

    @Override
    public AbstractChild getItem(int position) {
        // c holds the flat index of the current section's first item. With section sizes 2 and 3,
        // position 3 falls in section 1 (c = 2) and returns that section's item 1. A position
        // outside every section returns null.
        int c = 0;
        for (int i = 0; i < absList.size(); i++) {
            if (position >= c && position < c + absList.get(i).second.size()) {
                return absList.get(i).second.get(position - c);
            }
            c += absList.get(i).second.size();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the flat position.
        return position;
    }

    @Override
    protected void onNextPageRequested(int page) {
    }

    @Override
    protected void bindSectionHeader(View view, int position,
                                     boolean displaySectionHeader) {
        // The header shows the title of the section that contains this position, on the branding
        // header-bar colour.
        if (displaySectionHeader) {
            view.findViewById(R.id.headerText).setVisibility(View.VISIBLE);
            TextView tv_header = (TextView) view.findViewById(R.id.headerText);
            tv_header.setBackgroundColor((util.currentevents.Branding
                    .getHeaderBar()));
            tv_header.setText(getSections()[getSectionForPosition(position)]);
        } else {
            view.findViewById(R.id.headerText).setVisibility(View.GONE);
        }
    }

    @Override
    public View getAmazingView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final AbstractChild model;
        View view = null;
        // Title, author and WebView views start hidden on first inflation; title and author are
        // hidden again on bind when the current model's value is blank.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflator = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflator.inflate(R.layout.row_abstractor_amazing, null,
                    false);
            holder.tvText = (TextView) view.findViewById(R.id.tv_text);
            holder.tv_author_name = (TextView) view.findViewById(R.id.tv_author_name);
            holder.web_author_name = (WebView) view.findViewById(R.id.web_author_name);
            holder.tvText.setVisibility(View.GONE);
            holder.tv_author_name.setVisibility(View.GONE);
            holder.web_author_name.setVisibility(View.GONE);

            holder.data_right = (LinearLayout) view.findViewById(R.id.data_right);
            holder.tv_upvote_count = (TextView) view.findViewById(R.id.tv_upvote_count);
            holder.iv_upvote = (ImageView) view.findViewById(R.id.iv_upvote);
            holder.tv_upvote = (TextView) view.findViewById(R.id.tv_upvote);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Each bind installs a new click listener that captures this model and position. It
        // replaces the listener left on the view from the row it showed before.
        model = this.getItem(position);
        holder.data_right.setVisibility(View.VISIBLE);
        if (!UtilClass.isNullOrBlank(model.title)) {// title
            holder.tvText.setText(model.title.trim());
            holder.tvText.setTextColor((((MainHome_Activity) mContext).util.currentevents.Branding
                    .getFont()));
            holder.tvText.setVisibility(View.VISIBLE);
        } else {
            holder.tvText.setVisibility(View.GONE);
        }
        if (!UtilClass.isNullOrBlank(model.name)) {// author name
            holder.tv_author_name.setText(Html.fromHtml(model.name.trim()));
            holder.tv_author_name.setTextColor((((MainHome_Activity) mContext).util.currentevents.Branding
                    .getFont()));
            holder.tv_author_name.setVisibility(View.VISIBLE);
        } else {
            holder.tv_author_name.setVisibility(View.GONE);
        }

        // Reactions holds the count as a string. Exactly "0" or "1" takes the singular label,
        // while "2" shows Upvotes.
        holder.tv_upvote_count.setText(model.Reactions);
        if (model.Reactions.equalsIgnoreCase("0") || model.Reactions.equalsIgnoreCase("1")) {
            holder.tv_upvote.setText("Upvote ");
        } else {
            holder.tv_upvote.setText("Upvotes");
        }
        // The tint and label are reset to their default state on every bind, so a recycled row
        // that showed Upvoted does not carry that over. The check below grays the icon again only
        // when the current user is listed.
        holder.iv_upvote.setColorFilter(Color.parseColor(((MainHome_Activity) mContext).util.currentevents.Branding.iconback));
        // Membership is a match of the user ID against the comma-separated IDs in ReactedBy.
        if (!UtilClass.isNullOrBlank(model.ReactedBy) && Arrays.asList(model.ReactedBy.split(",")).contains(((MainHome_Activity) mContext).util.user.userID)) {
            holder.iv_upvote.setColorFilter(Color.GRAY);
            holder.tv_upvote.setText("Upvoted");
        }

        holder.data_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Membership is checked again at tap time. A user already listed in ReactedBy
                // sends a removal (isUpvote false), and any other user sends an upvote.
                boolean chkreacted = !UtilClass.isNullOrBlank(model.ReactedBy) && Arrays.asList(model.ReactedBy.split(",")).contains(((MainHome_Activity) mContext).util.user.userID);
                TopicAbstractAdapter.this.upVote(!chkreacted, model, position);
            }
        });

        return view;
    }

    /**
     * With a network connection, this logs an analytics event labelled as upvoted or downvoted,
     * then starts the reaction task. Without one, it shows the no-network toast and sends nothing.
     */
    private void upVote(final boolean isUpvote, final AbstractChild model, final int pos) {
        if (UtilClass.isNetworkAvailable(mContext)) {
            if (isUpvote) {
                MyApplication.setGATracking(
                        (MainHome_Activity) mContext, "Abstract",
                        model.catName, "" + model.name
                                + " - Title Upvoted", null);
            } else {
                MyApplication.setGATracking(
                        (MainHome_Activity) mContext, "Abstract",
                        model.catName, "" + model.name
                                + " - Title Downvoted", null);
            }

            // On completion the callback casts mcurrfrag to Abstract_main_fragment and asks it to
            // refresh with the tapped position. The adapter must therefore be given a fragment of
            // that type.
            ReactOnAbstractTask task = new ReactOnAbstractTask((MainHome_Activity) mContext, new ProcessTask() {
                @Override
                public void completeTask() {
                    ((Abstract_main_fragment) mcurrfrag).refreshList(pos);
                }
            });
            // The task takes its arguments by position: the abstract ID first, then the flag as
            // the text "true" or "false".
            task.execute(new String[]{model.abstractID, isUpvote + ""});
        } else {
            Toast.makeText((MainHome_Activity) mContext, R.string.nonet, Toast.LENGTH_LONG)
                    .show();
        }
    }

    public class ViewHolder {
        TextView tvText, tv_author_name, tv_upvote_count, tv_upvote;
        WebView web_author_name;
        LinearLayout data_right;
        ImageView iv_upvote;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        // A negative position, or one that falls outside every section, leaves section at -1. In
        // that case the pinned header keeps its previous text and colour.
        int section = -1;
        if (position > -1) {
            section = getSectionForPosition(position);
        }
        if (section > -1) {
            TextView header_txt = (TextView) header;
            header_txt
                    .setBackgroundColor(util.currentevents.Branding.getHeaderBar());
            header_txt.setText(getSections()[section]);
        }
    }

    @Override
    public int getPositionForSection(int section) {
        // Clamps section into range before walking. With sizes 2 and 3, section 0 gives 0, section
        // 1 gives 2, and section 5 is treated as 1. With no sections the clamp yields -1, no
        // section matches, and 0 is returned.
        if (section < 0) {
            section = 0;
        }
        if (section >= absList.size()) {
            section = absList.size() - 1;
        }
        int c = 0;
        for (int i = 0; i < absList.size(); i++) {
            if (section == i) {
                return c;
            }
            c += absList.get(i).second.size();
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the index of the section whose range contains position. It returns -1 for a
        // negative position or one past the last item. Empty sections never match because their
        // range has no positions.
        int c = 0;
        for (int i = 0; i < absList.size(); i++) {
            if (position >= c && position < c + absList.get(i).second.size()) {
                return i;
            }
            c += absList.get(i).second.size();
        }
        return -1;
    }

    @Override
    public String[] getSections() {
        // Section titles in list order, so an index from getSectionForPosition selects the
        // matching title.
        String[] res = new String[absList.size()];
        for (int i = 0; i < absList.size(); i++) {
            res[i] = absList.get(i).first;
        }
        return res;
    }

}
