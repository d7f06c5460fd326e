package app.net;

import e.a.m;

public abstract class BaseObserver<T> implements m<T> {

    @Override
    public void a(e.a.s.b_2 d) {

    }

    @Override
    public void a(T t) {
        handleSuccess(t);
    }

    @Override
    public void a(Throwable e) {
        String error = ErrorMessages.getErrorMessage(e);
        handleError(e, error);
    }

    @Override
    public void b() {

    }

    public abstract void handleSuccess(T t);

    public abstract void handleError(Throwable throwable, String error);
}
