/*
 * Lets the user photograph a card with the system camera, crop it to 4:3, preview it and upload it
 * together with the bank details passed in the intent. onCreate reads the YKBindBankInfo extra,
 * finds the views and, from its type, shows either the capture controls or a waiting state. The
 * camera result feeds the crop, and only a successful crop sets mCommitUri, which the commit
 * button uploads through YKNetInterface with this activity as listener. onResponse parses the
 * reply; on success the type becomes CHECKING, the view switches to the waiting state and an
 * EventMessage is posted on the default EventBus.
 */
package com.valrolio.simplefinance.ykdemand.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKConnectionType;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonParser;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKConnectionItem;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKConnectionItemListener;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetInterface;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetworkError;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKFileUtils;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKLogUtil;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKUiHelper;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKWindowUtils;
import com.valrolio.simplefinance.ykbaselib.ykwidget.CustomDialog;
import com.valrolio.simplefinance.ykbaseui.YKBaseActivity;
import com.valrolio.simplefinance.ykdemand.model.YKBindBankInfo;
import com.valrolio.simplefinance.ykdemand.model.YKUploadImageBuilder;
import com.valrolio.simplefinance.ykmain.YKSimpleFinanceApp;
import com.valrolio.simplefinance.ykmain.model.EventMessage;
import com.valrolio.simplefinance.ykmain.widget.YKLoadingDialog;
import com.valrolio.simplefinance.ykmain.ykconfig.YKAppConfig;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType;
import com.valrolio.simplefinance.ykmain.ykconfig.YKPreferencesHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * 拍照页面
 */
public class YKPhotographActivity extends YKBaseActivity implements YKConnectionItemListener {
    /**
     * Used as the log tag when the response bytes cannot be decoded.
     */
    private static final String TAG = YKPhotographActivity.class.getSimpleName();

    private TextView mTitleTextView;
    private TextView mTipsTextView;
    private TextView mTipsDetailsTextView;
    private TextView mCheckingTextView;

    private Button mCameraButton;
    private Button mCommitButton;

    private ImageView mImageView;
    private ImageView mCheckingImageView;

    private TextView mUserInfoTextView;

    //相机页面打开
    private static final int OPEN_CAMERA_ACTION = 0;
    //裁剪页面打开
    private static final int OPEN_CROP_ACTION = 1;

    /**
     * Crop output size passed to the crop intent; 800 by 600 keeps the same 4:3 ratio as aspectX
     * and aspectY.
     */
    private int outputX = 800;
    private int outputY = 600;
    /**
     * File Uri of the full camera photo, replaced with a new random name on every camera launch.
     */
    private Uri cropUri;
    // 裁剪输出, the commit picture only once the crop has succeeded
    private Uri mCropOutUri;
    /**
     * Picture the commit button uploads; while it is null, gotoCommitPictureEvent shows a toast
     * and sends nothing.
     */
    private Uri mCommitUri;
    private FrameLayout commitFl;

    /**
     * Drives which views are shown and supplies the name, ID card, phone, bank name and card
     * number sent with the upload.
     */
    private YKBindBankInfo ykBindBankInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yk_photograph);

        // initPageView must come before showViewByUserStatus and showBackData, which write to the
        // views it finds, and initBackData before both, since they read ykBindBankInfo.
        initPageView();

        initBackData();

        // Built here so the dialog exists before any commit click calls dialog.show().
        initLoadingDialog();

        showViewByUserStatus();

        showBackData();

        setViewListener();
    }

    private void showBackData() {
        // The name and ID card, joined by four spaces, are filled in only for the two types that
        // show the capture controls.
        if (YKEnumType.BinkCardStstus.DEFAULT_STATUS.value == ykBindBankInfo.getmType() || YKEnumType.BinkCardStstus.CHECK_FAILED.value == ykBindBankInfo.getmType()) {
            mUserInfoTextView.setText(ykBindBankInfo.getmName() + "    " + ykBindBankInfo.getmIdentityCard());
        }
    }

    private void initBackData() {
        // Without the extra the field stays null.
        if (getIntent().hasExtra("BindBankInfo")) {
            ykBindBankInfo = getIntent().getParcelableExtra("BindBankInfo");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 根据用户状态显示指定的View
     */
    private void showViewByUserStatus() {
        // With no bank info the page falls back to the default status and shows the capture
        // controls.
        int type = YKEnumType.BinkCardStstus.DEFAULT_STATUS.value;

        if (ykBindBankInfo != null) {
            type = ykBindBankInfo.getmType();
        }

        // Default and check-failed show camera, preview, user info and commit; checking hides them
        // and shows the checking text and image. Any other type leaves the layout's own visibility
        // and texts untouched.
        if (YKEnumType.BinkCardStstus.DEFAULT_STATUS.value == type || YKEnumType.BinkCardStstus.CHECK_FAILED.value == type) {
            mCheckingTextView.setVisibility(View.GONE);

            mTipsTextView.setVisibility(View.VISIBLE);
            mCameraButton.setVisibility(View.VISIBLE);
            commitFl.setVisibility(View.VISIBLE);
            mUserInfoTextView.setVisibility(View.VISIBLE);
            mCommitButton.setVisibility(View.VISIBLE);
            mCheckingImageView.setVisibility(View.GONE);

            mTipsDetailsTextView.setText(R.string.bindcard_prompt);
            mTitleTextView.setText(R.string.selectbankcard_get_picture);

        } else if (YKEnumType.BinkCardStstus.CHECKING.value == type) {
            mCheckingTextView.setVisibility(View.VISIBLE);

            mTipsTextView.setVisibility(View.GONE);
            mCameraButton.setVisibility(View.GONE);
            commitFl.setVisibility(View.GONE);
            mUserInfoTextView.setVisibility(View.GONE);
            mCommitButton.setVisibility(View.GONE);
            mCheckingImageView.setVisibility(View.VISIBLE);

            mTipsDetailsTextView.setText(R.string.after_bindcard_prompt);
            mTitleTextView.setText(R.string.selectbankcard_get_picture_checking);

        }
    }

    private YKLoadingDialog dialog;

    private void initLoadingDialog() {
        // Shown while an upload is in flight and dismissed first thing in onResponse.
        dialog = new YKLoadingDialog(this, this.getString(R.string.after_bindcard_loading));
        dialog.setCanceledOnTouchOutside(false);//不可取消
    }

    /**
     * 设置view监听
     */
    private void setViewListener() {
        mCameraButton.setOnClickListener(onClickListener);
        mCommitButton.setOnClickListener(onClickListener);
    }

    /**
     * 初始化页面View
     */
    private void initPageView() {
        mTitleTextView = (TextView)findViewById(R.id.tv_title_prompt);
        // The back button shares the click listener, which finishes the activity.
        findViewById(R.id.bt_left_btn).setOnClickListener(onClickListener);

        initPromptView();

        mCameraButton = (Button)findViewById(R.id.bt_main_open_camera);
        mImageView = (ImageView)findViewById(R.id.iv_photograph_picture);
        mUserInfoTextView = (TextView)findViewById(R.id.tv_photo_graph_user_info);
        mCommitButton = (Button)findViewById(R.id.bt_photo_graph_commit);
        mCheckingTextView = (TextView)findViewById(R.id.tv_photo_graph_checking);
        mTipsTextView = (TextView)findViewById(R.id.tv_photo_graph_tips);
        mTipsDetailsTextView = (TextView)findViewById(R.id.tv_photo_graph_tips_details);
        commitFl = (FrameLayout)findViewById(R.id.fl_photograph_picture_commit);
        mCheckingImageView = (ImageView)findViewById(R.id.iv_photograph_picture_checking);
    }

    /**
     * 提示图标词高亮
     */
    private void initPromptView() {
        TextView mPromptTextView = (TextView)findViewById(R.id.tv_photo_graph_prompt);

        String gotoBankPrompt = getString(R.string.select_bankcard_get_picture_goto_bank_prompt);
        String gotoAppPrompt = getString(R.string.select_bankcard_get_picture_goto_app_prompt);

        // The format string takes the two phrases as its arguments, so both appear inside prompt
        // and can be found by indexOf.
        String prompt = getString(R.string.select_bankcard_get_picture_prompt, gotoBankPrompt, gotoAppPrompt);

        SpannableString style = new SpannableString(prompt);

        // Each span covers the first occurrence of its phrase, from its start index up to start
        // plus length, with end exclusive; for a phrase of 4 characters starting at 10 the colour
        // covers indexes 10 to 13.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), prompt.indexOf(gotoBankPrompt), prompt.indexOf(gotoBankPrompt) + gotoBankPrompt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), prompt.indexOf(gotoAppPrompt), prompt.indexOf(gotoAppPrompt) + gotoAppPrompt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPromptTextView.setText(style);
    }

    @SuppressWarnings( { "deprecation", "NewApi" })
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Marks the app active again on return, undoing the setActive(false) made when the camera
        // was launched.
        YKSimpleFinanceApp.getInstance().setActive(true);
        // A cancelled camera or crop leaves cropUri, mCropOutUri and mCommitUri as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == OPEN_CAMERA_ACTION) {
                // cropUri was set in getCameraTempFile just before the camera was launched.
                startActionCrop(cropUri);
            } else if (requestCode == OPEN_CROP_ACTION) {
                // mCommitUri takes the crop output even if decoding the preview below yields null;
                // the preview is then just not updated.
                mCommitUri = mCropOutUri;
                Bitmap mCommitBitmap = YKFileUtils.uriToBitmap(mCommitUri);
                if (mCommitBitmap != null) {
                    int width = mImageView.getMeasuredWidth();
                    // Height is three quarters of the measured width to match the 4:3 crop, with
                    // integer division: a width of 1080 gives 810.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, (3 * width) / 4);
                    mImageView.setLayoutParams(params);
                    mImageView.setImageBitmap(mCommitBitmap);
                }
            }
        }
    }

    /**
     * 提交信息
     */
    private void gotoCommitPictureEvent(View view) {

        if (mCommitUri == null) {
            showShortToast(R.string.select_bankcard_get_picture_not_null);
        } else {
            dialog.show();
            // 图片上限 2M
            byte[] bitmapByte = YKFileUtils.getUpdateBitmapByte(mCommitUri, 2097152);

            YKUploadImageBuilder builder = new YKUploadImageBuilder();
            // Login id and token come from preferences; the remaining fields come from
            // ykBindBankInfo, plus the image bytes and statistics info.
            builder.buildPostData(YKPreferencesHelper.getLoginUserId(), YKPreferencesHelper.getLoginUserToken(), ykBindBankInfo.getmName(), ykBindBankInfo.getmIdentityCard(), ykBindBankInfo.getmPhoneNumber(), ykBindBankInfo.getmBankName(), ykBindBankInfo
                    .getmBankCardNumber(), bitmapByte, YKWindowUtils.getStatisticsInfo());

            YKConnectionItem item = new YKConnectionItem();
            // The builder rides along as context object and this activity is passed as listener,
            // so the reply arrives in onResponse.
            item.setContextObject(builder);
            item.setConnectionType(YKConnectionType.YKUploadImage);
            item.setConnectionItemInfomation(builder.getRequestURL(), builder.getPostData(), this);
            // Only queues the request; the loading dialog stays up until onResponse.
            YKNetInterface.getInstance().addConnectionItem(item);
        }
    }

    /**
     * 使用系统相机拍照
     */
    private void startActionCamera() {
        // With EXTRA_OUTPUT the camera writes the full image to the given file instead of
        // returning a small bitmap in the result.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When storage is unavailable the camera is not started; the toast tells the user.
        Uri output = getCameraTempFile();
        if (output == null) {
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        startActivityForResult(intent, OPEN_CAMERA_ACTION);
        // The app is marked inactive while the camera is in front; onActivityResult sets it back.
        YKSimpleFinanceApp.getInstance().setActive(false);
    }

    /**
     * 调用系统裁剪功能
     */
    private void startActionCrop(Uri uri) {
        // The crop extras below set a 4:3 frame, an 800 by 600 output and JPEG format, and the
        // result is written to mCropOutUri.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 4);// 裁剪框比例
        intent.putExtra("aspectY", 3);
        intent.putExtra("outputX", outputX);// 输出图片大小
        intent.putExtra("outputY", outputY);
        intent.putExtra("noFaceDetection", true);// 无人脸识别

        intent.putExtra("scale", true);

        String uuid = UUID.randomUUID().toString();
        String cropFileName = uuid + "crop.jpg";
        // Each crop gets a fresh random file name, so a second crop never overwrites the first.
        // mCommitUri takes it only when the crop succeeds, so a cancelled crop keeps the
        // picture before it, or none.
        mCropOutUri = Uri.parse("file:///" + YKAppConfig.HOST + cropFileName);

        // The crop activity writes its result to this file, which onActivityResult then decodes
        // from mCropOutUri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropOutUri);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(intent, OPEN_CROP_ACTION);

    }

    /**
     * 获取拍照临时文件的Uri，存储卡不可用时返回null
     */
    private Uri getCameraTempFile() {

        // Only with mounted external storage is the directory created and a new random .jpg Uri
        // returned.
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            File save = new File(YKAppConfig.HOST);
            if (!save.exists()) {
                save.mkdirs();
            }
            String uuid = UUID.randomUUID().toString();
            String cropFileName = uuid + ".jpg";

            // Stored in the field as well as returned, because the camera result only carries the
            // request code and onActivityResult reads the path from cropUri.
            cropUri = Uri.fromFile(new File(YKAppConfig.HOST + cropFileName));

            return cropUri;

        } else {
            showShortToast(R.string.select_bankcard_get_picture_sdcard_error);
            return null;
        }
    }

    /**
     * One listener serves all three buttons, dispatching by view id; any other id does nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.bt_left_btn:
                    finish();
                    break;
                case R.id.bt_main_open_camera:
                    startActionCamera();
                    break;
                case R.id.bt_photo_graph_commit:
                    gotoCommitPictureEvent(view);
                    break;
            }
        }
    };

    @Override
    public void onResponse(YKNetworkError networkError, YKConnectionItem connectionItem) {
        // The loading dialog is closed before handling, whether the request failed or succeeded.
        if (dialog != null)
            dialog.dismiss();
        handleNetRequestEvent(networkError, connectionItem);
    }

    private void handleNetRequestEvent(YKNetworkError networkError, YKConnectionItem connectionItem) {
        // A network error only shows a toast; otherwise the body is decoded with the item's
        // content encoding and parsed as JSON.
        if (networkError != null) {
            YKUiHelper.ToastNetWorkErrorMessage(networkError);
        } else {
            try {
                String jsonString;
                jsonString = new String(connectionItem.getResponseData(), connectionItem.getContentEncode());
                // An empty body shows nothing and changes no state.
                if (!TextUtils.isEmpty(jsonString)) {
                    YKJsonParser parser = new YKJsonParser();
                    parser.parseJsonData(jsonString);
                    if (parser.getIsSuccess()) {
                        // The type is set to CHECKING at once on success; the page only switches
                        // to the waiting view when the dialog button is pressed.
                        ykBindBankInfo.setmType(YKEnumType.BinkCardStstus.CHECKING.value);
                        showSuccessDialog(parser.getMessage());
                    } else {
                        YKUiHelper.ToastServerErrorMessage(parser.getError(), parser.getMessage());
                    }
                }
            } catch (UnsupportedEncodingException e) {
                // An unsupported encoding is only logged; the user sees no message.
                YKLogUtil.e(TAG, e.toString());
            }
        }
    }

    private void showSuccessDialog(String message) {
        DialogInterface.OnClickListener backClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Only the negative button is handled, the one button the dialog is given.
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        ykBindBankInfo.setmType(YKEnumType.BinkCardStstus.CHECKING.value);
                        // Redraws the page in the checking state, then posts the CHECKING value on
                        // the default EventBus so other subscribers can update too.
                        showViewByUserStatus();
                        EventBus.getDefault().post(new EventMessage(YKEnumType.BinkCardStstus.CHECKING.value));
                        dialogInterface.dismiss();
                        break;
                }

            }
        };

        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(R.string.after_bind_card_commit_success_dialog_title);
        builder.setMessage(message);
        builder.setNegativeButton(getString(R.string.after_bind_card_commit_success_dialog_sure_bt), backClickListener);
        builder.create().show();
    }
}
