/*
 * Copies the bank and identity fields of a recharge reply into one YKRechargeInfo, which
 * getRechargeInfo returns. parseData writes into whatever object the field currently holds.
 */
package com.valrolio.simplefinance.ykdemand.model;

import com.google.gson.JsonObject;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonParser;

public class YKRechargeInfoParser extends YKJsonParser {

    private YKRechargeInfo rechargeInfo = new YKRechargeInfo();

    public YKRechargeInfo getRechargeInfo() {
        return rechargeInfo;
    }

    /**
     * Replacing the object means later parseData calls fill the new one; the old one no longer
     * receives updates.
     */
    public void setRechargeInfo(YKRechargeInfo rechargeInfo) {
        this.rechargeInfo = rechargeInfo;
    }

    @Override
    public void parseData() {
        // Each of the five keys is optional and copied as a string only when present. The result
        // object itself is used without a null check.
        JsonObject jsonObject = getResultJsonObject();
        if (jsonObject.has("name")){
            rechargeInfo.setName(jsonObject.get("name").getAsString());
        }
        if (jsonObject.has("bankName")){
            rechargeInfo.setBankName(jsonObject.get("bankName").getAsString());
        }
        if (jsonObject.has("identityCard")){
            rechargeInfo.setIdentityCard(jsonObject.get("identityCard").getAsString());
        }
        if (jsonObject.has("bankCardNumber")){
            rechargeInfo.setBankCardNumber(jsonObject.get("bankCardNumber").getAsString());
        }
        if (jsonObject.has("bankIcon")){
            rechargeInfo.setBankIcon(jsonObject.get("bankIcon").getAsString());
        }
    }
}
