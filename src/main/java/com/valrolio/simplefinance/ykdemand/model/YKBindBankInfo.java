/*
 * Carries a user's name, identity card number, phone number, bank name and card number, plus an
 * integer binding type, and lets Android pass it between components as a Parcelable. writeToParcel
 * and CREATOR.createFromParcel must handle the same five strings and one int in the same order, or
 * fields come back swapped or the read fails.
 */
package com.valrolio.simplefinance.ykdemand.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 绑定的银行信息
 */
public class YKBindBankInfo implements Parcelable {


    /**
     * All string fields start empty and mType starts at zero, but values restored from a Parcel
     * replace these defaults, including with null if null was written.
     */
    private String mName = "";                  // 用户名
    private String mIdentityCard = "";          // 身份证
    private String mPhoneNumber = "";           // 手机号码
    private String mBankName = "";              // 银行名称
    private String mBankCardNumber = "";        // 银行卡号
    private int mType = 0;                      // 绑定类型


    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmIdentityCard() {
        return mIdentityCard;
    }

    public void setmIdentityCard(String mIdentityCard) {
        this.mIdentityCard = mIdentityCard;
    }

    public String getmPhoneNumber() {
        return mPhoneNumber;
    }

    public void setmPhoneNumber(String mPhoneNumber) {
        this.mPhoneNumber = mPhoneNumber;
    }

    public String getmBankName() {
        return mBankName;
    }

    public void setmBankName(String mBankName) {
        this.mBankName = mBankName;
    }

    public String getmBankCardNumber() {
        return mBankCardNumber;
    }

    public void setmBankCardNumber(String mBankCardNumber) {
        this.mBankCardNumber = mBankCardNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (name, identity card, phone, bank name, card number, then type) is
        // what createFromParcel reads back. A new field must be appended at the same position in
        // both methods.
        dest.writeString(mName);
        dest.writeString(mIdentityCard);
        dest.writeString(mPhoneNumber);
        dest.writeString(mBankName);
        dest.writeString(mBankCardNumber);
        dest.writeInt(mType);
    }

    public static final Creator<YKBindBankInfo> CREATOR = new Creator<YKBindBankInfo>() {
        @Override
        public YKBindBankInfo createFromParcel(Parcel source) {
            // Builds through the no-argument constructor and assigns the private fields directly,
            // which this anonymous class can do because it is nested in the class.
            YKBindBankInfo info = new YKBindBankInfo();
            info.mName = source.readString();
            info.mIdentityCard = source.readString();
            info.mPhoneNumber = source.readString();
            info.mBankName = source.readString();
            info.mBankCardNumber = source.readString();
            info.mType = source.readInt();
            return info;
        }

        @Override
        public YKBindBankInfo[] newArray(int size) {
            return new YKBindBankInfo[size];
        }
    };




}
