/*
 * Turns stored colour strings into Android colour ints on demand. Each getter parses a field with
 * Color.parseColor and returns a fixed fallback if parsing throws, so callers get an int even for
 * bad input. Setters only store the raw string. getDarkHeaderBar builds on getHeaderBar, scaling
 * its red, green and blue channels down while keeping alpha.
 */
package ws.e2m.main.models;

import android.graphics.Color;

public class EventBranding {

	public String TopBar = "";
	public String HeaderBar = "";
	public String Font = "";
	public String iconback = "";

	public int getIconback() {
		try {
			// Non-blank iconback wins; otherwise Font is parsed, and a bad value in either ends in
			// the black fallback.
			if (null != iconback && iconback.trim().length() > 0) {
				return Color.parseColor(iconback);
			}else{
				return Color.parseColor(Font);
			}

		} catch (Exception e) {
			return Color.parseColor("#000000");
		}
	}
	public int getIconGrayback() {
		try {

			return Color.parseColor("#cccccc");

		} catch (Exception e) {
			return Color.parseColor("#cccccc");
		}
	}
	/**
	 * @param iconback the iconback to set
	 */
	public void setIconback(String iconback) {
		this.iconback = iconback;
	}

	public int getTopBar() {
		try {
			return Color.parseColor(TopBar);
		} catch (Exception e) {
			return Color.parseColor("#5d267a");
		}
	}

	public void setTopBar(String TopBar) {
		this.TopBar = TopBar;
	}

	public int getHeaderBar() {
		try {
			return Color.parseColor(HeaderBar);
		} catch (Exception e) {
			return Color.parseColor("#a671ab");
		}
	}

	public void setHeaderBar(String HeaderBar) {
		this.HeaderBar = HeaderBar;
	}
	// Darker shade of the header bar colour.
	public int getDarkHeaderBar() {
		try {
			int HeaderColor;
			HeaderColor = getHeaderBar();
			int red = Color.red(HeaderColor);
			int green = Color.green(HeaderColor);
			int blue = Color.blue(HeaderColor);

			// Darken each color component
			red = darkenColor(red, 0.15);
			green = darkenColor(green, 0.15);
			blue = darkenColor(blue, 0.15);
			return Color.argb(Color.alpha(HeaderColor), red, green, blue);
		} catch (Exception e) {
			return Color.parseColor("#a671ab");
		}
	}

	private int darkenColor(int color, double factor) {
		return (int) Math.max(color - (color * factor), 0);
	}

	public int getFont(String i) {
		try {
			// The argument is prefixed to Font without its '#': "80" with "#491e61" gives
			// "#80491e61", alpha 0x80.
			return Color.parseColor("#" + i + Font.replace("#", ""));
		} catch (Exception e) {
			return Color.parseColor("#491e61");
		}
	}
	public int getFont() {
		try {
			return Color.parseColor(Font);
		} catch (Exception e) {
			return Color.parseColor("#000000");
		}
	}

	public void setFont(String Font) {
		this.Font = Font;
	}
}
