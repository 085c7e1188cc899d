/*
 * Binds a list of trade records to list rows. Each new row is inflated from the trade list item
 * layout, and its four text views are looked up once and kept in a holder stored as the row's tag.
 * Recycled rows reuse that holder, so getView only sets title, date, money and status text from
 * the record at the given position. The constructor keeps the caller's list by reference, so later
 * changes show up after a data-set-changed notice.
 */
package com.valrolio.simplefinance.ykaccount.ykpayutils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykaccount.model.TradRecord;

import java.util.List;

public class TradeRecordListAdapter extends BaseAdapter {


    private LayoutInflater mInflater;
    private List<TradRecord> DataList;

    public TradeRecordListAdapter(Context mCtx, List<TradRecord> DataList) {

        this.DataList = DataList;
        mInflater = LayoutInflater.from(mCtx);
    }

    @Override
    public int getCount() {
        return DataList.size();
    }

    @Override
    public Object getItem(int position) {
        return DataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift whenever records are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (getCount() == 0) {
            return null;
        } else {

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.tradelistitem, null);
                holder.mTitle = (TextView) convertView.findViewById(R.id.tradelist_title);
                holder.mDate = (TextView) convertView.findViewById(R.id.tradelist_date);
                holder.mMoney = (TextView) convertView.findViewById(R.id.tradelist_money);
                holder.mStatus = (TextView) convertView.findViewById(R.id.tradelist_status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            TradRecord tradRecord = DataList.get(position);
            holder.mTitle.setText(tradRecord.getmTitle());
            holder.mDate.setText(tradRecord.getmDate());
            // Concatenating with an empty string always hands setText a string, whatever type the
            // money getter returns.
            holder.mMoney.setText(tradRecord.getmMoney() + "");
            holder.mStatus.setText(tradRecord.getmStatus());

        }

        return convertView;
    }

    class ViewHolder {
        private TextView mTitle;
        private TextView mDate;
        private TextView mMoney;
        private TextView mStatus;
    }
}
