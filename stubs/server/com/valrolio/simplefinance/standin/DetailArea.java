/*
 * Backend stand-in (the app's server, not rebuilt): the demand product's detail page, reserving it
 * before its sale opens, and what a share of it shows.
 */
package com.valrolio.simplefinance.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * project/loadDemand (YKDemandParser), project/reservation and loadSharedImage
 * (YKLoadSharedImageParser). The detail and the share need no login; with a userId the token must
 * hold.
 */
public class DetailArea {

    /** YKEnumType.StateType */
    public static final int RESERVATION = 1;
    public static final int JOIN_IN = 2;
    public static final int STEAL = 3;
    public static final int HAS_RESERVATION = 4;
    /** Yearly rates (percent) the product is compared with: a money fund, a bank demand deposit. */
    private static final double FUND_RATE = 2.0;
    private static final double BANK_RATE = 0.35;

    public static void register(StandIn standIn) {
        standIn.route("project/loadDemand", 206, DetailArea::loadDemand);
        standIn.route("project/reservation", 200, DetailArea::reservation);
        standIn.route("loadSharedImage", 0, DetailArea::loadSharedImage);
    }

    private static JsonObject loadDemand(Form form, State state) {
        User user = state.optionalUser(form);
        Product product = state.product;
        double bought = 0;
        double held = 0;
        Set<String> investors = new HashSet<String>();
        for (Trade trade : state.trades) {
            if (trade.kind == Trade.Kind.BUY) {
                bought += trade.amount;
                held += trade.amount;
                investors.add(trade.userId);
            } else if (trade.kind == Trade.Kind.SELL) {
                held -= trade.amount;
            }
        }
        double left = Math.max(0, product.quota - held);
        int stateType = stateOf(product, user, left);
        double rate = product.latestRate();
        JsonArray polyline = new JsonArray();
        for (Map.Entry<LocalDate, Double> day : product.rates.descendingMap().entrySet()) {
            if (polyline.size() == 7) {
                break;
            }
            JsonObject point = new JsonObject();
            point.addProperty("date", day.getKey().format(DateTimeFormatter.ofPattern("MM-dd")));
            point.addProperty("rate", day.getValue());
            polyline.add(point);
        }
        JsonArray oldestFirst = new JsonArray();
        for (int i = polyline.size() - 1; i >= 0; i--) {
            oldestFirst.add(polyline.get(i));
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("projectId", product.id);
        detail.addProperty("historicalEarningsRateUrl", state.pageUrl("historicalEarningsRate"));
        // the screen shows simpleDetail in its guarantee row and guaranteeInfo in its insurance link
        detail.addProperty("simpleDetail", "资金由银行存管，随存随取，按日计息");
        detail.addProperty("whyChooseMeUrl", state.pageUrl("whyChooseMe"));
        detail.addProperty("insuranceUrl", state.pageUrl("insurance"));
        detail.addProperty("detailUrl", state.pageUrl("detail/" + product.id));
        detail.addProperty("isCanBuy", stateType == JOIN_IN);
        detail.addProperty("amount", String.format("%.2f", left));
        detail.addProperty("registNumber", String.valueOf(investors.size()));
        detail.addProperty("accumulatedTurnOver", String.format("%.2f", bought));
        detail.addProperty("yesterdayYield", rate);
        detail.addProperty("yesterdayTotalEarnings", user == null ? 0 : Math.round(user.holding * rate / 365) / 100.0);
        detail.add("polylineData", oldestFirst);
        detail.addProperty("balanceTreasureMultiples", (int) Math.round(rate / FUND_RATE));
        detail.addProperty("bankCurrentMultiples", (int) Math.round(rate / BANK_RATE));
        detail.addProperty("guaranteeInfo", "账户资金安全由保险公司承保");
        detail.addProperty("cashInfo", "转出实时到账可提现余额");
        detail.addProperty("state", stateType);
        detail.addProperty("startTime", product.startTime / 1000);
        JsonObject data = new JsonObject();
        data.addProperty("serverTime", System.currentTimeMillis() / 1000);
        data.add("detail", detail);
        return data;
    }

    /** Reserves the product (sent as loanId) for the user while its sale has not opened. */
    private static JsonObject reservation(Form form, State state) {
        User user = state.requireUser(form);
        if (!state.product.id.equals(form.get("loanId"))) {
            throw new AppError(AppError.MISS_PARAMETERS, "项目不存在");
        }
        if (System.currentTimeMillis() >= state.product.startTime) {
            throw new AppError(AppError.MISS_PARAMETERS, "项目已开售，无需预约");
        }
        if (user.reserved) {
            throw new AppError(AppError.MISS_PARAMETERS, "您已预约");
        }
        user.reserved = true;
        return new JsonObject();
    }

    /** What a share of the product shows: its name, latest rate, picture and page. */
    private static JsonObject loadSharedImage(Form form, State state) {
        state.optionalUser(form);
        Product product = state.product;
        JsonObject data = new JsonObject();
        data.addProperty("serverTime", System.currentTimeMillis() / 1000);
        data.addProperty("title", product.name);
        data.addProperty("linkDescription", String.format("七日年化收益率 %.2f%%，随存随取", product.latestRate()));
        data.addProperty("imageUrl", state.pageUrl("share/" + form.require("type") + ".png"));
        data.addProperty("linkUrl", state.pageUrl("detail/" + product.id));
        return data;
    }

    private static int stateOf(Product product, User user, double left) {
        if (System.currentTimeMillis() < product.startTime) {
            return user != null && user.reserved ? HAS_RESERVATION : RESERVATION;
        }
        return left > 0 ? JOIN_IN : STEAL;
    }
}
