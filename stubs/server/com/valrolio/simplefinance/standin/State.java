/*
 * Backend stand-in (the app's server, not rebuilt): its in-memory state.
 */
package com.valrolio.simplefinance.standin;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Accounts by phone number, tokens, the SMS gateway's codes and the demand product. Every route runs
 * under this object's lock; tests may call it from their own thread.
 */
public class State {

    private final Map<String, User> mByPhone = new HashMap<String, User>();
    private final Map<String, User> mById = new HashMap<String, User>();
    private final Map<String, String> mPendingCodes = new HashMap<String, String>();
    private final Map<String, String> mLastCodes = new HashMap<String, String>();
    private final SecureRandom mRandom = new SecureRandom();
    private int mNextUserId = 10001;
    private int mNextTradeId = 1;

    /** Every user's money movements, oldest first. */
    public final List<Trade> trades = new ArrayList<Trade>();

    /** The announcements, oldest first. */
    public final List<Announcement> announcements = new ArrayList<Announcement>();

    /** The one demand product, with a rate for each of the last 14 days. */
    public final Product product = new Product("1", "活期理财");

    /** The events (the events tab lists them newest first) and the home page's banners. */
    public final List<Event> events = new ArrayList<Event>();
    public final List<Event> banners = new ArrayList<Event>();

    /** When set, the SMS gateway fails to send (the app's error -1003). */
    public boolean smsFails;

    private final String mRootUrl;

    public State(String rootUrl) {
        mRootUrl = rootUrl;
        LocalDate today = LocalDate.now();
        for (int i = 13; i >= 0; i--) {
            product.rates.put(today.minusDays(i), 4.0 + (i % 5) * 0.12);
        }
    }

    /** A web page's address under the stand-in's root (pages are not served). */
    public String pageUrl(String name) {
        return mRootUrl + "page/" + name;
    }

    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("\\d{11}");
    }

    public synchronized User userByPhone(String phone) {
        return mByPhone.get(phone);
    }

    public synchronized User userById(String userId) {
        return mById.get(userId);
    }

    /** Every account. */
    public synchronized List<User> users() {
        return new ArrayList<User>(mById.values());
    }

    /** Logs the phone in: its own account, or a new one with a new userId; a fresh token each time. */
    public synchronized User login(String phone) {
        User user = mByPhone.get(phone);
        if (user == null) {
            user = new User(String.valueOf(mNextUserId++), phone);
            mByPhone.put(phone, user);
            mById.put(user.userId, user);
        }
        user.token = UUID.randomUUID().toString().replace("-", "");
        return user;
    }

    /** The user the form's userId and token name; else the app's token error -101. */
    public synchronized User requireUser(Form form) {
        User user = mById.get(form.get("userId"));
        if (user == null || user.token.isEmpty() || !user.token.equals(form.get("token"))) {
            throw new AppError(AppError.TOKEN_ERROR, "登录已失效，请重新登录");
        }
        return user;
    }

    /** No user when the form sends no userId (logged out); else the token must hold (-101). */
    public synchronized User optionalUser(Form form) {
        String userId = form.get("userId");
        return userId == null || userId.isEmpty() ? null : requireUser(form);
    }

    /** The SMS gateway sends a new 6-digit code to the phone; it replaces an unused earlier one. */
    public synchronized String sendSmsCode(String phone) {
        if (smsFails) {
            throw new AppError(AppError.SEND_SMS_FAIL, "短信发送失败");
        }
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mPendingCodes.put(phone, code);
        mLastCodes.put(phone, code);
        return code;
    }

    /** Checks a code sent to the phone; a right code is used up. Else the app's error -1002. */
    public synchronized void useSmsCode(String phone, String code) {
        String pending = mPendingCodes.get(phone);
        if (pending == null || !pending.equals(code)) {
            throw new AppError(AppError.SMS_AUTH_ERROR, "验证码错误");
        }
        mPendingCodes.remove(phone);
    }

    /** The SMS gateway's side: the last code sent to the phone (null if none), as the user reads it. */
    public synchronized String lastSmsCode(String phone) {
        return mLastCodes.get(phone);
    }

    /** Publishes an announcement now, with its page under the stand-in's root. */
    public synchronized Announcement addAnnouncement(String title, String content) {
        int id = announcements.size() + 1;
        Announcement announcement = new Announcement(id, title, content, System.currentTimeMillis() / 1000,
                pageUrl("announcement/" + id));
        announcements.add(announcement);
        return announcement;
    }

    /** Records a money movement of the user (the balances are moved by the caller). */
    public synchronized Trade addTrade(User user, Trade.Kind kind, double amount, String status) {
        Trade trade = new Trade(mNextTradeId++, user.userId, kind, amount, System.currentTimeMillis(), status);
        trades.add(trade);
        return trade;
    }
}
