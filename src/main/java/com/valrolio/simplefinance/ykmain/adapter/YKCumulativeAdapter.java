/*
 * Binds a list of YKCumulativate records to list rows that each show a date and a formatted amount
 * followed by the app's yuan string. getView inflates a new row only when no recycled view is
 * passed in. The ViewHolder constructor caches the two TextViews and stores itself as the row's
 * tag. getView then reads that tag back, for new and recycled rows alike.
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
import com.valrolio.simplefinance.ykmain.YKSimpleFinanceApp;
import com.valrolio.simplefinance.ykmain.model.YKCumulativate;

import java.util.List;

/**
 * 累计投资额
 */
public class YKCumulativeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The caller's list is kept by reference, not copied. getCount and getItem read it directly,
     * so a null list makes them throw.
     */
    private List<YKCumulativate> list = null;
    public YKCumulativeAdapter(Context context, List<YKCumulativate> cumulativates) {
        inflater = LayoutInflater.from(context);
        list = cumulativates;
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
        // The row id is just the position, so an id follows the slot, not the record, when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.yk_cumulative_list_item,parent,false);
            viewHolder = new ViewHolder(convertView);
        }
        // This works for fresh rows too, because the ViewHolder constructor has already called
        // setTag on the new view.
        viewHolder = (ViewHolder) convertView.getTag();

        YKCumulativate cumulativate = list.get(position);
        viewHolder.dateTv.setText(cumulativate.getDate());
        // The amount passes through YKStringUtils.formatStrMoney before the unit is appended. The
        // unit string comes from the application context, not the inflater's context.
        viewHolder.moneyTv.setText(YKStringUtils.formatStrMoney(cumulativate.getAmountDescription())+ YKSimpleFinanceApp.getInstance().getApplicationContext().getString(R.string.app_yuan));
        return convertView;
    }

    class ViewHolder{
        TextView dateTv;
        TextView moneyTv;

        public ViewHolder(View view) {
            dateTv = (TextView) view.findViewById(R.id.tv_cumulative_item_date);
            moneyTv = (TextView) view.findViewById(R.id.tv_cumulative_item_money);
            view.setTag(this);
        }
    }
}
