package com.valrolio.simplefinance.ykbaseui;

import android.support.v4.app.FragmentActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.valrolio.simplefinance.ykmain.YKSimpleFinanceApp;
import com.valrolio.simplefinance.ykmain.model.EventMessage;

import de.greenrobot.event.EventBus;

/**
 * 页面基类 (support FragmentActivity): joins the app's activity list and EventBus for the screen's lifetime. It sets no
 * content, so subclasses may still request window features after super.onCreate.
 */
public class YKBaseFramentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YKSimpleFinanceApp.addBaseActivity(this);
        // EventBus 2 rejects a subscriber that has no onEvent method. The base onEvent lets every
        // subclass register. Events arrive until onDestroy, even while the screen is in the
        // background.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Undone in the reverse order of onCreate.
        EventBus.getDefault().unregister(this);
        YKSimpleFinanceApp.removeBaseActivity(this);
        super.onDestroy();
    }

    /**
     * EventBus消息; subclasses override it for the types they handle
     */
    public void onEvent(EventMessage event) {
    }

    public void startActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    public void startActivity(Class<?> activityClass, Bundle bundle) {
        Intent intent = new Intent(this, activityClass);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * A subclass can override this to change how the back button closes the screen.
     */
    public void defaultFinish() {
        finish();
    }

    public void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showShortToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }
}
