/*
 * Gathers static helpers for the app's screens: limiting form input, enabling submit buttons,
 * toasting network and server errors, opening system screens, and two requests about the home
 * tabs. The tab-state request queues a YKConnectionItem on the YKNetInterface singleton; when it
 * answers, its listener decodes the body, merges it into the preferences JSON file through
 * saveJsonData and then posts a REFRESH_HOME_TAB event on EventBus. Helpers that need a Context
 * mostly take it from the YKSimpleFinanceApp singleton, and every intent started here carries
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.valrolio.simplefinance.ykbaselib.ykutils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKConnectionType;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKErrorCodeType;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKConnectionItem;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKConnectionItemListener;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetInterface;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetworkError;
import com.valrolio.simplefinance.ykmain.YKSimpleFinanceApp;
import com.valrolio.simplefinance.ykmain.model.EventMessage;
import com.valrolio.simplefinance.ykmain.model.YKHideHomeTableBarTripsBuilder;
import com.valrolio.simplefinance.ykmain.model.YKLoadHomeTableBarStateBuilder;
import com.valrolio.simplefinance.ykmain.widget.YKTokenErrorDialog;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType;
import com.valrolio.simplefinance.ykmain.ykconfig.YKPreferencesHelper;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class YKUiHelper {

    private static final String TAG = YKUiHelper.class.getSimpleName();

    /**
     * 限制只能输入两位小数
     *
     * @param s
     */
    public static boolean limitInputForTwoDecimalPlaces(CharSequence s, EditText et) {
        // Only the first branch, which cuts extra decimals, reports the input as illegal; the
        // other two rewrite the text but still return true.
        boolean bInputLegal = true;
        if (!TextUtils.isEmpty(s)) {
            // Counts the characters after the first dot: for "1.234", 5 - 1 - 1 gives 3, which
            // exceeds 2, so the text is cut to index 1 + 3 and becomes "1.23".
            if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                // setText notifies any TextWatcher on et, so the shortened text passes through the
                // watchers again; setSelection then puts the cursor back at the end.
                et.setText(s);
                et.setSelection(s.length());
                bInputLegal = false;
            } else if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                et.setText(s);
                et.setSelection(2);
            } else if (s.toString().startsWith("0") && s.toString().trim().length() > 1
                    && !s.toString().substring(1, 2).equals(".")) {
                // A leading zero followed by anything but a dot, such as "05" or "00", is reduced
                // to just "0", so whole numbers cannot start with zero.
                et.setText(s.subSequence(0, 1));
                et.setSelection(1);
            }
        }
        return bInputLegal;
    }

    /**
     * 根据输入框的输入状态（为空或不为空）设置button的状态（可点击或者不可点击）
     *
     * @param etCodeInput
     * @param cbCodeNext
     */
    public static void changeButtonStatus(CharSequence etCodeInput, final Button cbCodeNext) {

        // Empty or null text disables the button and shows bt_none_bg; any other text, even only
        // spaces, enables it with login_seletor_commit.
        if (TextUtils.isEmpty(etCodeInput) || etCodeInput == null) {
            cbCodeNext.setEnabled(false);
            cbCodeNext.setBackgroundResource(R.drawable.bt_none_bg);
        } else {
            cbCodeNext.setEnabled(true);
            cbCodeNext.setBackgroundResource(R.drawable.login_seletor_commit);
        }
    }

    /**
     * 根据输入框的输入状态（为空或不为空）和附加条件设置button的状态（可点击或者不可点击）
     *
     * @param etCodeInput
     * @param cbCodeNext
     * @param codeNextAction  为false时不可点
     */
    public static void changeButtonStatus(CharSequence etCodeInput, final Button cbCodeNext, boolean codeNextAction) {

        // Text made only of spaces still counts as non-empty here, so it enables the button when
        // codeNextAction is true.
        if (codeNextAction && !TextUtils.isEmpty(etCodeInput) && etCodeInput != null) {
            cbCodeNext.setEnabled(true);
            cbCodeNext.setBackgroundResource(R.drawable.login_seletor_commit);
        } else {
            cbCodeNext.setEnabled(false);
            cbCodeNext.setBackgroundResource(R.drawable.bt_none_bg);
        }
    }

    /**
     * 针对多个文本输入框时的button是否可点的状态
     *
     * @param codeNext
     * @param cbCodeNext
     */
    public static void changeButtonStatus(Button cbCodeNext, boolean codeNext) {
        // All three overloads use the same two enabled/background pairs, so changing either look
        // means editing each overload.
        if (!codeNext) {
            cbCodeNext.setEnabled(false);
            cbCodeNext.setBackgroundResource(R.drawable.bt_none_bg);
        } else {
            cbCodeNext.setEnabled(true);
            cbCodeNext.setBackgroundResource(R.drawable.login_seletor_commit);
        }
    }

    /**
     * 为View设置动画效果
     *
     * @param view
     */
    public static void seViewAnim(View view) {
        Animation animation = AnimationUtils.loadAnimation(YKSimpleFinanceApp.getInstance()
                .getApplicationContext(), R.anim.list_anim);
        // setAnimation only schedules the animation for the view's next draw rather than starting
        // it now.
        view.setAnimation(animation);
    }

    /**
     * 打印网络连接错误信息
     *
     * @param mError
     */
    public static void ToastNetWorkErrorMessage(YKNetworkError mError) {
        // A null error shows no toast.
        if (mError != null) {
            Toast.makeText(YKSimpleFinanceApp.getInstance().getApplicationContext(), mError.getmErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 打印服务器返回的错误信息
     *
     * @param mErrorMessage
     */
    public static void ToastServerErrorMessage(int errorCode, String mErrorMessage) {
        // Empty messages and token errors are both suppressed, so a YKTokenError never produces a
        // toast here.
        if (!TextUtils.isEmpty(mErrorMessage) && errorCode != YKErrorCodeType.YKTokenError) {
            Toast.makeText(YKSimpleFinanceApp.getInstance().getApplicationContext(), mErrorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 打开网络设置界面
     */
    public static void startNetSetting() {
        Intent intent = new Intent();
        // API levels above 10 open the general settings screen; level 10 and below open wireless
        // settings.
        if (Build.VERSION.SDK_INT > 10) {
            intent.setAction(android.provider.Settings.ACTION_SETTINGS);
        } else {
            intent.setAction(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
        }
        // Started from the application context, which has no task of its own, so it needs a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        YKSimpleFinanceApp.getInstance().startActivity(intent);
    }

    /**
     * 发送获取首页Tab状态的请求
     */
    public static void loadHomeTableBarState() {
        YKConnectionItemListener listener = new YKConnectionItemListener() {
            @Override
            public void onResponse(YKNetworkError error, YKConnectionItem item) {
                // Errors are dropped silently, so a failed request leaves the saved TabStatus and
                // the home tab unchanged.
                if (error == null) {
                    try {
                        // Decodes the raw bytes with the charset the response reports; an unknown
                        // charset throws, which is only logged and skips both the save and the
                        // event.
                        String responseInfo = new String(item.getResponseData(), item.getContentEncode());
                        //保存后台返回的数据
                        saveJsonData("TabStatus", responseInfo, YKPreferencesHelper.getFilename());
                        //发通知刷新首页Tab
                        EventBus.getDefault().post(new EventMessage(YKEnumType.MessageType.REFRESH_HOME_TAB.value));
                    } catch (UnsupportedEncodingException e) {
                        YKLogUtil.e(TAG, e.toString());
                    }
                }
            }
        };

        YKLoadHomeTableBarStateBuilder ykLoadHomeTableBarStateBuilder = new YKLoadHomeTableBarStateBuilder();
        ykLoadHomeTableBarStateBuilder.buildPostData(YKPreferencesHelper.getLoginUserId(), YKPreferencesHelper.getLoginUserToken(),
                YKWindowUtils.getStatisticsInfo());
        ykLoadHomeTableBarStateBuilder.setConnectionType(YKConnectionType.YKLoadHomeTableBarState);
        YKConnectionItem item = new YKConnectionItem();
        item.setConnectionItemInfomation(ykLoadHomeTableBarStateBuilder.getRequestURL(), ykLoadHomeTableBarStateBuilder.getPostData(), listener);
        // The reply reaches the listener above, not the caller, which gets no return value.
        YKNetInterface.getInstance().addConnectionItem(item);
    }

    /**
     * 发送隐藏首页Tab提示的请求
     */
    public static void hideHomeTableBarTripsBuilder(String id) {
        YKHideHomeTableBarTripsBuilder ykHideHomeTableBarTripsBuilder = new YKHideHomeTableBarTripsBuilder();
        YKConnectionItem ykHideHomeTableBarTripsItem = new YKConnectionItem();
        ykHideHomeTableBarTripsBuilder.buildPostData(YKPreferencesHelper.getLoginUserId(), YKPreferencesHelper.getLoginUserToken(),
                id, YKWindowUtils.getStatisticsInfo());
        ykHideHomeTableBarTripsItem.setContextObject(ykHideHomeTableBarTripsBuilder);
        // With a null listener the reply to this request is not handled anywhere in this class.
        ykHideHomeTableBarTripsItem.setConnectionItemInfomation(ykHideHomeTableBarTripsBuilder.getRequestURL(), ykHideHomeTableBarTripsBuilder.getPostData(), null);
        YKNetInterface.getInstance().addConnectionItem(ykHideHomeTableBarTripsItem);

    }

    /**
     * 存储请求返回的信息
     *
     * @param key  "TabStatus" 保存Tab状态
     * @param data 保存的数据
     */
    public static void saveJsonData(String key, String data, String fileName) {
        // An empty or null key returns early and leaves the file untouched.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String oldJson = YKFileUtils.readFileData(fileName);
        Map<String, Object> map = YKJsonUtil.json2Map(oldJson);
        Map<String, Object> newMap = new HashMap<String, Object>();
        // Only TabStatus and EventId survive from the old file; any other key is dropped on
        // rewrite. Example: old {"TabStatus":"a","Foo":"b"} saved with key "EventId" and data "c"
        // becomes {"TabStatus":"a","EventId":"c"}. When json2Map returns null, the file holds just
        // the new key.
        if (map != null) {
            if (map.get("TabStatus") != null) {
                newMap.put("TabStatus", map.get("TabStatus"));
            }
            if (map.get("EventId") != null) {
                newMap.put("EventId", map.get("EventId"));
            }
        }
        // Put last so the new value replaces a kept value under the same key.
        newMap.put(key, data);
        String json = YKJsonUtil.map2Json(newMap);
        // Rewrites the whole file with the merged map rather than appending.
        YKFileUtils.writeFileData(fileName, json);

    }

    /**
     * 获取当前APK版本号
     *
     * @return
     */
    public static int getCurrentVersion() {
        // Stays 0 when the package lookup fails, so callers see 0 as the version.
        int currentVersion = 0;
        try {
            Context context = YKSimpleFinanceApp.getInstance();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(
                    YKSimpleFinanceApp.getInstance().getPackageName(), 0);
            currentVersion = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            YKLogUtil.e(TAG, e.toString());
        }
        return currentVersion;
    }

    /**
     * 当token过期，显示弹窗
     *
     * @param message
     */
    public static void showTokenErrDialog(String message) {
        Intent intent = new Intent(YKSimpleFinanceApp.getInstance().getApplicationContext(), YKTokenErrorDialog.class);
        intent.putExtra("content", message);
        // With CLEAR_TOP, if the dialog activity is already in the task, the activities above it
        // are closed and it receives this intent with the new message.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        YKSimpleFinanceApp.getInstance().getApplicationContext().startActivity(intent);
    }

    /**
     * 为H5链接生成userId和Token参数
     *
     * @param url
     */
    public static String getUserParameters(String url) {
        // Returns only the query fragment; url is inspected but never part of the result. Example:
        // "page.html" gives "?userId=…&token=…", while "page.html?a=1" gives "&userId=…&token=…".
        String newUrl = "userId=" + YKPreferencesHelper.getLoginUserId() + "&token=" + YKPreferencesHelper.getLoginUserToken();
        // A "?" anywhere in the URL means a query already exists, so the fragment joins it with "&".
        if (url.lastIndexOf("?") == -1) {
            newUrl = "?" + newUrl;
        } else {
            newUrl = "&" + newUrl;
        }
        return newUrl;
    }

    /**
     * 跳转自己软件对应的市场中
     */
    public static void openMyownAppMarket(Context context) {
        try {
            // If no installed app handles the market: URI, starting the activity throws, and the
            // catch below only logs it.
            Uri uri = Uri.parse("market://details?id=" + YKSimpleFinanceApp.getInstance().getApplicationContext().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            YKLogUtil.e(TAG, e.toString());
        }
    }

    /**
     * 获取当前APP版本号名称
     *
     * @param context
     * @return
     */
    public static String getCurrentAppVersionName(Context context) {
        // Returns the empty string, not null, when the lookup fails.
        String versionName = "";
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.toString());
        }
        return versionName;
    }

    /**
     * 隐藏软键盘
     *
     * @param v
     * @return
     */
    public static boolean hideSoftInputFromWindow(View v) {
        boolean isHidden = false;

        // A null view returns false without touching the input method manager; otherwise the
        // manager's own result is returned.
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) YKSimpleFinanceApp.getInstance().getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            isHidden = imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

        return isHidden;
    }

    /**
     * 打开拨号界面
     */
    public static void callPhoneByNumber(String mPhone) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call; an
        // empty or null number does nothing.
        if (!TextUtils.isEmpty(mPhone)) {
            Intent mCallIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                    + mPhone));
            mCallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            YKSimpleFinanceApp.getInstance().getApplicationContext().startActivity(mCallIntent);
        }
    }

}
