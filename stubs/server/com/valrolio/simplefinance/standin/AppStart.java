/*
 * The start (README): runs the app under Robolectric against the backend stand-in.
 * mvn -q -o test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.valrolio.simplefinance.standin;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetInterface;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetwork;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.yknetworkprivate.YKNetworkPrivate;
import com.valrolio.simplefinance.ykmain.model.YKUserAcount;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Starts the stand-in and sets yk.root.url before Robolectric creates the application named in the
 * manifest (no application override), then prints what the application set up.
 * Not a *Test class, so mvn verify does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static StandIn sStandIn;

    @BeforeClass
    public static void startStandIn() {
        sStandIn = StandIn.start();
    }

    @AfterClass
    public static void stopStandIn() {
        sStandIn.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        print("application: " + app.getClass().getName());
        print("root URL (" + StandIn.ROOT_URL_PROPERTY + "): " + System.getProperty(StandIn.ROOT_URL_PROPERTY));
        print("YKNetInterface has its context: " + (requestQueue() != null));
        print("ImageLoader inited: " + ImageLoader.getInstance().isInited());
        YKUserAcount account = YKUserAcount.getInstance();
        print("stored user in YKUserAcount: userId=" + account.loadUserId() + " token=" + account.loadToken());
    }

    /** The Volley queue that YKNetInterface makes when it is given its context. */
    private static RequestQueue requestQueue() throws ReflectiveOperationException {
        Field field = YKNetwork.class.getDeclaredField("mNetworkPrivate");
        field.setAccessible(true);
        return ((YKNetworkPrivate) field.get(YKNetInterface.getInstance())).getRequestQueue();
    }

    private static void print(String line) {
        System.out.println("[start] " + line);
    }
}
