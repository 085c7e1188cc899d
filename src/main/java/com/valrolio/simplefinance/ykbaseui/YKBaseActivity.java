package com.valrolio.simplefinance.ykbaseui;

/**
 * 页面基类 for screens without fragments; a FragmentActivity is an Activity, so it shares
 * YKBaseFramentActivity's activity list, EventBus and helpers.
 */
public class YKBaseActivity extends YKBaseFramentActivity {
}
