/*
 * Handles JPush broadcasts by action: it ignores registration-id events, prints custom messages
 * and received notifications, and logs any other action. When the user opens a notification, it
 * searches the alert text for a fixed site prefix. If the prefix is found, the text from there to
 * the end is passed as "webUrl" to YKShowWebViewActivity.
 */
package com.valrolio.simplefinance.ykbaselib.ykwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.valrolio.simplefinance.ykdemand.activity.YKShowWebViewActivity;

/**
 * 自定义接收器
 */
public class YKJPushReceiver extends BroadcastReceiver {
	private static final String TAG = YKJPushReceiver.class.getSimpleName();


	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "onReceive - " + intent.getAction());

		// Registration broadcasts land in this empty branch and do nothing.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			System.out.println("收到了自定义消息。消息内容是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			System.out.println("收到了通知");
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			System.out.println("用户点击打开了通知" + bundle.getString(JPushInterface.EXTRA_ALERT));

			//校验url，跳转页面

			String textStr = bundle.getString(JPushInterface.EXTRA_ALERT);
			if (textStr.contains("http://mobile.finance.example/")) {
				int startIndex = textStr.indexOf("http://mobile.finance.example/");
				// The URL is the tail of the alert starting at the prefix, so any words after the
				// link stay part of it.
				String urlStr = textStr.substring(startIndex);
				Intent webIntent = new Intent(context, YKShowWebViewActivity.class);
				// A receiver's context is not an Activity, so an activity can only be started from
				// here with the new-task flag.
				webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				webIntent.putExtra("webUrl", urlStr);
				context.startActivity(webIntent);
			}

		} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

}
