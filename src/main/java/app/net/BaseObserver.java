package app.net;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {
        handleSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        String error = ErrorMessages.getErrorMessage(e);
        handleError(e, error);
    }

    @Override
    public void onComplete() {

    }

    public abstract void handleSuccess(T t);

    public abstract void handleError(Throwable throwable, String error);
}
