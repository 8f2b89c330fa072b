package ws.e2m.main.uielements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal RecyclerView between two arrow buttons that page it one item back or forward; an
 * arrow shows only while there is more to see on its side.
 */
public class RecyclerViewWithNavigationArrows extends FrameLayout {
    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final ImageButton left, right;

    public RecyclerViewWithNavigationArrows(Context context) {
        this(context, null);
    }

    public RecyclerViewWithNavigationArrows(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        left = arrow(context, android.R.drawable.ic_media_previous, Gravity.START | Gravity.CENTER_VERTICAL, -1);
        right = arrow(context, android.R.drawable.ic_media_next, Gravity.END | Gravity.CENTER_VERTICAL, 1);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                updateArrows();
            }
        });
    }

    private ImageButton arrow(Context context, int icon, int gravity, final int step) {
        ImageButton button = new ImageButton(context);
        button.setImageResource(icon);
        button.setBackgroundColor(0x00000000);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int from = step < 0 ? layoutManager.findFirstVisibleItemPosition() : layoutManager.findLastVisibleItemPosition();
                int target = Math.max(0, from + step);
                if (recyclerView.getAdapter() != null && target < recyclerView.getAdapter().getItemCount())
                    recyclerView.smoothScrollToPosition(target);
            }
        });
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return button;
    }

    private void updateArrows() {
        left.setVisibility(recyclerView.canScrollHorizontally(-1) ? VISIBLE : INVISIBLE);
        right.setVisibility(recyclerView.canScrollHorizontally(1) ? VISIBLE : INVISIBLE);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        post(new Runnable() {
            @Override
            public void run() {
                updateArrows();
            }
        });
    }
}
