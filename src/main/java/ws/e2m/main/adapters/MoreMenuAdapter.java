/*
 * Binds a list of Menu objects to RecyclerView rows from main_row_more_menu. Each row shows the
 * name in the event's branding font color. When UtilClass.isShowMoreMenuItemIcon is set, the row
 * also shows an icon: an SVG read from the menu's local file, or else a bitmap built from its
 * image blob. The unread count passed at construction appears only on the row whose menuID is
 * "14". A tap on a row passes that row's Menu to the listener; the adapter does not react to taps
 * itself.
 */
package ws.e2m.main.adapters;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.Menu;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

/**
 * Rows of the "more" menu: the menu's icon (when the event shows them), its name and, on the
 * messages menu (14), the unread count. A tap hands the menu to the listener.
 */
public class MoreMenuAdapter extends RecyclerView.Adapter<MoreMenuAdapter.MyViewHolder> {

	/**
	 * Receives the Menu of the tapped row.
	 */
	public interface onRecyclerViewItemClickListener {
		void onItemClick(Menu menu);
	}

	private MainHome_Activity activity;
	private ArrayList<Menu> menus;
	private onRecyclerViewItemClickListener listener;
	/**
	 * Fixed at construction; a new count shows only after a new adapter is built or this value is
	 * otherwise changed.
	 */
	private int unreadMessageCount;

	public MoreMenuAdapter(MainHome_Activity activity, ArrayList<Menu> menus, onRecyclerViewItemClickListener listener, int unreadMessageCount) {
		this.activity = activity;
		this.menus = menus;
		this.listener = listener;
		this.unreadMessageCount = unreadMessageCount;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		SVGImageView img_menu;
		TextView tv_menu_name, tv_count;

		MyViewHolder(View view) {
			super(view);
			img_menu = (SVGImageView) view.findViewById(R.id.img_menu);
			tv_menu_name = (TextView) view.findViewById(R.id.tv_menu_name);
			tv_count = (TextView) view.findViewById(R.id.tv_count);
		}
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_row_more_menu, parent, false));
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		final Menu menu = menus.get(position);
		holder.tv_menu_name.setText(menu.menuName);
		// The color comes from the current event's Branding through the activity's util, so that
		// chain must be set before rows are bound.
		holder.tv_menu_name.setTextColor(activity.util.currentevents.Branding.getFont());

		// Visibility is set on every bind, so a recycled row that last showed an icon is hidden
		// again when icons are off.
		holder.img_menu.setVisibility(UtilClass.isShowMoreMenuItemIcon ? View.VISIBLE : View.GONE);
		if (UtilClass.isShowMoreMenuItemIcon) {
			SVG svg = null;
			// Only a non-blank local path ending in ".svg" is read as SVG. Any other path falls
			// through to the bitmap blob.
			if (!UtilClass.isNullOrBlank(menu.MenuLocalPath) && menu.MenuLocalPath.endsWith(".svg")) {
				try {
					svg = SVG.getFromInputStream(new FileInputStream(new File(menu.MenuLocalPath)));
				} catch (Exception e) {
					// A missing or unreadable file, or a parse error, is not fatal: svg stays null
					// and the bitmap path is used instead.
					svg = null;
				}
			}
			if (svg != null) {
				holder.img_menu.setSVG(svg);
			} else {
				// A null blob gives a null bitmap, which clears any image left on a recycled row.
				Bitmap bitmap = menu.MenuImageBlob != null ? activity.util.getPhoto(menu.MenuImageBlob) : null;
				holder.img_menu.setImageBitmap(bitmap);
			}
			holder.img_menu.setContentDescription(menu.menuName);
		}

		// Both branches set visibility, so a recycled badge row never keeps a stale count. With
		// menuID "14" and a count of 3, the badge reads "3"; a count of 0 hides it.
		if ("14".equals(menu.menuID) && unreadMessageCount > 0) {
			holder.tv_count.setText(String.valueOf(unreadMessageCount));
			holder.tv_count.setVisibility(View.VISIBLE);
		} else {
			holder.tv_count.setVisibility(View.GONE);
		}

		// A new listener is set on each bind and captures that position's Menu, so a recycled row
		// always reports the menu it now shows.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClick(menu);
			}
		});
	}

	@Override
	public int getItemCount() {
		return menus.size();
	}
}
