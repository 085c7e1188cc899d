/*
 * Parses a purchase reply's list of title and subtitle descriptions and can travel between Android
 * components as a Parcelable. parseData appends YKDiscription items to the list. The parcel code
 * writes the base fields, then the list, then the amount, and reads them back in that same order.
 */
package com.valrolio.simplefinance.ykdemand.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonParser;

import java.util.ArrayList;
import java.util.List;

public class YKSubmitBuyParser extends YKJsonParser {

    /**
     * Created empty in the public constructor. When rebuilt from a parcel, it holds whatever
     * readArrayList returns.
     */
    private List<YKDiscription> list;
    /**
     * parseData never sets this field; it changes only through setAmount or a parcel.
     */
    private double amount;

    public YKSubmitBuyParser(){
        list =  new ArrayList<>();
    }

    
    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public List<YKDiscription> getList() {
        return list;
    }

    public void setList(List<YKDiscription> list) {
        this.list = list;
    }

    /**
     * Items are appended without clearing, so a second parse adds duplicates. A null result or a
     * missing discriptionList leaves the list unchanged.
     */
    @Override
    public void parseData() {

        JsonObject jsonObject = getResultJsonObject();

        if (jsonObject != null){

            if (jsonObject.has("discriptionList")){
                JsonArray jsonArray = jsonObject.get("discriptionList").getAsJsonArray();
                for(int i=0 ; i < jsonArray.size() ; i++){
                    YKDiscription discription = new YKDiscription();
                    // Every element must have both subTitle and title; a missing one makes get
                    // return null and the call throws a NullPointerException.
                    discription.setmSubTitle(jsonArray.get(i).getAsJsonObject().get("subTitle").getAsString());
                    discription.setmTitle(jsonArray.get(i).getAsJsonObject().get("title").getAsString());
                    list.add(discription);
                }
            }
        }
    }

    /**
     * Android uses this creator to rebuild instances from a parcel through the private
     * constructor.
     */
    public static final Parcelable.Creator<YKSubmitBuyParser> CREATOR = new Parcelable.Creator<YKSubmitBuyParser>() {

        @Override
        public YKSubmitBuyParser createFromParcel(Parcel source) {
            return new YKSubmitBuyParser(source);
        }

        @Override
        public YKSubmitBuyParser[] newArray(int size) {
            return new YKSubmitBuyParser[size];
        }
    };

    /**
     * The order must match the parcel constructor: base fields first, then the list, then the
     * amount. Swapping any two would misread every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(list);
        dest.writeDouble(amount);
    }

    private YKSubmitBuyParser(Parcel source) {
        super(source);
        // The class loader of YKDiscription is passed so the list elements can be rebuilt.
        list = source.readArrayList(YKDiscription.class.getClassLoader());
        amount = source.readDouble();
    }
}
