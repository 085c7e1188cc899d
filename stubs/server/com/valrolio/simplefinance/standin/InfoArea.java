/*
 * Backend stand-in (the app's server, not rebuilt): history yields, turnover, investors and the
 * card photo upload.
 */
package com.valrolio.simplefinance.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;

/**
 * home/loadHistoryYieId (the product's daily rates), home/loadAccumulatedTurnOver (buys summed by
 * day), home/loadInvestorList (buys summed by user), home/loadTodayInvestment (today's buys) and
 * uploadImage (puts the user's card under review).
 */
public class InfoArea {

    public static void register(StandIn standIn) {
        standIn.route("home/loadHistoryYieId", 230, InfoArea::loadHistoryYield);
        standIn.route("home/loadAccumulatedTurnOver", 204, InfoArea::loadTurnOver);
        standIn.route("home/loadInvestorList", 207, InfoArea::loadInvestorList);
        standIn.route("home/loadTodayInvestment", 209, InfoArea::loadTodayInvestment);
        standIn.route("uploadImage", 720, InfoArea::uploadImage);
    }

    /** The daily rates, newest first, their average and the highest and lowest. */
    private static JsonObject loadHistoryYield(Form form, State state) {
        JsonArray list = new JsonArray();
        double sum = 0;
        double max = Double.NEGATIVE_INFINITY;
        double min = Double.POSITIVE_INFINITY;
        for (Map.Entry<LocalDate, Double> day : state.product.rates.descendingMap().entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("rate", day.getValue());
            item.addProperty("date", day.getKey().format(DateTimeFormatter.ofPattern("MM-dd")));
            list.add(item);
            sum += day.getValue();
            max = Math.max(max, day.getValue());
            min = Math.min(min, day.getValue());
        }
        JsonObject data = new JsonObject();
        data.addProperty("serverTime", System.currentTimeMillis() / 1000);
        data.addProperty("averageYields", list.size() == 0 ? 0 : sum / list.size());
        data.addProperty("maxHistoricalRate", list.size() == 0 ? "0.00" : String.format("%.2f", max));
        data.addProperty("minHistoricalRate", list.size() == 0 ? "0.00" : String.format("%.2f", min));
        data.add("listData", list);
        return data;
    }

    /** All buys in total, and one row a day, newest first; the id is the day, paging goes on below it. */
    private static JsonObject loadTurnOver(Form form, State state) {
        int startIndex = Integer.parseInt(form.require("startIndex"));
        int count = Integer.parseInt(form.require("count"));
        TreeMap<Long, Double> byDay = new TreeMap<Long, Double>();
        double total = 0;
        for (Trade trade : buys(state)) {
            byDay.merge(day(trade.time).toEpochDay(), trade.amount, Double::sum);
            total += trade.amount;
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, Double> day : byDay.descendingMap().entrySet()) {
            if (list.size() == count) {
                break;
            }
            if (startIndex >= 0 && day.getKey() >= startIndex) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("date", LocalDate.ofEpochDay(day.getKey()).toString());
            item.addProperty("amountDescription", day.getValue());
            item.addProperty("id", day.getKey());
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("serverTime", System.currentTimeMillis() / 1000);
        data.addProperty("accumulatedTurnOver", total);
        data.add("listData", list);
        return data;
    }

    /** Each user's buys summed, largest first, from the offset startIndex (-1 is the start). */
    private static JsonObject loadInvestorList(Form form, State state) {
        int startIndex = Math.max(0, Integer.parseInt(form.require("startIndex")));
        int count = Integer.parseInt(form.require("count"));
        Map<String, double[]> byUser = new LinkedHashMap<String, double[]>();
        for (Trade trade : buys(state)) {
            double[] sum = byUser.computeIfAbsent(trade.userId, id -> new double[2]);
            sum[0] += trade.amount;
            sum[1] = Math.max(sum[1], trade.time);
        }
        List<Map.Entry<String, double[]>> rows = new ArrayList<Map.Entry<String, double[]>>(byUser.entrySet());
        rows.sort((a, b) -> Double.compare(b.getValue()[0], a.getValue()[0]));
        JsonArray list = new JsonArray();
        for (int i = startIndex; i < rows.size() && list.size() < count; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("mobile", maskedPhone(state, rows.get(i).getKey()));
            item.addProperty("money", rows.get(i).getValue()[0]);
            item.addProperty("investTime", format("yyyy-MM-dd HH:mm", (long) rows.get(i).getValue()[1]));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("serverTime", System.currentTimeMillis() / 1000);
        data.add("listData", list);
        return data;
    }

    /** Today's buys, newest first; the id is the trade's, paging goes on below it. */
    private static JsonObject loadTodayInvestment(Form form, State state) {
        int startIndex = Integer.parseInt(form.require("startIndex"));
        int count = Integer.parseInt(form.require("count"));
        List<Trade> today = new ArrayList<Trade>();
        for (Trade trade : buys(state)) {
            if (day(trade.time).equals(LocalDate.now())) {
                today.add(0, trade);
            }
        }
        JsonArray list = new JsonArray();
        for (Trade trade : today) {
            if (list.size() == count) {
                break;
            }
            if (startIndex >= 0 && trade.id >= startIndex) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("investTime", format("HH:mm:ss", trade.time));
            item.addProperty("userMobile", maskedPhone(state, trade.userId));
            item.addProperty("amountDescription", trade.amount);
            item.addProperty("id", trade.id);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("serverTime", System.currentTimeMillis() / 1000);
        data.addProperty("totalCount", today.size());
        data.add("listData", list);
        return data;
    }

    /**
     * userInfo is RSA(userId)|RSA(token)|RSA(name)|RSA(ID)|RSA(phone)|RSA(bankName)|RSA(cardNo);
     * data is the Base64 picture. The user's card goes under review (verifyStatus 1).
     */
    private static JsonObject uploadImage(Form form, State state) {
        String[] parts = form.require("userInfo").split("\\|", -1);
        if (parts.length != 7) {
            throw new AppError(AppError.MISS_PARAMETERS, "用户信息不完整");
        }
        String[] info = new String[7];
        for (int i = 0; i < 7; i++) {
            info[i] = decrypt(parts[i]);
        }
        User user = state.requireUser(new Form(("userId=" + info[0] + "&token=" + info[1])
                .getBytes(StandardCharsets.UTF_8)));
        form.require("data");
        user.verifyStatus = 1;
        JsonObject data = new JsonObject();
        data.addProperty(StandIn.SUCCESS_MESSAGE, "照片已提交，我们将在1个工作日内完成审核");
        return data;
    }

    private static String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getDecoder().decode(StandInKeys.PRIVATE_KEY))));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AppError(AppError.MISS_PARAMETERS, "用户信息无法解密");
        }
    }

    private static List<Trade> buys(State state) {
        List<Trade> buys = new ArrayList<Trade>();
        for (Trade trade : state.trades) {
            if (trade.kind == Trade.Kind.BUY) {
                buys.add(trade);
            }
        }
        return buys;
    }

    private static LocalDate day(long time) {
        return Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /** The user's phone as a public list shows it, e.g. 138****5678. */
    private static String maskedPhone(State state, String userId) {
        String phone = state.userById(userId).phone;
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
