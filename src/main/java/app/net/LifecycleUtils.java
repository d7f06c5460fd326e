package app.net;

import android.content.Context;

import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.RxActivity;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle3.components.support.RxFragmentActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LifecycleUtils {

    public static <T> ObservableSource<T> bindUntilDestroy(Context context, Observable<T> observable) {
        LifecycleTransformer lifecycleObservable;
        if (context instanceof RxActivity) {
            lifecycleObservable = ((RxActivity) context).bindUntilEvent(ActivityEvent.DESTROY);
        } else if (context instanceof RxFragmentActivity) {
            lifecycleObservable = ((RxFragmentActivity) context).bindUntilEvent(ActivityEvent.DESTROY);
        } else if (context instanceof RxAppCompatActivity) {
            lifecycleObservable = ((RxAppCompatActivity) context).bindUntilEvent(ActivityEvent.DESTROY);
        } else {
            return observable;
        }
        return observable.compose(lifecycleObservable);
    }

    public static <T> ObservableTransformer<T, T> untilDestroyTransformer(Context context) {
        return upstream -> bindUntilDestroy(context,
                upstream.subscribeOn(Schedulers.io())                // 设置工作线程
                        .observeOn(AndroidSchedulers.mainThread())); // 设置回调线程
    }
}
