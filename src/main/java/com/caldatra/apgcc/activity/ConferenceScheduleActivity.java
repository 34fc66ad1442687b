/*
 * Shows the conference schedule as three ViewPager pages, each a ConferenceScheduleFragment given
 * a different "type" argument, with a row of three day tabs above them. Index i in the four view
 * arrays and page i in the pager refer to the same tab. Tapping a tab or swiping to a page both
 * run setSel, which restyles every tab, highlights the chosen one and moves the pager. initView
 * has to create the arrays before initMenu fills them.
 */
package com.caldatra.apgcc.activity;

import android.app.Fragment;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.caldatra.apgcc.R;
import com.caldatra.apgcc.adapter.MyPagerAdapter;
import com.caldatra.apgcc.base.BaseAcitvity;
import com.caldatra.apgcc.fragment.ConferenceScheduleFragment;

import java.util.ArrayList;
import java.util.List;

/*
*
*   日程安排
*/
public class ConferenceScheduleActivity extends BaseAcitvity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager viewpager;

    /**
     * Tap targets of the three tabs. Each carries its own index as a tag, which onClick reads
     * back.
     */
    private LinearLayout[] mLlArr;
    private TextView[] mTvMonthArr;
    private TextView[] mTvDayArr;
    /**
     * Divider under each tab; setSel shows only the selected tab's divider.
     */
    private View[] mSplit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_conference_schedule);
        initToolbar();
        initView();
    }

    private void initToolbar() {
        int color = ContextCompat.getColor(this, R.color.col_7195ED);
        setImmersiveStatusBar(false, color);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setBackground(ContextCompat.getDrawable(this, R.drawable.navigation_bar_bg));
            ViewGroup.LayoutParams params = toolbar.getLayoutParams();
            params.height = (int) getResources().getDimension(R.dimen.y99);
            toolbar.setLayoutParams(params);
            toolbar.setNavigationIcon(R.drawable.return_white);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        String titleName =getResources().getString(R.string.conference_schedule);
        TextView mTvTbTitle = findViewById(R.id.toolbar_title);
        mTvTbTitle.setText(titleName);
    }

    private void initView() {
        viewpager = findViewById(R.id.vp_conference_schedule);
        List<Fragment> fragments = new ArrayList<>();
        //第1个fragment
        ConferenceScheduleFragment conferenceScheduleFragmentOne = new ConferenceScheduleFragment();
        Bundle oneBundle = new Bundle();
        // The three pages are given types 3, 4 and 5, in tab order.
        oneBundle.putInt("type", 3);
        conferenceScheduleFragmentOne.setArguments(oneBundle);
        //第2个fragment
        ConferenceScheduleFragment conferenceScheduleFragmentTwo = new ConferenceScheduleFragment();
        Bundle twoBundle = new Bundle();
        twoBundle.putInt("type", 4);
        conferenceScheduleFragmentTwo.setArguments(twoBundle);
        //第3个fragment
        ConferenceScheduleFragment conferenceScheduleFragmentThree = new ConferenceScheduleFragment();
        Bundle threeBundle = new Bundle();
        threeBundle.putInt("type", 5);
        conferenceScheduleFragmentThree.setArguments(threeBundle);
        fragments.add(conferenceScheduleFragmentOne);
        fragments.add(conferenceScheduleFragmentTwo);
        fragments.add(conferenceScheduleFragmentThree);

        // Each array is sized 3 to match the three pages. These arrays have to exist before
        // initMenu stores views in them.
        mTvMonthArr = new TextView[3];
        mTvDayArr = new TextView[3];
        mSplit = new View[3];
        mLlArr = new LinearLayout[3];
        initMenu();
        MyPagerAdapter mAdapter = new MyPagerAdapter(getFragmentManager(), fragments);
        viewpager.setAdapter(mAdapter);
        // Styles tab 0 by hand, since the listener is only added at the end of this method, so no
        // page callback runs for the first page.
        mTvMonthArr[0].setTextColor(ContextCompat.getColor(this, R.color.col_4168cc));
        mTvMonthArr[0].getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mTvDayArr[0].setTextColor(ContextCompat.getColor(this, R.color.col_4168cc));
        mTvDayArr[0].getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        viewpager.setCurrentItem(0);
        // A limit of 3 keeps all three fragments alive while the user swipes between them.
        viewpager.setOffscreenPageLimit(3);
        // Added last, so the setCurrentItem(0) call above does not run setSel.
        viewpager.addOnPageChangeListener(this);
    }

    private void initMenu() {
        mLlArr[0] = findViewById(R.id.ll_conference_one_selector);
        mLlArr[1] = findViewById(R.id.ll_conference_two_selector);
        mLlArr[2] = findViewById(R.id.ll_conference_three_selector);
        mTvMonthArr[0] = findViewById(R.id.tv_conference_one_month);
        mTvMonthArr[1] = findViewById(R.id.tv_conference_two_month);
        mTvMonthArr[2] = findViewById(R.id.tv_conference_three_month);

        mTvDayArr[0] = findViewById(R.id.tv_conference_one_day);
        mTvDayArr[1] = findViewById(R.id.tv_conference_two_day);
        mTvDayArr[2] = findViewById(R.id.tv_conference_three_day);

        mSplit[0] = findViewById(R.id.split_one);
        mSplit[1] = findViewById(R.id.split_two);
        mSplit[2] = findViewById(R.id.split_three);

        for (int i = 0; i < mLlArr.length; i++) {
            mLlArr[i].setOnClickListener(this);
            // The index is stored as a boxed Integer, which onClick casts back to pick the page.
            mLlArr[i].setTag(i);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setSel(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Resets every tab to gray, non-bold and hides every divider, then highlights only the chosen
     * tab and moves the pager to it. positon has to be 0, 1 or 2.
     */
    private void setSel(int positon) {
        for (int i = 0; i < mTvMonthArr.length; i++) {
            mTvMonthArr[i].setTextColor(ContextCompat.getColor(this, R.color.col_666666));
            mSplit[i].setVisibility(View.GONE);
            // setFlags replaces all paint flags, so passing only ANTI_ALIAS_FLAG also clears the
            // fake-bold flag.
            mTvMonthArr[i].getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            mTvDayArr[i].setTextColor(ContextCompat.getColor(this, R.color.col_666666));
            mTvDayArr[i].getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        }
        mTvMonthArr[positon].setTextColor(ContextCompat.getColor(this, R.color.col_4168cc));
        mTvMonthArr[positon].getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mTvDayArr[positon].setTextColor(ContextCompat.getColor(this, R.color.col_4168cc));
        mTvDayArr[positon].getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mSplit[positon].setVisibility(View.VISIBLE);

        // For a tap on tab 2 while page 0 is showing, this moves the pager, which fires
        // onPageSelected(2) and runs setSel(2) a second time. That nested setCurrentItem finds the
        // pager already on 2 and fires no further callback, so the calls do not loop.
        viewpager.setCurrentItem(positon);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onClick(View v) {
        // All three tab ids share one branch, and any other view id is ignored.
        switch (v.getId()) {
            case R.id.ll_conference_one_selector:
            case R.id.ll_conference_two_selector:
            case R.id.ll_conference_three_selector:
                setSel((Integer) v.getTag());
                break;
        }
    }
}
