/*
 * Runs one ASO task on screen: it shows the keyword, lock time, example screenshots with up to
 * three upload slots, a vertical list of step descriptions, and a row of buttons that report
 * progress steps. Each step button sends its step number and the images uploaded so far through
 * TaskManager.submitStep and, on success, stores that step in currentStep and prints it. Step 7
 * goes through submitUpload instead, which shows a loading dialog until UploadManager reports the
 * upload finished and then reports step 7 from the dialog's dismiss listener. Picked images come
 * back in onActivityResult keyed by slot index and are handed to UploadManager. Leaving after step
 * 1 asks for confirmation and reports step -1.
 */
package com.yj.mcsdk.module.aso.list.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import mc.sdk.core.TaskManager;
import mc.sdk.core.base.BaseActivity;
import mc.sdk.core.dialog.LoadingDialog;
import mc.sdk.core.dialog.MessageDialog;
import mc.sdk.core.module.aso.list.detail.StepView;
import mc.sdk.core.module.aso.list.detail.UploadManager;
import mc.sdk.core.module.aso.list.detail.page.PageParams;
import mc.sdk.core.image.loader.ImageLoader;
import mc.sdk.core.router.PageHandle;
import mc.sdk.core.router.Router;
import mc.sdk.core.util.FileUtil;
import mc.sdk.core.util.LogUtil;
import mc.sdk.core.util.ToastUtil;

import com.yj.mcsdk.R;
import com.yj.mcsdk.module.aso.list.AsoTaskInfo;

import java.util.ArrayList;

public class AsoTaskBoostTestActivity extends BaseActivity implements View.OnClickListener {

    public AsoTaskInfo taskInfo;
    public ImageView backImage;

    public UploadManager uploadManager = new UploadManager();
    /**
     * -1 until onCreate copies the task's step; refreshProgress prints it and onBackPressed uses
     * it to decide whether to confirm leaving.
     */
    public int currentStep = -1;
    public TextView stepText;
    public ViewGroup stepsContainer;

    /**
     * Holds all ten step buttons, in the order step -1 to step 8.
     */
    public ArrayList<Button> stepButtons = new ArrayList<>();
    /**
     * Holds only the visible upload slots; slots are filled from index 0 with no gaps, so a list
     * index equals the slot index used as the picker request code.
     */
    public ArrayList<ImageView> uploadViews = new ArrayList<>();
    public StepView stepView;
    public LoadingDialog uploadDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        taskInfo = (AsoTaskInfo) intent.getSerializableExtra("data");
        LogUtil.debug(taskInfo.toString());
        setContentView(R.layout.mc_activity_task_boost_test);
        backImage = findViewById(R.id.back_img);
        stepText = findViewById(R.id.curStep);
        stepsContainer = findViewById(R.id.steps);
        currentStep = taskInfo.getCurrentStep();
        TextView lockTime = (TextView) findViewById(R.id.lock_time);
        // The locking time is divided by 60 and shown with a minutes suffix, so 1800 shows as
        // 30分钟.
        lockTime.setText((taskInfo.getTaskLockingTime()/60)+"分钟");


        // 设置上传管理类数据
        uploadManager.setTask(taskInfo);

        // 初始化步骤切换按钮
        for (int i = 0; i < 10; i++) {
            // Button i maps to view id "step_1" for i = 0 and "step" + (i - 1) otherwise, so the
            // ten buttons are step_1, step0 up to step8, tagged with steps -1 through 8.
            String layoutId = "step" + (i > 0 ? (i - 1) : "_1");
            int id = getResources().getIdentifier(layoutId, "id", getPackageName());
            Button view = findViewById(id);

            int step = i - 1;
            view.setTag(step);
            stepButtons.add(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int step = (int) v.getTag();
                    // Step 7 is the screenshot step: it is not reported directly but goes through
                    // the upload flow, and only when the task asks for screenshots.
                    if (step == 7) {
                        if (taskInfo.isScreenshot()) {
                            submitUpload();
                        } else {
                            ToastUtil.getInstance().show("无需上传截图");
                        }
                        return;
                    }

                    TaskManager.getInstance().submitStep(taskInfo.getId(), step, uploadManager.getUploadedImages(), new TaskManager.TaskCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            if (success) {
                                ToastUtil.getInstance().show("上报步骤成功");
                                // Step 8 finishes the task; the dialog's dismiss closes the
                                // screen, while the lines below still record step 8.
                                if (step == 8) {
                                    // 提示任务已完成，关闭后退出页面
                                    MessageDialog dialog = MessageDialog.builder(AsoTaskBoostTestActivity.this);
                                    dialog.setIcon(R.drawable.task_finish);
                                    dialog.setTitle("已完成");
                                    dialog.setMessage("任务审核时间: " + "3个工作日内" + "\n请耐心等待");
                                    dialog.setButton("继续赚钱", (MessageDialog.ConfirmListener) null);
                                    dialog.setOnDismissListener(new MessageDialog.DismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            finish();
                                        }
                                    });
                                    dialog.show();
                                }
                                // currentStep changes only after the server reports success, so a
                                // failed report leaves the shown progress unchanged.
                                currentStep = step;
                                refreshProgress();
                            } else {
                                ToastUtil.getInstance().show("上报步骤失败");
                            }
                        }
                    });
                }
            });
        }


        int uploadCount = 3;
        for (int i = 0; i < uploadCount; i++) {
            // Slot views are looked up by name, iv_example1..3 and iv_upload1..3, so the layout
            // must define all six ids.
            int idExample = getResources().getIdentifier("iv_example" + (i + 1), "id", getPackageName());
            int idUpload = getResources().getIdentifier("iv_upload" + (i + 1), "id", getPackageName());
            ImageView viewExample = findViewById(idExample);
            ImageView viewUpload = findViewById(idUpload);

            int index = i;
            // Only as many slots as there are screenshot samples get wired; with 2 samples, slot 3
            // is hidden and not added to uploadViews.
            if (i < taskInfo.getScreenshotSimples().size()) {
                ImageLoader.getInstance().load(taskInfo.getScreenshotSimples().get(i), viewExample);

                // 图片预览
                viewExample.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle data = new Bundle();
                        data.putSerializable("data", taskInfo);
                        data.putInt("index", index);
                        // The preview page gets the whole task and the tapped index, which match
                        // the "data" and "index" extras that ImageViewerActivity reads in mode
                        // "1".
                        Router.open("SCREENSHOT_EXAMPLE_PAGE", data)
                            .setParams(new PageParams()).build().start();
                    }
                });

                // 图片上传
                viewUpload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openImagePicker(index);
                    }
                });
                uploadViews.add(viewUpload);
            } else {
                viewExample.setVisibility(View.GONE);
                viewUpload.setVisibility(View.GONE);
            }
        }

        ArrayList<String> strings;
        // Screenshot tasks list screenshot steps; others list optimization steps.
        if (taskInfo.isScreenshot()) {
            strings = taskInfo.getScreenshotSteps();
        } else {
            strings = taskInfo.getOptimizationSteps();
        }
        for (int i = 0; i < strings.size(); i++) {
            StepView view = new StepView(this);
            view.setStepDesc(strings.get(i));
            stepsContainer.addView(view);
            // The first row hides its top connector line and carries the keyword, and the last
            // hides its bottom line; with a single step only the first branch runs.
            if (i == 0) {
                stepView = view;
                stepView.setLineTopVisibility(View.INVISIBLE);
                stepView.setKeyword(taskInfo.getKeyword());
            } else if (i == strings.size() -1) {
                view.setLineBottomVisibility(View.INVISIBLE);
            }
        }

        backImage.setOnClickListener(this);
        TextView tv_copykeyword = findViewById(R.id.tv_copykeyword);
        tv_copykeyword.setText(taskInfo.getKeyword());
    }

    /**
     * 打开图片选择器
     */
    public final void openImagePicker(int index) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The request code carries the slot index back to onActivityResult.
        startActivityForResult(intent, index);
    }

    /**
     * 刷新进度
     */
    public final void refreshProgress() {
        // Prints the raw step number, so -1 shows before any step is known.
        stepText.setText("当前任务进度：" + currentStep);
    }

    public final void submitUpload() {
        // The upload starts only when UploadManager holds enough picked images; otherwise a toast
        // asks the user to pick again.
        if (uploadManager.hasEnoughImages()) {
            LoadingDialog dialog = LoadingDialog.builder(this);
            dialog.setMessage("上传中，请稍候...");
            uploadDialog = dialog;
            uploadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Step 7 is reported only when the upload really finished; any other way the
                    // dialog closes shows a retry message instead.
                    if (uploadManager.isUploadFinished()) {
                        TaskManager.getInstance().submitStep(taskInfo.getId(), 7, uploadManager.getUploadedImages(), new TaskManager.TaskCallback() {
                            @Override
                            public void onFinish(boolean success) {
                                ToastUtil.getInstance().show(success?"上报步骤成功":"上报步骤失败");
                            }
                        });
                    } else {
                        ToastUtil.getInstance().show("上传未完成，请重新上传");
                    }
                }
            });
            uploadDialog.show();

            // The upload callback is set after the dialog is shown, so its dismiss in onFinish
            // runs the listener above.
            waitForUploadDone();
        } else {
            ToastUtil.getInstance().show("上传截图数量不够，请重新选择");
        }
    }

    public final void waitForUploadDone() {
        uploadManager.setCallback(new UploadManager.UploadCallback() {
            @Override
            public void onFinish() {
                // Guards against a dialog that was never created or is already closed.
                if (uploadDialog != null && uploadDialog.isShowing()) {
                    uploadDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results whose request code is a live slot index, with a picked content URI, are
        // used.
        if (requestCode >= 0 && requestCode < uploadViews.size() && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The preview is shown only when UploadManager accepts the file path for that slot.
            if (uploadManager.setPath(requestCode, FileUtil.getFilePath(data.getData(), this))) {
                ImageLoader.getInstance().load(data.getData().toString(), uploadViews.get(requestCode));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // In onCreate this listener is set only on backImage; the upload ids map to numbers 1 to 3
        // for openImagePicker, and any other view is ignored.
        int index = 0;
        if (v.getId() == R.id.iv_upload1) {
            index = 1;
        } else if (v.getId() == R.id.iv_upload2) {
            index = 2;
        } else if (v.getId() == R.id.iv_upload3) {
            index = 3;
        } else if (v.getId() == R.id.back_img) {
            onBackPressed();
            return;
        } else {
            return;
        }
        openImagePicker(index);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshProgress();
    }

    @Override
    public void onBackPressed() {
        // At steps 0 and 1, or -1, back leaves at once; after that the user must confirm giving
        // up.
        if (currentStep > 1) {
            MessageDialog dialog = MessageDialog.builder(this);
            dialog.setTitle("退出提示");
            dialog.setMessage("退出将放弃当前正在进行的任务\n您确定要退出吗？");
            dialog.setButton("放弃任务", new MessageDialog.CancelListener() {
                @Override
                public void onCancel() {
                    // Giving up reports step -1 with no images and no callback, then closes
                    // without waiting for the result.
                    TaskManager.getInstance().submitStep(taskInfo.getId(), -1, null, null);
                    finish();
                }
            });
            dialog.setButton("继续任务", (MessageDialog.ConfirmListener) null);
            dialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops early when the task was never read, since the route lookup below needs its id.
        if (taskInfo == null) {
            return;
        }
        // Releases the router page registered under the task id, if one exists.
        PageHandle handle = Router.find(String.valueOf(taskInfo.getId()));
        if (handle != null) {
            handle.release();
        }
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.cancel();
        }
    }
}
