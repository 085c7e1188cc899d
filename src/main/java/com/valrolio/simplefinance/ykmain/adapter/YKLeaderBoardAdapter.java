/*
 * Lists YKLeaderBoard entries, each with a rank badge, a mobile number and a formatted amount.
 * Rank comes only from list position, so the list must already be in rank order. The first three
 * positions get their own medal backgrounds and empty text. Later positions get a generic badge
 * showing position+1 in grey. Every branch sets the background, the text color and the text, so a
 * recycled row never keeps the badge of the row it showed before.
 */
package com.valrolio.simplefinance.ykmain.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKStringUtils;
import com.valrolio.simplefinance.ykmain.model.YKLeaderBoard;

import java.util.List;

/**
 * 募金榜
 */
public class YKLeaderBoardAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<YKLeaderBoard> list = null;
    public YKLeaderBoardAdapter(Context mContext, List<YKLeaderBoard> leaderBoards) {
        inflater = LayoutInflater.from(mContext);
        list = leaderBoards;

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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if ( convertView == null ) {
            // 加载布局并设置Tag
            convertView = inflater.inflate(R.layout.yk_leader_board_list_item, parent,false);
            viewHolder = new ViewHolder(convertView);

        }
        viewHolder = (ViewHolder) convertView.getTag();
        YKLeaderBoard leaderBoard = list.get(position);

        // 募金榜显示列表
        if (position==0){
            viewHolder.indexTv.setBackgroundResource(R.mipmap.leader_board_first_icon);
            // The color is set even though the text is cleared, so all three badge properties are
            // reset on reused views.
            viewHolder.indexTv.setTextColor(Color.parseColor("#FFFFFF"));
            viewHolder.indexTv.setText("");
        }else if (position==1){
            viewHolder.indexTv.setBackgroundResource(R.mipmap.leader_board_second_icon);
            viewHolder.indexTv.setTextColor(Color.parseColor("#FFFFFF"));
            viewHolder.indexTv.setText("");
        }else if (position==2){
            viewHolder.indexTv.setBackgroundResource(R.mipmap.leader_board_third_icon);
            viewHolder.indexTv.setTextColor(Color.parseColor("#FFFFFF"));
            viewHolder.indexTv.setText("");
        }else {
            viewHolder.indexTv.setBackgroundResource(R.mipmap.leader_board_index_icon);
            viewHolder.indexTv.setTextColor(Color.parseColor("#666666"));
            // Ranks are one-based: position 3 shows "4". The concatenation with "" turns the int
            // into text.
            viewHolder.indexTv.setText((position+1)+"");
        }

        viewHolder.phoneNumTv.setText(leaderBoard.getMobile());
        // The amount goes through YKStringUtils.formatMoneyString with no unit appended.
        viewHolder.moneyTv.setText(YKStringUtils.formatMoneyString(leaderBoard.getMoney()));
        return convertView;
    }


    /**
     * Caches the three TextViews and tags the row with itself, so getView reaches them with no
     * further findViewById calls.
     */
    class ViewHolder{
        TextView indexTv;
        TextView phoneNumTv;
        TextView moneyTv;

        public ViewHolder(View view) {
            indexTv = (TextView) view.findViewById(R.id.tv_leader_broad_index);
            phoneNumTv = (TextView) view.findViewById(R.id.tv_leader_broad_phone_num);
            moneyTv = (TextView) view.findViewById(R.id.tv_leader_broad_money);
            view.setTag(this);
        }
    }
}
