/*
 * Shows the guide images in a ViewPager and advances them with one self-rescheduling runnable on
 * the main-thread handler. On each tick it either moves one page forward or, when already on the
 * last page, calls goOn. The runnable reads the current page every time, so a swipe changes where
 * the next tick starts. goOn is reached only from such a tick. It records the version, then opens
 * either the gesture screen or the main screen and finishes.
 */
package com.valrolio.simplefinance.ykmain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKUiHelper;
import com.valrolio.simplefinance.ykmain.YKGestureUtils.SharedPreKey;
import com.valrolio.simplefinance.ykmain.YKGestureUtils.SharedPreference;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType;
import com.valrolio.simplefinance.ykmain.ykconfig.YKPreferencesHelper;

/**
 * @描述: 引导页, shown on the first launch of a version. The pages go by on their own or by swiping;
 * after the last one it stores the app's version so that later launches pass it by,
 * and goes on as the splash's goHome does.
 * @类名: YKGuideActivity.java
 */
public class YKGuideActivity extends Activity {

    /**
     * getCount and the runnable's bound both use this length, so adding an image adds a page and
     * lengthens the guide.
     */
    private static final int[] GUIDE_PAGES = {R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3};
    /**
     * In milliseconds. Example with three pages and no swipes: page 2 appears at 2 s, page 3 at 4
     * s, and goOn runs at 6 s.
     */
    private static final long PAGE_DURATION = 2000;

    private ViewPager mPager;
    private Handler mHandler = new Handler();
    private Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            if (mPager.getCurrentItem() < GUIDE_PAGES.length - 1) {
                mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                mHandler.postDelayed(this, PAGE_DURATION);
            } else {
                goOn();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yk_guide);
        mPager = (ViewPager) findViewById(R.id.guide_pager);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return GUIDE_PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are built as needed and removed in destroyItem; the view itself is the key
                // object, which is why isViewFromObject compares by identity.
                ImageView page = new ImageView(YKGuideActivity.this);
                page.setImageResource(GUIDE_PAGES[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mHandler.postDelayed(mNextPage, PAGE_DURATION);
    }

    /**
     * 记录版本号, then the gesture lock when logged in, else the main screen
     */
    private void goOn() {
        mHandler.removeCallbacks(mNextPage);
        YKPreferencesHelper.setAppOldVersion(YKUiHelper.getCurrentVersion());
        YKSimpleFinanceApp.getInstance().setActive(true);

        Intent intent;
        if (YKPreferencesHelper.isLogin()) {
            intent = new Intent(this, YKGestureActivity.class);
            // No stored gesture (an empty value) leads to creating a pattern; otherwise the
            // existing one is verified.
            if (SharedPreference.getYKAndroidValue(SharedPreKey.GESTURE).equals("")) {
                intent.setAction(YKGestureActivity.ACTION_CREATE_PATTERN);
            } else {
                intent.setAction(YKGestureActivity.ACTION_VERIFY_PATTERN);
            }
            // Marks the gesture screen's entry as coming from app start.
            intent.putExtra("entryType", YKEnumType.EntryLoginType.FROM_START.value);
        } else {
            intent = new Intent(this, YKMainActivity.class);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // Finishing removes the guide, so going back from the next screen does not return to it.
        finish();
    }
}
