/*
 * Backend stand-in (the app's server, not rebuilt): trade records and announcements.
 */
package com.valrolio.simplefinance.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * profile/v2/loadTradeRecords (YKTradeRecordBuilder, YKTradeRecordParser) and
 * home/v2/loadAnnouncements (YKLoadAnnouncementsBuilder, YKLoadAnnouncementsParser). Both list
 * newest first, a page being the next count items older than startId.
 */
public class RecordsArea {

    /** Announcements a fresh stand-in has: more than the list screen's page of 20. */
    private static final int ANNOUNCEMENTS = 25;

    public static void register(StandIn standIn) {
        for (int i = 1; i <= ANNOUNCEMENTS; i++) {
            standIn.state().addAnnouncement("公告" + i, "第" + i + "条公告的内容");
        }
        standIn.route("profile/v2/loadTradeRecords", 0, RecordsArea::loadTradeRecords);
        standIn.route("home/v2/loadAnnouncements", 405, RecordsArea::loadAnnouncements);
    }

    private static JsonObject loadTradeRecords(Form form, State state) {
        User user = state.requireUser(form);
        // The tab: 0 all, 1 buys, 2 sells (赎回), 3 withdrawals
        String dataType = form.require("dataType");
        int before = startId(form.get("startId"));
        int count = Integer.parseInt(form.require("count"));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        JsonArray list = new JsonArray();
        for (int i = state.trades.size() - 1; i >= 0 && list.size() < count; i--) {
            Trade trade = state.trades.get(i);
            if (!trade.userId.equals(user.userId) || trade.id >= before || !inTab(trade.kind, dataType)) {
                continue;
            }
            JsonObject record = new JsonObject();
            record.addProperty("id", String.valueOf(trade.id));
            record.addProperty("title", title(trade.kind));
            record.addProperty("transDate", format.format(new Date(trade.time)));
            record.addProperty("amount", trade.amount);
            record.addProperty("tradeDescription", trade.status);
            list.add(record);
        }
        JsonObject data = new JsonObject();
        data.add("tradeRecordList", list);
        return data;
    }

    private static boolean inTab(Trade.Kind kind, String dataType) {
        switch (dataType) {
            case "0":
                return true;
            case "1":
                return kind == Trade.Kind.BUY;
            case "2":
                return kind == Trade.Kind.SELL;
            case "3":
                return kind == Trade.Kind.WITHDRAW;
            default:
                throw new AppError(AppError.MISS_PARAMETERS, "未知的记录类型 " + dataType);
        }
    }

    private static String title(Trade.Kind kind) {
        switch (kind) {
            case BUY:
                return "买入";
            case SELL:
                return "赎回";
            case WITHDRAW:
                return "提现";
            default:
                return "充值";
        }
    }

    private static JsonObject loadAnnouncements(Form form, State state) {
        int before = startId(form.get("startId"));
        int count = Integer.parseInt(form.require("count"));
        JsonArray list = new JsonArray();
        for (int i = state.announcements.size() - 1; i >= 0 && list.size() < count; i--) {
            Announcement announcement = state.announcements.get(i);
            if (announcement.id >= before) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("type", 0);
            item.addProperty("announcementId", String.valueOf(announcement.id));
            item.addProperty("title", announcement.title);
            item.addProperty("time", announcement.time);
            item.addProperty("content", announcement.content);
            item.addProperty("url", announcement.url);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("serverTime", System.currentTimeMillis() / 1000);
        data.add("listData", list);
        return data;
    }

    /** The id a page starts below: none ("" or -1) for the newest page. */
    private static int startId(String startId) {
        if (startId == null || startId.isEmpty() || startId.equals("-1")) {
            return Integer.MAX_VALUE;
        }
        return Integer.parseInt(startId);
    }
}
