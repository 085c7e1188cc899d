/*
 * Shows the profile of a YKUser passed as the "MyInfo" Parcelable extra, under a title and a back
 * button that calls defaultFinish. Name and ID card are shown as given. The phone goes through
 * YKStringUtils.PhonenNumberPwd, and the bank card through BankNumberPwd after the bank name.
 */
package com.valrolio.simplefinance.ykaccount;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKStringUtils;
import com.valrolio.simplefinance.ykbaseui.YKBaseActivity;
import com.valrolio.simplefinance.yklogin.model.YKUser;

/**
 * 我的信息: the user the account tab hands over ("MyInfo"): name, ID card, the phone and the bank
 * card, the last two masked.
 */
public class YKMyInfoActivity extends YKBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yk_my_info);
        ((TextView) findViewById(R.id.tv_title_prompt)).setText(R.string.account_my_info);
        findViewById(R.id.bt_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish();
            }
        });

        // Read once in onCreate; each label below is filled from this object through a string
        // resource with placeholders.
        YKUser user = getIntent().getParcelableExtra("MyInfo");
        ((TextView) findViewById(R.id.tv_my_info_name)).setText(getString(R.string.my_info_name, user.getName()));
        ((TextView) findViewById(R.id.tv_my_info_id_card)).setText(getString(R.string.my_info_id_card, user.getIdentityCard()));
        ((TextView) findViewById(R.id.tv_my_info_phone)).setText(getString(R.string.my_info_phone,
                YKStringUtils.PhonenNumberPwd(user.getPhoneNumber())));
        ((TextView) findViewById(R.id.tv_my_info_bank_card)).setText(getString(R.string.my_info_bank_card,
                user.getBankName(), YKStringUtils.BankNumberPwd(user.getBankCard())));
    }
}
