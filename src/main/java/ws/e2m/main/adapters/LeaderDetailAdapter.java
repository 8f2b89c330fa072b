/*
 * Presents grouped leaderboard entries as one flat, sectioned list: each pair's first value is a
 * section title and its second holds that section's rows. Positions count across sections in
 * order. getItem, getSectionForPosition and getPositionForSection all walk the pairs, summing
 * section sizes, to map between a flat position and a section. Header and row colours come from
 * branding on the shared UtilClass instance.
 */
package ws.e2m.main.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.models.LeaderChild;
import ws.e2m.main.util.UtilClass;

public class LeaderDetailAdapter extends AmazingAdapter {
	private Context mContext;
	List<Pair<String, List<LeaderChild>>> leaderList;
	private UtilClass util;
	public LeaderDetailAdapter(Context context,List<Pair<String, List<LeaderChild>>> leaderList)
	{
		util = UtilClass.getInstance();
		this.mContext = context;
		this.leaderList=leaderList;
	}
	
	@Override
	public int getCount() 
	{
		// The flat length is the sum of all section sizes; for example, sections of 3 and 2 rows
		// give 5.
		int res = 0;
        for (int i = 0; i < leaderList.size(); i++) {
            res += leaderList.get(i).second.size();
        }
        return res;
	}

	@Override
	public LeaderChild getItem(int position)
	{
		int c=0;
		for(int i=0;i<leaderList.size();i++)
		{
			// c holds the flat position where section i starts. With sizes 3 and 2, position 4
			// falls in section 1 at index 4-3=1. A position past the end returns null.
			if(position>=c&&position<c+leaderList.get(i).second.size())
			{
				return leaderList.get(i).second.get(position-c);
            }
			c+=leaderList.get(i).second.size();
		}
		return null;
	}
	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	@Override
	protected void onNextPageRequested(int page)
	{
	}
	@Override
	protected void bindSectionHeader(View view, int position,boolean displaySectionHeader)
	{
		if (displaySectionHeader) 
		{
			 // Visibility is set in both branches because a recycled row may arrive with its
			 // header in either state.
			 view.findViewById(R.id.leadHeaderText).setVisibility(View.VISIBLE);
				TextView topbar_text = (TextView) view.findViewById(R.id.leadHeaderText);
				
				topbar_text.setBackgroundColor(util.currentevents.Branding.getTopBar());
				int secPos=getSectionForPosition(position);
				topbar_text.setText(getSections()[secPos]);
		} 
		else 
		{
			view.findViewById(R.id.leadHeaderText).setVisibility(View.GONE);	
        }
	}
	@SuppressLint("InflateParams")
	@Override
	public View getAmazingView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;

		if (convertView == null) 
		{
			viewholder = new ViewHolder();
			// Inflate a new view if necessary.
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.leader_listrow_amazing,null, false);
			viewholder.tvAction = convertView.findViewById(R.id.action);
			viewholder.tvPoints = convertView.findViewById(R.id.points);
			((TextView) convertView.findViewById(R.id.action)).setTextColor(util.currentevents.Branding.getFont());
			((TextView) convertView.findViewById(R.id.points)).setTextColor(util.currentevents.Branding.getFont());
			
			convertView.setTag(viewholder);
		}
		else 
		{
			viewholder = (ViewHolder) convertView.getTag();
		}
		LeaderChild item = getItem(position);
		viewholder.tvPoints.setText(item.childCount);
		viewholder.tvAction.setText(item.childName);
		return convertView;
	}

	public class ViewHolder {
		TextView tvAction, tvPoints;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha)
	{
		// Negative positions and positions outside every section, where getSectionForPosition
		// gives -1, leave the pinned header unchanged.
		if(position>-1)
		{
			int secPos = getSectionForPosition(position);
			if(secPos > -1) {
				TextView tvHeader=(TextView)header;
				tvHeader.setBackgroundColor(util.currentevents.Branding.getTopBar());
				tvHeader.setText(getSections()[secPos]);
			}
		}
	}
	@Override
	public int getPositionForSection(int section) 
	{	
		// Out-of-range sections are clamped to the first or last one. With an empty list the loop
		// does not run and 0 is returned.
		if (section < 0) {
            section = 0;
        }
        if (section >= leaderList.size()) {
            section = leaderList.size() - 1;
        }
        int c = 0;
        for (int i = 0; i < leaderList.size(); i++) {
            if (section == i) {
                return c;
            }
            c += leaderList.get(i).second.size();
        }
        return 0;
		
	}
	@Override
	public int getSectionForPosition(int position) 
	{
		int c = 0;
        for (int i = 0; i < leaderList.size(); i++) {
            if (position >= c && position < c + leaderList.get(i).second.size()) {
                return i;
            }
            c += leaderList.get(i).second.size();
        }
        // -1 signals a position beyond the last section; configurePinnedHeader checks for it
        // before indexing getSections.
        return -1;		
	}
	@Override
	public String[] getSections() 
	{
	    // Titles come out in list order, so each array index matches the section number used by
	    // the other lookups.
	    String[] res = new String[leaderList.size()];
        for (int i = 0; i < leaderList.size(); i++) {
            res[i] = leaderList.get(i).first;
        }
    return res;	
	}
}
