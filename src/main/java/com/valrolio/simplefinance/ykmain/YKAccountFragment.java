/*
 * Shows the account screen: a greeting based on the time of day, the balance and pending amounts,
 * red-dot badges, and rows that open web pages or native screens. onActivityCreated binds the
 * views, wires one shared click listener, greets the user with the stored phone number and sends
 * an account request. Pull-to-refresh and an EventBus refresh message send the same request again.
 * Every network reply comes back through onResponse and is parsed into the single shared user
 * object. The builder stored on the item then picks what happens next: the account request
 * repaints the screen, while the bind-card check sent by the withdraw button chooses the withdraw,
 * recharge or photograph screen. Click handlers read their target URLs from that same user object,
 * so they use whatever the last successful reply filled in.
 */
package com.valrolio.simplefinance.ykmain;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.valrolio.simplefinance.R;
import com.valrolio.simplefinance.ykaccount.YKMyInfoActivity;
import com.valrolio.simplefinance.ykaccount.YKRechargeActivity;
import com.valrolio.simplefinance.ykaccount.YKWithDrawActivity;
import com.valrolio.simplefinance.ykaccount.model.YKCheckAuthCodeBuilder;
import com.valrolio.simplefinance.ykaccount.model.YKIsBindCardBuilder;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKConnectionType;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonParser;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKConnectionItem;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKConnectionItemListener;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetInterface;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetworkError;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKLogUtil;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKStringUtils;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKUiHelper;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKWindowUtils;
import com.valrolio.simplefinance.ykbaselib.ykwidget.CustomDialog;
import com.valrolio.simplefinance.ykdemand.activity.YKPhotographActivity;
import com.valrolio.simplefinance.ykdemand.activity.YKShowWebViewActivity;
import com.valrolio.simplefinance.ykdemand.model.YKBindBankInfo;
import com.valrolio.simplefinance.yklogin.model.YKUser;
import com.valrolio.simplefinance.ykmain.model.EventMessage;
import com.valrolio.simplefinance.ykmain.ykconfig.YKEnumType;
import com.valrolio.simplefinance.ykmain.ykconfig.YKPreferencesHelper;
import com.valrolio.simplefinance.yksetting.YKSetting;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

/**
 * Acts as the connection listener for both request types and as the pull-to-refresh listener, so
 * replies arrive in onResponse and pulls arrive in onRefresh below.
 */
public class YKAccountFragment extends Fragment implements YKConnectionItemListener,PullToRefreshBase.OnRefreshListener{

    /**
     * Tag for the encoding error logged in handleNetRequestEvent.
     */
    private static final String TAG = YKAccountFragment.class.getSimpleName();

    //账户界面顶部提示
    private TextView mAccountTopPromptTextView;

    //待收金额
    private TextView mDemandMoneyTextView;

    //账户余额
    private TextView mBalanceTextView;

    //交易记录
    private LinearLayout mTransactionRecordLinearLayout;

    //我的邀请
    private LinearLayout mMyInviteLinearLayout;

    //我的信息
    private LinearLayout mMyInfoLinearLayout;

    //我的消息
    private LinearLayout mMyMessageLinearLayout;

    //我的设置
    private LinearLayout mMySettingLinearLayout;

    //常见问题
    private LinearLayout mAskedQuestionsLinearLayout;

    //客服电话
    private LinearLayout mServiceNumLinearLayout;

    //提现
    private Button mAccountWithdrawalsButton;

    //特权本金、分红
    private LinearLayout mPrivilegePrincipalLinearLayout;
    /**
     * Holds the privilege principal as a whole, non-negative number followed by the currency unit;
     * showUIData sets it.
     */
    private TextView mPrivilegePrincipalTextView;

    //特权本金、消息的红点提示
    private ImageView mPrivilegeMsgImageView,mMessageMsgImageView;

    /**
     * One listener serves every clickable row, label and button by switching on the view id; a
     * view whose id has no case does nothing. The service-number case needs no view because it
     * only opens a dialog.
     */
    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.bt_account_withdrawals:
                    handlerWithdrawalsEvent(view);
                    break;
                case R.id.tv_account_demand_money:
                    handlerAccountDemandMoneyEvent(view);
                    break;
                case R.id.tv_account_balance:
                    handlerAccountBalanceEvent(view);
                    break;
                case R.id.ll_transaction_record:
                    handlerTransactionRecordEvent(view);
                    break;
                case R.id.ll_privilege_principal:
                    handlerPrivilegePrincipalEvent(view);
                    break;
                case R.id.ll_my_invite:
                    handlerMyInviteEvent(view);
                    break;
                case R.id.ll_account_my_info:
                    handlerMyInfoEvent(view);
                    break;
                case R.id.ll_account_my_message:
                    handlerMyMessageEvent(view);
                    break;
                case R.id.ll_account_my_setting:
                    handlerSettingEvent(view);
                    break;
                case R.id.ll_account_asked_questions:
                    handlerAccountAskedQuestionsEvent(view);
                    break;
                case R.id.ll_account_service_num:
                    handlerServicePhoneEvent();
                    break;
            }
        }
    };

    //网络请求
    private YKCheckAuthCodeBuilder checkAuthCodeBuilder;
    /**
     * Reused by every account request (first load, pull-to-refresh and the refresh event), whereas
     * the withdraw check builds a new item on each click.
     */
    private YKConnectionItem checkAuthCodeItem;

    /**
     * Every successful reply of either request type is parsed into this object. Click handlers
     * read URLs and flags from it, so before the first successful reply they see only what a newly
     * built YKUser holds.
     */
    private YKUser user=new YKUser();

    /**
     * Its spinner is stopped in onResponse, or directly in onRefresh when logged out.
     */
    private PullToRefreshScrollView rootLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_ykaccount,container,false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // de.greenrobot EventBus delivers messages to the public onEvent method below from here
        // until the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        // Views must be bound before the greeting below writes to the prompt label, and the
        // builder and item must exist before accountDataNetRequest uses them.
        initPage();

        // The first greeting uses the phone number stored at login, passed through
        // YKStringUtils.PhonenNumberPwd; a successful account reply later replaces it with the
        // number from the reply.
        showHeadView(YKStringUtils.PhonenNumberPwd(YKPreferencesHelper.getLoginUserPhoneNum()));

        accountDataNetRequest();
    }

    private void initPage(){

        initPageView(getView());
        initRequestParameters();
        // Must run after initPageView, because it sets listeners on the fields that initPageView
        // assigns.
        initViewListener();

    }
    private void initPageView(View view){
        ((TextView)view.findViewById(R.id.tv_fragment_prompt)).setText(R.string.main_title_account);
        mAccountTopPromptTextView=(TextView)view.findViewById(R.id.tv_account_prompt);
        mDemandMoneyTextView=(TextView)view.findViewById(R.id.tv_account_demand_money);
        mBalanceTextView=(TextView)view.findViewById(R.id.tv_account_balance);
        mTransactionRecordLinearLayout=(LinearLayout)view.findViewById(R.id.ll_transaction_record);
        mMyInviteLinearLayout=(LinearLayout)view.findViewById(R.id.ll_my_invite);
        mMyInfoLinearLayout=(LinearLayout)view.findViewById(R.id.ll_account_my_info);
        mMyMessageLinearLayout=(LinearLayout)view.findViewById(R.id.ll_account_my_message);
        mMySettingLinearLayout=(LinearLayout)view.findViewById(R.id.ll_account_my_setting);
        mAskedQuestionsLinearLayout=(LinearLayout)view.findViewById(R.id.ll_account_asked_questions);
        mServiceNumLinearLayout=(LinearLayout)view.findViewById(R.id.ll_account_service_num);
        mAccountWithdrawalsButton=(Button)view.findViewById(R.id.bt_account_withdrawals);
        mPrivilegePrincipalLinearLayout=(LinearLayout)view.findViewById(R.id.ll_privilege_principal);
        mPrivilegePrincipalTextView=(TextView)view.findViewById(R.id.tv_privilege_principal);
        mPrivilegeMsgImageView=(ImageView)view.findViewById(R.id.iv_account_privilege_msg);
        mMessageMsgImageView=(ImageView)view.findViewById(R.id.iv_account_message_msg);
        rootLayout=(PullToRefreshScrollView)view.findViewById(R.id.root_srfl);
    }

    private void initRequestParameters(){
        checkAuthCodeBuilder=new YKCheckAuthCodeBuilder();
        checkAuthCodeItem=new YKConnectionItem();
    }

    private void initViewListener(){
        mTransactionRecordLinearLayout.setOnClickListener(onClickListener);
        mMyInfoLinearLayout.setOnClickListener(onClickListener);
        mMyMessageLinearLayout.setOnClickListener(onClickListener);
        mMySettingLinearLayout.setOnClickListener(onClickListener);
        mAccountWithdrawalsButton.setOnClickListener(onClickListener);
        mBalanceTextView.setOnClickListener(onClickListener);
        mDemandMoneyTextView.setOnClickListener(onClickListener);
        mPrivilegePrincipalLinearLayout.setOnClickListener(onClickListener);
        mServiceNumLinearLayout.setOnClickListener(onClickListener);
        mMyInviteLinearLayout.setOnClickListener(onClickListener);
        mAskedQuestionsLinearLayout.setOnClickListener(onClickListener);

        // The fragment itself is the refresh listener, so a pull calls onRefresh below.
        rootLayout.setOnRefreshListener(this);
    }

    /**
     * Nothing is sent when logged out. Pull-to-refresh then never gets onResponse, so onRefresh
     * stops its spinner.
     */
    private void accountDataNetRequest(){
        if(YKPreferencesHelper.isLogin()){
            checkAuthCodeBuilder.buildPostData(YKPreferencesHelper.getLoginUserId(),YKPreferencesHelper.getLoginUserToken(), YKWindowUtils.getStatisticsInfo());
            checkAuthCodeBuilder.setConnectionType(YKConnectionType.YKConnectionTypeUpdateAccount);
            checkAuthCodeItem.setConnectionItemInfomation(checkAuthCodeBuilder.getRequestURL(),checkAuthCodeBuilder.getPostData(),this);
            // The builder doubles as a tag: handleNetRequestSuccessEvent checks its class to tell
            // this reply apart from a bind-card check.
            checkAuthCodeItem.setContextObject(checkAuthCodeBuilder);
            YKNetInterface.getInstance().addConnectionItem(checkAuthCodeItem);
        }
    }

    /**
     * The web-page rows all follow one pattern: put a URL from the shared user under the webUrl
     * extra, start the web view activity, and slide it in from the left.
     */
    private void handlerTransactionRecordEvent(View view){
        Intent mIntent=new Intent(getActivity(), YKShowWebViewActivity.class);
        mIntent.putExtra("webUrl", user.getDealRecordUrl());
        getActivity().startActivity(mIntent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void handlerMyInfoEvent(View view){
        MobclickAgent.onEvent(getActivity(),"eventInfomation");
        Intent mIntent=new Intent(getActivity(),YKMyInfoActivity.class);
        // Passes the whole user object to the info screen, which requires YKUser to be storable as
        // an Intent extra.
        mIntent.putExtra("MyInfo",user);
        getActivity().startActivity(mIntent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void handlerMyMessageEvent(View view){
        Intent mIntent=new Intent(getActivity(),YKShowWebViewActivity.class);
        mIntent.putExtra("webUrl", user.getMyMessage());
        getActivity().startActivity(mIntent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // Hides the message badge at once without waiting for a reply; it shows again only when a
        // later account reply reports a positive message count.
        showNewMessageIcon(3);
    }

    private void handlerSettingEvent(View view){
        Intent mIntent=new Intent(getActivity(),YKSetting.class);
        mIntent.putExtra("chatGroup", user.getChatGroup());
        getActivity().startActivity(mIntent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Withdraw does not open a screen directly. It first sends a bind-card check, and
     * handleWithDrawDataEvent picks the screen from the reply. Unlike accountDataNetRequest, it
     * makes no login check.
     */
    private void handlerWithdrawalsEvent(View view){
        MobclickAgent.onEvent(getActivity(),"eventWithDraw");
        YKIsBindCardBuilder builder=new YKIsBindCardBuilder();
        builder.buildPostData(YKPreferencesHelper.getLoginUserId(), YKPreferencesHelper.getLoginUserToken(), YKWindowUtils.getStatisticsInfo());
        YKConnectionItem item=new YKConnectionItem();
        item.setContextObject(builder);
        item.setConnectionItemInfomation(builder.getRequestURL(),builder.getPostData(),this);
        YKNetInterface.getInstance().addConnectionItem(item);
    }

    private void handlerAccountBalanceEvent(View view){
        MobclickAgent.onEvent(getActivity(),"eventBalance");
        Intent mIntent=new Intent(getActivity(),YKShowWebViewActivity.class);
        mIntent.putExtra("webUrl", user.getMyCashUrl());
        getActivity().startActivity(mIntent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void handlerPrivilegePrincipalEvent(View view){
        MobclickAgent.onEvent(getActivity(),"eventExperience");
        Intent mIntent=new Intent(getActivity(),YKShowWebViewActivity.class);
        mIntent.putExtra("webUrl", user.getTqUrl());
        getActivity().startActivity(mIntent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // Clears the home tab's privilege hint only when the user's flag equals the shown value,
        // then hides this screen's own privilege badge.
        changeHomeTabBarStatusEvent(view);
        //修改界面
        showNewMessageIcon(2);
    }

    /**
     * 点击本金分红后底部Tab消失的icon设置
     */
    private void changeHomeTabBarStatusEvent(View view){
        if(YKEnumType.PrivilegePrincipalShowFlg.SHOW_PRIVILEGE.value==user.getPrivilegePrincipalShowFlg()){
            YKUiHelper.hideHomeTableBarTripsBuilder(YKEnumType.HideHomeTableBar.PRIVILEGE.value);
        }
    }

    private void handlerAccountDemandMoneyEvent(View view){
        MobclickAgent.onEvent(getActivity(),"eventInvestment");
        Intent mIntent=new Intent(getActivity(),YKShowWebViewActivity.class);
        mIntent.putExtra("webUrl", user.getUrl());
        getActivity().startActivity(mIntent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 我的邀请事件
     * @param view
     */
    private void handlerMyInviteEvent(View view){
        MobclickAgent.onEvent(getActivity(),"eventInvite");
        Intent mIntent=new Intent(getActivity(),YKShowWebViewActivity.class);
        mIntent.putExtra("webUrl",user.getMyInvitation());
        getActivity().startActivity(mIntent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void handlerAccountAskedQuestionsEvent(View view){
        Intent mIntent=new Intent(getActivity(),YKShowWebViewActivity.class);
        mIntent.putExtra("webUrl", user.getCommonProblem());
        getActivity().startActivity(mIntent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 拨打客服服务电话
     */
    private void handlerServicePhoneEvent(){
        // Both dialog buttons share this listener. The dialog is dismissed first, and only the
        // positive button places the call.
        DialogInterface.OnClickListener ClickListener=new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        YKUiHelper.callPhoneByNumber("4000000000");
                        break;
                }
            }
        };
        CustomDialog.Builder builder=new CustomDialog.Builder(getActivity());
        builder.setTitle(R.string.account_service_phone_call_dialog_message);
        builder.setPositiveButton(getString(R.string.account_service_phone_call_dialog_sure), ClickListener);
        builder.setNegativeButton(getString(R.string.turn_out_cancel), ClickListener);
        builder.create().show();
    }


    /**
     * 点击提现按钮跳转事件
     * @param parser
     */
    private void handleWithDrawDataEvent(YKUser parser){
        // A bind-card value of "0" goes to gotoRechargeEvent; any other value opens the withdraw
        // screen.
        if(parser.getIsBindCard().equals("0")){
            gotoRechargeEvent(parser);
        }else{
            Intent intent = new Intent(getActivity(), YKWithDrawActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
        }
    }

    /**
     * 跳转跟着VerityStatus 跳转到拍照或充值页面
     */
    private void gotoRechargeEvent(YKUser parser){
        // The class given here is always replaced by setClass below: a CHECKING verify status
        // opens the photograph screen, and any other status opens the recharge screen.
        Intent intent = new Intent(getActivity(), YKRechargeActivity.class);
        intent.putExtra("validate",true);
        if(parser.getVerifyStatus()== YKEnumType.BinkCardStstus.CHECKING.value){
            intent.setClass(getActivity(), YKPhotographActivity.class);
        }else{
            intent.setClass(getActivity(), YKRechargeActivity.class);
        }
        // The verify status is sent twice, once inside the bank-info object and once as its own
        // extra, together with validate set to true.
        YKBindBankInfo ykBindBankInfo = new YKBindBankInfo();
        ykBindBankInfo.setmType(parser.getVerifyStatus());
        intent.putExtra("BindBankInfo", ykBindBankInfo);
        intent.putExtra("VerifyStatus", parser.getVerifyStatus());
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void showUIData(YKUser parser){
        if(parser != null){
            showHeadView(parser.getPhoneNumber());
            showBalanceData(parser.getBalance());
            showDemandData(parser.getDemand());

            // The principal is cut to a whole number toward zero and then made non-negative, so
            // -12.7 becomes -12 and then 12, shown before the currency unit.
            mPrivilegePrincipalTextView.setText(Math.abs((int) parser.getPrivilegePrincipal())+getString(R.string.app_yuan));

            // Recomputes both badges from the user object that the reply just filled.
            showNewMessageIcon(1);
        }
    }

    private void showDemandData(double demandDate){
        // formatMoney splits the amount into two strings. Both are joined into the resource text,
        // and indexOf then finds each piece again so it can be styled.
        String[] demandArr= YKStringUtils.formatMoney(demandDate);
        String demand=demandArr[0];
        String demandStr=getString(R.string.account_demand_money,(demandArr[0]+demandArr[1]));
        SpannableString demandSpan=new SpannableString(demandStr);
        // Three spans overlap: gray from the first piece to the end of the text, 16dp from the
        // second piece to the end, and 20dp over the first piece alone, so the first piece shows
        // larger than the second. indexOf returns the first match, so each span starts where its
        // piece first appears in the whole text.
        demandSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)), demandStr.indexOf(demand), demandStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//字体颜色
        demandSpan.setSpan(new AbsoluteSizeSpan(16,true),demandStr.indexOf(demandArr[1]),demandStr.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
        demandSpan.setSpan(new AbsoluteSizeSpan(20,true),demandStr.indexOf(demand),demandStr.indexOf(demandArr[1]),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
        mDemandMoneyTextView.setText(demandSpan);
    }

    private void showBalanceData(double balanceData){
       // Styles the balance label the same way showDemandData styles the pending amount, using the
       // balance resource text.
       String[] balanceArray=YKStringUtils.formatMoney(balanceData);
       String balance=balanceArray[0];
       String balanceStr=getString(R.string.account_balance_money,(balanceArray[0]+balanceArray[1]));
        SpannableString balanceSpan = new SpannableString(balanceStr);
        balanceSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)), balanceStr.indexOf(balance), balanceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//字体颜色
        balanceSpan.setSpan(new AbsoluteSizeSpan(16,true),balanceStr.indexOf(balanceArray[1]),balanceStr.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
        balanceSpan.setSpan(new AbsoluteSizeSpan(20,true),balanceStr.indexOf(balance),balanceStr.indexOf(balanceArray[1]),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
        mBalanceTextView.setText(balanceSpan);
    }

    /**
     *
     * @param action 1,显示红点提示 2，隐藏特权 3，隐藏信息
     */
    private void showNewMessageIcon(int action){
        switch (action){
            // Action 1 does not just show the dots; it recomputes each one from the current user.
            case 1:
                changePrivilegePrincipalPointEvent();
                changeMessagePointEvent();
                break;
            case 2:
                mPrivilegeMsgImageView.setVisibility(View.GONE);
                break;
            case 3:
                mMessageMsgImageView.setVisibility(View.GONE);
                break;
            // Any value other than 1 to 3 hides both badges.
            default:
                mPrivilegeMsgImageView.setVisibility(View.GONE);
                mMessageMsgImageView.setVisibility(View.GONE);
                break;
        }
    }

    private void changeMessagePointEvent(){
        // A positive message count shows the badge; zero or a negative count hides it.
        if(user.getMessageCount()>0){
            mMessageMsgImageView.setVisibility(View.VISIBLE);
        }else{
            mMessageMsgImageView.setVisibility(View.GONE);
        }
    }

    private void changePrivilegePrincipalPointEvent(){
        // A flag equal to neither value leaves the badge as it was.
        if(YKEnumType.PrivilegePrincipalShowFlg.HIDE_PRIVILEGE.value==user.getPrivilegePrincipalShowFlg()){
            mPrivilegeMsgImageView.setVisibility(View.GONE);
        }else if(YKEnumType.PrivilegePrincipalShowFlg.SHOW_PRIVILEGE.value==user.getPrivilegePrincipalShowFlg()){
            mPrivilegeMsgImageView.setVisibility(View.VISIBLE);
        }
    }

    private void showHeadView(String number){
        // A null or empty number leaves the current greeting unchanged.
        if(!TextUtils.isEmpty(number)){
            Calendar calendar = Calendar.getInstance();
            String prompt=getString(R.string.account_am_prompt, number);
            // Calendar.AM_PM is 1 from noon on. From 12:00 to 17:59 the afternoon text is used,
            // from 18:00 on the night text, and before noon the morning text set above stays. For
            // example, 14:30 gives the afternoon text and 19:10 the night text.
            if(1 ==calendar.get(Calendar.AM_PM ) && calendar.get(Calendar.HOUR_OF_DAY)<18){
                prompt=getString(R.string.account_pm_prompt,number);
            }else if(calendar.get(Calendar.HOUR_OF_DAY)>=18){
                prompt=getString(R.string.account_night_prompt,number);
            }
            mAccountTopPromptTextView.setText(prompt);
        }
    }

    @Override
    public void onResponse(YKNetworkError networkError, YKConnectionItem connectionItem) {
        // Stops the spinner for every reply, including bind-card check replies and failures,
        // before the reply is handled.
        if(rootLayout!=null){
            rootLayout.onRefreshComplete();
        }
        handleNetRequestEvent(networkError,connectionItem);
    }

    private void handleNetRequestEvent(YKNetworkError networkError, YKConnectionItem connectionItem){
        if(networkError!=null){
            YKUiHelper.ToastNetWorkErrorMessage(networkError);
        }else{
            try {
                // Decodes the raw bytes with the encoding reported on the item. An unknown
                // encoding lands in the catch below, where it is only logged and nothing is shown
                // to the user.
                String jsonString=new String(connectionItem.getResponseData(),connectionItem.getContentEncode());
                // An empty body is dropped silently, with no toast and no change to the screen.
                if(!TextUtils.isEmpty(jsonString)){
                    YKJsonParser parser=new YKJsonParser();
                    parser.parseJsonData(jsonString);
                    if(parser.getIsSuccess()){
                        // The body is parsed twice: first by a plain parser to read the success
                        // flag, then into the shared user object.
                        user.parseJsonData(jsonString);
                        handleNetRequestSuccessEvent(user,connectionItem);
                    }else{
                        // A failed reply shows its own code and message, read by the fresh parser.
                        YKUiHelper.ToastServerErrorMessage(parser.getError(),parser.getMessage());
                    }
                }
            } catch (UnsupportedEncodingException e) {
                YKLogUtil.e(TAG,e.toString());
            }
        }
    }

    private void handleNetRequestSuccessEvent(YKUser parser,YKConnectionItem connectionItem){
        // The class of the builder stored on the item picks the follow-up. A reply whose stored
        // object is neither type is still parsed into the user but otherwise ignored.
        if(connectionItem.getContextObject() instanceof YKIsBindCardBuilder){
            handleWithDrawDataEvent(parser);
        } else if(connectionItem.getContextObject() instanceof YKCheckAuthCodeBuilder){
            showUIData(parser);
        }
    }

    /**
     * 接收EventBus传递的操作Flag
     * @param event
     */
    public void onEvent(EventMessage event){
        int type=event.getType();
        // A refresh message resends the account request under the same login check. A
        // clear-privilege message does to the tab hint and badge what tapping the privilege row
        // does, but opens no page.
        if(YKEnumType.MessageType.REFRESH_ACCOUNT_DATA.value==type){
            accountDataNetRequest();
        }else if(YKEnumType.MessageType.CLEAR_PRIVILEGE_COUNT.value==type){
            //修改本金分红界面
            if(YKEnumType.PrivilegePrincipalShowFlg.SHOW_PRIVILEGE.value==user.getPrivilegePrincipalShowFlg()){
                YKUiHelper.hideHomeTableBarTripsBuilder(YKEnumType.HideHomeTableBar.PRIVILEGE.value);
            }
            showNewMessageIcon(2);
        }
    }


    @Override
    public void onDestroy() {
        // Balances the register call in onActivityCreated, so no further messages reach onEvent.
        EventBus.getDefault().unregister(this);
        // Replies still on their way would reach a fragment no longer attached to its activity.
        YKNetInterface.getInstance().removeConnectionItem(this);
        super.onDestroy();
    }
    @SuppressWarnings("unchecked")
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Uses the same login check as the first load, so a refresh while logged out sends
        // nothing and its spinner is stopped here.
        accountDataNetRequest();
        if(!YKPreferencesHelper.isLogin()){
            rootLayout.onRefreshComplete();
        }
    }
}
