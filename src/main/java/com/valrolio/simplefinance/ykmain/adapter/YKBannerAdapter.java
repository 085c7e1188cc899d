/*
 * Supplies the banner pager with one full-size ImageView per page, filling it from the banner
 * map's "imageUrl" through the shared ImageLoader and passing taps to an optional listener. The
 * page count is the banner count times 1000, and each position maps back to a banner by modulo, so
 * the banners repeat. Views are made on demand, added to the container and returned as their own
 * page keys, then removed when the pager drops them.
 */
package com.valrolio.simplefinance.ykmain.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valrolio.simplefinance.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 首页Banner适配器: one picture per banner (its "imageUrl"). The pages repeat, so the pager can start
 * in the middle and go on either way; page position % size is the banner.
 */
public class YKBannerAdapter extends PagerAdapter {

    private Context mContext;
    private List<Map<String, String>> mBanners;
    private DisplayImageOptions mOptions;
    private OnBannerClickListener mOnBannerClickListener;

    public YKBannerAdapter(Context context, List<Map<String, String>> banners) {
        mContext = context;
        mBanners = banners;
        // Loading, an empty URI and a failure all show the same default home picture. Images are
        // cached on disk only, and RGB_565 uses two bytes per pixel instead of four.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.app_home_default)
                .showImageForEmptyUri(R.mipmap.app_home_default)
                .showImageOnFail(R.mipmap.app_home_default).cacheInMemory(false)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        mOnBannerClickListener = listener;
    }

    @Override
    public int getCount() {
        // With 3 banners this gives 3000 pages, and an empty list gives 0.
        return mBanners.size() * 1000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 3 banners, position 1501 gives 1501 % 3 = 1, the second banner.
        final Map<String, String> banner = mBanners.get(position % mBanners.size());
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(banner.get("imageUrl"), imageView, mOptions);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so a listener set after the pages exist still
                // gets their taps.
                if (mOnBannerClickListener != null) {
                    mOnBannerClickListener.onBannerClick(v, banner);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface OnBannerClickListener {
        void onBannerClick(View v, Map<String, String> banner);
    }
}
