/*
 * Feeds a list of YKSevenDayRate values into rows that each hold one YKYieldsView. Every row
 * shares the scale value max, which starts at 10 until setMax changes it. The first row is drawn
 * in orange and the rest in grey. Rows are inflated and recycled through the same ViewHolder tag
 * pattern as the other list adapters.
 */
package com.valrolio.simplefinance.ykmain.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykdemand.model.YKSevenDayRate;
import com.valrolio.simplefinance.ykdemand.widget.YKYieldsView;

import java.util.List;

/**
 * 历史七日年华
 */
public class YKSenvenDayRateAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<YKSevenDayRate> list = null;
    /**
     * The scale passed to every row's setYields. A change reaches only the rows bound after it, so
     * rows already on screen keep the old scale until they are rebound.
     */
    private double max = 10;

    public YKSenvenDayRateAdapter(Context mContext, List<YKSevenDayRate> senvenDayRates) {
        inflater = LayoutInflater.from(mContext);
        list = senvenDayRates;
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
        if (convertView==null){
            convertView = inflater.inflate(R.layout.yk_history_yields_list_item,parent,false);
            viewHolder = new ViewHolder(convertView);
        }

        viewHolder = (ViewHolder) convertView.getTag();
        YKSevenDayRate dayRate = list.get(position);
        // 设置历史七日年华
        if (position == 0) {
            viewHolder.ykYieldsView.setYields(dayRate, max,Color.parseColor("#FFA103"));
        } else {
            viewHolder.ykYieldsView.setYields(dayRate, max, Color.parseColor("#b6b6b6"));
        }
        return convertView;
    }

    /**
     * No range check is made. The value goes straight into setYields for each row bound
     * afterwards.
     */
    public void setMax(double max) {
        this.max = max;
    }

    class ViewHolder{

        YKYieldsView ykYieldsView;

        public ViewHolder(View view) {
            ykYieldsView = (YKYieldsView) view.findViewById(R.id.yv_history_yields);
            view.setTag(this);
        }
    }

}
