/*
 * Tests YKUpdateActivity and the announcement pop-up, as an activity and as a dialog, under
 * Robolectric with no backend. showUpdate builds the update prompt from an UpdateResponse carrying
 * the log text and a force flag, the way the main screen starts it. The forced case shows that a
 * bracketed prefix on the log is stripped before display. The announcement tests check that the
 * URL reaches the WebView and that the close button ends the activity or dialog.
 */
package com.valrolio.simplefinance.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;
import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykannouncement.YKAnnouncementPopActivity;
import com.valrolio.simplefinance.ykannouncement.widget.YKWebViewDialog;
import com.valrolio.simplefinance.ykdemand.activity.YKShowWebViewActivity;
import com.valrolio.simplefinance.ykmain.YKUpdateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The update prompt, optional and forced, and the announcement pop-up (activity and dialog).
 */
@RunWith(RobolectricTestRunner.class)
public class PopUpTest {

    /** The intent YKMainActivity.checkUpdate starts the prompt with. */
    private static YKUpdateActivity showUpdate(String log, boolean force) {
        UpdateResponse response = new UpdateResponse();
        response.updateLog = log;
        // CLEAR_TOP with NEW_TASK matches the flags the prompt is started with.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YKUpdateActivity.class)
                .putExtra("force_update", force).putExtra("update_info", response)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        return Robolectric.buildActivity(YKUpdateActivity.class, intent).setup().get();
    }

    @Test
    public void optionalUpdateCanBePutOffOrDownloaded() {
        YKUpdateActivity later = showUpdate("1. 新增历史收益", false);
        assertEquals("1. 新增历史收益", ((TextView) later.findViewById(R.id.tv_content)).getText().toString());
        later.findViewById(R.id.update_cancel).performClick();
        // Cancel simply finishes the optional prompt.
        assertTrue(later.isFinishing());

        UmengUpdateAgent.setNewVersion(2, "1. 新增历史收益", null);
        YKUpdateActivity now = showUpdate("1. 新增历史收益", false);
        now.findViewById(R.id.update_ok).performClick();
        // Download shows the updating toast and closes the prompt.
        assertEquals(now.getString(R.string.updating), ShadowToast.getTextOfLatestToast());
        assertTrue(now.isFinishing());
        UmengUpdateAgent.setNewVersion(0, null, null);
    }

    @Test
    public void forcedUpdateHidesCancelAndBackClosesTheApp() {
        // Another activity is opened first, so the test can show that backing out of a forced
        // update closes more than the prompt itself.
        Activity page = Robolectric.buildActivity(YKShowWebViewActivity.class).setup().get();
        YKUpdateActivity update = showUpdate("[强制更新]修复登录问题", true);
        // The bracketed prefix before the text is removed from what is displayed.
        assertEquals("修复登录问题", ((TextView) update.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, update.findViewById(R.id.update_cancel).getVisibility());

        update.onBackPressed();
        assertTrue(update.isFinishing());
        // Back on a forced prompt finishes the earlier page as well.
        assertTrue(page.isFinishing());
    }

    @Test
    public void announcementPopUpShowsItsPageAndCloses() {
        String url = "http://127.0.0.1/app/page/notice";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YKAnnouncementPopActivity.class)
                .putExtra("url", url);
        YKAnnouncementPopActivity pop = Robolectric.buildActivity(YKAnnouncementPopActivity.class, intent).setup().get();
        // The pop-up activity loads exactly the URL passed in the "url" extra.
        assertEquals(url, shadowOf((WebView) pop.findViewById(R.id.announcement_webview)).getLastLoadedUrl());
        pop.findViewById(R.id.announcement_cancel_img).performClick();
        assertTrue(pop.isFinishing());

        final AtomicInteger closed = new AtomicInteger();
        Activity host = Robolectric.buildActivity(YKShowWebViewActivity.class).setup().get();
        // The dialog form takes a host activity, a close callback and the URL; the callback here
        // counts calls.
        YKWebViewDialog dialog = new YKWebViewDialog(host, closed::incrementAndGet, url);
        dialog.show();
        assertEquals(url, shadowOf((WebView) dialog.findViewById(R.id.announcement_webview)).getLastLoadedUrl());
        dialog.findViewById(R.id.announcement_cancel_img).performClick();
        // Closing calls the callback once and dismisses the dialog.
        assertEquals(1, closed.get());
        assertFalse(dialog.isShowing());
    }
}
