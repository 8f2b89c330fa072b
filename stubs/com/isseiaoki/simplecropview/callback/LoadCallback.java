// Stand-in for isseiaoki's SimpleCropView (com.isseiaoki.simplecropview.callback.LoadCallback).
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback {
    void onSuccess();

    void onError();
}
