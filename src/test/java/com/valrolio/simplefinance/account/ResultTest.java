package com.valrolio.simplefinance.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.TestSupport;
import com.valrolio.simplefinance.standin.StandIn;
import com.valrolio.simplefinance.ykaccount.YKResultActivity;
import com.valrolio.simplefinance.ykaccount.YKWithDrawActivity;
import com.valrolio.simplefinance.ykmain.model.EventMessage;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The result screen after a card check: the message it is handed, its banner, and on to withdraw.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    private StandIn mStandIn;
    private final List<Integer> mPosted = new ArrayList<Integer>();

    @Before
    public void setUp() {
        mStandIn = StandIn.start();
        WithdrawTest.logIn(mStandIn, "13800006666");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        mStandIn.stop();
    }

    public void onEvent(EventMessage event) {
        mPosted.add(event.getType());
    }

    @Test
    public void aCardCheckResultShowsItsMessageAndGoesOnToWithdraw() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YKResultActivity.class)
                .putExtra("result", "验证成功").putExtra("message", "银行卡已绑定");
        YKResultActivity result = Robolectric.buildActivity(YKResultActivity.class, intent).setup().get();
        assertEquals("验证成功", TestSupport.text(result, R.id.tv_result_status));
        assertEquals("银行卡已绑定", TestSupport.text(result, R.id.tv_result_message));
        assertEquals(View.GONE, result.findViewById(R.id.lin_two).getVisibility());

        View banner = result.findViewById(R.id.iv_banner);
        TestSupport.waitFor("the banner", banner::hasOnClickListeners);
        banner.performClick();
        assertEquals(mStandIn.state().pageUrl("banner/2"),
                shadowOf(result).getNextStartedActivity().getStringExtra("webUrl"));

        result.findViewById(R.id.bt_left_btn).performClick();
        assertTrue(mPosted.contains(YKEnumType.MessageType.WALIDATE.value));
        assertEquals(YKWithDrawActivity.class.getName(),
                shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertTrue(result.isFinishing());
    }
}
