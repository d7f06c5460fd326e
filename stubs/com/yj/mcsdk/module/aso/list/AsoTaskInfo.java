package com.yj.mcsdk.module.aso.list;

import java.io.Serializable;
import java.util.ArrayList;

/** Stand-in for the task SDK's app-store-optimisation task (an SDK the app carries, not rebuilt here). */
public class AsoTaskInfo implements Serializable {

    public int id;
    public String keyword;
    public int currentStep = -1;
    /** seconds the task stays locked to the user */
    public int taskLockingTime;
    public boolean screenshot;
    public ArrayList<String> screenshotSimples = new ArrayList<>();
    public ArrayList<String> screenshotTips = new ArrayList<>();
    public ArrayList<String> screenshotSteps = new ArrayList<>();
    public ArrayList<String> optimizationSteps = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public int getTaskLockingTime() {
        return taskLockingTime;
    }

    public boolean isScreenshot() {
        return screenshot;
    }

    public ArrayList<String> getScreenshotSimples() {
        return screenshotSimples;
    }

    public ArrayList<String> getScreenshotTips() {
        return screenshotTips;
    }

    public ArrayList<String> getScreenshotSteps() {
        return screenshotSteps;
    }

    public ArrayList<String> getOptimizationSteps() {
        return optimizationSteps;
    }

    @Override
    public String toString() {
        return "AsoTaskInfo{id=" + id + ", keyword=" + keyword + ", currentStep=" + currentStep + "}";
    }
}
