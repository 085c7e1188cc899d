/*
 * Builds a horizontal bottom tab bar with three tabs (home, events, account). Each tab is a
 * FrameLayout that holds a centred icon and a badge image pinned to its top-right corner. The
 * attribute constructor runs init to create the tabs. A tap goes through onClick, which notifies
 * the registered listener and then swaps icons through setIndicator, with mCurIndicator holding
 * the selected tab between calls. setIndicatorPoint shows or hides one tab's badge from a
 * YKTableBarState and loads the badge picture through the Universal Image Loader with the options
 * built in init. Child views are found by string tag, so the tags set in createIndicator must
 * match those used in later lookups.
 */
package com.valrolio.simplefinance.ykmain;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKFileUtils;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKJsonUtil;
import com.valrolio.simplefinance.ykmain.model.YKTableBarState;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType;
import com.valrolio.simplefinance.ykmain.ykconfig.YKPreferencesHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;
import java.util.Map;

public class YKFragmentIndicator extends LinearLayout implements View.OnClickListener
{
    /**
     * The three tab containers, indexed by the type constants 0 to 2. The Integer tag on each
     * container equals its index, and onClick reads that tag back.
     */
    private View[] mIndicators;
    /**
     * The point tags identify each tab's badge ImageView, and the tags without "Point" identify
     * its icon. findViewWithTag compares tags with equals, so all six strings must stay distinct.
     */
    private static final String KYKHomeTagPoint = "hometagpoint";
    private static final String KYKEventsTagPoint = "ykeventtagpoint";
    private static final String KYKAccountTagPoint = "ykaccountpoint";
    public static final String KYKHomeTag = "ykhometag";
    private static final String KYKEventsTag = "ykeventstag";
    private static final String KYKAccountTag = "ykaccounttag";
    private Context context = null;

    private OnIndicateListener mOnIndicateListener;
    /**
     * This bar's selected tab, home as init draws it. setIndicator uses it to restore the old tab's
     * normal icon.
     */
    private int mCurIndicator = 0;
    /**
     * These values act as array indices into mIndicators, as click tags and as the "which" codes
     * in every switch. A value outside 0 to 2 falls to a default branch.
     */
    public static final int KYKFragmentIndicatorTypeHome = 0;
    public static final int KYKFragmentIndicatorTypeEvents = 1;
    public static final int KYKFragmentIndicatorTypeAccount = 2;

    /**
     * This constructor skips init, so mIndicators and options stay unset and no tabs exist. Only
     * the two-argument constructor builds the bar.
     */
    private YKFragmentIndicator(Context context)
    {
        super(context);
        this.context = context;
    }

    /**
     * The orientation is set before init adds the tabs, so the three weighted tabs lie side by
     * side.
     */
    public YKFragmentIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        setOrientation(HORIZONTAL);
        init();
    }

    // 图片缓存的加载
    private DisplayImageOptions options;

    /**
     * Tabs are added in index order, so child position, array index and tag agree. Home starts
     * with its selected icon, which matches the initial mCurIndicator of 0.
     */
    private void init()
    {
        mIndicators = new View[3];
        mIndicators[0] = createIndicator(R.mipmap.home_select, KYKHomeTag,R.mipmap.app_tab_default_msg_icon,KYKHomeTagPoint);
        mIndicators[0].setTag(KYKFragmentIndicatorTypeHome);
        mIndicators[0].setOnClickListener(this);
        addView(mIndicators[0]);

        mIndicators[1]  = createIndicator(R.mipmap.events_normal, KYKEventsTag, R.mipmap.app_tab_default_msg_icon, KYKEventsTagPoint);
        mIndicators[1].setTag(KYKFragmentIndicatorTypeEvents);
        mIndicators[1].setOnClickListener(this);
        addView(mIndicators[1]);

        mIndicators[2] = createIndicator(R.mipmap.account, KYKAccountTag, R.mipmap.app_tab_default_msg_icon, KYKAccountTagPoint);
        mIndicators[2].setTag(KYKFragmentIndicatorTypeAccount);
        mIndicators[2].setOnClickListener(this);
        addView(mIndicators[2]);

        // The DisplayImageOptions below are shared by every badge image load in setIndicatorPoint.
        // A zero corner radius means the images are not visibly rounded.
        setBackgroundResource(R.drawable.app_tab_background);

        // 图片缓存的加载
        options = new DisplayImageOptions.Builder()
                //设置正在加载的时候显示的图片
                .showImageOnLoading(R.drawable.shape_round)
                //设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.shape_round)
                //设置图片加载或解码过程中发生错误显示的图片
                .showImageOnFail(R.drawable.shape_round)
                //设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                //设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                .considerExifParams(true)//是否考虑JPEG图像EXIF参数（旋转，翻转）
                .displayer(new RoundedBitmapDisplayer(0))//设置成圆角图片
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .build();

    }

    /**
     * Each tab is given zero-free width WRAP_CONTENT with weight 1, so the three tabs split the
     * spare width evenly, and a fixed height of 50dp. At density 3.0 that height is 150px.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private View createIndicator(int iconResID, String iconTag, int pointResID, String pointTag)
    {
        FrameLayout view = new FrameLayout(getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) dpToPx(50), 1));
        view.setForegroundGravity(Gravity.CENTER);

        ImageView iconView = new ImageView(getContext());
        iconView.setTag(iconTag);
        FrameLayout.LayoutParams flp =  new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        iconView.setLayoutParams(flp);
        iconView.setImageResource(iconResID);
        view.addView(iconView);

        ImageView iconView_point = new ImageView(getContext());
        // FIT_XY stretches whatever picture is loaded to fill the 39x15dp box, ignoring its aspect
        // ratio.
        iconView_point.setScaleType(ImageView.ScaleType.FIT_XY);
        // The badge box is 39 by 15 dp with a 3dp top margin and an 8dp right margin, placed
        // inside the tab's top-right corner.
        FrameLayout.LayoutParams flp_point =  new FrameLayout.LayoutParams((int) dpToPx(39), (int) dpToPx(15), Gravity.TOP|Gravity.RIGHT);
        flp_point.setMargins(0,(int) dpToPx(3),(int) dpToPx(8),0);
        iconView_point.setLayoutParams(flp_point);
        iconView_point.setImageResource(pointResID);
        // The badge starts INVISIBLE, while later hiding uses GONE. Inside a FrameLayout neither
        // choice moves the icon.
        iconView_point.setVisibility(INVISIBLE);
        iconView_point.setTag(pointTag);
        view.addView(iconView_point);

        return view;
    }

    /**
     * The status is compared only with the HIDE and SHOW values. For home and events, any other
     * status leaves the badge as it was.
     */
    public void setIndicatorPoint(YKTableBarState state)
    {
        int which = state.getWhitch();
        int status = state.getIsShowTips();
        String fileName;
        // The file is named after the logged-in user id, so id "42" gives "42.txt", and falls back
        // to "config.txt" when no id is stored. Only the events case reads this file.
        if(TextUtils.isEmpty(YKPreferencesHelper.getLoginUserId()))
            fileName = "config.txt";
        else
            fileName = YKPreferencesHelper.getLoginUserId() + ".txt";

        switch (which)
        {
            case KYKFragmentIndicatorTypeHome:
            {
                ImageView pointview = (ImageView) mIndicators[which].findViewWithTag(KYKHomeTagPoint);

                if (YKEnumType.ShowTabState.HIDE.value == status)
                    pointview.setVisibility(View.GONE);
                else if (YKEnumType.ShowTabState.SHOW.value == status)
                {
                    pointview.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(state.getTripUrl(), pointview, options);
                }
            }
            break;
            // 活动提醒
            case KYKFragmentIndicatorTypeEvents:
            {
                // The event id is stored before the status is checked, so even a HIDE update
                // records it.
                YKPreferencesHelper.setCurrentEventId(state.getEventId());
                ImageView pointview = (ImageView) mIndicators[which].findViewWithTag(KYKEventsTagPoint);
                if (YKEnumType.ShowTabState.HIDE.value == status)
                    pointview.setVisibility(View.GONE);
                else if (YKEnumType.ShowTabState.SHOW.value == status)
                {
                    // When logged in and isExist reports the event, the badge is hidden and the
                    // method returns before the file check runs.
                    if(YKPreferencesHelper.isLogin() && YKPreferencesHelper.isExist(state.getEventId(), 2))
                    {
                        pointview.setVisibility(View.GONE);
                        return;
                    }

                    //判断是否存在
                    String eventIdJson = YKFileUtils.readFileData(fileName);
                    // The file is read as a JSON object whose "EventId" entry is a string holding
                    // a JSON list of ids. If the id is already listed, the badge stays hidden. If
                    // the map is null or the key is absent, the badge is shown.
                    Map<String, Object> jsonMap = YKJsonUtil.json2Map(eventIdJson);
                    if (jsonMap != null && jsonMap.get("EventId") != null)
                    {
                        // The cast requires the "EventId" value to be a String. Any other type
                        // throws ClassCastException.
                        List<String> dataList = YKJsonUtil.json2StringList((String) jsonMap.get("EventId"));
                        if (dataList.contains(state.getEventId()))
                        {
                            pointview.setVisibility(View.GONE);
                        }
                        else
                        {
                            pointview.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(state.getTripUrl(), pointview, options);
                        }
                    }
                    else
                    {
                        pointview.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(state.getTripUrl(), pointview, options);
                    }
                }
            }
            break;
            // 账户消息提醒
            case KYKFragmentIndicatorTypeAccount:
            {
                ImageView pointview = (ImageView) mIndicators[which].findViewWithTag(KYKAccountTagPoint);
                // Unlike the other two tabs, the account badge is shown only when both conditions
                // hold. Every other status, including unknown values, or a logged-out user hides
                // it.
                if ((YKEnumType.ShowTabState.SHOW.value == status) && YKPreferencesHelper.isLogin())
                {
                    pointview.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(state.getTripUrl(), pointview, options);
                }
                else
                    pointview.setVisibility(View.GONE);
            }
            break;

            // When "which" is outside 0 to 2, the method returns with nothing changed.
            default:
            {
                // 参数错误
            }
            return;
        }
    }

    /**
     * Makes the badge visible without loading a picture, so it shows whatever image the view
     * already holds. An unknown index is ignored.
     */
    private void showPoint(int i)
    {
        switch (i)
        {
            case KYKFragmentIndicatorTypeHome:
            {
                ImageView pointview = (ImageView) mIndicators[i].findViewWithTag(KYKHomeTagPoint);
                pointview.setVisibility(View.VISIBLE);
            }
            break;
            case KYKFragmentIndicatorTypeEvents:
            {
                ImageView pointview = (ImageView) mIndicators[i].findViewWithTag(KYKEventsTagPoint);
                pointview.setVisibility(View.VISIBLE);
            }
            break;
            case KYKFragmentIndicatorTypeAccount:
            {
                ImageView pointview = (ImageView) mIndicators[i].findViewWithTag(KYKAccountTagPoint);
                pointview.setVisibility(View.VISIBLE);
            }
            break;
            default:
        }
    }
    /**
     * Hides the given tab's badge with GONE. An index outside 0 to 2 is ignored.
     */
    public void declinePoint(int i)
    {
        switch (i)
        {
            case KYKFragmentIndicatorTypeHome:
            {
                ImageView pointview = (ImageView) mIndicators[i].findViewWithTag(KYKHomeTagPoint);
                pointview.setVisibility(View.GONE);
            }
            break;
            case KYKFragmentIndicatorTypeEvents:
            {
                ImageView pointview = (ImageView) mIndicators[i].findViewWithTag(KYKEventsTagPoint);
                pointview.setVisibility(View.GONE);
            }
            break;
            case KYKFragmentIndicatorTypeAccount:
            {
                ImageView pointview = (ImageView) mIndicators[i].findViewWithTag(KYKAccountTagPoint);
                pointview.setVisibility(View.GONE);
            }
            break;
            default:
        }

    }

    /**
     * First resets the old tab, found through mCurIndicator, to its normal icon, then gives the
     * new tab its selected icon, and only then records the new tab. Updating mCurIndicator earlier
     * would lose track of the old tab. For example, moving from 0 to 1 sets home to R.mipmap.home,
     * sets events to events_pressed, and stores 1.
     */
    public void setIndicator(int which)
    {
        switch (mCurIndicator)
        {
            case KYKFragmentIndicatorTypeHome:
            {
                ImageView imgv = (ImageView) mIndicators[mCurIndicator].findViewWithTag(KYKHomeTag);
                imgv.setImageResource(R.mipmap.home);
            }
            break;

            case KYKFragmentIndicatorTypeEvents:
            {
                ImageView imgv = (ImageView) mIndicators[mCurIndicator].findViewWithTag(KYKEventsTag);
                imgv.setImageResource(R.mipmap.events_normal);
            }
            break;

            case KYKFragmentIndicatorTypeAccount:
            {
                ImageView imgv = (ImageView) mIndicators[mCurIndicator].findViewWithTag(KYKAccountTag);
                imgv.setImageResource(R.mipmap.account);
            }
            break;
            default:
        }

        // If "which" equals the current tab, the icon is reset and then reselected, so it ends up
        // selected. If "which" is unknown, the old tab is reset, no tab is selected, and that
        // unknown value is stored in mCurIndicator.
        switch (which)
        {
            case KYKFragmentIndicatorTypeHome:
            {
                ImageView imgv = (ImageView) mIndicators[which].findViewWithTag(KYKHomeTag);
                imgv.setImageResource(R.mipmap.home_select);
            }
            break;
            case KYKFragmentIndicatorTypeEvents:
            {
                ImageView imgv = (ImageView) mIndicators[which].findViewWithTag(KYKEventsTag);
                imgv.setImageResource(R.mipmap.events_pressed);
            }
            break;
            case KYKFragmentIndicatorTypeAccount:
            {
                ImageView imgv = (ImageView) mIndicators[which].findViewWithTag(KYKAccountTag);
                imgv.setImageResource(R.mipmap.account_select);

            }
            break;
            default:
                // 参数错误
        }
        mCurIndicator = which;
    }

    /**
     * Stores only the listener. With a null listener, onClick ignores every tap.
     */
    public void setOnIndicateListener(boolean isLogin, OnIndicateListener listener)
    {
        mOnIndicateListener = listener;
    }

    @Override
    public void onClick(View view)
    {
        // Without a listener a tap does nothing at all, and the icons do not change either.
        if (mOnIndicateListener == null)
            return;

        // Unboxes the Integer tag set in init. That tag is the tab's index.
        int tag = (Integer) view.getTag();
        switch (tag)
        {
            case KYKFragmentIndicatorTypeHome:
            {
                // Tapping the tab that is already selected does nothing. The listener runs before
                // setIndicator, so during onIndicate mCurIndicator still holds the previous tab.
                if(mCurIndicator != KYKFragmentIndicatorTypeHome)
                {
                    mOnIndicateListener.onIndicate(view, KYKFragmentIndicatorTypeHome);
                    setIndicator(KYKFragmentIndicatorTypeHome);
                }
            }
            break;
            case KYKFragmentIndicatorTypeEvents:
            {
                if(mCurIndicator != KYKFragmentIndicatorTypeEvents)
                {
                    mOnIndicateListener.onIndicate(view, KYKFragmentIndicatorTypeEvents);
                    setIndicator(KYKFragmentIndicatorTypeEvents);
                }
            }
            break;
            case KYKFragmentIndicatorTypeAccount:
            {
                if(mCurIndicator != KYKFragmentIndicatorTypeAccount)
                {
                    mOnIndicateListener.onIndicate(view, KYKFragmentIndicatorTypeAccount);
                    setIndicator(KYKFragmentIndicatorTypeAccount);
                }
            }
            break;
            default:
            break;
        }
    }

    public interface OnIndicateListener
    {
        /**
         * "which" is one of the KYKFragmentIndicatorType constants, and it has not yet been stored
         * as current when this is called.
         */
        public void onIndicate(View view, int which);
    }

    /**
     * Scales dp by the display density. Callers cast the result to int, which truncates, so 39dp
     * at density 1.5 gives 58.5 and becomes 58px.
     */
    public float dpToPx(float dp)
    {
        return dp * getContext().getResources().getDisplayMetrics().density;
    }
}
