/*
 * Handles the result of a resource load for MainActivity: it takes the first task returned,
 * attaches callbacks and starts it. Every failure path closes the activity's loading dialog and
 * reports false to the listener when one exists. When the task's c callback fires and a listener
 * is present, the reward is checked with the server through a signed request and the outcome is
 * reported. With no listener, c falls back to MainActivity.submitScoreOf.
 */
package app.main;

import androidx.annotation.Nullable;

import app.core.SignUtils;
import app.listener.ActionListener;
import app.net.BaseObserver;
import app.net.LifecycleUtils;
import app.net.RetrofitClient;

import c.l.a.j.a.a_2;
import c.l.a.j.a.e_2;

import java.util.List;

import tech.renlelor.hope.R;
import tech.renlelor.hope.activity.MainActivity;
import tech.renlelor.hope.application.BaseApplication;
import tech.renlelor.hope.bean.Device;
import tech.renlelor.hope.bean.KsVideoBean;

public class ResourceLoadCallback implements a_2.a_3{
    public final MainActivity activity;
    public final ActionListener listener;

    public ResourceLoadCallback(
            final MainActivity activity,
            final ActionListener listener
    ) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void a(@Nullable List<e_2> tasks) {
        // Only the first task is used. A null or empty list, a null first task, or a task whose
        // a() check is false all end in the same dialog close and false result.
        if (tasks != null && tasks.size() > 0) {
            final e_2 task = tasks.get(0);
            if (task != null && task.a()) {
                // Callbacks are attached before task.a(activity, null) below starts the task.
                task.a(new e_2.a_2() {
                    @Override public void a() {
                        if (MainActivity.getLoadingDialog(activity).b()) {
                            MainActivity.getLoadingDialog(activity).a();
                        }
                    }
                    @Override public void a(int errorCode, int extraCode) {
                        MainActivity.getLoadingDialog(activity).a();
                        if (listener!=null)
                            listener.onRewardResult(false);
                    }
                    @Override public void b() {}
                    @Override public void c() {
                        // The listener null check here chooses between server verification and
                        // submitScoreOf.
                        if (listener!=null) {
                            try {
                                final Device device = ((BaseApplication)activity.getApplication()).device;
                                final long timestamp = System.currentTimeMillis();
                                final int userId = device.getUser_id();
                                // The request is signed over "salt:timestamp:userId"
                                String with = String.format("%s:%s:%s", activity.getString(R.string.secret_hashing), timestamp, userId);
                                RetrofitClient.getInstance().verifyVideoReward(
                                        activity.getPackageName(), timestamp, userId, "100", "金币",
                                                SignUtils.sign(with)
                                ).compose(LifecycleUtils.untilDestroyTransformer(activity)).subscribe(new BaseObserver<KsVideoBean>() {
                                    @Override
                                    public void handleError(Throwable throwable, String msg) {
                                        c.q.a.k.a_2.c(msg);
                                        if (listener!=null)
                                        listener.onRewardResult(false);
                                    }
                                    @Override
                                    public void handleSuccess(final KsVideoBean data) {
                                        // Only isIsValid decides the result; no amount from the
                                        // reply is used here.
                                        if (data.isIsValid()) {
                                            if (listener==null) {
                                                return;
                                            }
                                            listener.onRewardResult(true);
                                        } else {
                                            if (listener==null) {
                                                return;
                                            }
                                            listener.onRewardResult(false);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.getLocalizedMessage();
                                // listener is known to be non-null in this branch, so a failure
                                // while building or sending the request still reports false.
                                listener.onRewardResult(false);
                            }
                        } else
                            MainActivity.submitScoreOf(activity);
                    }
                    @Override public void d() {}
                    @Override public void onAdClicked() {}
                });
                task.a(activity, null);
            } else {
                MainActivity.getLoadingDialog(activity).a();
                if(listener!=null)
                    listener.onRewardResult(false);
            }
        } else {
            MainActivity.getLoadingDialog(activity).a();
            if(listener!=null)
                listener.onRewardResult(false);
        }
    }
    @Override
    public void onError(int code, String message) {
        MainActivity.getLoadingDialog(activity).a();
        if(listener!=null)
            listener.onRewardResult(false);
        c.q.a.k.a_2.c("拉取资源失败，请重试");
    }
}
