// Stand-in for CommonsWare's cwac-endless (com.commonsware.cwac.endless.EndlessAdapter): wraps a
// ListAdapter and shows a pending row after its items; when that row is shown,
// cacheInBackground runs off the main thread, then appendCachedData adds the new rows, and the
// pending row stays while cacheInBackground answers true.
package com.commonsware.cwac.endless;

import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public abstract class EndlessAdapter extends BaseAdapter {
    private final ListAdapter wrapped;
    private boolean keepOnAppending = true, loading;
    private View pendingView;

    public EndlessAdapter(ListAdapter wrapped) {
        this.wrapped = wrapped;
        wrapped.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    protected abstract View getPendingView(ViewGroup parent);

    protected abstract boolean cacheInBackground() throws Exception;

    protected abstract void appendCachedData();

    public ListAdapter getWrappedAdapter() {
        return wrapped;
    }

    @Override
    public int getCount() {
        return wrapped.getCount() + (keepOnAppending ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return position < wrapped.getCount() ? wrapped.getItem(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position < wrapped.getCount() ? wrapped.getItemId(position) : -1;
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < wrapped.getCount() ? wrapped.getItemViewType(position) : wrapped.getViewTypeCount();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return position < wrapped.getCount() && wrapped.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < wrapped.getCount()) return wrapped.getView(position, convertView, parent);
        if (pendingView == null) pendingView = getPendingView(parent);
        if (!loading) {
            loading = true;
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    try {
                        return cacheInBackground();
                    } catch (Exception e) {
                        // A throw ends appending without notice here; the library passes it to
                        // onException, whose default logs it and stops appending.
                        return false;
                    }
                }

                @Override
                protected void onPostExecute(Boolean more) {
                    keepOnAppending = more;
                    appendCachedData();
                    pendingView = null;
                    loading = false;
                    notifyDataSetChanged();
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return pendingView;
    }
}
