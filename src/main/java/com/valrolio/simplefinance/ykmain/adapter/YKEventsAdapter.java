/*
 * Shows a list of YKEvents as full-width images loaded through Universal Image Loader, with an
 * optional entry animation on each row. The constructor builds one DisplayImageOptions that every
 * row shares: a default picture while loading, for an empty URL and on failure, plus memory and
 * disk caching and RGB_565 bitmaps. Each row's ViewHolder sizes its image from the screen width
 * once, when the row is first inflated. setStartAnim switches whether getView animates the rows it
 * binds.
 */
package com.valrolio.simplefinance.ykmain.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKUiHelper;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKWindowUtils;
import com.valrolio.simplefinance.ykmain.model.YKEvents;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态集合适配器
 */
public class YKEventsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private DisplayImageOptions options;
    /**
     * The empty list here is replaced by the constructor argument, so a null argument leaves
     * getCount throwing.
     */
    private List<YKEvents> eventsList = new ArrayList<>();

    public YKEventsAdapter(Context mContext, List<YKEvents> eventsList) {
        this.eventsList = eventsList;
        inflater = LayoutInflater.from(mContext);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.app_pic_default)
                .showImageForEmptyUri(R.mipmap.app_pic_default)
                .showImageOnFail(R.mipmap.app_pic_default)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return eventsList.size();
    }

    @Override
    public Object getItem(int position) {
        return eventsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // 1.View加载
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.yk_events_fragment_list_item, parent,false);
            viewHolder = new ViewHolder(convertView);
        }
        // 2.关联数据
        viewHolder = (ViewHolder) convertView.getTag();
        YKEvents events = eventsList.get(position);

        // This runs on every bind, including recycled rows, so a reused ImageView is pointed at
        // the new item's URL. The default picture shows until that image arrives.
        ImageLoader.getInstance().displayImage(events.getImageUrl(), viewHolder.photo, options);
        // The flag is read on every bind, so while it is true a row animates again each time it is
        // rebound.
        if (startAnim) {
            // item动画
            YKUiHelper.seViewAnim(convertView);
        }

        return convertView;
    }

    /**
     * Defaults to false, so no row animates until setStartAnim(true) is called.
     */
    private boolean startAnim;

    public void setStartAnim(boolean startAnim) {
        this.startAnim = startAnim;
    }

    class ViewHolder{
        ImageView photo;

        public ViewHolder(View view) {
            photo = (ImageView) view.findViewById(R.id.iv_yk_events_item_image);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            // 屏幕宽度
            int mScreenWidth = YKWindowUtils.getScreenWidth();
            // 设置配图自适应
            layoutParams.height = mScreenWidth * 380 / 640;
            photo.setLayoutParams(layoutParams);

            view.setTag(this);
        }
    }
}
