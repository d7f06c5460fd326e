/*
 * Shows a swipeable full-screen gallery whose image source is picked by the "from" intent extra.
 * "1" takes screenshot samples and one tip per page from an AsoTaskInfo, "2" takes step image URLs
 * and one shared tip from a CpaTaskInfo, and "3" takes a plain URL list with no notes. onCreate
 * reads the extras and binds the views, setupViewPager fills the adapter and total count, and
 * updatePage sets the caption, page number and arrows for the start index. Later page changes,
 * from swipes or from the arrow buttons, return through onPageSelected into updatePage. A tap that
 * does not move closes the screen.
 */
package com.yj.mcsdk.module.aso.list;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import mc.sdk.core.base.BaseActivity;
import mc.sdk.core.module.aso.list.ImagePagerAdapter;

import com.yj.mcsdk.R;
import com.yj.mcsdk.manager.ThemeStyleManager;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;

import java.util.ArrayList;

public class ImageViewerActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener {

    public TextView tv_notes;
    public TextView tv_current_page;
    public TextView tv_sum_page;
    public ViewPager viewPager;
    public LinearLayout ll_back;
    public ImageView iv_left;
    public ImageView iv_right;

    public AsoTaskInfo taskInfo;
    public CpaTaskInfo cpaTaskInfo;
    /**
     * Mode key compared against "1", "2" and "3" in onCreate, setupViewPager and updatePage; any
     * other value leaves the pager without an adapter and updatePage does nothing.
     */
    public String from;

    /**
     * Starts empty and is only replaced, by the "data" extra, in mode "3".
     */
    public ArrayList<String> imageUrls = new ArrayList<String>();

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeStyleManager.getInstance().applyTheme(ImageViewerActivity.this);
        from = getIntent().getStringExtra("from");
        // The mode is read before setContentView so setupViewPager and updatePage can rely on the
        // matching data field being set.
        if (from.equals("1")){
            taskInfo = (AsoTaskInfo)getIntent().getSerializableExtra("data");
        }else if (from.equals("2")){
            cpaTaskInfo = (CpaTaskInfo)getIntent().getSerializableExtra("data");
        }else if(from.equals("3")){
            imageUrls = getIntent().getStringArrayListExtra("data");
        }
        setContentView(R.layout.mc_activity_imageviewer);
        ImageView iv_back = findViewById(R.id.iv_back);
        ll_back = findViewById(R.id.ll_back);
        iv_left = findViewById(R.id.iv_left);
        iv_right = findViewById(R.id.iv_right);
        tv_notes = findViewById(R.id.tv_notes);
        tv_current_page = findViewById(R.id.tv_current_page);
        tv_sum_page = findViewById(R.id.tv_sum_page);
        viewPager = findViewById(R.id.viewPager);
        ll_back.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);

        setupViewPager();
        // Start page from the "index" extra, 0 when absent; updatePage moves the pager there and
        // sets the arrows for it.
        int position = getIntent().getIntExtra("index",0);
        updatePage(position);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setupViewPager() {

        if (from.equals("1")){
            tv_sum_page.setText(String.valueOf(taskInfo.getScreenshotSimples().size()));
            ImagePagerAdapter adapter = new ImagePagerAdapter(this, taskInfo.getScreenshotSimples());
            viewPager.setAdapter(adapter);
        }else if (from.equals("2")){
            ArrayList<String> cpaTaskSubmitStepsImageUrls = cpaTaskInfo.getCpaTaskSubmitStepsImageUrls();
            tv_sum_page.setText(String.valueOf(cpaTaskSubmitStepsImageUrls.size()));
            ImagePagerAdapter adapter = new ImagePagerAdapter(this, cpaTaskSubmitStepsImageUrls);
            viewPager.setAdapter(adapter);
        }else if (from.equals("3")){
            tv_sum_page.setText(String.valueOf(imageUrls.size()));
            ImagePagerAdapter adapter = new ImagePagerAdapter(this, imageUrls);
            viewPager.setAdapter(adapter);
        }


        // After this, every page change, including those caused by the arrow buttons, ends in
        // updatePage through onPageSelected.
        viewPager.addOnPageChangeListener(this);
        // 单击（按下与抬起位置几乎不变）时关闭页面
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            // Kept across events so the ACTION_UP branch can compare against the matching press
            // position.
            private float downX;
            private float downY;
            private float upX;
            private float upY;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = motionEvent.getRawX();
                        downY = motionEvent.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = motionEvent.getRawX();
                        upY = motionEvent.getRawY();
                        // Raw screen coordinates are used; for example, down at (200, 300) and up
                        // at (200.4, 300.2) differ by under 1 on both axes and close the screen,
                        // while any drag of a pixel or more does not.
                        if (Math.abs(upX - downX) < 1 && Math.abs(upY - downY) < 1) {
                            finish();
                        }
                        break;
                }
                // Returning false leaves the event to the ViewPager, so swipes still change pages.
                return false;
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updatePage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public final void updatePage(int position) {
        if (from.equals("1")){
            ArrayList<String> screenshotTips = taskInfo.getScreenshotTips();
            // Tips are looked up by the same position as the screenshot samples, one tip per
            // image.
            String tip = screenshotTips.get(position);
            tv_notes.setText(ThemeStyleManager.formatText(tip));
            tv_current_page.setText(String.valueOf(position + 1));
            viewPager.setCurrentItem(position);
            iv_left.setVisibility(View.VISIBLE);
            iv_right.setVisibility(View.VISIBLE);
            // Both arrows are shown first, then hidden at the ends; with 3 images, position 0
            // hides the left arrow and position 2 hides the right one, and a single image hides
            // both.
            if (position == 0) {
                iv_left.setVisibility(View.GONE);
            }
            if (position == taskInfo.getScreenshotSimples().size() - 1) {
                iv_right.setVisibility(View.GONE);
            }
        }else if (from.equals("2")){
            // Mode "2" has one tip string, so every page shows the same note.
            String submitScreenshotTips = cpaTaskInfo.getSubmitScreenshotTips();
            tv_notes.setText(ThemeStyleManager.formatText(submitScreenshotTips));
            tv_current_page.setText(String.valueOf(position + 1));
            viewPager.setCurrentItem(position);
            iv_left.setVisibility(View.VISIBLE);
            iv_right.setVisibility(View.VISIBLE);
            if (position == 0) {
                iv_left.setVisibility(View.GONE);
            }
            if (position == cpaTaskInfo.getCpaTaskSubmitStepsImageUrls().size() - 1) {
                iv_right.setVisibility(View.GONE);
            }
        }else if (from.equals("3")){
            // Mode "3" has no notes, so the note view is hidden instead of filled.
            tv_notes.setVisibility(View.GONE);
            tv_current_page.setText(String.valueOf(position + 1));
            viewPager.setCurrentItem(position);
            iv_left.setVisibility(View.VISIBLE);
            iv_right.setVisibility(View.VISIBLE);
            if (position == 0) {
                iv_left.setVisibility(View.GONE);
            }
            if (position == imageUrls.size() - 1) {
                iv_right.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back){
            finish();
        }
        if (v.getId() == R.id.iv_left){
            // The pager move fires onPageSelected, which updates the page number and arrows; the
            // hidden arrow at each end keeps this from being pressed past the first or last page.
            viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
        }
        if (v.getId() == R.id.iv_right){
            viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
        }
    }
}
