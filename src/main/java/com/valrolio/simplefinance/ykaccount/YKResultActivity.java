/*
 * Shows the outcome of a withdrawal or of a bank-card verification, chosen from the launching
 * intent's extras, then asks the server for a promotional banner matching that outcome and shows
 * it. initData fills the screen and sends the banner request, whose reply comes back through
 * onResponse. Leaving through either button or the system back key runs goBack. goBack posts
 * EventBus messages, opens the withdrawal screen after a verification, and always finishes this
 * activity.
 */
package com.valrolio.simplefinance.ykaccount;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykaccount.model.YKCashApplyParser;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKConnectionItem;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKConnectionItemListener;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetInterface;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetworkError;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKStringUtils;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKUiHelper;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKWindowUtils;
import com.valrolio.simplefinance.ykbaseui.YKBaseActivity;
import com.valrolio.simplefinance.ykdemand.activity.YKShowWebViewActivity;
import com.valrolio.simplefinance.ykdemand.model.YKDiscription;
import com.valrolio.simplefinance.ykmain.model.EventMessage;
import com.valrolio.simplefinance.ykmain.model.YKLoadBannerBuilder;
import com.valrolio.simplefinance.ykmain.model.YKLoadBannerParser;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType;
import com.valrolio.simplefinance.ykmain.ykconfig.YKPreferencesHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Acts as the network listener so the banner request started in initData reports back to
 * onResponse.
 */
public class YKResultActivity extends YKBaseActivity implements YKConnectionItemListener
{
    private TextView  mResultTv;
    private TextView  mMessageTv;
    private ImageView mIconIv;
    private ImageView mbannerIv;
    private Button    mBackBt;
    private TextView mOneTv;
    private TextView mTwoTv;

    private LinearLayout mTwoLl;

    private TextView     mTimeTv;
    private TextView     mInfoTv;
    private TextView       titleTv;
    private Button         backBt;

    /**
     * Banner images are cached in memory and on disk and decoded as RGB_565, which uses two bytes
     * per pixel instead of four. The rounded displayer has a radius of 0.
     */
    private DisplayImageOptions options;

    private YKLoadBannerBuilder ykLoadBannerBuilder;
    private YKConnectionItem ykLoadBannerItem;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_activity);
        initViews();
        initTitle();
        initListner();
        initData();
    }

    private void initViews(){
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(0))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        mIconIv = (ImageView) findViewById(R.id.iv_icon);
        mResultTv = (TextView) findViewById(R.id.tv_result_status);
        mMessageTv = (TextView) findViewById(R.id.tv_result_message);
        mBackBt = (Button) findViewById(R.id.bt_back);
        mTwoLl = (LinearLayout) findViewById(R.id.lin_two);

        mOneTv = (TextView) findViewById(R.id.line_one);
        mTwoTv = (TextView) findViewById(R.id.line_two);

        mTimeTv = (TextView) findViewById(R.id.result_time);
        mInfoTv = (TextView) findViewById(R.id.result_info);
        mbannerIv = (ImageView) findViewById(R.id.iv_banner);
    }

    private void initTitle(){
        titleTv = (TextView) findViewById(R.id.tv_title_prompt);
        backBt = (Button) findViewById(R.id.bt_left_btn);
        titleTv.setText(R.string.result);
    }

    private void initListner(){
        backBt.setOnClickListener(new ResultOnClickListener());
        mBackBt.setOnClickListener(new ResultOnClickListener());
    }

    private void initData(){
        // Default banner type, used as-is when the intent carries neither the "Result" extra nor
        // the "result"/"message" pair.
        String type = YKEnumType.LoadBannerType.WITHDRAWALS_SUCCESS.value;
        // The capitalised "Result" extra carries a parsed cash-apply result and is checked first.
        // The lowercase "result" and "message" strings come from bank-card verification.
        if(getIntent().hasExtra("Result")){
            YKCashApplyParser parser = getIntent().getParcelableExtra("Result");
            List<YKDiscription> list = parser.getList();
            if(parser.getIsSuccess()){
                mIconIv.setBackgroundResource(R.mipmap.pass_2x);
                mResultTv.setText(parser.getMessage());
                // getAmount must be numeric text, because Double.valueOf throws on anything else.
                // The parsed value is reformatted as money for the message.
                mMessageTv.setText(getString(R.string.withdraw_success, YKStringUtils.formatMoneyString(Double.valueOf(parser.getAmount()))));
                // Only the first description entry is read, so the success path expects the list
                // to hold at least one item.
                mTimeTv.setText(list.get(0).getmTitle());
                mInfoTv.setText(list.get(0).getmSubTitle());
                type = YKEnumType.LoadBannerType.WITHDRAWALS_SUCCESS.value;
            }else{
                mIconIv.setBackgroundResource(R.mipmap.wrong_2x);
                mResultTv.setText(parser.getMessage());
                mMessageTv.setText(getString(R.string.withdraw_failure));
                // On failure the detail row is removed from layout, while the two line labels only
                // become invisible and keep their space.
                mTwoLl.setVisibility(View.GONE);
                mOneTv.setVisibility(View.INVISIBLE);
                mTwoTv.setVisibility(View.INVISIBLE);
                type = YKEnumType.LoadBannerType.WITHDRAWALS_FAILED.value;
            }
        }else if(getIntent().hasExtra("result") && getIntent().hasExtra("message")){
            mIconIv.setBackgroundResource(R.mipmap.pass_2x);
            mResultTv.setText(getIntent().getStringExtra("result"));
            mMessageTv.setText(getIntent().getStringExtra("message"));
            mTwoLl.setVisibility(View.GONE);
            mOneTv.setVisibility(View.INVISIBLE);
            mTwoTv.setVisibility(View.INVISIBLE);
            type = YKEnumType.LoadBannerType.VERIFICATION_BANK_CARD_SUCCESS.value;
        }

        // The banner request goes out whichever branch ran. The builder is stored as the item's
        // context object so onResponse can recognise the reply with instanceof.
        ykLoadBannerBuilder = new YKLoadBannerBuilder();
        ykLoadBannerItem = new YKConnectionItem();
        ykLoadBannerBuilder.buildPostData(YKPreferencesHelper.getLoginUserId(),YKPreferencesHelper.getLoginUserToken(),type,YKWindowUtils.getStatisticsInfo());
        ykLoadBannerItem.setConnectionItemInfomation(ykLoadBannerBuilder.getRequestURL(),ykLoadBannerBuilder.getPostData(),this);
        ykLoadBannerItem.setContextObject(ykLoadBannerBuilder);
        YKNetInterface.getInstance().addConnectionItem(ykLoadBannerItem);
    }

    private void goBack(){
        // Tests the same lowercase extras as initData. A screen opened with the "Result" extra,
        // whether it succeeded or failed, takes the else branch.
        if(getIntent().hasExtra("result") && getIntent().hasExtra("message")){
            mBackBt.setText("去提现");
            //发送通知  验证银行卡验证成功 去提现页面
            EventBus.getDefault().post(new EventMessage(YKEnumType.MessageType.WALIDATE.value));
            Intent intent = new Intent(this,YKWithDrawActivity.class);
            startActivity(intent);
        }else{
            //提现成功界面 刷新金额 交易记录 回到主界面
            EventBus.getDefault().post(new EventMessage(YKEnumType.MessageType.WITHDRAL.value));
            // Asks the main screen to switch, passing the string "2" as the message payload.
            EventBus.getDefault().post(new EventMessage(YKEnumType.MessageType.MAIN_SWITCH.value,String.valueOf(2)));
        }
        finish();
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        goBack();
    }

    @Override
    public void onResponse(YKNetworkError networkError, YKConnectionItem connectionItem){
        // A network failure only shows a toast, and the banner view stays without an image or
        // click action.
        if(networkError != null){
            YKUiHelper.ToastNetWorkErrorMessage(networkError);
        }else{
            try{
                // The response bytes are decoded with the encoding reported by the connection
                // item.
                String jsonString = new String(connectionItem.getResponseData(), connectionItem.getContentEncode());
                // Only banner replies are handled; any other context object is ignored.
                if(connectionItem.getContextObject() instanceof YKLoadBannerBuilder){
                    final YKLoadBannerParser parser = new YKLoadBannerParser();
                    parser.parseJsonData(jsonString);
                    if(parser.getIsSuccess()){
                        ImageLoader.getInstance().displayImage(parser.getImageUrl(),mbannerIv,options);
                        // The click listener is attached only after a successful parse. The final
                        // parser is captured so the link URL is read when the banner is tapped.
                        mbannerIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(YKResultActivity.this,YKShowWebViewActivity.class);
                                intent.putExtra("webUrl",parser.getLinkUrl());
                                startActivity(intent);
                            }
                        });
                    }else{
                        YKUiHelper.ToastServerErrorMessage(parser.getError(),parser.getMessage());
                    }
                }
            }catch(UnsupportedEncodingException e){}
        }
    }

    /**
     * One instance is created per button. Both the title-bar back button and the bottom button
     * lead to goBack, and other ids do nothing.
     */
    private class ResultOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v){
            switch(v.getId()){
                case R.id.bt_back:
                    goBack();
                    break;
                case R.id.bt_left_btn:
                    goBack();
                    break;
                default:
                    break;
            }
        }
    }
}
