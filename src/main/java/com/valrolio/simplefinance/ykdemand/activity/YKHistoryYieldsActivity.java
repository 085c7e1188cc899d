/*
 * Loads seven-day rate history once on creation and shows it in a list under a header. The header
 * holds the average yield and a sentence with the historical maximum and minimum. onResponse
 * builds styled text for both header views from the parsed reply, then hands the rows to showData.
 * showData replaces the list contents and gives the adapter the largest rate before redrawing.
 */
package com.valrolio.simplefinance.ykdemand.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKConnectionType;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKConnectionItem;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKConnectionItemListener;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetInterface;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetworkError;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKLogUtil;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKStringUtils;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKUiHelper;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKWindowUtils;
import com.valrolio.simplefinance.ykbaseui.YKBaseActivity;
import com.valrolio.simplefinance.ykdemand.model.YKLoadSenvenDayRateParser;
import com.valrolio.simplefinance.ykdemand.model.YKLoadSevenDayRateBuilder;
import com.valrolio.simplefinance.ykdemand.model.YKSevenDayRate;
import com.valrolio.simplefinance.ykmain.adapter.YKSenvenDayRateAdapter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class YKHistoryYieldsActivity extends YKBaseActivity implements YKConnectionItemListener {
    private final String TAG=YKHistoryYieldsActivity.class.getSimpleName();
    private Button backBt;
    private TextView titleTv;
    private ListView historyYieldsLv;
    private YKSenvenDayRateAdapter adapter;
    /**
     * Created with the field so the adapter in initView can be built on it; showData refills this
     * same instance.
     */
    private List<YKSevenDayRate> senvenDayRates=new ArrayList<>();
    private TextView yieldsHistoricalRateTextView;
    private TextView historyYieldsTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yk_history_yields);
        initView();
        initListener();
        initData();
    }

    private void initListener() {
        backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * A single request with no paging; its result arrives in onResponse.
     */
    private void initData() {
        YKLoadSevenDayRateBuilder builder=new YKLoadSevenDayRateBuilder();
        builder.buildPostData(YKWindowUtils.getStatisticsInfo());
        builder.setConnectionType(YKConnectionType.YKLoadSenvenDayRate);
        YKConnectionItem item=new YKConnectionItem();
        item.setConnectionItemInfomation(builder.getRequestURL(), builder.getPostData(), this);
        YKNetInterface.getInstance().addConnectionItem(item);
    }

    private void initView() {
        titleTv=(TextView)findViewById(R.id.tv_title_prompt);
        titleTv.setText(R.string.current_history_yields_month_prompt);
        backBt=(Button)findViewById(R.id.bt_left_btn);
        historyYieldsLv=(ListView)findViewById(R.id.lv_history_yields);
        // Both header text views are looked up on this inflated header rather than on the activity
        // layout.
        View headView= LayoutInflater.from(this).inflate(R.layout.yk_history_yields_head_view,null);
        yieldsHistoricalRateTextView=(TextView)headView.findViewById(R.id.tv_history_yields_historical_rate);
        historyYieldsTv=(TextView)headView.findViewById(R.id.tv_history_yields);
        historyYieldsLv.addHeaderView(headView);
        historyYieldsLv.setSelector(new ColorDrawable(0));
        adapter=new YKSenvenDayRateAdapter(this,senvenDayRates);
        historyYieldsLv.setAdapter(adapter);
    }

    @Override
    public void onResponse(YKNetworkError networkError, YKConnectionItem connectionItem) {

        // A network error toast is shown only when the error carries a message; a non-null error
        // with a null message falls through and the response data is parsed.
        if(networkError!=null && networkError.getmErrorMessage()!=null){
            YKUiHelper.ToastNetWorkErrorMessage(networkError);
        }else{
            try {
                String jsonString=new String(connectionItem.getResponseData(),connectionItem.getContentEncode());
                YKLoadSenvenDayRateParser parser=new YKLoadSenvenDayRateParser();
                parser.parseJsonData(jsonString);
                if(parser.getIsSuccess()){
                    String averageYields= YKStringUtils.formatStr(parser.getAverageYields());
                    SpannableString msp = new SpannableString(averageYields+"%");
                    // Only the digits are enlarged to 36dp. Example: "4.12" gives a span over 0 to
                    // 4, and the trailing "%" keeps the default size.
                    msp.setSpan(new AbsoluteSizeSpan(36, true), 0, averageYields.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    historyYieldsTv.setText(msp);
                    String max=parser.getMaxHistoricalRate()+"%";
                    String min=parser.getMinHistoricalRate()+"%";
                    // The max and min strings, each with "%" appended, are inserted into the
                    // string resource in that order.
                    String yieldsHistorical=getString(R.string.current_history_yields_history_prompt,max,min);
                    SpannableString style=new SpannableString(yieldsHistorical);
                    // Colours the first place the max text appears in the sentence.
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),yieldsHistorical.indexOf(max),yieldsHistorical.indexOf(max)+max.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Colours the last min.length() characters, which assumes the formatted
                    // sentence ends with the min value. Example: a min of "3.5%" colours the final
                    // 4 characters.
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),yieldsHistorical.length()-min.length(),yieldsHistorical.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    yieldsHistoricalRateTextView.setText(style);
                    // The list is refreshed only after both header views are set, and only on
                    // success.
                    showData(parser.getSenvenDayRates());
                }else{
                    YKUiHelper.ToastServerErrorMessage(parser.getError(),parser.getMessage());
                }

            } catch (UnsupportedEncodingException e) {
                YKLogUtil.e(TAG,e.toString());
            }
        }
    }

    /**
     * Replaces, rather than appends to, the adapter's backing list, then finds the highest rate to
     * pass along.
     */
    private void showData(List<YKSevenDayRate> senvenDayRates) {
        this.senvenDayRates.clear();
        this.senvenDayRates.addAll(senvenDayRates);

        // Starting from 0 means an empty list, or one with only negative rates, gives the adapter
        // a max of 0.
        double max=0;
        for (YKSevenDayRate dayRate:this.senvenDayRates){
            if(max<dayRate.getRate()){
                max=dayRate.getRate();
            }
        }
        // The max is set before notifyDataSetChanged so rows are redrawn against the new value.
        adapter.setMax(max);
        adapter.notifyDataSetChanged();
    }
}
