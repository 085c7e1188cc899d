/*
 * Drives card binding from the account's recharge form against the StandIn backend, logged in
 * through WithdrawTest.logIn. setUp opens the form and its bank popup and waits for the list to
 * load, so each test starts with a bank list ready in mBanks. One test follows the whole path: the
 * form, the confirmation dialog, the SMS code screen, the result screen, and then the withdraw
 * screen the result opens. The other shows that a phone differing from the logged-in one skips the
 * SMS path and hands the typed details to the photo upload screen.
 */
package com.valrolio.simplefinance.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.TestSupport;
import com.valrolio.simplefinance.standin.StandIn;
import com.valrolio.simplefinance.standin.User;
import com.valrolio.simplefinance.ykaccount.YKRechargeActivity;
import com.valrolio.simplefinance.ykaccount.YKResultActivity;
import com.valrolio.simplefinance.ykaccount.YKWithDrawActivity;
import com.valrolio.simplefinance.ykdemand.activity.YKPhotographActivity;
import com.valrolio.simplefinance.ykdemand.activity.YKRechargeCodeActivity;
import com.valrolio.simplefinance.ykdemand.model.YKBindBankInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Binding a card from the account: the card form, the SMS confirm, the result, then withdraw.
 */
@RunWith(RobolectricTestRunner.class)
public class BindCardTest {

    /**
     * Started for each test and stopped in tearDown, so logins, SMS codes and bound cards never
     * carry over from one test to the next.
     */
    private StandIn mStandIn;
    private User mUser;
    private YKRechargeActivity mForm;
    private ListView mBanks;

    @Before
    public void setUp() {
        mStandIn = StandIn.start();
        mUser = WithdrawTest.logIn(mStandIn, "13800007777");
        mForm = Robolectric.buildActivity(YKRechargeActivity.class).setup().get();
        mForm.findViewById(R.id.bankList).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // This is the ListView of the first popup opened, and pickBank keeps using it even after
        // the popup is opened again.
        mBanks = popup.getContentView().findViewById(R.id.lv_popup_list);
        // The adapter is set asynchronously, so without this wait pickBank could meet a null
        // adapter; waitFor idles the main looper until the adapter is set.
        TestSupport.waitFor("the bank list", () -> mBanks.getAdapter() != null);
    }

    @After
    public void tearDown() {
        mStandIn.stop();
    }

    /** Taps a bank row in the list, as the popup shows it. */
    private void pickBank(int position) {
        ListAdapter adapter = mBanks.getAdapter();
        // The adapter builds a row and the row is clicked directly. This reaches only the row's
        // own click listener, never an OnItemClickListener on the ListView, so the pick relies on
        // the adapter wiring a listener into each row.
        adapter.getView(position, null, mBanks).performClick();
    }

    /**
     * The tests type the card number and ID as a user might, with spaces and a lowercase x, and
     * the result checks how they are stored.
     */
    private void fill(String name, String id, String card, String phone) {
        ((TextView) mForm.findViewById(R.id.et_inPutName)).setText(name);
        ((TextView) mForm.findViewById(R.id.et_inPutIdCard)).setText(id);
        ((TextView) mForm.findViewById(R.id.et_inputBankNo)).setText(card);
        ((TextView) mForm.findViewById(R.id.et_inputPhoneNumber)).setText(phone);
    }

    @Test
    public void aCheckedCardIsBoundWithTheSmsCodeAndLeadsToWithdraw() {
        View confirm = mForm.findViewById(R.id.bt_confirm);
        // The phone matches the logged-in user's, which keeps this test on the SMS path; the other
        // test uses a different phone.
        fill("张三", "11010119900101123x", "6222 0212 3456 7890", mUser.phone);
        // Confirm stays off until the bank is picked too, and again once it is cleared
        assertFalse(confirm.isEnabled());
        pickBank(0);
        assertEquals("招商银行", TestSupport.text(mForm, R.id.bindcard_tv));
        assertTrue(confirm.isEnabled());
        // Opening the list again and cancelling clears the chosen bank, so Confirm goes off again.
        mForm.findViewById(R.id.bankList).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.bt_cancel).performClick();
        assertFalse(confirm.isEnabled());
        pickBank(0);

        confirm.performClick();
        // The card check answers asynchronously with an AlertDialog, and its positive button leads
        // on to the SMS code screen.
        TestSupport.waitFor("the check's dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        YKRechargeCodeActivity code = TestSupport.follow(mForm, YKRechargeCodeActivity.class);
        ((TextView) code.findViewById(R.id.et_password)).setText(mStandIn.lastSmsCode(mUser.phone));
        code.findViewById(R.id.bt_register).performClick();

        YKResultActivity result = TestSupport.follow(code, YKResultActivity.class);
        assertEquals("验证成功", TestSupport.text(result, R.id.tv_result_status));
        // The card is masked as its first four digits, three hidden groups and its last four: 6222
        // **** **** 7890.
        assertEquals("成功绑定6222 **** **** 7890为您的快捷卡", TestSupport.text(result, R.id.tv_result_message));
        // The StandIn holds the card with the spaces removed and the ID with its x in upper case.
        assertEquals("6222021234567890", mUser.cardNo);
        assertEquals("11010119900101123X", mUser.idNo);
        assertEquals("招商银行", mUser.bankName);

        // Back also closes the recharge form, and the withdraw screen is opened from the result
        // screen, hence follow(result, ...).
        result.findViewById(R.id.bt_back).performClick();
        assertTrue(mForm.isFinishing());
        YKWithDrawActivity withdraw = TestSupport.follow(result, YKWithDrawActivity.class);
        // The bound card number arrives asynchronously, so the test waits for its last four digits
        // instead of reading them at once.
        TestSupport.waitFor("the bound card", () -> TestSupport.text(withdraw, R.id.bankNo).endsWith("7890"));
    }

    @Test
    public void aCardOfAnotherPhoneGoesToThePhotoUpload() {
        // 13900001111 differs from the logged-in 13800007777, which sends Confirm straight to the
        // photo upload screen with no dialog to answer.
        fill("张三", "110101199001011234", "6222021234567890", "13900001111");
        pickBank(1);
        mForm.findViewById(R.id.bt_confirm).performClick();

        YKPhotographActivity photo = TestSupport.follow(mForm, YKPhotographActivity.class);
        // The typed details travel in the BindBankInfo parcelable extra; the bank is the one in
        // the second row.
        YKBindBankInfo info = photo.getIntent().getParcelableExtra("BindBankInfo");
        assertEquals("13900001111", info.getmPhoneNumber());
        assertEquals("工商银行", info.getmBankName());
        // Nothing was bound, so the StandIn user still has no card.
        assertFalse(mUser.hasCard());
    }
}
