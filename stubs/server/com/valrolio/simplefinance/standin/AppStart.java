/*
 * The start (README): runs the app under Robolectric against the backend stand-in.
 * mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.valrolio.simplefinance.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Starts the stand-in and sets yk.root.url before Robolectric creates the application named in the
 * manifest (no application override), prints what the application set up, then launches the
 * activity the manifest declares as the launcher and follows each activity it opens while their
 * timers run, as Android would. The screen it lands on goes to target/start-screen.png (480x800).
 * Not a *Test class, so mvn verify does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** How long (on the app's clock) a screen may take to open the next one. */
    private static final Duration SCREEN_TIME = Duration.ofSeconds(10);
    private static final Duration STEP = Duration.ofMillis(100);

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

        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app, launcher.activityInfo.name);
        Activity activity = null;
        while (intent != null) {
            print("activity: " + intent.getComponent().getClassName());
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            intent = runFor(app);
        }
        File png = new File("target/start-screen.png");
        screenshot(activity, png);
        print("landed on " + activity.getClass().getName() + ", screen: " + png.getAbsolutePath());
    }

    /** Lets the clock run (timers, animations, replies) until an activity is started, or for SCREEN_TIME. */
    private static Intent runFor(Application app) throws InterruptedException {
        for (Duration run = Duration.ZERO; run.compareTo(SCREEN_TIME) < 0; run = run.plus(STEP)) {
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // Volley's replies come from its own threads
            Thread.sleep(20);
        }
        return null;
    }

    private static void screenshot(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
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
