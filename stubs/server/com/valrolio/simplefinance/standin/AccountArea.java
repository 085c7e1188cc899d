/*
 * Backend stand-in (the app's server, not rebuilt): withdrawals.
 */
package com.valrolio.simplefinance.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * cash/loadWithdrawals (YKLoadWithdrawalsBuilder), cash/cashSubmit (YKCashSubmitBuilder), cmbc/cash
 * (YKCashApplyBuilder). A withdrawal is checked at submit, then
 * applied with the SMS code the stand-in sent: it lowers the balance and becomes a trade record.
 */
public class AccountArea {

    /** The most one withdrawal may take, in yuan. */
    public static final double ONCE_CASH_LIMIT = 50000;

    /** A refused amount; the app has no code of its own for it and shows the message. */
    public static final int CASH_REFUSED = -2001;

    public static void register(StandIn standIn) {
        standIn.route("cash/loadWithdrawals", 180, AccountArea::loadWithdrawals);
        standIn.route("cash/cashSubmit", 190, AccountArea::cashSubmit);
        standIn.route("cmbc/cash", 190, AccountArea::cash);
    }

    private static JsonObject loadWithdrawals(Form form, State state) {
        User user = state.requireUser(form);
        JsonArray rules = new JsonArray();
        rules.add("单笔提现不超过" + (int) ONCE_CASH_LIMIT + "元");
        rules.add("提现不收手续费，下一个工作日到账");
        JsonObject data = new JsonObject();
        data.addProperty("withdrawalAmount", user.balance);
        data.addProperty("onceCashLimit", ONCE_CASH_LIMIT);
        data.addProperty("bankCardNumber", user.cardNo);
        data.add("cashRule", rules);
        return data;
    }

    private static JsonObject cashSubmit(Form form, State state) {
        checkAmount(state.requireUser(form), form);
        return new JsonObject();
    }

    private static JsonObject cash(Form form, State state) {
        User user = state.requireUser(form);
        form.require("sign");
        double amount = checkAmount(user, form);
        state.useSmsCode(user.phone, form.require("verificationCode"));
        user.balance = Math.round((user.balance - amount) * 100) / 100.0;
        state.addTrade(user, Trade.Kind.WITHDRAW, amount, "处理中");
        JsonObject line = new JsonObject();
        line.addProperty("title", "预计到账 " + LocalDate.now().plusDays(1));
        line.addProperty("subTitle", "提现至 " + user.bankName + " 尾号 "
                + user.cardNo.substring(Math.max(0, user.cardNo.length() - 4)));
        JsonArray lines = new JsonArray();
        lines.add(line);
        JsonObject data = new JsonObject();
        data.add("discriptionList", lines);
        data.addProperty(StandIn.SUCCESS_MESSAGE, "提现申请已受理");
        return data;
    }

    /** The cashAmount as a number: a card bound, more than 0, within the balance and the limit. */
    private static double checkAmount(User user, Form form) {
        double amount;
        try {
            amount = Double.parseDouble(form.require("cashAmount"));
        } catch (NumberFormatException e) {
            throw new AppError(AppError.MISS_PARAMETERS, "提现金额格式不正确");
        }
        if (!user.hasCard()) {
            throw new AppError(CASH_REFUSED, "请先绑定银行卡");
        }
        if (amount <= 0) {
            throw new AppError(CASH_REFUSED, "提现金额不能为0");
        }
        if (amount > user.balance) {
            throw new AppError(CASH_REFUSED, "可提现余额不足");
        }
        if (amount > ONCE_CASH_LIMIT) {
            throw new AppError(CASH_REFUSED, "超过单笔提现上限");
        }
        return amount;
    }
}
