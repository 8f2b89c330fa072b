// Stand-in for isseiaoki's SimpleCropView (com.isseiaoki.simplecropview.callback.CropCallback).
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback {
    void onSuccess(Bitmap cropped);

    void onError();
}
