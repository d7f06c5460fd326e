package e.a;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

/** Stand-in: RxJava 2's Observable under the name the app calls; hands the work on to io.reactivex. */
public class j_2<T> implements k_2<T> {

    public final Observable<T> observable;

    public j_2(Observable<T> observable) {
        this.observable = observable;
    }

    /** compose */
    @SuppressWarnings("unchecked")
    public <R> j_2<R> a(l_2<T, R> transformer) {
        return (j_2<R>) transformer.a(this);
    }

    /** subscribeOn */
    public j_2<T> b(Scheduler scheduler) {
        return new j_2<>(observable.subscribeOn(scheduler));
    }

    /** observeOn */
    public j_2<T> a(Scheduler scheduler) {
        return new j_2<>(observable.observeOn(scheduler));
    }

    /** subscribe */
    @Override
    public void a(m<? super T> observer) {
        observable.subscribe(new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {
                observer.a(new e.a.s.b_2() {
                    @Override
                    public void dispose() {
                        d.dispose();
                    }

                    @Override
                    public boolean isDisposed() {
                        return d.isDisposed();
                    }
                });
            }

            @Override
            public void onNext(T t) {
                observer.a(t);
            }

            @Override
            public void onError(Throwable e) {
                observer.a(e);
            }

            @Override
            public void onComplete() {
                observer.b();
            }
        });
    }
}
