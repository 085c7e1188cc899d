/*
 * Lists the integer codes that YKJsonBuilder stores through setConnectionType to tag a request.
 * The values are not all distinct, so a comparison by value cannot tell apart names that share a
 * number.
 */
package com.valrolio.simplefinance.ykbaselib.ykjsonprotocol;

/**
 * describe:
 * 定义网络请求的类型，同时使用该类型用于捕捉请求成功后的数据解析
 */
public class YKConnectionType {

    /**
     * 0 is also YKJsonBuilder's initial connection type.
     */
    public static final int YKConnectionTypeNone = 0;
    public static final int YKConnectionTypeLogin = 101;//登陆请求;
    public static final int YKConnectionTypeRegist = 102;//注册请求;
    public static final int YKConnectionTypeCheckPhoneNumber = 103;
    public static final int YKConnectionTypeUpdateAccount = 104;//更新账户

     /**
      * Same value, 102, as YKConnectionTypeRegist.
      */
     public static final int YKConnectionTypeRegistOrLogin = 102;//登录或注册

    public static final int YKConnectionTypeLoadBankList = 150;//请求银行卡列表
    public static final int YKConnectionTypeIsBindCard = 151;//查询用户是否已绑卡
    public static final int YKConnectionTypeHomeData = 200;//首页相关数据获取
    public static final int YKConnectionTypeDemandRecord = 206;//最新需求
    public static final int YKLoadInvestorList = 207;//投资者列表
    public static final int YKLoadTodayInvestment = 209;//今日投资概况;

    /**
     * Same value, 200, as YKConnectionTypeHomeData.
     */
    public static final int YKReservation = 200;//预约

    public static final int YKConnectionTypeCashApp = 190;//申请提现
    public static final int YKConnectionTypeWithDrawal = 180;//提现

    public static final int YKConnectionTypeLoadSell = 260;//交易页面卖价数据获取


    public static final int YKloadAccumulatedTurnOver = 204;//排行交易量

    public static final int YKloadHomePrivilegePrincipal = 236;//拿到体验金币
    public static final int YKLoadSenvenDayRate = 230;//请求7日年化
    public static final int YKLoadHomeTableBarState = 235;//获取首页tableBar显示状态





    /**
     * Same value, 260, as YKConnectionTypeLoadSell.
     */
    public static final int YKConnectionTypeLoadEvents = 260;
    public static final int YKConnectionTypeLoadBalance = 250;//请求用户平台币余额
    public static final int YKConnectionTypeLoadCharge = 160;//交易页面拿到昨天平台币费用

    public static final int YKConnectionTypeBindCardRecharge = 170;//绑卡充值
    public static final int YKConnectionTypeloadBuy = 220;//交易页面获取买价数据
    /**
     * Same value, 220, as YKConnectionTypeloadBuy; a switch that used both as case labels would
     * not compile.
     */
    public static final int YKConnectionTypeSubmitBuy = 220;//提交买单
    /**
     * Same value, 250, as YKConnectionTypeLoadBalance.
     */
    public static final int YKConnectionTypeSubmitSell = 250;//提交卖单
    public static final int YKConnectionTypeRechargeInfo = 173;//获取首页充值页面信息



    /**
     * 通用型
     * */
    public static final int YKConnectionTypeSendSMS = 301;//发送验证码
    public static final int YKUploadImage = 720;//意见反馈上传图片


}
