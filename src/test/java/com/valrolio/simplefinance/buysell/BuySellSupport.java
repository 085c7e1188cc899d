package com.valrolio.simplefinance.buysell;

import android.app.Activity;

import com.valrolio.simplefinance.TestSupport;
import com.valrolio.simplefinance.standin.StandIn;
import com.valrolio.simplefinance.standin.User;

/**
 * Logging in as the app stores it, and waiting for a screen's reply, for the buy and sell tests.
 */
final class BuySellSupport {

    /**
     * The one phone every buy and sell test logs in with. SMS codes are looked up under it.
     */
    static final String PHONE = "13900001111";

    private BuySellSupport() {
    }

    /** Logs PHONE in at the stand-in and stores the user the way the app does. */
    static User login(StandIn standIn) {
        User user = standIn.state().login(PHONE);
        TestSupport.storeLogin(user);
        return user;
    }

    /**
     * An empty text means the screen's reply has not been shown yet.
     */
    static void waitForText(Activity activity, int id) {
        TestSupport.waitFor("a reply on " + activity.getClass().getSimpleName(),
                () -> !TestSupport.text(activity, id).isEmpty());
    }
}
