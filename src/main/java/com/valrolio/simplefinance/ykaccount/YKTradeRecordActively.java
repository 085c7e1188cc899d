/*
 * Hosts four trade-record fragments in a ViewPager and keeps a RadioGroup of tabs in step with it.
 * onCreate runs its init steps in a fixed order: views, title, fragments, listeners, then adapter
 * setup. Tapping a tab moves the pager through onCheckedChanged. Paging calls setTabState, which
 * checks one button and colours it main_color while the others turn light_gray. Tab index, list
 * position and setTabState cases all run 0 to 3 in the order all, buy, ransom, withdraw.
 */
package com.valrolio.simplefinance.ykaccount;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykaccount.ykpayutils.TradeRecordPageAdapter;
import com.valrolio.simplefinance.ykbaseui.YKBaseFramentActivity;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class YKTradeRecordActively extends YKBaseFramentActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup mNavigationRadioGroup;//radiogroup
    private RadioButton mAllRadioButton; //全部
    private RadioButton mBuyRadioButton; //投资
    private RadioButton mRansomRadioButton; //赎回
    private RadioButton mWithdrawRadioButton; //提现
    private Button mBackButton;//返回
    //内容视图
    private ViewPager mContentViewPager;
    /**
     * Built in initData from mFragments, so the list order is the page order.
     */
    private TradeRecordPageAdapter mTradeRecordAdapter;
    private List<Fragment> mFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traderecord);
        initViews();
        initTitle();
        initFragments();
        // Must come after initTitle, which is where mBackButton is assigned; called earlier,
        // setOnClickListener would run on a null button.
        initListener();
        // Must come after initFragments, since the adapter and the offscreen limit both read
        // mFragments.
        initData();
    }

    private void initData() {
        mTradeRecordAdapter = new TradeRecordPageAdapter(getSupportFragmentManager(), mFragments);
        mContentViewPager.setAdapter(mTradeRecordAdapter);
        // With four fragments the limit is 3, so the pager keeps all four pages alive around
        // whichever one is shown.
        mContentViewPager.setOffscreenPageLimit(mFragments.size() - 1);//预加载页面
        mContentViewPager.setOnPageChangeListener(YKTradeRecordActively.this);
        // Selects the first tab at startup; the value is used as a page index and must fall in the
        // 0 to 3 range that setTabState handles.
        setTabState(YKEnumType.TradeRecordStstus.TRADE_ALL.value);

    }

    private void initViews() {
        mNavigationRadioGroup = (RadioGroup) findViewById(R.id.traderecord_radioGroup);
        mAllRadioButton = (RadioButton) findViewById(R.id.traderecord_all);
        mBuyRadioButton = (RadioButton) findViewById(R.id.traderecord_buy);
        mRansomRadioButton = (RadioButton) findViewById(R.id.traderecord_ransom);
        mWithdrawRadioButton = (RadioButton) findViewById(R.id.traderecord_withdraw);
        mContentViewPager = (ViewPager) findViewById(R.id.traderecord_viewpager);
    }

    private void initListener() {
        mNavigationRadioGroup.setOnCheckedChangeListener(this);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click to the NBS event trace before the activity closes.
                NBSEventTrace.onClickEvent(v);
                finish();
            }
        });
    }

    private void initTitle() {

        TextView mTitleTextView = (TextView) findViewById(R.id.tv_title_prompt);
        mBackButton = (Button) findViewById(R.id.bt_left_btn);
        mTitleTextView.setText(R.string.account_transaction_record);
    }


    private void initFragments() {
        mFragments = new ArrayList<Fragment>();
        YKTradeAllFragment mAllFragment = new YKTradeAllFragment();
        YKTradeBuyFragment mBuyFragment = new YKTradeBuyFragment();
        YKTradeRansomFragment mRansomFragment = new YKTradeRansomFragment();
        YKTradeWithDrawFragment mWithDrawFragment = new YKTradeWithDrawFragment();
        mFragments.add(mAllFragment);
        mFragments.add(mBuyFragment);
        mFragments.add(mRansomFragment);
        mFragments.add(mWithDrawFragment);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each case maps a tab id to a pager position taken from YKEnumType. Those values must
        // match the fragment order built in initFragments. An unknown id leaves the page
        // unchanged.
        switch (checkedId) {
            case R.id.traderecord_all: //全部
                mContentViewPager.setCurrentItem(YKEnumType.TradeRecordStstus.TRADE_ALL.value);
                break;
            case R.id.traderecord_buy: //投资
                mContentViewPager.setCurrentItem(YKEnumType.TradeRecordStstus.TRADE_BUY.value);
                break;
            case R.id.traderecord_ransom: //赎回
                mContentViewPager.setCurrentItem(YKEnumType.TradeRecordStstus.TRADE_RANSOM.value);
                break;
            case R.id.traderecord_withdraw://提现
                mContentViewPager.setCurrentItem(YKEnumType.TradeRecordStstus.TRADE_WITHDRAW.value);
                break;
            default:
                break;
        }
    }

    /**
     * Needed for OnPageChangeListener; scroll progress and scroll state changes are not used here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tabs in step after a swipe. Checking the button also fires onCheckedChanged,
        // which then asks for the page already shown.
        setTabState(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 设置Tab的状态
     *
     * @param index
     */
    private void setTabState(int index) {
        // Every button is cleared and greyed first so that only the selected one ends up checked.
        // An index outside 0 to 3 leaves all four unchecked and grey.
        mAllRadioButton.setChecked(false);
        mBuyRadioButton.setChecked(false);
        mRansomRadioButton.setChecked(false);
        mWithdrawRadioButton.setChecked(false);

        mAllRadioButton.setTextColor(getResources().getColor(R.color.light_gray));
        mBuyRadioButton.setTextColor(getResources().getColor(R.color.light_gray));
        mRansomRadioButton.setTextColor(getResources().getColor(R.color.light_gray));
        mWithdrawRadioButton.setTextColor(getResources().getColor(R.color.light_gray));

        switch (index) {
            case 0:
                mAllRadioButton.setChecked(true);
                mAllRadioButton.setTextColor(getResources().getColor(R.color.main_color));
                break;
            case 1:
                mBuyRadioButton.setChecked(true);
                mBuyRadioButton.setTextColor(getResources().getColor(R.color.main_color));
                break;
            case 2:
                mRansomRadioButton.setChecked(true);
                mRansomRadioButton.setTextColor(getResources().getColor(R.color.main_color));
                break;
            case 3:
                mWithdrawRadioButton.setChecked(true);
                mWithdrawRadioButton.setTextColor(getResources().getColor(R.color.main_color));
                break;
            default:
                break;
        }

    }
}
