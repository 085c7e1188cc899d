/*
 * Backend stand-in (the app's server, not rebuilt): one money movement of a user, the source of the
 * trade records.
 */
package com.valrolio.simplefinance.standin;

/**
 * A buy, sell, withdrawal or card top-up, newest with the highest id. Money in yuan; time in ms.
 */
public class Trade {

    public enum Kind { BUY, SELL, WITHDRAW, RECHARGE }

    public final int id;
    public final String userId;
    public final Kind kind;
    public final double amount;
    public final long time;
    /** What the record shows as its state, e.g. 成功. */
    public String status;

    public Trade(int id, String userId, Kind kind, double amount, long time, String status) {
        this.id = id;
        this.userId = userId;
        this.kind = kind;
        this.amount = amount;
        this.time = time;
        this.status = status;
    }
}
