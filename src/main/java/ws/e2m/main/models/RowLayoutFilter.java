package ws.e2m.main.models;

import android.content.Context;
import android.util.AttributeSet;

/** The flow layout of the filter dialogs (letter cells, filter chips): a RowLayout. */
public class RowLayoutFilter extends RowLayout {

    /**
     * Adds no behaviour; it lays out exactly as RowLayout.
     */
    public RowLayoutFilter(Context context) {
        super(context);
    }

    public RowLayoutFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
