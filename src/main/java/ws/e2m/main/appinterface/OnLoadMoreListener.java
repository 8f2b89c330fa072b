package ws.e2m.main.appinterface;

/** Asked for the next page when a paged list reaches its end. */
public interface OnLoadMoreListener {
    /**
     * No page is passed, so the implementer keeps track of which page comes next.
     */
    void onLoadMore();
}
