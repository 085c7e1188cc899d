/*
 * Backs a list of bank entries. Each row shows the bank name, a limit text built from the single
 * and daily limits, and the bank icon, loaded through ImageLoader with one shared set of display
 * options. The list's own selection handling sees every row as disabled. Instead, each row's click
 * listener sets the row position on the one shared BANKLIST EventMessage and posts it on the
 * default EventBus for subscribers.
 */
package com.valrolio.simplefinance.ykaccount.ykpayutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykaccount.model.YKBankInfo;
import com.valrolio.simplefinance.ykmain.model.EventMessage;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BankInfoAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; every count, item and bind call reads it directly.
     */
    private List<YKBankInfo> bankInfos;
    private LayoutInflater mInflater;
    private Context mCtx;
    private DisplayImageOptions options;
    /**
     * A single instance is shared by every click. Each click overwrites its position before
     * posting, so a subscriber that keeps the object sees the latest clicked position.
     */
    private EventMessage eventMessage ;


    public BankInfoAdapter(Context ctx, List<YKBankInfo> bankInfos) {
        this.bankInfos = bankInfos;
        this.mInflater = LayoutInflater.from(ctx);
        this.mCtx =ctx;
        //默认图片参数
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.app_banner_default_pic)   //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.app_banner_default_pic) //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.app_banner_default_pic)      //设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)                                        //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                                          //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)                                   //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .displayer(new RoundedBitmapDisplayer(0))  //圆角弧度为0
                .bitmapConfig(Bitmap.Config.RGB_565)                        //设置图片的解码类型
                .build();                                                   //构建完成

        eventMessage = new EventMessage(YKEnumType.MessageType.BANKLIST.value, 0);
    }

    @Override
    public int getCount() {
        return bankInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return bankInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when the list changes.
        return position;
    }
    /**
     * Together with isEnabled returning false for every position, this makes the list treat no row
     * as selectable. Taps reach a row only through the listener set in getView.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup viewgroup) {
        int count = this.getCount();
        ViewHolder viewholder;
        if (count == 0) {
            return null;
        }
        if (convertview == null) {
            // 初始化
            viewholder = new ViewHolder();
            // 根据layout创建布局
            convertview = mInflater.inflate(R.layout.banklistitem, null);
            // Inflating with a null parent means the root layout params of the item layout are not
            // applied.
            viewholder.mBankName = (TextView) convertview.findViewById(R.id.bankName);
            viewholder.mLimit = (TextView) convertview.findViewById(R.id.limit);
            viewholder.image = (ImageView) convertview.findViewById(R.id.image);
            convertview.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertview.getTag();
        }
        YKBankInfo bankInfo = bankInfos.get(position);
        viewholder.mBankName.setText(bankInfo.getBankName());
        // The banklimit string resource gets the single limit as its first format argument and the
        // daily limit as its second.
        viewholder.mLimit.setText(mCtx.getString(R.string.banklimit,bankInfo.getSingleLimit(),bankInfo.getSingleDayLimit()));
        // This runs on every bind, including recycled rows, so the image view is retargeted to
        // this row's icon URL.
        ImageLoader.getInstance().displayImage(bankInfo.getBankIcon(), viewholder.image,options);
        // FIT_XY stretches the icon to fill the view without keeping its aspect ratio.
        viewholder.image.setScaleType(ImageView.ScaleType.FIT_XY);

        // The listener is set again on each bind, so a recycled view reports its current
        // position, not the one it was created for.
        convertview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                eventMessage.setPosition(position);
                EventBus.getDefault().post(eventMessage);

            }
        });
        return convertview;
    }

    /**
     * Caches the three child views in the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        private TextView mBankName;
        private TextView mLimit;
        private ImageView image;
    }

}
