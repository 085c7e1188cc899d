package com.valrolio.simplefinance.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.TestSupport;
import com.valrolio.simplefinance.standin.Route;
import com.valrolio.simplefinance.standin.StandIn;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetInterface;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetwork;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.yknetworkprivate.YKNetworkPrivate;
import com.valrolio.simplefinance.ykmain.YKMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * What the start and main screen tests share: screens opened and closed again (also before a
 * reply comes), the main screen's tabs, the next screen opened, a finger pulling a list or page down.
 */
final class Screens {

    /**
     * Every screen opened through open(), kept so that close() can destroy it.
     */
    private static final List<ActivityController<?>> sOpened = new ArrayList<ActivityController<?>>();

    private Screens() {
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        sOpened.add(controller);
        return controller.get();
    }

    static YKMainActivity main() {
        return open(YKMainActivity.class, null);
    }

    /**
     * Destroys the screens opened (they leave EventBus) and drops the requests still on their way,
     * so that nothing of one test reaches the next: EventBus and the request queue outlive a test.
     */
    static void close() throws ReflectiveOperationException {
        for (ActivityController<?> controller : sOpened) {
            // Robolectric needs the lifecycle steps in this order: pause, stop, destroy.
            controller.pause().stop().destroy();
        }
        sOpened.clear();
        // The filter accepts every request, so nothing in flight is left for the next test.
        queue().cancelAll(request -> true);
    }

    private static RequestQueue queue() throws ReflectiveOperationException {
        // Read by field name; renaming the field breaks every test's tear-down.
        Field network = YKNetwork.class.getDeclaredField("mNetworkPrivate");
        network.setAccessible(true);
        return ((YKNetworkPrivate) network.get(YKNetInterface.getInstance())).getRequestQueue();
    }

    /**
     * Opens the main screen and closes it while the stand-in holds its reply to the path, then lets
     * the reply go and waits until Volley has handed it over (or dropped it).
     */
    static void closeBeforeTheReply(StandIn standIn, String path, int type, Route answer)
            throws ReflectiveOperationException {
        // The latch holds the reply until the screen is destroyed; the 15 s limit keeps a failing
        // test from hanging.
        CountDownLatch closed = new CountDownLatch(1);
        standIn.route(path, type, (form, state) -> {
            try {
                closed.await(15, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return answer.answer(form, state);
        });
        // Not added to sOpened, since it is destroyed right here.
        Robolectric.buildActivity(YKMainActivity.class).setup().pause().stop().destroy();
        closed.countDown();
        RequestQueue queue = queue();
        TestSupport.waitFor("the reply to " + path, () -> {
            // A filter that cancels nothing walks the requests Volley has not finished yet
            boolean[] waiting = {false};
            queue.cancelAll(request -> {
                // The URL is matched as a prefix, so a query after the path still counts.
                waiting[0] |= request.getUrl().startsWith(standIn.rootUrl() + path);
                return false;
            });
            return !waiting[0];
        });
    }

    /** The indicator's tab: 0 home, 1 events, 2 account. */
    static View tab(YKMainActivity main, int which) {
        return ((ViewGroup) main.findViewById(R.id.main_indicator)).getChildAt(which);
    }

    static View badge(YKMainActivity main, int which) {
        // Tags in tab order, indexed by the same number as tab().
        String[] tags = {"hometagpoint", "ykeventtagpoint", "ykaccountpoint"};
        return tab(main, which).findViewWithTag(tags[which]);
    }

    /** The screen opened last, or null; earlier ones are dropped. */
    static Intent next() {
        Intent last = null;
        // Drains the started-screen queue, keeping only the last one.
        for (Intent i = started(); i != null; i = started()) {
            last = i;
        }
        return last;
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void clock(long millis) {
        // Advances the paused main looper's clock and runs the tasks that come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void pull(PullToRefreshBase<?> view) {
        TestSupport.drag(view, 100, 200, 400);
    }
}
