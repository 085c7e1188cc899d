/*
 * Binds a list of announcements to list rows, each showing formatted time, title, content and an
 * icon that is chosen by whether the announcement's id appears in a separate list of read ids.
 * Rows are recycled through a holder stored as the view's tag, so getView only inflates and looks
 * up child views when it is given no reusable view. setReadedIds swaps the read-id list without
 * notifying the list, so icons change only when rows are next redrawn.
 */
package com.valrolio.simplefinance.ykannouncement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykannouncement.model.YKAnnouncement;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKStringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class YKAnnouncementListAdapter extends BaseAdapter{

    private LayoutInflater inflater;

    /**
     * Holds the caller's list by reference rather than a copy, so later changes to it show after a
     * data-set notification; getCount dereferences it, so it must not be null.
     */
    private List<YKAnnouncement>list;
    /**
     * Starts empty, so every row shows the not-read icon until ids are supplied.
     */
    private List<String> readedIds;

    public YKAnnouncementListAdapter(Context context,List<YKAnnouncement> listDatas){
        inflater = LayoutInflater.from(context);
        this.list=listDatas;
        this.readedIds = new ArrayList<String>();
    }

    /**
     * Stores the given list by reference, and getReadedIds hands back that same object, so callers
     * can add ids to it directly; null would make getView throw.
     */
    public void setReadedIds(List<String> readedIds){
        this.readedIds = readedIds;
    }

    public List<String> getReadedIds(){
        return readedIds;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.yk_announcement_list_item,parent,false);
            // The holder's constructor stores itself as the view's tag, so the instance need not
            // be kept here.
            new ViewHolder(convertView);
        }
        // Safe for both fresh and recycled views because every view inflated here got a holder
        // tag.
        ViewHolder holder=(ViewHolder)convertView.getTag();
        YKAnnouncement item =  list.get(position);
        // Date takes milliseconds since the epoch; the list parser already scales the server value
        // by 1000 before storing it.
        holder.timeTv.setText(YKStringUtils.formatDate(new Date(item.getTime())));
        holder.titleTv.setText(item.getTitle());
        holder.contentTv.setText(item.getContent());
        // Both branches set the background, so a recycled row never keeps the icon of the
        // announcement it showed before.
        if(readedIds.contains(item.getAnnouncementId())){
            holder.iconIv.setBackgroundResource(R.mipmap.announcement_read_icon);
        }else{
            holder.iconIv.setBackgroundResource(R.mipmap.announcement_not_read_icon);
        }
        return convertView;
    }

    class ViewHolder{
        ImageView iconIv;
        TextView titleTv;
        TextView timeTv;
        TextView contentTv;

        public ViewHolder(View view){
            iconIv= (ImageView) view.findViewById(R.id.iv_announcement_list_item_icon);
            titleTv= (TextView) view.findViewById(R.id.tv_announcement_list_item_title);
            timeTv= (TextView) view.findViewById(R.id.tv_announcement_list_item_time);
            contentTv= (TextView) view.findViewById(R.id.tv_announcement_list_item_content);
            view.setTag(this);
        }
    }
}
