/*
 * Parses a trade-statement response into TradRecord objects and appends them to a list that the
 * caller supplies, so several pages can build up in one list. parseData takes the object from
 * getResultJsonObject and does nothing when it is null. It sets isLast when the returned
 * tradeRecordList is empty, which tells the caller that no more records came back.
 */
package com.valrolio.simplefinance.ykdemand.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valrolio.simplefinance.ykaccount.model.TradRecord;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonParser;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKStringUtils;

import java.util.List;

/**
 * @Description:交易对账单JSON实体对象解析类
 */
public class YKTradeRecordParser extends YKJsonParser {

    /**
     * Owned by the caller; parseData only appends to it and never clears it.
     */
    private List<TradRecord> trades;
    private boolean isLast;

    public YKTradeRecordParser(List<TradRecord> trades) {
        this.trades = trades;
    }

    public List<TradRecord> getTrades() {
        return trades;
    }

    public void setTrades(List<TradRecord> trades) {
        this.trades = trades;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean isLast) {
        this.isLast = isLast;
    }

    @Override
    public void parseData() {
        JsonObject obj = getResultJsonObject();
        if (obj == null)
            return;

        //解析交易记录列表
        if (obj.has("tradeRecordList")) {
            JsonArray ja = obj.get("tradeRecordList").getAsJsonArray();
            // An empty page marks the end, and a non-empty page clears the flag, so a parser used
            // again does not stay marked as last.
            if (ja.size() == 0)
                isLast = true;
            else
                isLast = false;

            for (int i = 0; i < ja.size(); i++) {
                TradRecord trade = new TradRecord();
                // JsonObject.get returns null for an absent member, so an element missing any of
                // these five fields throws, and the records added before it stay in the list.
                JsonObject t = ja.get(i).getAsJsonObject();
                trade.setmTitle(t.get("title").getAsString());
                trade.setmDate(t.get("transDate").getAsString());
                // The amount is read as a double and turned into display text by formatStrMoney.
                trade.setmMoney(YKStringUtils.formatStrMoney(t.get("amount").getAsDouble()));
                trade.setmStatus(t.get("tradeDescription").getAsString());
                trade.setmId(t.get("id").getAsString());
                trades.add(trade);
            }
        }
    }

}
