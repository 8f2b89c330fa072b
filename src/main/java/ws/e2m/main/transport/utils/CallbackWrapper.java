package ws.e2m.main.transport.utils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Subscriber that hands a request's value to onSuccess and sorts its failure into one of the
 * view's error callbacks: timeout, no network (host not found), other I/O, or the server's
 * message. The view is held weakly, so a closed screen is not kept alive by a pending request.
 */
public abstract class CallbackWrapper<T> extends Subscriber<T> {
    private final WeakReference<BaseView> weakReference;

    public CallbackWrapper(BaseView view) {
        this.weakReference = new WeakReference<>(view);
    }

    protected abstract void onSuccess(T t);

    @Override
    public void onNext(T t) {
        // Every value goes to onSuccess even after the view is gone; only errors check the weak
        // reference.
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        BaseView view = weakReference.get();
        // The screen has been collected, so the error is dropped.
        if (view == null)
            return;
        // Order matters: SocketTimeoutException and UnknownHostException are both IOExceptions and
        // must be tested before the general IOException branch.
        if (e instanceof HttpException) {
            view.onUnknownError(((HttpException) e).message());
        } else if (e instanceof SocketTimeoutException) {
            view.onTimeoutError();
        } else if (e instanceof UnknownHostException) {
            view.onNoNetwork();
        } else if (e instanceof IOException) {
            view.onNetworkError();
        } else {
            view.onUnknownError(e.getMessage());
        }
    }

    @Override
    public void onCompleted() {
    }
}
