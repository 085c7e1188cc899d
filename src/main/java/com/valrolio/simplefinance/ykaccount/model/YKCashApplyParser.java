/*
 * Parses the cash reply's result object into a list of title and subtitle entries, and carries the
 * amount the caller sets. As a Parcelable it travels in Intent extras. The constructor that reads
 * a Parcel must read fields in the same order writeToParcel writes them: base fields first, then
 * the list, then the amount.
 */
package com.valrolio.simplefinance.ykaccount.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKJsonParser;
import com.valrolio.simplefinance.ykdemand.model.YKDiscription;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现申请结果
 */
public class YKCashApplyParser extends YKJsonParser {
	
	/**
	 * Starts empty rather than null; parseData appends to it, so parsing twice on one instance
	 * duplicates the entries.
	 */
	private List<YKDiscription> list = new ArrayList<YKDiscription>();

	private String amount;
	
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public List<YKDiscription> getList() {
		return list;
	}

	public void setList(List<YKDiscription> list) {
		this.list = list;
	}

	@Override
	public void parseData() {
		// A null result object or a missing "discriptionList" key leaves the list unchanged.
		JsonObject obj = getResultJsonObject();
		if (obj != null) {
			if (obj.has("discriptionList")) {
				JsonArray array = obj.get("discriptionList").getAsJsonArray();
				for (int i = 0; i < array.size(); i++) {
					YKDiscription dis = new YKDiscription();
					// Each element needs both "subTitle" and "title"; Gson returns null for a
					// missing key, and getAsString then throws.
					dis.setmSubTitle(array.get(i).getAsJsonObject().get("subTitle").getAsString());
					dis.setmTitle(array.get(i).getAsJsonObject().get("title").getAsString());
					list.add(dis);
				}
			}
		}
	}
	
	/**
	 * Reads in the order writeToParcel writes, replacing the initial list with the one read back.
	 */
	private YKCashApplyParser(Parcel in)
	{
		super(in);
		list = in.readArrayList(YKDiscription.class.getClassLoader());
		amount = in.readString();
	}
	
	public YKCashApplyParser()
	{
		
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeList(list);
		dest.writeString(amount);
	}
	
	public final static Parcelable.Creator<YKCashApplyParser> CREATOR = new Parcelable.Creator<YKCashApplyParser>() {

		@Override
		public YKCashApplyParser createFromParcel(Parcel source) {
			return new YKCashApplyParser(source);
		}

		@Override
		public YKCashApplyParser[] newArray(int size) {
			return new YKCashApplyParser[size];
		}
	};
}
