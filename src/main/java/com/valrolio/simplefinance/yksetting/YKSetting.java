/*
 * Builds the settings screen: the title, a version line from the current version name, and a push
 * check box whose state is stored and sent as push tags. It also has a button that opens the
 * gesture pattern change, and a logout button that clears stored login, closes the other tracked
 * activities and opens the main screen.
 */
package com.valrolio.simplefinance.yksetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKUiHelper;
import com.valrolio.simplefinance.ykbaseui.YKBaseActivity;
import com.valrolio.simplefinance.ykmain.YKGestureActivity;
import com.valrolio.simplefinance.ykmain.YKMainActivity;
import com.valrolio.simplefinance.ykmain.YKSimpleFinanceApp;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType;
import com.valrolio.simplefinance.ykmain.ykconfig.YKPreferencesHelper;

import java.util.HashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * 设置: change the gesture, receive pushes or not, the app's version, log out.
 */
public class YKSetting extends YKBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yk_setting);
        ((TextView) findViewById(R.id.tv_title_prompt)).setText(R.string.account_my_setting);
        findViewById(R.id.bt_left_btn).setOnClickListener(this);
        findViewById(R.id.tv_setting_change_gesture).setOnClickListener(this);
        findViewById(R.id.bt_setting_logout).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_setting_version)).setText(
                getString(R.string.setting_version, YKUiHelper.getCurrentAppVersionName(this)));

        CheckBox push = (CheckBox) findViewById(R.id.cb_setting_push);
        // Checked only when the stored value is exactly "receive". The listener is attached after
        // this, so setting the initial state sends no tags.
        push.setChecked(YKEnumType.ReceivePush.RECEIVE.value.equals(YKPreferencesHelper.getIsReceive()));
        push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Pushes go to the users tagged RECEIVE, as login tags them
                Set<String> tags = new HashSet<String>();
                // Unchecked leaves the tag set empty and stores "", which the check at start reads
                // as off.
                if (isChecked) {
                    tags.add(YKEnumType.ReceivePush.RECEIVE.value);
                }
                YKPreferencesHelper.setIsReceive(isChecked ? YKEnumType.ReceivePush.RECEIVE.value : "");
                JPushInterface.setTags(YKSetting.this, tags, null);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_left_btn:
                defaultFinish();
                break;
            case R.id.tv_setting_change_gesture:
                // The old pattern first, then the new one twice; back to the main screen's home tab
                Intent intent = new Intent(this, YKGestureActivity.class);
                intent.setAction(YKGestureActivity.ACTION_MODIFY_PATTERN);
                // FROM_HOME has value 1.
                intent.putExtra("entryType", YKEnumType.EntryLoginType.FROM_HOME.value);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.bt_setting_logout:
                // Login data is cleared before the activities close, and YKSetting is kept open so
                // that defaultFinish closes it last.
                YKPreferencesHelper.removeInfo();
                YKSimpleFinanceApp.getInstance().removeAllBaseActivityWithOutThis(YKSetting.class);
                startActivity(YKMainActivity.class);
                defaultFinish();
                break;
            default:
                break;
        }
    }
}
