/*
 * Turns the result object of a response into one YKAccountInfo, created empty in the constructor
 * and filled field by field in parseData. getAccountInfo returns that same instance, so callers
 * see values only after parseData has run, and a later parse overwrites them in place.
 */
package com.valrolio.simplefinance.ykaccount.model;

import com.google.gson.JsonObject;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonParser;

public class YKLoginAccountParser extends YKJsonParser {
    private YKAccountInfo mAccountInfo;

    public YKAccountInfo getAccountInfo() {
        return mAccountInfo;
    }

    public YKLoginAccountParser() {
        super();
        mAccountInfo = new YKAccountInfo();
    }

    @Override
    public void parseData() {
        JsonObject obj = getResultJsonObject();
        // With no result object, the account info is left as constructed. Otherwise all eleven
        // keys must be present and non-null: a missing key makes get return null so the next call
        // throws, and a JSON null throws on conversion. Fields set before the failing one stay
        // set.
        if(obj != null) {
            String headImageURL = obj.get("headImageURL").getAsString();
            mAccountInfo.setHeadImageURL(headImageURL);
            String nickName = obj.get("nickName").getAsString();
            mAccountInfo.setNickName(nickName);
            String phoneNumber = obj.get("phoneNumber").getAsString();
            mAccountInfo.setPhoneNumber(phoneNumber);
            // Gson's getAsDouble also accepts a numeric string, e.g. "12.50" gives 12.5.
            double yesterdayEarnings = obj.get("yesterdayEarnings").getAsDouble();
            mAccountInfo.setYesterdayEarnings(yesterdayEarnings);
            double totalAmount = obj.get("totalAmount").getAsDouble();
            mAccountInfo.setTotalAmount(totalAmount);
            double totalEarnings = obj.get("totalEarnings").getAsDouble();
            mAccountInfo.setTotalEarnings(totalEarnings);
            String identityCard = obj.get("identityCard").getAsString();
            mAccountInfo.setIdentityCard(identityCard);
            String name = obj.get("name").getAsString();
            mAccountInfo.setName(name);
            String bankCard = obj.get("bankCard").getAsString();
            mAccountInfo.setBankCard(bankCard);
            String tradeRecordURL = obj.get("tradeRecordURL").getAsString();
            mAccountInfo.setTradeRecordURL(tradeRecordURL);
            String myInfomationURL = obj.get("myInfomationURL").getAsString();
            mAccountInfo.setMyInfomationURL(myInfomationURL);
        }
    }
}
