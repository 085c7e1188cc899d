/*
 * Backend stand-in (the app's server, not rebuilt): buying into and selling out of the demand
 * product, the bank list, binding a card, topping up from it, and the result banners.
 */
package com.valrolio.simplefinance.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

/**
 * project/loadBuy, submitBuy, loadSell, submitSell; loadBanner; bankcard/loadBankList, rechargeInfo;
 * cmbc/bankCardCheckPower, bankCardTrade, recharge; recharge/queryRechargeStatus.
 */
public class DemandArea {

    /** A buy or sell that cannot be made (YKTurnResultActivity: the money stays in the balance). */
    public static final int TRADE_FAIL = -4;
    /** The card's phone is not the account's (YKErrorCodeType -1000). */
    public static final int BIND_CARD_PHONE_ERROR = -1000;
    /** No card bound yet (YKErrorCodeType: getting the user's data failed). */
    public static final int NO_CARD = -1004;
    /** The most one user may hold in the product. */
    public static final double HOLDING_LIMIT = 50000;

    /** name, single, single-day and month limit (yuan). */
    private static final String[][] BANKS = {
        {"招商银行", "50000", "50000", "200000"},
        {"工商银行", "20000", "50000", "100000"},
        {"建设银行", "20000", "20000", "100000"},
        {"农业银行", "10000", "20000", "50000"},
    };

    /** Card checks waiting for the SMS code, by checkPowerId: userId, phone, name, ID, card, bank. */
    private final Map<String, String[]> mChecks = new HashMap<String, String[]>();
    private int mNextCheck = 1;

    public static void register(StandIn standIn) {
        DemandArea area = new DemandArea();
        standIn.route("project/loadBuy", 220, DemandArea::loadBuy);
        standIn.route("project/submitBuy", 220, DemandArea::submitBuy);
        standIn.route("project/loadSell", 260, DemandArea::loadSell);
        standIn.route("project/submitSell", 250, DemandArea::submitSell);
        standIn.route("loadBanner", 0, DemandArea::loadBanner);
        standIn.route("bankcard/loadBankList?", 150, DemandArea::loadBankList);
        standIn.route("bankcard/rechargeInfo?", 173, DemandArea::rechargeInfo);
        standIn.route("cmbc/bankCardCheckPower", 151, area::checkPower);
        standIn.route("cmbc/bankCardTrade", 151, area::bankCardTrade);
        standIn.route("cmbc/recharge?", 170, DemandArea::recharge);
        standIn.route("recharge/queryRechargeStatus?", 170, DemandArea::queryRecharge);
    }

    private static JsonObject loadBuy(Form form, State state) {
        User user = state.requireUser(form);
        JsonObject data = new JsonObject();
        data.addProperty("accountRemainAmount", user.balance);
        data.addProperty("canBuyAmount", canBuy(user));
        // a string for the detail screen (YKLoadBuyParser reads it as an int, which takes it too)
        data.addProperty("isBindCard", user.hasCard() ? "1" : "0");
        data.addProperty("verifyStatus", user.verifyStatus);
        data.addProperty("minInvestAmount", state.product.minInvest);
        return data;
    }

    /** Buys from the balance. */
    private static JsonObject submitBuy(Form form, State state) {
        User user = state.requireUser(form);
        requireProject(form, state);
        double amount = amount(form, "amount");
        if (amount > user.balance) {
            throw new AppError(TRADE_FAIL, "可用余额不足，购买失败");
        }
        if (amount > canBuy(user)) {
            throw new AppError(TRADE_FAIL, "超出可购买金额，购买失败");
        }
        user.balance = cents(user.balance - amount);
        user.holding = cents(user.holding + amount);
        state.addTrade(user, Trade.Kind.BUY, amount, "成功");
        LocalDate today = LocalDate.now();
        JsonObject data = new JsonObject();
        data.add("discriptionList", discriptions(today.plusDays(1) + "", "开始计算收益",
                today.plusDays(2) + "", "收益到账"));
        return data;
    }

    private static JsonObject loadSell(Form form, State state) {
        User user = state.requireUser(form);
        JsonArray rules = new JsonArray();
        rules.add("转出金额实时到账可提现余额");
        rules.add("转出部分当日起不再计算收益");
        JsonObject data = new JsonObject();
        data.addProperty("serverTime", System.currentTimeMillis() / 1000);
        data.addProperty("canSellAmount", user.holding);
        data.add("rules", rules);
        return data;
    }

    /** Sells into the balance. */
    private static JsonObject submitSell(Form form, State state) {
        User user = state.requireUser(form);
        requireProject(form, state);
        double amount = amount(form, "amount");
        if (amount > user.holding) {
            throw new AppError(TRADE_FAIL, "超出可转出金额，转出失败");
        }
        user.holding = cents(user.holding - amount);
        user.balance = cents(user.balance + amount);
        state.addTrade(user, Trade.Kind.SELL, amount, "成功");
        JsonObject data = new JsonObject();
        data.addProperty("amount", amount);
        data.addProperty("serverTime", System.currentTimeMillis() / 1000);
        data.add("discriptionList", discriptions(LocalDate.now() + "", "转出成功",
                LocalDate.now() + "", "已到账可提现余额"));
        return data;
    }

    /** The banner of a result screen, by bannerType; no login needed. */
    private static JsonObject loadBanner(Form form, State state) {
        String type = form.require("bannerType");
        JsonObject data = new JsonObject();
        data.addProperty("serverTime", System.currentTimeMillis() / 1000);
        data.addProperty("imageUrl", state.pageUrl("banner/" + type + ".png"));
        data.addProperty("linkUrl", state.pageUrl("banner/" + type));
        return data;
    }

    private static JsonObject loadBankList(Form form, State state) {
        JsonArray list = new JsonArray();
        for (String[] bank : BANKS) {
            JsonObject item = new JsonObject();
            item.addProperty("bankName", bank[0]);
            item.addProperty("singleLimit", bank[1]);
            item.addProperty("singleDayLimit", bank[2]);
            item.addProperty("monthLimit", bank[3]);
            item.addProperty("bankIcon", state.pageUrl("bank/" + bank[0] + ".png"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("bankList", list);
        return data;
    }

    /** The bound card a top-up is paid from. */
    private static JsonObject rechargeInfo(Form form, State state) {
        User user = requireCard(state.requireUser(form));
        JsonObject data = new JsonObject();
        data.addProperty("name", user.realName);
        data.addProperty("bankName", user.bankName);
        data.addProperty("identityCard", user.idNo);
        data.addProperty("bankCardNumber", user.cardNo);
        data.addProperty("bankIcon", state.pageUrl("bank/" + user.bankName + ".png"));
        return data;
    }

    /** Checks a card to bind and sends the SMS code that confirms it to the card's phone. */
    private JsonObject checkPower(Form form, State state) {
        User user = state.requireUser(form);
        String[] check = {user.userId, form.require("phoneNumber"), form.require("realName"),
                form.require("idNo"), form.require("cardNo"), form.require("bankName")};
        form.require("sign");
        if (!check[3].matches("\\d{17}[\\dX]") || !check[4].matches("\\d{12,19}") || bank(check[5]) == null) {
            throw new AppError(AppError.MISS_PARAMETERS, "银行卡信息有误");
        }
        if (!check[1].equals(user.phone)) {
            throw new AppError(BIND_CARD_PHONE_ERROR, "银行预留手机号与注册手机号不一致");
        }
        state.sendSmsCode(check[1]);
        String checkPowerId = String.valueOf(mNextCheck++);
        mChecks.put(checkPowerId, check);
        JsonObject data = new JsonObject();
        data.addProperty("checkPowerId", checkPowerId);
        return data;
    }

    /** Binds the checked card once the SMS code sent for it is given. */
    private JsonObject bankCardTrade(Form form, State state) {
        User user = state.requireUser(form);
        String[] check = mChecks.get(form.get("checkPowerId"));
        if (check == null || !check[0].equals(user.userId)) {
            throw new AppError(AppError.MISS_PARAMETERS, "请重新提交银行卡信息");
        }
        state.useSmsCode(check[1], form.get("phoneVerCode"));
        mChecks.remove(form.get("checkPowerId"));
        user.realName = check[2];
        user.idNo = check[3];
        user.cardNo = check[4];
        user.bankName = check[5];
        return new JsonObject();
    }

    /** Tops the balance up from the bound card with the SMS code sent to the user's phone. */
    private static JsonObject recharge(Form form, State state) {
        User user = requireCard(state.requireUser(form));
        double amount = amount(form, "rechargeAmount");
        state.useSmsCode(user.phone, form.get("verificationCode"));
        user.balance = cents(user.balance + amount);
        Trade trade = state.addTrade(user, Trade.Kind.RECHARGE, amount, "成功");
        JsonObject data = new JsonObject();
        data.addProperty("orderNumber", String.valueOf(trade.id));
        return data;
    }

    /** The state of a top-up order of the user. */
    private static JsonObject queryRecharge(Form form, State state) {
        User user = state.requireUser(form);
        for (Trade trade : state.trades) {
            if (trade.kind == Trade.Kind.RECHARGE && trade.userId.equals(user.userId)
                    && String.valueOf(trade.id).equals(form.get("orderNumber"))) {
                JsonObject data = new JsonObject();
                data.addProperty("orderNumber", form.get("orderNumber"));
                data.addProperty("amount", trade.amount);
                data.addProperty("status", trade.status);
                return data;
            }
        }
        throw new AppError(AppError.MISS_PARAMETERS, "充值订单不存在");
    }

    private static double canBuy(User user) {
        return Math.max(0, cents(HOLDING_LIMIT - user.holding));
    }

    private static User requireCard(User user) {
        if (!user.hasCard()) {
            throw new AppError(NO_CARD, "尚未绑定银行卡");
        }
        return user;
    }

    private static void requireProject(Form form, State state) {
        if (!state.product.id.equals(form.get("projectId"))) {
            throw new AppError(AppError.MISS_PARAMETERS, "项目不存在");
        }
    }

    /** A positive amount; the app may write a comma as the decimal point (%.2f in its locale). */
    private static double amount(Form form, String name) {
        try {
            double amount = Double.parseDouble(form.require(name).replace(',', '.'));
            if (amount > 0) {
                return cents(amount);
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new AppError(AppError.MISS_PARAMETERS, "金额有误");
    }

    private static double cents(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    private static String[] bank(String name) {
        for (String[] bank : BANKS) {
            if (bank[0].equals(name)) {
                return bank;
            }
        }
        return null;
    }

    /** Two result rows as YKSubmitBuyParser and YKSubmitSellParser read them. */
    private static JsonArray discriptions(String time1, String info1, String time2, String info2) {
        JsonArray list = new JsonArray();
        String[][] rows = {{time1, info1}, {time2, info2}};
        for (String[] row : rows) {
            JsonObject item = new JsonObject();
            item.addProperty("subTitle", row[0]);
            item.addProperty("title", row[1]);
            list.add(item);
        }
        return list;
    }
}
