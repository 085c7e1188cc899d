/*
 * Hosts two swipeable pages, a leaderboard and today's investments, with two tab labels above
 * them. Tab clicks and page swipes both go through changeStatus, which restyles the tabs. Tab
 * clicks also move the pager. Swipe-driven calls skip that step because the pager has already
 * moved.
 */
package com.valrolio.simplefinance.ykdemand.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykbaseui.YKBaseFramentActivity;
import com.valrolio.simplefinance.ykmain.adapter.YKFragmentAdapter;

/**
 * 活期的投资者界面
 */
public class YKInvestorMainActivity extends YKBaseFramentActivity{

    private ViewPager mPager;
    /**
     * Index order matches the tabs: 0 is the leaderboard, 1 is today's investments, and
     * changeStatus uses the same positions.
     */
    private Fragment[] fragments;
    private TextView titleTv,tabLeaderBoardTv,tabTodayInvestmentTv;
    private Button backBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_investor);
        initView();
        initListener();
        initData();
    }

    private void initData() {
        fragments=new Fragment[2];
        fragments[0]=new YKLeaderBoardFragment();
        fragments[1]=new YKTodayInvestmentFragment();
        mPager.setAdapter(new YKFragmentAdapter(getSupportFragmentManager(),fragments));
        // Runs after the adapter is set so setCurrentItem has pages to move to; it styles the
        // leaderboard tab as selected at start.
        changeStatus(0,0);
    }

    private void initView() {
        titleTv=(TextView)findViewById(R.id.tv_title_prompt);
        titleTv.setText(R.string.investor);
        backBt=(Button)findViewById(R.id.bt_left_btn);
        mPager = (ViewPager) findViewById(R.id.viewpager);
        tabLeaderBoardTv=(TextView)findViewById(R.id.tv_investors_tab_leader_board);
        tabTodayInvestmentTv=(TextView)findViewById(R.id.tv_investors_tab_today_investment);
    }

    private void initListener() {
        backBt.setOnClickListener(onClickListener);
        tabLeaderBoardTv.setOnClickListener(onClickListener);
        tabTodayInvestmentTv.setOnClickListener(onClickListener);
        mPager.setOnPageChangeListener(onPageChangeListener);
    }

    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.bt_left_btn:
                    finish();
                    break;
                case R.id.tv_investors_tab_leader_board:
                    changeStatus(0,0);
                    break;
                case R.id.tv_investors_tab_today_investment:
                    // Moving the pager here also fires onPageSelected, which calls
                    // changeStatus(1,1) and restyles the tabs again; with type 1 it does not move
                    // the pager, so there is no loop.
                    changeStatus(1,0);
                    break;
            }

        }
    };

    private ViewPager.OnPageChangeListener onPageChangeListener=new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Type 1 restyles the tabs without calling setCurrentItem, since the swipe already
            // chose the page.
            changeStatus(position,1);

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * 切换页面的tab状态
     * @param position
     * @param type  0---tab切换 1----viewpager切换
     */
    private void changeStatus(int position, int type) {
        // The selected tab gets its drawable and white text, and the other tab gets no background
        // and the main colour; any position other than 0 or 1 styles the tabs as for 0.
        switch (position){
            case 0:
                tabTodayInvestmentTv.setBackgroundResource(0);
                tabTodayInvestmentTv.setTextColor(getResources().getColor(R.color.main_color));
                tabLeaderBoardTv.setBackgroundResource(R.drawable.tab_leader_board);
                tabLeaderBoardTv.setTextColor(getResources().getColor(R.color.white));
                break;
            case 1:
                tabTodayInvestmentTv.setBackgroundResource(R.drawable.tab_today_investment);
                tabTodayInvestmentTv.setTextColor(getResources().getColor(R.color.white));
                tabLeaderBoardTv.setBackgroundResource(0);
                tabLeaderBoardTv.setTextColor(getResources().getColor(R.color.main_color));
                break;
            default:
                tabTodayInvestmentTv.setBackgroundResource(0);
                tabTodayInvestmentTv.setTextColor(getResources().getColor(R.color.main_color));
                tabLeaderBoardTv.setBackgroundResource(R.drawable.tab_leader_board);
                tabLeaderBoardTv.setTextColor(getResources().getColor(R.color.white));
            break;
        }
        switch (type){
            case 0:
                mPager.setCurrentItem(position);
                break;
            case 1:
                break;
        }
    }
}
