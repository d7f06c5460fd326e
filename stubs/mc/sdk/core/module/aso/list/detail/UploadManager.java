package mc.sdk.core.module.aso.list.detail;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yj.mcsdk.module.aso.list.AsoTaskInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the task SDK's screenshot uploads (an SDK the app carries, not rebuilt here): keeps
 * a picked path per slot and uploads each to the task server as it is set (through OkHttp);
 * enough are set when every sample screenshot of the task has one, and the callback hears when all
 * that were set are uploaded.
 */
public class UploadManager {

    public interface UploadCallback {

        void onFinish();
    }

    AsoTaskInfo task;
    final String[] paths = new String[3];
    final String[] uploaded = new String[3];
    int pending;
    UploadCallback callback;
    final Handler main = new Handler(Looper.getMainLooper());

    public void setTask(AsoTaskInfo task) {
        this.task = task;
    }

    /** Keeps the path for the slot and uploads it; false where there is no such slot or file. */
    public boolean setPath(int slot, String path) {
        if (slot < 0 || slot >= paths.length || path == null || !new File(path).isFile()) {
            return false;
        }
        paths[slot] = path;
        uploaded[slot] = null;
        pending++;
        Request request = new Request.Builder().url(mc.sdk.core.TaskManager.SERVER + "/task/upload?task_id=" + task.getId())
                .post(RequestBody.create(MediaType.parse("image/*"), new File(path))).build();
        new Thread(() -> {
            String url = null;
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (response.isSuccessful()) {
                    url = new JSONObject(response.body().string()).getString("url");
                }
            } catch (IOException | JSONException e) {
                Log.w("mcsdk", "upload of " + path + " failed", e);
            }
            String done = url;
            main.post(() -> uploadEnded(slot, path, done));
        }).start();
        return true;
    }

    void uploadEnded(int slot, String path, String url) {
        pending--;
        if (path.equals(paths[slot])) {
            uploaded[slot] = url;
        }
        if (pending == 0 && callback != null) {
            callback.onFinish();
        }
    }

    public boolean hasEnoughImages() {
        for (int i = 0; i < task.getScreenshotSimples().size() && i < paths.length; i++) {
            if (paths[i] == null) {
                return false;
            }
        }
        return true;
    }

    public boolean isUploadFinished() {
        for (int i = 0; i < paths.length; i++) {
            if (paths[i] != null && uploaded[i] == null) {
                return false;
            }
        }
        return pending == 0;
    }

    public List<String> getUploadedImages() {
        List<String> images = new ArrayList<>();
        for (String url : uploaded) {
            if (url != null) {
                images.add(url);
            }
        }
        return images;
    }

    /** The callback hears when the uploads are done; at once where none is under way. */
    public void setCallback(UploadCallback callback) {
        this.callback = callback;
        if (pending == 0) {
            main.post(callback::onFinish);
        }
    }
}
