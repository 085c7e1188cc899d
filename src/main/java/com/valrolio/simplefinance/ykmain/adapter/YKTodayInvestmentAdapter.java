/*
 * Shows YKTodayInvestment records as rows of investment time, user mobile and formatted amount.
 * The constructor keeps the caller's list by reference. getView inflates a row only when none is
 * recycled, and the ViewHolder caches the three TextViews by tagging the row with itself. Each
 * bind then overwrites all three texts.
 */
package com.valrolio.simplefinance.ykmain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKStringUtils;
import com.valrolio.simplefinance.ykmain.model.YKTodayInvestment;

import java.util.List;

/**
 * 今日投资额adapter
 */
public class YKTodayInvestmentAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Read directly by getCount and getItem, so a null list makes them throw.
     */
    private List<YKTodayInvestment> list = null;
    public YKTodayInvestmentAdapter(Context mContext, List<YKTodayInvestment> todayInvestments) {

        inflater = LayoutInflater.from(mContext);
        list = todayInvestments;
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
        // The id is the position, so it is not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.yk_today_investment_list_item,parent,false);
            viewHolder = new ViewHolder(convertView);
        }
        viewHolder = (ViewHolder) convertView.getTag();

        YKTodayInvestment todayInvestment = list.get(position);

        viewHolder.timeTv.setText(todayInvestment.getInvestTime());
        viewHolder.phoneNumTv.setText(todayInvestment.getUserMobile());
        // Only the amount is formatted, through YKStringUtils.formatMoneyString. The time and
        // mobile are shown exactly as the model returns them.
        viewHolder.moneyTv.setText(YKStringUtils.formatMoneyString(todayInvestment.getAmountDescription()));

        return convertView;
    }


    class ViewHolder{
        TextView timeTv;
        TextView phoneNumTv;
        TextView moneyTv;

        public ViewHolder(View view) {
            timeTv = (TextView)view.findViewById(R.id.tv_today_investment_item_time);
            phoneNumTv = (TextView)view.findViewById(R.id.tv_today_investment_item_time_mobile);
            moneyTv = (TextView)view.findViewById(R.id.tv_today_investment_item_money);
            view.setTag(this);
        }
    }
}
