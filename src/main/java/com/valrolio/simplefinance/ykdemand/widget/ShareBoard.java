/*
 * Shows a bottom sheet dialog with cancel, chat and timeline buttons and sends the configured
 * content through the WeChat API. The constructor registers the app ID and builds the dialog.
 * initShareData must then run before a share button is tapped, because the click handlers read
 * Type. initShareData also starts an asynchronous image load that fills the shared bitmap field.
 * If a share is tapped before that load finishes, the share methods fall back to a bundled
 * drawable. destory dismisses the dialog, recycles the bitmap and unregisters the app, after which
 * gotoShare can no longer be used.
 */
package com.valrolio.simplefinance.ykdemand.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKWindowUtils;
import com.valrolio.simplefinance.ykmain.YKSimpleFinanceApp;
import com.valrolio.simplefinance.ykmain.ykconfig.YKAppConfig;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/*微信分享类*/
public class ShareBoard {

    private Context context;
    private IWXAPI api;
    /**
     * Link type string compared against the YKEnumType.LinkType values to choose what gets loaded
     * and how it is shared.
     */
    private String Type;
    private Button mCancelBt;
    private LinearLayout mWeChatLl;
    private Dialog dlg;
    /**
     * Set from an ImageLoader callback on completion, so it stays null until the load finishes.
     */
    private Bitmap bitmap;
    private String title;
    private String content;
    private String url;
    private String img_url;

    public ShareBoard(Context context) {
        this.context = context;
        // The API is created with the application context rather than the dialog's context.
        api = WXAPIFactory.createWXAPI(YKSimpleFinanceApp.getInstance().getApplicationContext(), YKAppConfig.appID);
        api.registerApp(YKAppConfig.appID);
        initDialog();
    }

    /**
     * Shares a web page link with a thumbnail. A flag of 0 sends to a chat session with its own
     * title and description; any other flag sends to the timeline, using the description as the
     * title.
     */
    private void wechatShare(int flag, Bitmap bm, String url, String title1, String description, int res) {

        // Falls back to the given drawable resource when no loaded bitmap is available yet.
        if (bm == null) {
            bm = BitmapFactory.decodeResource(context.getResources(), res);
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);

        if (flag == 0) {
            msg.title = title1;
            msg.description = description;
        } else {
            msg.title = description;
            msg.description = description;
        }
        msg.setThumbImage(bm);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction identifier.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * Shares an image. A flag of 0 sends img_url as a remote image to a chat session; any other
     * flag embeds the bitmap itself and sends it to the timeline.
     */
    private void wechatShare_img(int flag, Bitmap bm, int res) {
        WXImageObject imgObj = null;

        if (bm == null)
            bm = BitmapFactory.decodeResource(context.getResources(), res);

        if (flag == 0) {
            imgObj = new WXImageObject();
            imgObj.imageUrl = img_url;
        } else {
            imgObj = new WXImageObject(bm);
        }
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // The thumbnail is always scaled to 80 by 150 pixels, whatever the source aspect ratio.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bm, 80, 150, true);
        msg.thumbData = YKWindowUtils.bmpToByteArray(thumbBmp, false);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }


    /**
     * Stores the share fields and starts loading the image for the given type. PIC_LINK and
     * DEFAULT load img_urls, while SHARE_LINK loads the page URL itself. The result is assigned to
     * bitmap only after the load completes.
     */
    public void initShareData(String Types, String titles, String contents, String img_urls, String urls) {
        this.Type = Types;
        this.title = titles;
        this.content = contents;
        this.url = urls;
        if (!img_urls.contains("http"))
            img_urls = "http://" + img_urls;
        this.img_url = img_urls;

        if (Types.equals(YKEnumType.LinkType.PIC_LINK.value)) {
            ImageLoader.getInstance().loadImage(img_urls, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    super.onLoadingComplete(imageUri, view, loadedImage);
                    // The loaded image is passed through YKWindowUtils.compressImage with 32
                    // before it is kept; the DEFAULT branch keeps the image as loaded.
                    bitmap = YKWindowUtils.compressImage(loadedImage, 32);
                }
            });
        } else if (Types.equals(YKEnumType.LinkType.SHARE_LINK.value)) {
            ImageLoader.getInstance().loadImage(urls, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    super.onLoadingComplete(imageUri, view, loadedImage);
                    bitmap = YKWindowUtils.compressImage(loadedImage, 32);
                }
            });

        } else if (Types.equals(YKEnumType.LinkType.DEFAULT.value)) {

            ImageLoader.getInstance().loadImage(img_urls, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    super.onLoadingComplete(imageUri, view, loadedImage);
                    bitmap = loadedImage;
                }
            });
        }

    }

    /**
     * Requires initDialog to have run and destory not to have run, since destory sets dlg to null.
     */
    public void gotoShare() {
        dlg.show();
    }

    private void initDialog() {
        dlg = new Dialog(context, R.style.MMTheme_DataSheet);
        LayoutInflater inflater = (LayoutInflater) YKSimpleFinanceApp.getInstance()
                .getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.alert_dialog_menu_layout, null);

        mCancelBt = (Button) layout.findViewById(R.id.bt_cancel);
        mWeChatLl = (LinearLayout) layout.findViewById(R.id.ll_wechat);
        LinearLayout mCirCleLl = (LinearLayout) layout.findViewById(R.id.ll_wxcircle);

        mCancelBt.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
            }
        });

        mWeChatLl.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PIC_LINK shares a web page with the launcher icon as fallback; every other type
                // shares an image with the shared3x fallback.
                if (Type.equals(YKEnumType.LinkType.PIC_LINK.value)) {
                    wechatShare(0, bitmap, url, title, content, R.mipmap.ic_launcher);
                } else if (Type.equals(YKEnumType.LinkType.SHARE_LINK.value)) {
                    wechatShare_img(0, bitmap, R.mipmap.shared3x);
                } else {
                    wechatShare_img(0, bitmap, R.mipmap.shared3x);
                }
                dlg.dismiss();
            }
        });

        mCirCleLl.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Type.equals(YKEnumType.LinkType.PIC_LINK.value)) {
                    wechatShare(1, bitmap, url, title, content, R.mipmap.ic_launcher);
                } else if (Type.equals(YKEnumType.LinkType.SHARE_LINK.value)) {
                    wechatShare_img(1, bitmap, R.mipmap.shared3x);
                } else {
                    wechatShare_img(1, bitmap, R.mipmap.shared3x);
                }
                dlg.dismiss();
            }
        });

        // A minimum width larger than typical screens makes the content request the full width
        // available to the window.
        layout.setMinimumWidth(10000);

        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        final int cMakeBottom = -1000;
        // With bottom gravity, the large negative y offset keeps the sheet anchored to the bottom
        // edge.
        lp.y = cMakeBottom;
        lp.gravity = android.view.Gravity.BOTTOM;

        // Applies the changed attributes to the window before the content view is set.
        dlg.onWindowAttributesChanged(lp);
        dlg.setCanceledOnTouchOutside(true);

        dlg.setContentView(layout);
    }

    /**
     * Releases the context, dialog, bitmap and API registration. The instance must not be shown or
     * shared from afterwards.
     */
    public void destory() {
        context = null;

        if (dlg != null) {
            dlg.dismiss();
            dlg = null;
        }

        // Checking isRecycled avoids recycling the same bitmap twice if destory is called again.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        bitmap = null;
        api.unregisterApp();

    }


}
