package ws.e2m.main.uielements;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * The chat input's action button: state 1 shows a microphone (open the audio panel), state 2 a
 * send arrow (text typed). A change of state shrinks the icon, swaps it and grows it back.
 */
public class AnimButton extends AppCompatImageButton {
    private int state = 1;

    public AnimButton(Context context) {
        this(context, null);
    }

    public AnimButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(iconFor(state));
    }

    private static int iconFor(int state) {
        return state == 2 ? android.R.drawable.ic_menu_send : android.R.drawable.ic_btn_speak_now;
    }

    public int getState() {
        return state;
    }

    public void goToState(final int newState) {
        if (newState == state)
            return;
        state = newState;
        animate().cancel();
        animate().scaleX(0f).scaleY(0f).setDuration(120).withEndAction(new Runnable() {
            @Override
            public void run() {
                setImageResource(iconFor(newState));
                animate().scaleX(1f).scaleY(1f).setDuration(120).start();
            }
        }).start();
    }
}
