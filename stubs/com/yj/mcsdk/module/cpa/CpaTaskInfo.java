package com.yj.mcsdk.module.cpa;

import java.io.Serializable;
import java.util.ArrayList;

/** Stand-in for the task SDK's CPA task (an SDK the app carries, not rebuilt here). */
public class CpaTaskInfo implements Serializable {

    public ArrayList<String> cpaTaskSubmitStepsImageUrls = new ArrayList<>();
    public String submitScreenshotTips;

    public ArrayList<String> getCpaTaskSubmitStepsImageUrls() {
        return cpaTaskSubmitStepsImageUrls;
    }

    public String getSubmitScreenshotTips() {
        return submitScreenshotTips;
    }
}
