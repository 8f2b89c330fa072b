/*
 * Renders an HTML string with tappable links. Each call picks where img drawables come from: a
 * UrlImageGetter bound to this view, or, with useLocalDrawables, the src taken as the name of a
 * drawable resource in the app package.
 */
package ws.e2m.main.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that shows an HTML string with working links; an &lt;img src&gt; is loaded from its URL,
 * or with useLocalDrawables is the app's drawable of that name.
 */
public class HtmlTextView extends AppCompatTextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtmlFromString(String html, boolean useLocalDrawables) {
        Html.ImageGetter imageGetter = new UrlImageGetter(this, getContext());
        if (useLocalDrawables) {
            imageGetter = new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    int id = getResources().getIdentifier(source, "drawable", getContext().getPackageName());
                    // getIdentifier gives 0 for an unknown name; the getter then returns null
                    // instead of asking for a resource that does not exist.
                    if (id == 0)
                        return null;
                    Drawable d = getResources().getDrawable(id);
                    // The span needs its bounds set before it is drawn; using the intrinsic size
                    // keeps the image's own dimensions.
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    return d;
                }
            };
        }
        setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, null));
        // Without this movement method, link spans are drawn but taps on them do nothing.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
