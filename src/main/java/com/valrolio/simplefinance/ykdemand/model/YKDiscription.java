/*
 * Holds a title and subtitle that Android can pass between components as a Parcelable. The public
 * constructor starts both as empty strings. The private one, used by CREATOR, reads them back in
 * the order writeToParcel wrote them, subtitle first, so that order must stay the same in both
 * methods.
 */
package com.valrolio.simplefinance.ykdemand.model;

import android.os.Parcel;
import android.os.Parcelable;

public class YKDiscription implements Parcelable {
    private String mSubTitle;               // 标题
    private String mTitle;                  // 标题内容


    public String getmSubTitle() {
        return mSubTitle;
    }

    public void setmSubTitle(String mSubTitle) {
        this.mSubTitle = mSubTitle;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }


    public YKDiscription() {
        mSubTitle = "";
        mTitle = "";
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mSubTitle);
        parcel.writeString(mTitle);
    }

    private YKDiscription(Parcel in){
        // readString returns what was written, so a field that was null when written comes back
        // null rather than as the empty default.
        mSubTitle = in.readString();
        mTitle = in.readString();
    }

    public static final Creator<YKDiscription> CREATOR = new Creator<YKDiscription>() {
        @Override
        public YKDiscription createFromParcel(Parcel parcel) {
            return new YKDiscription(parcel);
        }

        @Override
        public YKDiscription[] newArray(int i) {
            return new YKDiscription[i];
        }
    };
}
