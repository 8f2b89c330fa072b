// Stand-in for Toasty (es.dmoral.toasty.Toasty): styled toasts, here plain Toasts with the message.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {
    /**
     * withIcon is ignored and no styling is applied, unlike Toasty, which tints the toast and can
     * add an icon.
     */
    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }
}
