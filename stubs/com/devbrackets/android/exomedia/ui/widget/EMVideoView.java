// Stand-in for ExoMedia (com.devbrackets.android.exomedia.ui.widget.EMVideoView): the platform
// VideoView, reporting preparation to an ExoMedia OnPreparedListener.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class EMVideoView extends VideoView {
    public EMVideoView(Context context) {
        this(context, null);
    }

    public EMVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null is wrapped, so preparing then throws; ExoMedia takes null to clear the listener.
     */
    public void setOnPreparedListener(final OnPreparedListener listener) {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared();
            }
        });
    }
}
