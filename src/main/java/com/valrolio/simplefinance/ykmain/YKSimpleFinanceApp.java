/*
 * Application subclass that publishes itself as a static singleton and starts shared services once
 * per process: the network interface context, the image loader, push, and the user account loaded
 * from saved preferences. It also keeps a list of activities that are added and removed through
 * static methods, with helpers that finish all of them, all but one class, or one class. The
 * static methods read the singleton, so they work only after onCreate has run.
 */
package com.valrolio.simplefinance.ykmain;

import android.app.Activity;
import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetInterface;
import com.valrolio.simplefinance.ykmain.model.YKUserAcount;
import com.valrolio.simplefinance.ykmain.ykconfig.YKPreferencesHelper;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

public class YKSimpleFinanceApp extends Application {

    /*
     * Singleton
     */
    private static volatile YKSimpleFinanceApp mSharedApplication;

    /**
     * Filled only through addBaseActivity; finishing an activity through the helpers below does
     * not always remove it from this list.
     */
    private List<Activity> mBaseActivities;
    private boolean        isActive;

    public static final String TAG = YKSimpleFinanceApp.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        initApplication();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only the in-memory bitmap cache is dropped; disk-cached images stay.
        ImageLoader.getInstance().clearMemoryCache();
    }

    private void initApplication() {
        // Set first, so the services started below can already reach the singleton.
        mSharedApplication = this;
        mBaseActivities = new ArrayList<Activity>();
        YKNetInterface.getInstance().setContext(this);
        initImageLoader();//初始化ImageLoader
        JPushInterface.setDebugMode(false);//初始化极光推送
        JPushInterface.init(this);
        YKUserAcount userAcount = YKUserAcount.getInstance();
        // Copies the saved login id and token into the account object at startup.
        userAcount.save(YKPreferencesHelper.getLoginUserId(), YKPreferencesHelper.getLoginUserToken());
    }

    /**
     * 初始化ImageLoader
     */
    private void initImageLoader() {
        // Lower thread priority keeps decoding behind the UI, LIFO loads the newest requests
        // first, disk files are named by MD5 hash, and only one size of each image is kept in
        // memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    public static YKSimpleFinanceApp getInstance() {
        return mSharedApplication;
    }

    public static void addBaseActivity(Activity activity) {
        List<Activity> baseActivities = mSharedApplication.mBaseActivities;
        // Adding the same activity twice leaves a single entry.
        if (!baseActivities.contains(activity)) {
            baseActivities.add(activity);
        }
    }

    public static void removeBaseActivity(Activity activity) {
        List<Activity> baseActivities = mSharedApplication.mBaseActivities;
        if (!baseActivities.isEmpty() && baseActivities.contains(activity)) {
            baseActivities.remove(activity);
        }
    }

    public static void removeBaseActivity(Class<?> activityClass) {
        List<Activity> baseActivities = mSharedApplication.mBaseActivities;
        // Searches from the newest entry and finishes and removes only the most recently added
        // activity of that class.
        for (int i = baseActivities.size() - 1; i >= 0; i--) {
            if (baseActivities.get(i).getClass().equals(activityClass)) {
                baseActivities.get(i).finish();
                baseActivities.remove(i);
                break;
            }
        }
    }

    public void removeAllBaseActivity() {
        // Each activity is finished but stays in the list until removeBaseActivity is called for
        // it.
        for (Activity activity : mBaseActivities) {
            activity.finish();
        }
    }

    public void removeAllBaseActivityWithOutThis(Class<?> activityClass) {
        for (Activity activity : mBaseActivities) {
            if (!activity.getClass().equals(activityClass)) {
                activity.finish();
            }
        }
    }

    public void removeActivity(Class<?> activity) {
        // Finishes the first, oldest matching activity, but leaves it in the list.
        for (Activity baseActivity : mBaseActivities) {
            if (baseActivity.getClass().equals(activity)) {
                baseActivity.finish();
                break;
            }
        }
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }
}
