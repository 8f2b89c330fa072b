/*
 * Holds one menu entry: its label, a bitmap icon, an SVG icon and a numeric id.
 */
package ws.e2m.main.adapters;

import android.graphics.Bitmap;

import com.caverock.androidsvg.SVG;

public class MainMoreItem {
		
	 public Bitmap arr_img;
	 public SVG svg_menu;
	 public String arr_name = "";
	 
	 int id;
	 public MainMoreItem(String arr_name, Bitmap arr_img,int id,SVG svg_menu)
	 {
		 this.arr_name = arr_name;
		 this.arr_img = arr_img;
		 this.id = id;
		 this.svg_menu = svg_menu;
	 }
}
