/*
 * Backend stand-in (the app's server, not rebuilt): the home page, events, tab badges, the event
 * pop-up after login and the account tab's data.
 */
package com.valrolio.simplefinance.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;
import java.util.function.Predicate;

/**
 * home/loadHomePage (product, the user's money and earnings, banners), home/loadEventsPage,
 * loadEventIcon, loadHomeTableBarState, hideHomeTableBarTrips, checkUserHavePrivilegePrincipal,
 * loadHomePrivilegePrincipal, updateAccount and bankcard/checkIsBindCard. Times in seconds. The
 * running event is the newest one whose time has come and not passed.
 */
public class HomeArea {

    public static void register(StandIn standIn) {
        State state = standIn.state();
        long now = now();
        state.events.add(new Event("1", state.pageUrl("event/1.png"), state.pageUrl("event/1"), 1,
                now - 30 * 86400, now - 86400));
        Event running = new Event("2", state.pageUrl("event/2.png"), state.pageUrl("event/2?from=app"), 2,
                now - 86400, now + 7 * 86400);
        running.iconUrl = state.pageUrl("event/2/icon.png");
        running.frames.add(state.pageUrl("event/2/frame1.png"));
        running.frames.add(state.pageUrl("event/2/frame2.png"));
        state.events.add(running);
        state.banners.add(new Event("b1", state.pageUrl("banner/home1.png"), state.pageUrl("banner/home1"), 1,
                now - 86400, now + 30 * 86400));
        state.banners.add(new Event("2", state.pageUrl("banner/home2.png"), running.linkUrl, 2,
                running.startTime, running.endTime));
        standIn.route("home/loadHomePage", 200, HomeArea::loadHomePage);
        standIn.route("home/loadEventsPage", 260, HomeArea::loadEventsPage);
        standIn.route("loadEventIcon", 0, HomeArea::loadEventIcon);
        standIn.route("loadHomeTableBarState", 235, HomeArea::loadTableBarState);
        standIn.route("hideHomeTableBarTrips", 0, HomeArea::hideTableBarTrips);
        standIn.route("checkUserHavePrivilegePrincipal", 0, HomeArea::checkPrivilege);
        standIn.route("loadHomePrivilegePrincipal", 236, HomeArea::loadPrivilege);
        standIn.route("updateAccount?", 104, (form, st) -> LoginArea.userData(st, st.requireUser(form)));
        standIn.route("bankcard/checkIsBindCard?", 151, (form, st) -> LoginArea.userData(st, st.requireUser(form)));
    }

    /** The product for everyone; the user's money and earnings when logged in; the banners. */
    public static JsonObject loadHomePage(Form form, State state) {
        User user = state.optionalUser(form);
        List<User> users = state.users();
        double held = 0;
        double income = 0;
        int joined = 0;
        for (User each : users) {
            held += each.holding;
            income += each.earnings;
            joined += each.holding > 0 ? 1 : 0;
        }
        double rate = state.product.latestRate();
        JsonArray guarantees = new JsonArray();
        guarantees.add(guarantee(state, "七日年化收益率", String.format("%.2f", rate), "%"));
        guarantees.add(guarantee(state, "转出到账", "1", "个工作日"));
        guarantees.add(guarantee(state, "资金安全", "", "本息保障"));
        JsonObject project = new JsonObject();
        project.addProperty("projectId", state.product.id);
        project.addProperty("projectName", state.product.name);
        project.addProperty("sevenDayYield", rate);
        project.addProperty("historicalPaymentRate", rate);
        project.addProperty("totalMoney", state.product.quota);
        project.addProperty("availableAmount", Math.max(0, state.product.quota - held));
        project.addProperty("joinNumber", joined);
        project.addProperty("state", state.product.startTime > System.currentTimeMillis()
                ? DetailArea.RESERVATION : DetailArea.JOIN_IN);
        project.addProperty("historyDesc", "七日年化收益率");
        project.addProperty("redeemDesc", "转出到账时间");
        project.addProperty("guaranteeInfo", "本息由合作机构全额保障");
        JsonObject data = new JsonObject();
        data.addProperty("serverTime", now());
        data.addProperty("registerCount", users.size());
        data.addProperty("totalIncome", income);
        data.add("guarantees", guarantees);
        data.add("projectInfo", project);
        if (user != null) {
            Double yesterdayRate = state.product.rates.get(LocalDate.now().minusDays(1));
            JsonObject earnings = new JsonObject();
            earnings.addProperty("yesterdayTotalEarnings",
                    Math.round(user.holding * (yesterdayRate == null ? 0 : yesterdayRate) / 365) / 100.0);
            earnings.addProperty("totalEarnings", user.earnings);
            earnings.addProperty("totalMoney", user.holding);
            earnings.addProperty("transferOutDescription", "常见问题");
            earnings.addProperty("totalMoneyUrl", state.pageUrl("holding"));
            earnings.addProperty("earningsListUrl", state.pageUrl("earnings"));
            earnings.addProperty("commonProblemUrl", state.pageUrl("commonProblem"));
            data.add("earningsInfo", earnings);
        }
        JsonArray banners = new JsonArray();
        for (Event banner : state.banners) {
            banners.add(item(banner));
        }
        data.add("banners", banners);
        return data;
    }

    /** The events newest first, count of them from the offset startIndex (-1 is the start). */
    private static JsonObject loadEventsPage(Form form, State state) {
        int startIndex = Math.max(0, Integer.parseInt(form.require("startIndex")));
        int count = Integer.parseInt(form.require("count"));
        JsonArray list = new JsonArray();
        for (int i = state.events.size() - 1 - startIndex; i >= 0 && list.size() < count; i--) {
            list.add(item(state.events.get(i)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("serverTime", now());
        data.add("eventsPages", list);
        return data;
    }

    /** The running event's floating icon; times 0 when there is none. */
    private static JsonObject loadEventIcon(Form form, State state) {
        state.requireUser(form);
        Event event = running(state, e -> e.iconUrl != null);
        JsonObject data = window(event);
        if (event != null) {
            data.addProperty("iconUrl", event.iconUrl);
        }
        return data;
    }

    /**
     * Badges: home as the user's homeTips, events while one runs, account while the user has
     * trades newer than the cleared one.
     */
    private static JsonObject loadTableBarState(Form form, State state) {
        User user = state.optionalUser(form);
        Event event = running(state, e -> true);
        JsonObject home = new JsonObject();
        home.addProperty("isShowTips", user == null ? 0 : user.homeTips);
        JsonObject events = new JsonObject();
        events.addProperty("isShowTips", event == null ? 0 : 1);
        events.addProperty("tripUrl", state.pageUrl("tips/event.png"));
        events.addProperty("eventId", event == null ? "" : event.id);
        JsonObject account = new JsonObject();
        account.addProperty("isShowTips", user != null && newestTrade(state, user) > user.tipsSeenTradeId ? 1 : 0);
        account.addProperty("tripUrl", state.pageUrl("tips/account.png"));
        JsonObject data = new JsonObject();
        data.addProperty("serverTime", now());
        data.add("simpleFinanceInfo", home);
        data.add("eventInfo", events);
        data.add("accountInfo", account);
        return data;
    }

    /** trips 1: the account tab was seen; 2: the privilege tip was seen, and it hides. */
    private static JsonObject hideTableBarTrips(Form form, State state) {
        User user = state.requireUser(form);
        String trips = form.require("trips");
        if ("1".equals(trips)) {
            user.tipsSeenTradeId = newestTrade(state, user);
        } else if ("2".equals(trips)) {
            user.privilegePrincipalShowFlg = 0;
        } else {
            throw new AppError(AppError.MISS_PARAMETERS, "未知的提示 " + trips);
        }
        return new JsonObject();
    }

    /** state 1 while an event with a pop-up runs, else 2. */
    private static JsonObject checkPrivilege(Form form, State state) {
        state.requireUser(form);
        JsonObject data = new JsonObject();
        data.addProperty("serverTime", now());
        data.addProperty("state", running(state, e -> !e.frames.isEmpty()) == null ? "2" : "1");
        return data;
    }

    /** The running pop-up's frames and page; times 0 when there is none. */
    private static JsonObject loadPrivilege(Form form, State state) {
        state.requireUser(form);
        Event event = running(state, e -> !e.frames.isEmpty());
        JsonObject data = window(event);
        if (event != null) {
            JsonArray frames = new JsonArray();
            event.frames.forEach(frames::add);
            data.add("imageUrls", frames);
        }
        return data;
    }

    /** times 2 with the event's window and page, or times 0 without an event. */
    private static JsonObject window(Event event) {
        JsonObject data = new JsonObject();
        data.addProperty("serverTime", now());
        data.addProperty("times", event == null ? 0 : 2);
        if (event != null) {
            data.addProperty("startTime", event.startTime);
            data.addProperty("endTime", event.endTime);
            data.addProperty("linkUrl", event.linkUrl);
            data.addProperty("eventId", event.id);
        }
        return data;
    }

    private static Event running(State state, Predicate<Event> kind) {
        long now = now();
        for (int i = state.events.size() - 1; i >= 0; i--) {
            Event event = state.events.get(i);
            if (event.runs(now) && kind.test(event)) {
                return event;
            }
        }
        return null;
    }

    private static JsonObject item(Event event) {
        JsonObject item = new JsonObject();
        item.addProperty("imageUrl", event.imageUrl);
        item.addProperty("linkUrl", event.linkUrl);
        item.addProperty("jumpGoal", event.jumpGoal);
        item.addProperty("eventId", event.id);
        return item;
    }

    private static JsonObject guarantee(State state, String text, String value, String unit) {
        JsonObject item = new JsonObject();
        item.addProperty("guaranteeText", text);
        item.addProperty("imageUrl", state.pageUrl("guarantee/" + text + ".png"));
        item.addProperty("numberValue", value);
        item.addProperty("numberText", unit);
        return item;
    }

    private static int newestTrade(State state, User user) {
        int newest = 0;
        for (Trade trade : state.trades) {
            if (trade.userId.equals(user.userId)) {
                newest = Math.max(newest, trade.id);
            }
        }
        return newest;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
