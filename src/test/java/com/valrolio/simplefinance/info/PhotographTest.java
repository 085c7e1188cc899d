/*
 * Tests YKPhotographActivity's camera, crop and upload flow against a StandIn backend, with a
 * logged-in user whose verifyStatus the tests check. takePicture opens the screen with a
 * YKBindBankInfo extra and answers the camera and crop intents through Robolectric's result
 * shadow. It can also write a JPEG where the crop intent asks for output. Tests then press commit
 * and wait for either the confirmation AlertDialog or a toast. External storage is reported
 * mounted before any screen opens.
 */
package com.valrolio.simplefinance.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.TestSupport;
import com.valrolio.simplefinance.standin.StandIn;
import com.valrolio.simplefinance.standin.User;
import com.valrolio.simplefinance.ykdemand.activity.YKPhotographActivity;
import com.valrolio.simplefinance.ykdemand.model.YKBindBankInfo;

import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The card photo: camera, crop, upload with the RSA user info, and the under-review state.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotographTest {

    private StandIn mStandIn;
    private User mUser;

    @Before
    public void setUp() {
        mStandIn = StandIn.start();
        // The user is both logged in on the backend and stored for the app, so the upload is sent
        // as that user.
        mUser = mStandIn.state().login("13822223333");
        TestSupport.storeLogin(mUser);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        mStandIn.stop();
    }

    /** Opens the screen as the card check does, takes a picture and crops it; the crop app writes a JPEG or nothing. */
    private YKPhotographActivity takePicture(boolean cropWritesFile) throws Exception {
        YKBindBankInfo info = new YKBindBankInfo();
        info.setmName("张三");
        info.setmIdentityCard("110101199001011234");
        info.setmPhoneNumber(mUser.phone);
        info.setmBankName("招商银行");
        info.setmBankCardNumber("6225880112345678");
        Application app = RuntimeEnvironment.getApplication();
        YKPhotographActivity activity = Robolectric.buildActivity(YKPhotographActivity.class,
                new Intent(app, YKPhotographActivity.class).putExtra("BindBankInfo", info)).setup().get();
        // The info line is the name and the ID number joined by four spaces.
        assertEquals("张三    110101199001011234",
                ((TextView) activity.findViewById(R.id.tv_photo_graph_user_info)).getText().toString());

        activity.findViewById(R.id.bt_main_open_camera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries no data intent; the screen goes on to crop regardless.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        if (cropWritesFile) {
            // The JPEG goes where the crop intent's EXTRA_OUTPUT Uri points; parent directories
            // are created first, in case they do not exist.
            File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                // A blank 80×60 bitmap compressed as JPEG at quality 90 is enough for a picture to
                // exist.
                Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, stream);
            }
        }
        // The crop reports RESULT_OK whether or not a file was written, so only the file's
        // presence differs between cases.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
        return activity;
    }

    @Test
    public void uploadedPhotoPutsTheCardUnderReview() throws Exception {
        YKPhotographActivity activity = takePicture(true);
        activity.findViewById(R.id.bt_photo_graph_commit).performClick();
        TestSupport.waitFor("the upload", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // A successful upload sets the user's verifyStatus to 1 on the backend.
        assertEquals(1, mUser.verifyStatus);

        PushAlarmWebTest.Events events = new PushAlarmWebTest.Events();
        // The collector is registered before the dialog button is pressed, so the CHECKING event
        // posted on dismissal is captured.
        EventBus.getDefault().register(events);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Unregistered before asserting, so the default bus keeps no collector into later tests.
        EventBus.getDefault().unregister(events);
        assertEquals(java.util.Arrays.asList(YKEnumType.BinkCardStstus.CHECKING.value), events.types);
        // The screen switches to its checking state: the checking label shows, commit is hidden,
        // and the title prompt changes.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_photo_graph_checking).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bt_photo_graph_commit).getVisibility());
        assertEquals(activity.getString(R.string.selectbankcard_get_picture_checking),
                ((TextView) activity.findViewById(R.id.tv_title_prompt)).getText().toString());
    }

    @Test
    public void cancelledCropOfASecondShotKeepsTheFirstPicture() throws Exception {
        YKPhotographActivity activity = takePicture(true);
        activity.findViewById(R.id.bt_main_open_camera).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        // The second camera shot succeeds, but its crop is cancelled; the first cropped file must
        // still be used for the upload.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        activity.findViewById(R.id.bt_photo_graph_commit).performClick();
        TestSupport.waitFor("the upload", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(1, mUser.verifyStatus);
    }

    @Test
    public void uploadWithoutAPictureShowsTheServersMessage() throws Exception {
        YKPhotographActivity activity = takePicture(false);
        activity.findViewById(R.id.bt_photo_graph_commit).performClick();
        TestSupport.waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        // With no picture written, the backend's refusal message is shown verbatim in the toast.
        assertEquals("缺少参数 data", ShadowToast.getTextOfLatestToast());
        assertEquals(0, mUser.verifyStatus);
        // verifyStatus stays 0 and commit stays visible, so the user can try again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_photo_graph_commit).getVisibility());
    }
}
