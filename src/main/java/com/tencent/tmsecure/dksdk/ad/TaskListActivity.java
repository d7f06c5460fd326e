/*
 * Shows two swipeable pages of task lists under two text tabs. onCreate requires an integer "time"
 * extra on the launching intent, then initViews builds both pages with that value in their
 * arguments and gives them to the inner adapter. Tab clicks move the pager, and a page-change
 * listener recolours the tabs after a swipe, so the red tab always marks the visible page.
 */
package com.tencent.tmsecure.dksdk.ad;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.tmsecure.dksdk.R;

import java.util.ArrayList;
import java.util.List;

public class TaskListActivity extends AppCompatActivity {
    public TextView firstTab;
    public TextView secondTab;
    public ViewPager viewPager;
    /**
     * The adapter's getPageTitle reads this array by page index, so it needs at least as many
     * entries as there are pages.
     */
    public String[] titles = {"未试玩列表","已试玩列表"};

    /**
     * Set from the intent in onCreate before initViews runs, then copied into each fragment's
     * arguments under the key "time".
     */
    public int  time;

    /**
     * Static accessors through which the listeners below reach the activity's views.
     */
    public static ViewPager getViewPager(TaskListActivity cumulativeActivity) {
        return cumulativeActivity.viewPager;
    }

    public static TextView getFirstTab(TaskListActivity cumulativeActivity) {
        return cumulativeActivity.firstTab;
    }

    public static TextView getSecondTab(TaskListActivity cumulativeActivity) {
        return cumulativeActivity.secondTab;
    }


    /**
     * Must run after setContentView, because findViewById would otherwise return null and the
     * adapter and listener setup would throw.
     */
    public final void initViews() {
        firstTab = (TextView) findViewById(R.id.tx_btn1);
        secondTab = (TextView) findViewById(R.id.tx_btn2);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

            // The list order fixes the page indices: 0 is UntriedTaskFragment and 1 is TriedGameFragment. The tab
            // handlers and the titles array both rely on this order.
            List<Fragment> fragments = new ArrayList<>();
            Fragment fragment1 = new UntriedTaskFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putInt("time",time);
            fragment1.setArguments(bundle1);
            fragments.add(fragment1);
            Fragment fragment2 = new TriedGameFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putInt("time",time);
            fragment2.setArguments(bundle2);
            fragments.add(fragment2);

        TaskPagerAdapter tabPagerAdapter = new TaskPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(tabPagerAdapter);
        // Starts on page 0 with the first tab red; the second tab keeps its layout colour until a
        // tab is clicked or the page changes.
        viewPager.setCurrentItem(0);
        firstTab.setTextColor(Color.RED);


        firstTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicking a tab sets both colours directly, so the highlight is right even when
                // the pager is already on that page.
                getViewPager(TaskListActivity.this).setCurrentItem(0);
                getFirstTab(TaskListActivity.this).setTextColor(Color.RED);
                getSecondTab(TaskListActivity.this).setTextColor(Color.BLACK);
            }

        });

        secondTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getFirstTab(TaskListActivity.this).setTextColor(Color.BLACK);
                getSecondTab(TaskListActivity.this).setTextColor(Color.RED);
                getViewPager(TaskListActivity.this).setCurrentItem(1);
            }

        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 counts as the second page, which holds because exactly
                // two fragments are added.
                if (position==0) {
                    getFirstTab(TaskListActivity.this).setTextColor(Color.RED);
                    getSecondTab(TaskListActivity.this).setTextColor(Color.BLACK);
                }else {
                    getFirstTab(TaskListActivity.this).setTextColor(Color.BLACK);
                    getSecondTab(TaskListActivity.this).setTextColor(Color.RED);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);

        // Without a "time" extra the screen says so and closes.
        time = getIntent().getIntExtra("time",0);
        if (!getIntent().hasExtra("time")) {
            Toast.makeText(TaskListActivity.this,"请传入正确的值",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        initViews();
    }



    /**
     * Inner class serving the prebuilt fragment list; getCount and getItem read it directly, so
     * the pager shows exactly these instances.
     */
    public class TaskPagerAdapter extends FragmentStatePagerAdapter {

        public List<Fragment> fragments;
        public String[] titles;

        public TaskPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Throws ArrayIndexOutOfBoundsException if position is past the end of the titles
            // array.
            return titles[position];
        }


    }

}
