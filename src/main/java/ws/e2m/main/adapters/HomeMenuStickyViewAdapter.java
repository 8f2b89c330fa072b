/*
 * Builds the home screen's menu grid under sticky section headers: data holds one list of items
 * per section and labels holds one title per section, matched by index. Each item cell is styled
 * from the current event's branding according to homeScreenLayoutType. The click handler in
 * MyViewHolder reads back the item id stored as the row's tag and uses it to choose the action:
 * leave the event, open the tutorial, log out, or open that menu through MainHome_Activity. The
 * context must be a MainHome_Activity throughout.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caverock.androidsvg.SVGImageView;
import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter;

import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.models.Menu;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.TutorialActivity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class HomeMenuStickyViewAdapter extends StickyHeaderGridAdapter{

	private List<List<MoreItemNew>> data;
	int layoutResourceId, unreadMessageCount=0;

	String homeScreenLayoutType = "1";
	Context context;

	public boolean isApplyTheme = true;

	private List<String> labels;

	/**
	 * The layout resource is used for every item cell. layout_style picks a styling branch in
	 * onBindItemViewHolder, and totalCount is the number shown on item 14's badge. isApplyTheme is
	 * read from UtilClass.isApplyMenuTheme.
	 */
	public HomeMenuStickyViewAdapter(Context context, int layoutResourceId, List<List<MoreItemNew>> data, List<String> labels, String layout_style, boolean isTheme, int totalCount) {
		this.labels = labels;
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
		homeScreenLayoutType = layout_style;
		this.isApplyTheme = UtilClass.isApplyMenuTheme;
		this.unreadMessageCount = totalCount;
	}

	// define getSectionCount
	@Override
	public int getSectionCount() {

		return data != null ? data.size() : 0;
	}

	// define getSectionItemCount
	@Override
	public int getSectionItemCount(int section) {
		// Throws if data has fewer lists than the section index; labels needs at least as many
		// entries as data for the headers to bind.
		return data != null ? data.get(section).size() : 0;
	}

	// define onCreateHeaderViewHolder
	@Override
	public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_header, parent, false);
		return new MyHeaderViewHolder(view);
	}

	// define onCreateItemViewHolder
	@Override
	public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(layoutResourceId, parent, false);
		return new MyViewHolder(view);
	}

	// define onBindHeaderViewHolder
	@Override
	public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int section) {
		MyHeaderViewHolder holder = (MyHeaderViewHolder) viewHolder;
		String label = labels.get(section);
		holder.labelView.setBackgroundColor(((MainHome_Activity) context).util.currentevents.Branding
				.getHeaderBar());
		holder.labelView.setText(label);
	}


	// define onBindItemViewHolder
	@Override
	public void onBindItemViewHolder(ItemViewHolder itemViewHolder, int section, int position) {
		final MyViewHolder holder = (MyViewHolder) itemViewHolder;

		// A corner radius far larger than the badge rounds it into a pill or circle in the brand
		// icon colour; a new drawable is made on each bind.
		GradientDrawable gdDefault = new GradientDrawable();
		gdDefault.setCornerRadius(270f);
		gdDefault.setColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
		holder.tv_badge1.setBackground(gdDefault);


		MoreItemNew item = data.get(section).get(position);
		// The click listener casts this boxed Integer id back to int. Just below, a bitmap takes
		// precedence over the SVG when both are present.
		holder.row.setTag(item.id);

		//set item image
		if (item.arr_img != null)
			holder.menuImage.setImageBitmap(item.arr_img);
		else if (item.svg_menu != null)
			holder.menuImage.setSVG(item.svg_menu);

		holder.menuName.setText(item.arr_name);
		// Text colour is set here first; layout style 2 below overrides it with white.
		if(isApplyTheme){
			holder.menuName.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
		}else{
			holder.menuName.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
			holder.menuName.setTypeface(null, Typeface.BOLD);
		}



		// Style 1 sets both the CSS fill and the colour filter so bitmap and SVG icons come out
		// white, on a rounded tile of the brand icon colour.
		if (homeScreenLayoutType.equalsIgnoreCase("1")) {
			holder.menuImage.setColorFilter(Color.WHITE);
			String css = String.format("svg { fill:%s; } ", "#ffffff");
			holder.menuImage.setCSS(css);
			GradientDrawable gd = new GradientDrawable();
			gd.setCornerRadius(25f);
			gd.setColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
			holder.menuImage.setBackground(gd);
		} else if (homeScreenLayoutType.equalsIgnoreCase("3")) {
			holder.menuImage.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
			String css = String.format("svg { fill:%s; } ", ((MainHome_Activity) context).util.currentevents.Branding.iconback);
			holder.menuImage.setCSS(css);
			GradientDrawable gd = new GradientDrawable();
			gd.setCornerRadius(20f);
			gd.setColor(Color.WHITE);
			holder.row.setBackground(gd);
		} else if (homeScreenLayoutType.equalsIgnoreCase("4")) {
			// Style 4 and any unknown style first clear the tint, so that without the theme the
			// icon keeps its own colours.
			holder.menuImage.clearColorFilter();
			if(isApplyTheme){
				holder.menuImage.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
				String css = String.format("svg { fill:%s; } ", ((MainHome_Activity) context).util.currentevents.Branding.iconback);
				holder.menuImage.setCSS(css);
			}
		} else if (homeScreenLayoutType.equalsIgnoreCase("2")) {
			// Style 2 forces white text and a white icon over a transparent cell outlined in
			// white.
			holder.menuName.setTextColor(Color.WHITE);
			holder.menuImage.setColorFilter(Color.WHITE);
			String css = String.format("svg { fill:%s; } ", "#ffffff");
			holder.menuImage.setCSS(css);

			GradientDrawable gd = new GradientDrawable();
			gd.setStroke(1, Color.WHITE);
			gd.setColor(Color.TRANSPARENT);
			holder.row.setBackground(gd);
		}else{
			holder.menuImage.clearColorFilter();
			if(isApplyTheme){
				holder.menuImage.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
				String css = String.format("svg { fill:%s; } ", ((MainHome_Activity) context).util.currentevents.Branding.iconback);
				holder.menuImage.setCSS(css);
			}
		}

		// Hidden at the start of every bind because holders are reused; it is shown only for item
		// 14 with a positive count.
		holder.tv_badge1.setVisibility(View.GONE);
		if(item.id == 14){
			if(this.unreadMessageCount > 0){
				holder.tv_badge1.setVisibility(View.VISIBLE);
				holder.tv_badge1.setText(""+this.unreadMessageCount);
			}
		}
	}

	// MyHeaderViewHolder
	public class MyHeaderViewHolder extends HeaderViewHolder {
		TextView labelView;

		MyHeaderViewHolder(View itemView) {
			super(itemView);
			labelView = (TextView) itemView.findViewById(R.id.label);
		}
	}

	// MyViewHolder
	public class MyViewHolder extends ItemViewHolder {
		public LinearLayout row;
		public SVGImageView menuImage;
		public TextView menuName;
		public TextView tv_badge1;

		public	FrameLayout frame_cont;


		public MyViewHolder(View view) {
			super(view);

			row = (LinearLayout) view.findViewById(R.id.ll_menu_grid);
			menuImage = (SVGImageView) view.findViewById(R.id.item_image);
			menuName = (TextView) view.findViewById(R.id.menuName);
			tv_badge1 = (TextView) view.findViewById(R.id.tv_badge1);
			tv_badge1.setVisibility(View.GONE);
			frame_cont = (FrameLayout) view.findViewById(R.id.frame_cont);
			// One listener per holder reads, from the row tag, the id of whichever item is
			// currently bound.
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int id = (int) (MyViewHolder.this.row).getTag();

					// Id 26 clears the stored current event, stops the update service and closes
					// the activity through the sliding menu fragment.
					if (id == 26) {

						((MainHome_Activity) context).pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), "");
						((MainHome_Activity) context).shutDownUpdateService();
						MainHome_Activity.menuSlidingFragment.endActivity();
					} else if (id == 55) {
						Menu menu = ((MainHome_Activity) context).databaseHandler.getMenubyID(((MainHome_Activity) context).util.currentevents.eventID, "" + id);
						if (menu != null && !UtilClass.isNullOrBlank(menu.IsSystemMenu)) {
							if (menu.IsSystemMenu.equalsIgnoreCase("true")) {

								Bundle bnd = new Bundle();
								Intent i = new Intent(context, TutorialActivity.class);
								i.putExtra("bnd", bnd);
								context.startActivity(i);
							} else {

								((MainHome_Activity) context).setSelectedIndex(id);
								((MainHome_Activity) context).onOptionsItemSelectedForDynamicMenu(id, true);
							}
						}
					} else if (id == 39) {
						// Id 39 logs out through the sliding menu's sub-list adapter, if that
						// adapter exists.
						if (MainHome_Activity.menuSlidingFragment.listSubAdapter != null) {
							MainHome_Activity.menuSlidingFragment.listSubAdapter.onlogout();
						}
					} else {

						((MainHome_Activity) context).setSelectedIndex(id);
						((MainHome_Activity) context).onOptionsItemSelectedForDynamicMenu(id, true);
					}
				}
			});
		}
	}
}
