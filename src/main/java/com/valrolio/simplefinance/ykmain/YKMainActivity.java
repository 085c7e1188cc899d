/*
 * Hosts the app's three tab fragments (home, events, account) and switches between them from the
 * bottom indicator, from event-bus messages and from the back key. For a logged-in user it runs a
 * two-step network exchange: a privilege check request, then, if the state is "1", a request for
 * the privilege details. A successful detail response whose time window allows it stores the image
 * URLs and posts a message; onEvent answers that message by downloading every image and playing
 * them as a looping frame animation over the main view. Tapping the animation, or its cancel
 * button, stops it and records the event id in preferences. On start it also asks the update agent
 * for a new version and opens the update screen when one exists.
 */
package com.valrolio.simplefinance.ykmain;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKConnectionType;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKConnectionItem;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKConnectionItemListener;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetInterface;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetworkError;
import com.valrolio.simplefinance.ykbaselib.ykutils.ChannelUtil;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKFileUtils;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKJsonUtil;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKLogUtil;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKUiHelper;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKWindowUtils;
import com.valrolio.simplefinance.ykbaseui.YKBaseFramentActivity;
import com.valrolio.simplefinance.ykdemand.activity.YKShowWebViewActivity;
import com.valrolio.simplefinance.yklogin.activity.YKLoginActivity;
import com.valrolio.simplefinance.ykmain.YKGestureUtils.IntentKey;
import com.valrolio.simplefinance.ykmain.model.EventMessage;
import com.valrolio.simplefinance.ykmain.model.YKCheckUserHavePrivilegePrincipalBuilder;
import com.valrolio.simplefinance.ykmain.model.YKCheckUserHavePrivilegePrincipalParser;
import com.valrolio.simplefinance.ykmain.model.YKLoadHomePrivilegePrincipalBuilder;
import com.valrolio.simplefinance.ykmain.model.YKLoadHomePrivilegePrincipalParser;
import com.valrolio.simplefinance.ykmain.model.YKLoadHomeTableBarStateParser;
import com.valrolio.simplefinance.ykmain.model.YKTableBarState;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType;
import com.valrolio.simplefinance.ykmain.ykconfig.YKPreferencesHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class YKMainActivity extends YKBaseFramentActivity implements YKConnectionItemListener {
    private static final String TAG = "YKMainActivity";
    /**
     * Must match the three fragment ids listed in initView and the three fragments that
     * setFragmentIndicator hides.
     */
    public static final int KYKMainFragmentCount = 3;
    private Fragment[] mFragments;
    YKFragmentIndicator mIndicator;
    private FragmentManager fragmentManager = null;
    private AnimationDrawable animationDrawable;
    private ImageView imageViewPrivilege;
    private ImageView imageViewCancel;
    private LinearLayout mainView;
    private YKLoadHomePrivilegePrincipalParser ppParse;
    private List<String> imageUrls = new ArrayList<String>();
    /**
     * Index of the visible tab, kept in step by setFragmentIndicator and read by onKeyDown to
     * decide between returning to home and exiting.
     */
    private int CURRENT_INDEX = 0;
    private static final int ANIMATION_DURATION = 2000;//图片播放时间
    /**
     * Lets the update callback start the update screen only while this activity is still
     * reachable; it is assigned in initData, which onCreate runs before checkUpdate.
     */
    private WeakReference mWeakActivity;
    /**
     * True once every image in imageUrls has arrived; it is recomputed on each completed download.
     */
    private boolean imageCompleted = false;
    /**
     * Counts finished downloads for the current initAnimation call and is reset to zero at the
     * start of each call.
     */
    private int loadedCount = 0;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The privilege image: clears the privilege count elsewhere, then cancelPopEvent
                // records the event with value 0, and checkPrivilege then records it with value 2
                // and opens its link.
                case R.id.imageview_privilege:
                    EventBus.getDefault().post(new EventMessage(YKEnumType.MessageType.CLEAR_PRIVILEGE_COUNT.value));
                    cancelPopEvent();
                    checkPrivilege();
                    break;
                // The cancel button only stops and hides the animation and records the event as
                // dismissed, without opening the link.
                case R.id.imageview_privilege_cancel:
                    cancelPopEvent();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // The order matters: initView finds mIndicator and the fragments that initData,
        // initListener and setFragmentIndicator all use. initData must also run before
        // checkUpdate, because the update callback dereferences mWeakActivity.
        initView();//初始化view
        initData();//初始化数据
        initListener();//初始化监听
        setFragmentIndicator(CURRENT_INDEX);//设置首页为默认
        checkUpdate();//检查更新
        //设置友盟统计渠道
        AnalyticsConfig.setChannel(ChannelUtil.getChannel(YKSimpleFinanceApp.getInstance()));
        /**如果是登录状态，登录后判断是否有用户活动特权**/
        if (YKPreferencesHelper.isLogin()) {
            // onEvent handles this message type by sending the privilege check request, which
            // starts the chain that can end in the privilege animation.
            EventBus.getDefault().post(new EventMessage(YKEnumType.MessageType.CHECKUSERHAVEPRIVILEGEPRINCIPAL.value));
        }
    }

    /**
     * show the update dialog for update app.
     */
    private void checkUpdate()
    {
        //设置是否自动弹出更新UI系。如果设置成false，您需要在合适的位置调用update方法来进行程序的更新
        UmengUpdateAgent.setUpdateAutoPopup(false);
        //非Wi-Fi环境下也检查更新
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        // Either branch opens YKUpdateActivity with the update response. The only difference is
        // the force flag, which is true when the update log contains the force_update string
        // resource. NEW_TASK is added because the intent is built on the application context.
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case UpdateStatus.Yes: // has update
                        Intent intent;
                        if (updateInfo.updateLog.contains(getString(R.string.force_update))) {
                            intent = new Intent(getApplicationContext(), YKUpdateActivity.class);
                            intent.putExtra(IntentKey.FORCEUP_DATE.toString(), true);
                            intent.putExtra(IntentKey.UPDATE_INFO.toString(), updateInfo);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (mWeakActivity.get() != null) {
                                ((YKMainActivity) mWeakActivity.get()).startActivity(intent);
                            }
                        } else {
                            intent = new Intent(getApplicationContext(), YKUpdateActivity.class);
                            intent.putExtra(IntentKey.FORCEUP_DATE.toString(), false);
                            intent.putExtra(IntentKey.UPDATE_INFO.toString(), updateInfo);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (mWeakActivity.get() != null) {
                                ((YKMainActivity) mWeakActivity.get()).startActivity(intent);
                            }
                        }
                        break;
                }
            }
        });

        // Uses the application context, so the check does not hold this activity; the result
        // arrives in the listener above.
        UmengUpdateAgent.update(YKSimpleFinanceApp.getInstance().getApplicationContext());
    }

    @Override
    public void onEvent(EventMessage event) {
        // The messages are told apart only by their integer type, and any type not listed here is
        // ignored.
        int type = event.getType();
        if (YKEnumType.MessageType.REFRESH_HOME_TAB.value == type) {
            initPoint();
        } else if (YKEnumType.MessageType.CHECKUSERHAVEPRIVILEGEPRINCIPAL.value == type) {
            YKCheckUserHavePrivilegePrincipalBuilder builder = new YKCheckUserHavePrivilegePrincipalBuilder();
            builder.buildPostData(YKPreferencesHelper.getLoginUserId(), YKPreferencesHelper.getLoginUserToken(),
                    YKWindowUtils.getStatisticsInfo());
            YKConnectionItem item = new YKConnectionItem();
            // The builder is kept as the context object so onResponse can tell, with instanceof,
            // which of the two request kinds a reply belongs to.
            item.setConnectionItemInfomation(builder.getRequestURL(), builder.getPostData(), this);
            item.setContextObject(builder);
            YKNetInterface.getInstance().addConnectionItem(item);
        } else if (YKEnumType.MessageType.LOAD_USER_PRIVILEGE_PRINCIPAL.value == type) {
            initAnimation();
        } else if (YKEnumType.MessageType.CLEAR_EVENT_TAB.value == type) {
            mIndicator.declinePoint(YKFragmentIndicator.KYKFragmentIndicatorTypeEvents);
        } else if (YKEnumType.MessageType.CANCEL_POP_EVENT.value == type) {
            cancelPopEvent();
        } else if (YKEnumType.MessageType.MAIN_SWITCH.value == type) {
            // The extra must be the tab index as decimal text, such as "2"; text that is not a
            // number makes Integer.parseInt throw. An index outside 0 to 2 fails in
            // setFragmentIndicator.
            String extra = event.getExtra();
            if (!TextUtils.isEmpty(extra)) {
                int whitch = Integer.parseInt(extra);
                setFragmentIndicator(whitch);
                // After the switch, the account and home tabs are told to reload their data; the
                // events tab gets no refresh message.
                if (YKFragmentIndicator.KYKFragmentIndicatorTypeAccount == whitch) {
                    EventBus.getDefault().post(new EventMessage(YKEnumType.MessageType.REFRESH_ACCOUNT_DATA.value));
                } else if (whitch == YKFragmentIndicator.KYKFragmentIndicatorTypeHome) {
                    EventBus.getDefault().post(new EventMessage(YKEnumType.MessageType.REFRESH_HOME_DATA.value));
                }
            }
        }
    }
    //初始化数据
    private void initData() {
        // Opens the login screen on top only when the launching intent carries the LOGIN extra set
        // to true.
        if (getIntent().hasExtra(IntentKey.LOGIN.toString()) && getIntent().getBooleanExtra(IntentKey.LOGIN.toString(), false)) {
            startActivity(YKLoginActivity.class);
        }
        mWeakActivity = new WeakReference(this);
        initPoint();

    }

    private void initPoint() {
        //初始化用户小红点
        String jsonObj = YKFileUtils.readFileData(YKPreferencesHelper.getFilename());
        if (!TextUtils.isEmpty(jsonObj)) {
            Map<String, Object> jsonMap = YKJsonUtil.json2Map(jsonObj);
            if (jsonMap != null) {
                if (jsonMap.get("TabStatus") != null) {
                    // The "TabStatus" value is itself a JSON string and is parsed a second time by
                    // the tab bar state parser.
                    String dataJson = (String) jsonMap.get("TabStatus");
                    YKLoadHomeTableBarStateParser parser = new YKLoadHomeTableBarStateParser();
                    parser.parseJsonData(dataJson);
                    if (parser.getIsSuccess()) {
                        for (YKTableBarState state : parser.getTableBarStates()) {
                            mIndicator.setIndicatorPoint(state);
                        }
                    }
                }
            }
        }
    }

    //初始化监听器
    private void initListener() {
        // The login state is read once here for the indicator, but the click handler below reads
        // it again on each tap.
        mIndicator.setOnIndicateListener(YKPreferencesHelper.isLogin(), new YKFragmentIndicator.OnIndicateListener() {
            @Override
            public void onIndicate(View v, int which) {

                // While logged out, tapping the account tab opens login and does not switch tabs,
                // so CURRENT_INDEX stays unchanged.
                if (which == YKFragmentIndicator.KYKFragmentIndicatorTypeAccount && !YKPreferencesHelper.isLogin()) {
                    Intent account = new Intent(YKMainActivity.this, YKLoginActivity.class);
                    startActivity(account);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    if (which == YKFragmentIndicator.KYKFragmentIndicatorTypeAccount) {
                        //隐藏我的小红点
                        YKUiHelper.hideHomeTableBarTripsBuilder(YKEnumType.HideHomeTableBar.ACCOUNT.value);
                        YKUiHelper.loadHomeTableBarState();
                        EventBus.getDefault().post(new EventMessage(YKEnumType.MessageType.REFRESH_ACCOUNT_DATA.value));
                    }
                    setFragmentIndicator(which);
                }
            }
        });
    }

    //初始化view
    private void initView() {
        fragmentManager = getSupportFragmentManager();
        mIndicator = (YKFragmentIndicator) findViewById(R.id.main_indicator);
        imageViewPrivilege = (ImageView) findViewById(R.id.imageview_privilege);
        imageViewCancel = (ImageView) findViewById(R.id.imageview_privilege_cancel);
        imageViewCancel.setOnClickListener(onClickListener);
        imageViewPrivilege.setOnClickListener(onClickListener);
        imageViewCancel.setVisibility(View.GONE);
        imageViewPrivilege.setVisibility(View.GONE);
        mainView = (LinearLayout) findViewById(R.id.main_view);
        mFragments = new Fragment[KYKMainFragmentCount];
        // Index 0 is home, 1 events and 2 account; setFragmentIndicator and the indicator type
        // constants rely on this order.
        int fragmentsId[] = {R.id.main_fragment_home, R.id.main_fragment_events, R.id.main_fragment_acccount};
        for (int i = 0; i < KYKMainFragmentCount; i++)
            mFragments[i] = getSupportFragmentManager()
                    .findFragmentById(fragmentsId[i]);
    }


    /**
     * 设置默认的首页
     *
     * @param whichIsDefault 默认的第几个
     */
    private void setFragmentIndicator(int whichIsDefault) {
        // Hides all three fragments and shows only the chosen one in a single transaction.
        // Committing with state loss allowed keeps the call from throwing when it comes from an
        // event or the back key after the state has been saved.
        fragmentManager.beginTransaction().hide(mFragments[0])
                .hide(mFragments[1])
                .hide(mFragments[2])
                .show(mFragments[whichIsDefault]).commitAllowingStateLoss();
        mIndicator.setIndicator(whichIsDefault);
        CURRENT_INDEX = whichIsDefault;
    }


    private void initAnimation()
    {
        //如果尚未记录该活动
        if (!YKPreferencesHelper.isExist(ppParse.getEventId(), 0))
        {
            imageViewPrivilege.setAdjustViewBounds(true);// 调整自身
            final ViewGroup.LayoutParams params = imageViewPrivilege.getLayoutParams();
            animationDrawable = new AnimationDrawable();
            // Pre-filled with one null per URL so each download can call set on its own index; an
            // empty list would make set throw.
            final List<Bitmap> bitmaplist = new ArrayList<Bitmap>(Collections.<Bitmap>nCopies(imageUrls.size(), null));
            ImageLoader imageLoader = ImageLoader.getInstance();
            //显示图片的配置
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .build();
            int count = imageUrls.size();
            loadedCount = 0;
            for (int i = 0; i < count; i++)
            {
                final int finalI = i;
                imageLoader.loadImage(imageUrls.get(i), options, new SimpleImageLoadingListener() {// 异步下载图片的地址
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        int bitw = loadedImage.getWidth();
                        int bith = loadedImage.getHeight();
                        float bitScale = (float) bitw / (float) bith;
                        // Fits the image to the screen while keeping its aspect ratio. If
                        // getScreenWtoH returned 0.5625 and the screen were 1080 by 1920, a 1000
                        // by 500 image (ratio 2.0) would get width 1080 and height 540. A 600 by
                        // 1200 image (ratio 0.5) would get height 1920 and width 960. Each
                        // download resizes the view again, so the last one to finish sets the
                        // final size.
                        if (bitScale > YKWindowUtils.getScreenWtoH()) {
                            params.width = YKWindowUtils.getScreenWidth();
                            params.height = (int) (YKWindowUtils.getScreenWidth() / bitScale);
                        } else {
                            params.height = YKWindowUtils.getScreenHeight();
                            params.width = (int) (YKWindowUtils.getScreenHeight() * bitScale);
                        }
                        imageViewPrivilege.setLayoutParams(params);
                        // Frames go into their URL's slot so the animation keeps URL order, whichever
                        // download finishes first.
                        bitmaplist.set(finalI, loadedImage);
                        loadedCount++;
                        // Frames are added only once every download has succeeded, because loadedCount
                        // counts completions against imageUrls.size(). If one load fails,
                        // onLoadingComplete is never called for it and no frames are ever added.
                        imageCompleted = loadedCount == imageUrls.size() ? true : false;
                        if (imageCompleted && bitmaplist.size() > 0){
                            try {
                                for (Bitmap b : bitmaplist) {
                                    // Each frame is shown for ANIMATION_DURATION, 2000 ms, in URL
                                    // order.
                                    BitmapDrawable db = new BitmapDrawable(null, b);
                                    animationDrawable.addFrame(db, ANIMATION_DURATION);
                                }
                                // A frame failure is only logged, and nothing is then shown.
                                setAnimation();
                            } catch (Exception e) {
                                YKLogUtil.e(TAG, e.toString());
                            }
                        }
                    }
                });
            }
        }
    }
    //设置帧动画播放的图片
    @TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
    private void setAnimation()
    {
        // The frames are attached and shown only while the user is logged in; otherwise the built
        // animation stays unused.
        if (YKPreferencesHelper.isLogin()){
            // Loops the frames until stopAnimation or a tap ends it.
            animationDrawable.setOneShot(false);
            mainView.setVisibility(View.VISIBLE);
            imageViewPrivilege.setVisibility(View.VISIBLE);
            imageViewCancel.setVisibility(View.VISIBLE);
            // setBackground exists only from API 16, so older versions use the older
            // setBackgroundDrawable.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                imageViewPrivilege.setBackgroundDrawable(animationDrawable);
            } else {
                imageViewPrivilege.setBackground(animationDrawable);
            }
            animationDrawable.start();
        }
    }

    private void cancelPopEvent() {
        // Uses ppParse from the last detail response. Both stored records go to preferences, so
        // the dismissal lasts across launches.
        stopAnimation();
        YKPreferencesHelper.saveToUserList(ppParse.getEventId(), 0);
        YKPreferencesHelper.saveToEventList(ppParse.getEventId());
    }

    private void checkPrivilege() {
        stopAnimation();
        //点击进去为已读
        YKPreferencesHelper.saveToUserList(ppParse.getEventId(), 2);
        EventBus.getDefault().post(new EventMessage(YKEnumType.MessageType.CLEAR_EVENT_TAB.value));
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), YKShowWebViewActivity.class);
        // The web view receives the link from the privilege detail response under the "webUrl"
        // key.
        intent.putExtra("webUrl", ppParse.getLinkUrl());
        startActivity(intent);
        // 添加过渡动画
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    //停止播放帧动画
    private void stopAnimation() {
        if (animationDrawable != null) {
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            // Setting the field to null makes the next initAnimation build a fresh drawable
            // instead of adding frames to a stopped one.
            animationDrawable = null;
        }
        imageViewCancel.setVisibility(View.GONE);
        imageViewPrivilege.setVisibility(View.GONE);
        mainView.setVisibility(View.GONE);
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            imageViewPrivilege.setBackgroundDrawable(null);
        } else {
            imageViewPrivilege.setBackground(null);
        }
    }

    @Override
    protected void onDestroy() {
        // Each request made here registers this activity as its listener, so the activity is
        // detached from the network interface before it is torn down.
        YKNetInterface.getInstance().removeConnectionItem(this);
        super.onDestroy();
    }

    @Override
    public void onResponse(YKNetworkError networkError, YKConnectionItem connectionItem) {
        // A network error only shows a toast, and the response body is not read.
        if (networkError != null) {
           YKUiHelper.ToastNetWorkErrorMessage(networkError);
        }
        else {
            try {
                // Decodes the raw response with the charset the connection reports; an unknown
                // charset name lands in the catch and is only logged.
                String jsonString = new String(connectionItem.getResponseData(), connectionItem.getContentEncode());
                Log.e("jsonString", jsonString);
                if (connectionItem.getContextObject() instanceof YKCheckUserHavePrivilegePrincipalBuilder) {
                    YKCheckUserHavePrivilegePrincipalParser parser = new YKCheckUserHavePrivilegePrincipalParser();
                    parser.parseJsonData(jsonString);
                    if (parser.getIsSuccess()) {
                        // Only state "1" leads to the second request, which loads the privilege
                        // details, including the screen density.
                        if (parser.getState().equals("1")) {
                            YKLoadHomePrivilegePrincipalBuilder builder = new YKLoadHomePrivilegePrincipalBuilder();
                            builder.buildPostData(YKPreferencesHelper.getLoginUserId(), YKPreferencesHelper.getLoginUserToken(), YKWindowUtils.getWindowDesnityInt(),
                                    YKWindowUtils.getStatisticsInfo());
                            YKConnectionItem item = new YKConnectionItem();
                            item.setConnectionItemInfomation(builder.getRequestURL(), builder.getPostData(), this);
                            item.setConnectionType(YKConnectionType.YKloadHomePrivilegePrincipal);
                            item.setContextObject(builder);
                            YKNetInterface.getInstance().addConnectionItem(item);
                        } else if (parser.getState().equals("2")) {
                        }
                    } else {
                        YKUiHelper.ToastServerErrorMessage(parser.getError(), parser.getMessage());
                    }
                } else if (connectionItem.getContextObject() instanceof YKLoadHomePrivilegePrincipalBuilder) {
                    // The detail parser is kept in a field because cancelPopEvent, checkPrivilege
                    // and initAnimation later read its event id and link.
                    ppParse = new YKLoadHomePrivilegePrincipalParser();
                    ppParse.parseJsonData(jsonString);
                    if (ppParse.getIsSuccess()) {
                        boolean timeFlag;
                        // Times 2 means the event shows only while the server time lies within the
                        // start and end times, ends included. Times 0 stops here and shows
                        // nothing. Any other value shows the event at once.
                        if (ppParse.getTimes()==2) {
                            long serverTime = ppParse.getServerTime();
                            long endTime = ppParse.getEndTime();
                            long startTime = ppParse.getStartTime();
                            timeFlag = serverTime >= startTime && serverTime <= endTime;
                        } else if (ppParse.getTimes()==0) {
                            return;
                        }else {
                            timeFlag = true;
                        }
                        if (timeFlag) {
                            //取到用户活动图片显示
                            imageUrls =  Arrays.asList(ppParse.getImageUrls());
                            // The animation starts from onEvent, not directly here.
                            EventBus.getDefault().post(new EventMessage(YKEnumType.MessageType.LOAD_USER_PRIVILEGE_PRINCIPAL.value));
                        }
                    } else {
                        YKUiHelper.ToastServerErrorMessage(ppParse.getError(), ppParse.getMessage());
                    }
                }
            } catch (UnsupportedEncodingException e) {
                YKLogUtil.e(TAG,e.toString());
            }
        }
    }

    //用户小红点提示
    private boolean getUserState(String eventId) {
        // Returns false only when eventId is in the "EventId" list of the cached JSON file. It
        // returns true when the file, the key or the entry is missing.
        boolean result = true;
        String eventIdJson = YKFileUtils.readFileData(YKPreferencesHelper.getFilename());
        Map<String, Object> jsonMap = YKJsonUtil.json2Map(eventIdJson);
        if (jsonMap != null) {
            if (jsonMap.get("EventId") != null) {
                List<String> dataList = YKJsonUtil.json2StringList((String) jsonMap.get("EventId"));
                if (dataList.contains(eventId))
                    result = false;
            }
        }
        return result;
    }
    /**
     * 双击返回键退出 ,间隔2秒
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // On the back key, any tab other than home first returns to home and does not exit.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (CURRENT_INDEX != YKFragmentIndicator.KYKFragmentIndicatorTypeHome) {
                CURRENT_INDEX = YKFragmentIndicator.KYKFragmentIndicatorTypeHome;
                setFragmentIndicator(CURRENT_INDEX);
            } else {
                // Reuses ANIMATION_DURATION, 2000 ms, as the window for a second press. If the
                // first press is at time t, a second press at t + 1500 exits, while one at t +
                // 2500 shows the toast again and restarts the window.
                if ((System.currentTimeMillis() - exitTime) > ANIMATION_DURATION) {
                    Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    defaultFinish();
                    // The process is ended outright after the base finish.
                    System.exit(0);
                }
            }
        } else {
            // Keys other than a back press are passed to the base class.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

}
