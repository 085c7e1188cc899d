/*
 * Reads the figures for a purchase screen from a parsed reply. parseData takes the base class's
 * result object and copies up to four fields into members, which callers then read through the
 * getters. The setters let callers overwrite those values directly.
 */
package com.valrolio.simplefinance.ykdemand.model;

import com.google.gson.JsonObject;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonParser;

public class YKLoadBuyParser extends YKJsonParser {

    private double mAccountRemainAmount;
    private double mCanBuyAmount;
    private int isBindCard;
    private double minInvestAmount;

    public double getAccountRemainAmount() {
        return mAccountRemainAmount;
    }

    public void setAccountRemainAmount(double accountRemainAmount) {
        this.mAccountRemainAmount = accountRemainAmount;
    }

    public double getCanBuyAmount() {
        return mCanBuyAmount;
    }

    public void setCanBuyAmount(double canBuyAmount) {
        this.mCanBuyAmount = canBuyAmount;
    }

    public int getIsBindCard() {
        return isBindCard;
    }

    public void setIsBindCard(int isBindCard) {
        this.isBindCard = isBindCard;
    }

    public double getMinInvestAmount() {
        return minInvestAmount;
    }

    public void setMinInvestAmount(double minInvestAmount) {
        this.minInvestAmount = minInvestAmount;
    }

    /**
     * Only keys present in the result are copied. A reply without canBuyAmount keeps the previous
     * value, which is 0.0 on a new parser. getAsDouble and getAsInt throw if a present value is
     * not numeric.
     */
    @Override
    public void parseData() {
        JsonObject jsonObject = getResultJsonObject();
        // A null result leaves every field unchanged.
        if (jsonObject != null){
            if (jsonObject.has("accountRemainAmount")){
                mAccountRemainAmount =  jsonObject.get("accountRemainAmount").getAsDouble();

            }
            if (jsonObject.has("canBuyAmount")){
                mCanBuyAmount =  jsonObject.get("canBuyAmount").getAsDouble();
            }
            if (jsonObject.has("isBindCard")){
                // isBindCard is kept as a raw int, exactly as the server sends it.
                isBindCard =  jsonObject.get("isBindCard").getAsInt();
            }

            if (jsonObject.has("minInvestAmount")){
                minInvestAmount =  jsonObject.get("minInvestAmount").getAsDouble();
            }
        }
    }
}
