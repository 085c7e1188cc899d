/*
 * Builds a horizontal bottom bar of four tabs (home, safe, events, account), each a FrameLayout
 * holding a centred icon and a hidden badge in its top-right corner. The icons and badges are
 * found later by string tags. A click reads the tab's integer tag; if it differs from
 * mCurIndicator, the listener is told and then setIndicator swaps the old tab's icon back to
 * normal and gives the new one its selected image. setIndicatorPoint shows or hides a tab's badge
 * from a YKTableBarState and loads the badge image from a URL through ImageLoader. For the events
 * tab, it checks stored event ids, so an event already recorded shows no badge.
 */
package com.valrolio.simplefinance.ykmain.ykconfig;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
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
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;
import java.util.Map;

/**
 * @类名: YKFragmentIndicator
 * @类说明: Fragment控制类
 */
public class YKFragmentIndicator extends LinearLayout implements View.OnClickListener {
    /**
     * Indexed by the four tab constants and filled in init; every method indexes it only inside
     * switch cases 0 to 3, so other values reach no element.
     */
    private View[] mIndicators;
    /**
     * This bar's selected tab, home as init draws it.
     */
    private int mCurIndicator = 0;
    /**
     * Null until setOnIndicateListener is called, and while it is null, clicks change nothing.
     */
    private OnIndicateListener mOnIndicateListener;

    /**
     * Tags of the badge ImageViews, one per tab, looked up with findViewWithTag inside that tab's
     * container.
     */
    private static final String KYKEventsTagPoint = "ykeventtagpoint";
    private static final String KYKSafeTagPoint = "yksafetagpoint";
    private static final String KYKHomeTagPoint = "hometagpoint";
    private static final String KYKAccountTagPoint = "ykaccountpoint";

    /**
     * Tags of the icon ImageViews, which setIndicator looks up to swap normal and selected images.
     */
    private static final String KYKEventsTag = "ykeventstag";
    private static final String KYKSafeTag = "yksafetag";
    public static final String KYKHomeTag = "ykhometag";
    private static final String KYKAccountTag = "ykaccounttag";
    private Context context = null;
    /**
     * Built once in init and shared by every badge image load.
     */
    private DisplayImageOptions options;

    private YKFragmentIndicator(Context context) {
        super(context);
        this.context = context;
    }

    public YKFragmentIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // 设置控件水平放置
        this.setOrientation(HORIZONTAL);

        // Constructing from XML always yields four tabs with home drawn as selected.
        init();
    }

    private void init() {
        // 每个Indicator
        // ImageView:显示在Indicator上的icon
        // Tag:Indicator的tag，主界面可以根据设置tag改变ImageView显示的icon
        mIndicators = new View[4];
        // Indicator0
        mIndicators[0] = createIndicator(R.mipmap.home_select, KYKHomeTag, R.mipmap.app_tab_default_msg_icon, KYKHomeTagPoint);
        // The Integer tag on the container is what onClick reads to tell which tab was hit, while
        // the icon and badge inside carry string tags.
        mIndicators[0].setTag(KYKFragmentIndicatorTypeHome);
        mIndicators[0].setOnClickListener(this);

        this.addView(mIndicators[0]);
        // Indicator1
        mIndicators[1] = createIndicator(R.mipmap.safe, KYKSafeTag, R.mipmap.app_tab_default_msg_icon, KYKSafeTagPoint);
        mIndicators[1].setTag(KYKFragmentIndicatorTypeSafe);
        mIndicators[1].setOnClickListener(this);
        this.addView(mIndicators[1]);
        // Indicator2
        mIndicators[2] = createIndicator(R.mipmap.events_normal, KYKEventsTag, R.mipmap.app_tab_default_msg_icon, KYKEventsTagPoint);
        mIndicators[2].setTag(KYKFragmentIndicatorTypeEvents);
        mIndicators[2].setOnClickListener(this);
        this.addView(mIndicators[2]);
        // Indicator3
        mIndicators[3] = createIndicator(R.mipmap.account, KYKAccountTag, R.mipmap.app_tab_default_msg_icon, KYKAccountTagPoint);
        mIndicators[3].setTag(KYKFragmentIndicatorTypeAccount);
        mIndicators[3].setOnClickListener(this);
        this.addView(mIndicators[3]);

        // 设置背景
        this.setBackgroundResource(R.drawable.app_tab_background);

        // RGB_565 stores two bytes per pixel and keeps no alpha channel.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.shape_round) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.shape_round) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.shape_round) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .displayer(new RoundedBitmapDisplayer(0)) // 圆角半径为0
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * 创建一个indicator，包含图标和右上角的提示点
     */
    private View createIndicator(int iconResID, String iconTag, int pointResID, String pointTag) {
        FrameLayout indicator = new FrameLayout(this.getContext());
        // Weight 1 on every tab splits the bar's spare width equally among the four; the height is
        // 50dp converted to pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) this.dpToPx(50), 1.0F);
        indicator.setLayoutParams(lp);
        indicator.setForegroundGravity(Gravity.CENTER);

        ImageView icon = new ImageView(this.getContext());
        // The icon tag passed in is what setIndicator later finds to change this image.
        icon.setTag(iconTag);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        icon.setLayoutParams(flp);
        icon.setImageResource(iconResID);
        indicator.addView(icon);

        ImageView icon_point = new ImageView(this.getContext());
        // FIT_XY stretches whatever image the badge holds to fill its fixed 25x13dp box.
        icon_point.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams fllp = new FrameLayout.LayoutParams((int) this.dpToPx(25), (int) this.dpToPx(13), Gravity.RIGHT | Gravity.TOP);
        // Pins the badge 3dp below the top and 10dp in from the right edge of the tab.
        fllp.setMargins(0, (int) this.dpToPx(3), (int) this.dpToPx(10), 0);
        icon_point.setLayoutParams(fllp);
        icon_point.setImageResource(pointResID);
        // Starts INVISIBLE, which keeps its layout space, while the later hide paths use GONE.
        icon_point.setVisibility(INVISIBLE);
        icon_point.setTag(pointTag);
        indicator.addView(icon_point);
        return indicator;
    }

    /**
     * 显示小红点
     *
     * @param state
     */
    public void setIndicatorPoint(YKTableBarState state) {
        // which picks the tab (0 to 3), and status is compared with the ShowTabState HIDE and SHOW
        // values.
        int which = state.getWhitch();
        int status = state.getIsShowTips();

        // Event ids already recorded are read from a file named after the logged-in user id, or
        // from config.txt when no user id is stored.
        String textName;
        if (TextUtils.isEmpty(YKPreferencesHelper.getLoginUserId())) {
            textName = "config.txt";
        } else {
            textName = YKPreferencesHelper.getLoginUserId() + ".txt";
        }
        switch (which) {
            case KYKFragmentIndicatorTypeHome:
                ImageView homeview = (ImageView) mIndicators[which].findViewWithTag(KYKHomeTagPoint);
                // On HIDE the badge goes; on SHOW it appears and the tripUrl image loads into it,
                // with shape_round shown while loading, for an empty URL, or on failure. Any other
                // status leaves it as it was.
                if (YKEnumType.ShowTabState.HIDE.value == status) {
                    homeview.setVisibility(View.GONE);
                } else if (YKEnumType.ShowTabState.SHOW.value == status) {
                    homeview.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(state.getTripUrl(), homeview, options);
                }
                break;
            case KYKFragmentIndicatorTypeSafe:
                ImageView safeview = (ImageView) mIndicators[which].findViewWithTag(KYKSafeTagPoint);
                // The safe tab's badge is hidden whatever the status is.
                safeview.setVisibility(View.GONE);
                break;
            case KYKFragmentIndicatorTypeEvents:
                // The event id is saved as current for every status, before any check.
                YKPreferencesHelper.setCurrentEventId(state.getEventId());
                ImageView eventview = (ImageView) mIndicators[which].findViewWithTag(KYKEventsTagPoint);
                if (YKEnumType.ShowTabState.HIDE.value == status) {
                    eventview.setVisibility(View.GONE);
                } else if (YKEnumType.ShowTabState.SHOW.value == status) {

                    // A logged-out user is checked against the file alone; a logged-in user is
                    // first checked with isExist.
                    if (!YKPreferencesHelper.isLogin()) {
                        String strpath = YKFileUtils.readFileData(textName);
                        Map<String, Object> idMap = YKJsonUtil.json2Map(strpath);
                        // The badge shows unless the file has an EventId entry listing this id; a
                        // missing or unparsable file, or no EventId key, shows it.
                        if (!(idMap == null || idMap.get("EventId") == null)) {
                            // EventId is held as a string of JSON text that is decoded again into
                            // a list of ids. For example, with stored ["a","b"], event "c" shows
                            // the badge and "a" hides it.
                            List<String> IdList = YKJsonUtil.json2StringList((String) idMap.get("EventId"));
                            if (!IdList.contains(state.getEventId())) {
                                eventview.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(state.getTripUrl(), eventview, options);
                            } else {
                                eventview.setVisibility(View.GONE);
                            }
                        }else{
                            eventview.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(state.getTripUrl(), eventview, options);
                        }
                    } else {
                        // When isExist reports the id with argument 2, the badge is hidden without
                        // reading the file; otherwise the same file check as in the logged-out
                        // branch follows.
                        if (YKPreferencesHelper.isExist(state.getEventId(), 2)) {
                            eventview.setVisibility(View.GONE);
                        } else {
                            String strpath = YKFileUtils.readFileData(textName);

                            Map<String, Object> idMap = YKJsonUtil.json2Map(strpath);
                            if (!(idMap == null || idMap.get("EventId") == null)) {
                                List<String> IdList = YKJsonUtil.json2StringList((String) idMap.get("EventId"));
                                if (!IdList.contains(state.getEventId())) {
                                    eventview.setVisibility(View.VISIBLE);
                                    ImageLoader.getInstance().displayImage(state.getTripUrl(), eventview, options);
                                } else {
                                    eventview.setVisibility(View.GONE);
                                }
                            } else {
                                eventview.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(state.getTripUrl(), eventview, options);

                            }
                        }
                    }


                }
                break;
            case KYKFragmentIndicatorTypeAccount:
                ImageView accountview = (ImageView) mIndicators[which].findViewWithTag(KYKAccountTagPoint);
                // The account badge shows only when status is SHOW and a user is logged in; every
                // other case hides it.
                if (YKEnumType.ShowTabState.SHOW.value == status && YKPreferencesHelper.isLogin()) {
                    accountview.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(state.getTripUrl(), accountview, options);

                } else {
                    accountview.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 显示小红点
     *
     * @param i
     */
    private void showPoint(int i) {
        // Makes a badge visible without loading anything, so it shows whatever image the view
        // holds at that moment, which is pointResID until a URL load replaces it.
        switch (i) {
            case KYKFragmentIndicatorTypeHome:
                ImageView homeview = (ImageView) mIndicators[i].findViewWithTag(KYKHomeTagPoint);
                homeview.setVisibility(View.VISIBLE);
                break;
            case KYKFragmentIndicatorTypeSafe:
                ImageView safeview = (ImageView) mIndicators[i].findViewWithTag(KYKSafeTagPoint);
                safeview.setVisibility(View.VISIBLE);
                break;
            case KYKFragmentIndicatorTypeEvents:
                ImageView eventview = (ImageView) mIndicators[i].findViewWithTag(KYKEventsTagPoint);
                eventview.setVisibility(View.VISIBLE);
                break;
            case KYKFragmentIndicatorTypeAccount:
                ImageView accountview = (ImageView) mIndicators[i].findViewWithTag(KYKAccountTagPoint);
                accountview.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 隐藏小红点
     */
    public void declinePoint(int i) {
        // Hides the given tab's badge with GONE; values other than 0 to 3 do nothing.
        switch (i) {
            case KYKFragmentIndicatorTypeHome:
                ImageView homeview = (ImageView) mIndicators[i].findViewWithTag(KYKHomeTagPoint);
                homeview.setVisibility(View.GONE);
                break;
            case KYKFragmentIndicatorTypeSafe:
                ImageView safeview = (ImageView) mIndicators[i].findViewWithTag(KYKSafeTagPoint);
                safeview.setVisibility(View.GONE);
                break;
            case KYKFragmentIndicatorTypeEvents:
                ImageView eventview = (ImageView) mIndicators[i].findViewWithTag(KYKEventsTagPoint);
                eventview.setVisibility(View.GONE);
                break;
            case KYKFragmentIndicatorTypeAccount:
                ImageView accountview = (ImageView) mIndicators[i].findViewWithTag(KYKAccountTagPoint);
                accountview.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * 切换边栏图标
     *
     * @param which
     */
    public void setIndicator(int which) {
        // 取消上一次的Indicator
        switch (mCurIndicator) {
            // mCurIndicator still names the previously selected tab here, and this switch puts its
            // normal icon back.
            case KYKFragmentIndicatorTypeHome:
                ImageView homeicon = (ImageView) mIndicators[mCurIndicator].findViewWithTag(KYKHomeTag);
                homeicon.setImageResource(R.mipmap.home);
                break;
            case KYKFragmentIndicatorTypeSafe:
                ImageView safeicon = (ImageView) mIndicators[mCurIndicator].findViewWithTag(KYKSafeTag);
                safeicon.setImageResource(R.mipmap.safe);
                break;
            case KYKFragmentIndicatorTypeEvents:
                ImageView eventsicon = (ImageView) mIndicators[mCurIndicator].findViewWithTag(KYKEventsTag);
                eventsicon.setImageResource(R.mipmap.events_normal);
                break;
            case KYKFragmentIndicatorTypeAccount:
                ImageView accounticon = (ImageView) mIndicators[mCurIndicator].findViewWithTag(KYKAccountTag);
                accounticon.setImageResource(R.mipmap.account);
                break;
        }

        // 切换所选Indicator
        switch (which) {
            // For example, going from 0 to 2 turns home back to R.mipmap.home and sets events to
            // events_pressed. Passing the current tab just resets it and selects it again.
            case KYKFragmentIndicatorTypeHome:
                ImageView homeicon = (ImageView) mIndicators[which].findViewWithTag(KYKHomeTag);
                homeicon.setImageResource(R.mipmap.home_select);
                break;
            case KYKFragmentIndicatorTypeSafe:
                ImageView safeicon = (ImageView) mIndicators[which].findViewWithTag(KYKSafeTag);
                safeicon.setImageResource(R.mipmap.safe_select);
                break;
            case KYKFragmentIndicatorTypeEvents:
                ImageView eventsicon = (ImageView) mIndicators[which].findViewWithTag(KYKEventsTag);
                eventsicon.setImageResource(R.mipmap.events_pressed);
                break;
            case KYKFragmentIndicatorTypeAccount:
                ImageView accounticon = (ImageView) mIndicators[which].findViewWithTag(KYKAccountTag);
                accounticon.setImageResource(R.mipmap.account_select);
                break;
        }
        // Written last so the first switch reads the old tab. A value outside 0 to 3 is still
        // stored, and then no tab looks selected.
        mCurIndicator = which;
    }


    /**
     * Stores only the listener, replacing any earlier one.
     */
    public void setOnIndicateListener(boolean isLogin, OnIndicateListener listener) {
        mOnIndicateListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Reports the click to the NetworkBench tracing agent before handling it.
        NBSEventTrace.onClickEvent(view);
        if (mOnIndicateListener != null) {
            // Unboxes the Integer tag that init set on each tab container, the only views given
            // this listener.
            int which = (int) view.getTag();
            switch (which) {
                case KYKFragmentIndicatorTypeHome:
                    // A tap on the tab already selected is ignored. Otherwise the listener is told
                    // first, so during onIndicate mCurIndicator still holds the old tab; the icons
                    // switch afterwards.
                    if (mCurIndicator != KYKFragmentIndicatorTypeHome) {
                        mOnIndicateListener.onIndicate(view, KYKFragmentIndicatorTypeHome);
                        setIndicator(KYKFragmentIndicatorTypeHome);
                    }
                    break;
                case KYKFragmentIndicatorTypeSafe:
                    if (mCurIndicator != KYKFragmentIndicatorTypeSafe) {
                        mOnIndicateListener.onIndicate(view, KYKFragmentIndicatorTypeSafe);
                        setIndicator(KYKFragmentIndicatorTypeSafe);
                    }
                    break;
                case KYKFragmentIndicatorTypeEvents:
                    if (mCurIndicator != KYKFragmentIndicatorTypeEvents) {
                        mOnIndicateListener.onIndicate(view, KYKFragmentIndicatorTypeEvents);
                        setIndicator(KYKFragmentIndicatorTypeEvents);
                    }
                    break;
                case KYKFragmentIndicatorTypeAccount:
                    if (mCurIndicator != KYKFragmentIndicatorTypeAccount) {
                        mOnIndicateListener.onIndicate(view, KYKFragmentIndicatorTypeAccount);
                        setIndicator(KYKFragmentIndicatorTypeAccount);
                    }
                    break;
            }
        }
    }

    /**
     * position is one of the four tab constants.
     */
    public interface OnIndicateListener {
        /**
         * 指示器点击事件监听器
         */
        void onIndicate(View v, int position);
    }

    /**
     * Multiplies by screen density, so 50dp on a density-2.0 screen is 100px; callers cast the
     * result to int, dropping any fraction.
     */
    public float dpToPx(float dp) {
        Resources r = getContext().getResources();
        return dp * r.getDisplayMetrics().density;
    }

    /**
     * Tab numbers in the order the tabs are added to the bar; they serve as indexes into
     * mIndicators and as the containers' click tags.
     */
    public static final int KYKFragmentIndicatorTypeHome = 0;
    public static final int KYKFragmentIndicatorTypeSafe = 1;
    public static final int KYKFragmentIndicatorTypeEvents = 2;
    public static final int KYKFragmentIndicatorTypeAccount = 3;

}
