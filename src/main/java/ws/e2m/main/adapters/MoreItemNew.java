package ws.e2m.main.adapters;

import android.graphics.Bitmap;

import com.caverock.androidsvg.SVG;

/**
 * A menu entry of the side menu, the home grid and the group dialog: name, bitmap or SVG icon,
 * menu id, the id of its parent group and whether it is a home menu group.
 */
public class MoreItemNew {

	public Bitmap arr_img;
	public SVG svg_menu;
	/**
	 * The default is an empty string, but the constructor stores whatever is passed.
	 */
	public String arr_name = "";
	public int id;
	public int childId;
	/**
	 * This is held as the text "true" or "false", not a boolean. It stays "false" when the
	 * five-argument constructor is used.
	 */
	public String isHomeMenuGroup = "false";

	public MoreItemNew(String arr_name, Bitmap arr_img, int id, int childId, SVG svg_menu)
	{
		this.arr_name = arr_name;
		this.arr_img = arr_img;
		this.id = id;
		this.childId = childId;
		this.svg_menu = svg_menu;
	}

	public MoreItemNew(String arr_name, Bitmap arr_img, int id, int childId, SVG svg_menu, String isHomeMenuGroup)
	{
		this(arr_name, arr_img, id, childId, svg_menu);
		this.isHomeMenuGroup = isHomeMenuGroup;
	}
}
