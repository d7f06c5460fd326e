package mc.sdk.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the task SDK's task manager (an SDK the app carries, not rebuilt here): reports a
 * task's step, with its uploaded images, to the task server (through OkHttp, so the
 * hope.server setting applies) and tells the callback on the main thread whether it was taken.
 */
public final class TaskManager {

    public static final String SERVER = "https://api.task-sdk.example";

    public interface TaskCallback {

        void onFinish(boolean success);
    }

    static final TaskManager INSTANCE = new TaskManager();
    final Handler main = new Handler(Looper.getMainLooper());

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void submitStep(int taskId, int step, List<String> images, TaskCallback callback) {
        FormBody.Builder form = new FormBody.Builder().add("task_id", String.valueOf(taskId)).add("step", String.valueOf(step));
        if (images != null) {
            form.add("images", String.join(",", images));
        }
        Request request = new Request.Builder().url(SERVER + "/task/step").post(form.build()).build();
        new Thread(() -> {
            boolean success;
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                success = response.isSuccessful();
            } catch (IOException e) {
                Log.w("mcsdk", "step " + step + " not reported", e);
                success = false;
            }
            boolean taken = success;
            if (callback != null) {
                main.post(() -> callback.onFinish(taken));
            }
        }).start();
    }
}
