/*
 * Reads the result object of a sell application response into the largest redeemable amount, the
 * server time, a list of title and subtitle entries and a list of prompt strings. It also carries
 * the two lists and the amount through a Parcel. parseData only ever appends to the lists made in
 * the constructor, so calling it twice on one instance yields duplicate entries. Absent keys leave
 * the defaults: 0 for the amount and time, and empty lists.
 */
package com.valrolio.simplefinance.ykdemand.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonParser;

import java.util.ArrayList;
import java.util.List;

/*卖出申请json数据解析*/
public class YKSubmitSellParser extends YKJsonParser {
    /*申请卖出页面的标题*/
    private List<YKDiscription> discriptionList;
    /*可赎回的最大额度*/
    private double mAmount;
    /*卖出提示信息*/
    private List<String> mSellInfo;
    private long serviceTime;


    public long getServiceTime() {
        return serviceTime;
    }

    /**
     * Both lists are created here so parseData can add to them without null checks.
     */
    public YKSubmitSellParser()
    {
        mSellInfo = new ArrayList<>();
        discriptionList = new ArrayList<>();
    }

    public double getAmount() {
        return mAmount;
    }

    public void setAmount(double amount) {
        this.mAmount = amount;
    }

    /**
     * Reads and writes the same field as getAmount and setAmount.
     */
    public double getmAmount() {
        return mAmount;
    }

    public void setmAmount(double mAmount) {
        this.mAmount = mAmount;
    }

    public List<String> getmSellInfo() {
        return mSellInfo;
    }

    public void setmSellInfo(List<String> mSellInfo) {
        this.mSellInfo = mSellInfo;
    }

    public List<YKDiscription> getDiscriptionList() {
        return discriptionList;
    }

    @Override
    public void parseData() {

        // A null result from the superclass means nothing is parsed and every field keeps its
        // current value.
        JsonObject jsonObject = getResultJsonObject();
        if (jsonObject != null) {
            if (jsonObject.has("amount"))
                mAmount = jsonObject.get("amount").getAsDouble();
            if (jsonObject.has("serverTime"))
                serviceTime = jsonObject.get("serverTime").getAsLong();
            if (jsonObject.has("discriptionList")) {
                JsonArray disArray = jsonObject.get("discriptionList").getAsJsonArray();

                for (int i = 0; i < disArray.size(); i++) {
                    YKDiscription discription = new YKDiscription();
                    JsonObject disObj = disArray.get(i).getAsJsonObject();
                    // The title is read only when "subTitle" is present. An entry without it is
                    // still added empty, so the list gets one entry per array element.
                    if (disObj.has("subTitle")) {
                        discription.setmSubTitle(disObj.get("subTitle").getAsString());
                        discription.setmTitle(disObj.get("title").getAsString());
                    }
                    discriptionList.add(discription);
                }
            }
            if (jsonObject.has("sellInfo")) {
                JsonArray arrayObject = jsonObject.get("sellInfo").getAsJsonArray();
                for (int i = 0; i < arrayObject.size(); i++) {
                    // Each element must be a JSON primitive that Gson can return as a string.
                    mSellInfo.add(arrayObject.get(i).getAsString());
                }
            }
        }

    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Superclass state goes first, then list, list, double; the Parcel constructor must read
        // back in exactly this order.
        super.writeToParcel(out, flags);
        out.writeList(discriptionList);
        out.writeList(mSellInfo);
        out.writeDouble(mAmount);
    }

    public static final Parcelable.Creator<YKSubmitSellParser> CREATOR = new Parcelable.Creator<YKSubmitSellParser>() {
        public YKSubmitSellParser createFromParcel(Parcel in) {
            return new YKSubmitSellParser(in);
        }

        public YKSubmitSellParser[] newArray(int size) {
            return new YKSubmitSellParser[size];
        }
    };

    /**
     * Reads in the order writeToParcel wrote: superclass state, description list, prompt list,
     * amount.
     */
    private YKSubmitSellParser(Parcel in) {
        super(in);
        discriptionList = in.readArrayList(YKDiscription.class.getClassLoader());
        mSellInfo = in.readArrayList(ClassLoader.getSystemClassLoader());
        mAmount = in.readDouble();


    }


}
