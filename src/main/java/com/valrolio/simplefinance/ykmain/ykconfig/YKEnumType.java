/*
 * Groups the app's enum codes. Each constant keeps its stored or sent value in a public final
 * field, int or String depending on the enum, so code compares against value and not against
 * ordinal or name.
 */
package com.valrolio.simplefinance.ykmain.ykconfig;

/**
 * 应用中用到的枚举类型; each constant carries its value in the public field value.
 */
public class YKEnumType {

    /**
     * EventBus消息类型. Kept apart from BinkCardStstus, whose CHECKING value is also posted.
     */
    public enum MessageType {
        /**
         * Values run from 1001 up by one per constant, so value equals 1001 plus the ordinal.
         */
        MAIN_SWITCH(1001),
        REFRESH_HOME_TAB(1002),
        REFRESH_HOME_DATA(1003),
        REFRESH_ACCOUNT_DATA(1004),
        REFRESH_DEMAND_DATA(1005),
        CHECKUSERHAVEPRIVILEGEPRINCIPAL(1006),
        LOAD_USER_PRIVILEGE_PRINCIPAL(1007),
        CLEAR_PRIVILEGE_COUNT(1008),
        CLEAR_EVENT_TAB(1009),
        CANCEL_POP_EVENT(1010),
        CANCEL_ICON_EVENT(1011),
        HOME_ANNOUNCEMENT_ICON(1012),
        TUNIN_SUCCESS(1013),
        TURNIN_FAIL(1014),
        TURNOUT_SUCCESS(1015),
        TURNOUT_FAIL(1016),
        WALIDATE(1017),
        BANKLIST(1018),
        WITHDRAL(1019);

        /**
         * Every constant has a distinct number, so a message is told apart by value alone.
         */
        public final int value;

        MessageType(int value) {
            this.value = value;
        }
    }

    /**
     * 登录、手势页面的入口类型 (extra "entryType")
     */
    public enum EntryLoginType {
        /**
         * Sent as the int extra "entryType"; YKSetting passes FROM_HOME (1) when opening the
         * pattern change.
         */
        FROM_DEFULT(0),
        FROM_HOME(1),
        FROM_START(2),
        FROM_RESERVATION(3),
        FROM_TURN_IN(4),
        FROM_TURN_OUT(5);

        public final int value;

        EntryLoginType(int value) {
            this.value = value;
        }
    }

    /**
     * 首页Tab小红点状态 (isShowTips)
     */
    public enum ShowTabState {
        HIDE(0),
        SHOW(1);

        public final int value;

        ShowTabState(int value) {
            this.value = value;
        }
    }

    /**
     * 隐藏首页Tab提示的类型 (trips)
     */
    public enum HideHomeTableBar {
        /**
         * String codes, not ints, sent as the trips value.
         */
        ACCOUNT("1"),
        PRIVILEGE("2");

        public final String value;

        HideHomeTableBar(String value) {
            this.value = value;
        }
    }

    /**
     * Banner类型 (bannerType)
     */
    public enum LoadBannerType {
        /**
         * Values "1" to "8" follow the declaration order.
         */
        LOGIN_VERIFICATION_MOBILE("1"),
        VERIFICATION_BANK_CARD_SUCCESS("2"),
        BUY_SUCCESS("3"),
        BUY_FAILED("4"),
        REDEMPTION_SUCCESS("5"),
        REDEMPTION_FAILED("6"),
        WITHDRAWALS_SUCCESS("7"),
        WITHDRAWALS_FAILED("8");

        public final String value;

        LoadBannerType(String value) {
            this.value = value;
        }
    }

    /**
     * 推送接收设置, used as the push tag
     */
    public enum ReceivePush {
        /**
         * YKSetting stores this value as the push setting and sets it as the only push tag; an
         * empty string stands for not receiving.
         */
        RECEIVE("receive");

        public final String value;

        ReceivePush(String value) {
            this.value = value;
        }
    }

    /**
     * 分享链接类型
     */
    public enum LinkType {
        DEFAULT("0"),
        PIC_LINK("1"),
        SHARE_LINK("2");

        public final String value;

        LinkType(String value) {
            this.value = value;
        }
    }

    /**
     * 项目状态 (state)
     */
    public enum StateType {
        /**
         * Starts at 1, so a state of 0 matches no constant.
         */
        RESERVATION(1),
        JOIN_IN(2),
        STEAL(3),
        HAS_RESERVATION(4);

        public final int value;

        StateType(int value) {
            this.value = value;
        }
    }

    /**
     * 绑卡审核状态 (verifyStatus)
     */
    public enum BinkCardStstus {
        /**
         * CHECKING (1) shares its number with no MessageType, whose values start at 1001.
         */
        DEFAULT_STATUS(0),
        CHECKING(1),
        CHECK_FAILED(2);

        public final int value;

        BinkCardStstus(int value) {
            this.value = value;
        }
    }

    /**
     * 交易记录类型, in the order of the record tabs
     */
    public enum TradeRecordStstus {
        /**
         * Here value equals the ordinal, from 0 for all records to 3 for withdrawals.
         */
        TRADE_ALL(0),
        TRADE_BUY(1),
        TRADE_RANSOM(2),
        TRADE_WITHDRAW(3);

        public final int value;

        TradeRecordStstus(int value) {
            this.value = value;
        }
    }

    /**
     * 体验金状态
     */
    public enum GoldInsoType {
        /**
         * DEFAULT (0) plus the four combinations of having invested or not and having invited or
         * not.
         */
        DEFAULT(0),
        NO_INVESTMENT_NO_INVITE(1),
        HAS_INVITE_NO_INVESTMENT(2),
        HAS_INVESTMENT_NO_INVITE(3),
        HAS_INVESTMENT_HAS_INVITE(4);

        public final int value;

        GoldInsoType(int value) {
            this.value = value;
        }
    }

    /**
     * 活动跳转目标 (jumpGoal)
     */
    public enum JumpGoal {
        /**
         * The codes held in YKEvents.jumpGoal, whose default 0 is neither constant.
         */
        JUMP_H5(1),
        JUMP_LOGIN(2);

        public final int value;

        JumpGoal(int value) {
            this.value = value;
        }
    }

    /**
     * 本金特权显示标志
     */
    public enum PrivilegePrincipalShowFlg {
        HIDE_PRIVILEGE(0),
        SHOW_PRIVILEGE(1);

        public final int value;

        PrivilegePrincipalShowFlg(int value) {
            this.value = value;
        }
    }

    /**
     * 是否绑卡 (isBindCard)
     */
    public enum BandType {
        /**
         * The isBindCard codes: 0 for no bound card, 1 for a bound card.
         */
        NOBAND(0),
        BAND(1);

        public final int value;

        BandType(int value) {
            this.value = value;
        }
    }
}
