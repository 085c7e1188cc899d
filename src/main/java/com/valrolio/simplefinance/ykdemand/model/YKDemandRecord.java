/*
 * Holds a list of demand records with a total amount. Each YKDemandRecordItem stores a
 * description, a date string and an amount, all set together through one method. The list is null
 * until setmDemandRecordList is called, and its getter returns that same list.
 */
package com.valrolio.simplefinance.ykdemand.model;

import java.util.ArrayList;

public class YKDemandRecord {

    public static class YKDemandRecordItem {
        private String mDemandDescription;
        private String mDate;
        /**
         * Amount per entry, a double like the total.
         */
        private double mAmount;

        public String getDemandDescription() {
            return mDemandDescription;
        }

        public String getDate() {
            return mDate;
        }

        public double getAmount() {
            return mAmount;
        }
        /**
         * Sets all three item fields at once; there are no single-field setters, so changing one
         * field means passing the other two again.
         */
        public void setmDemandItemInfo(String info, String date, double amount){
            this.mDemandDescription = info;
            this.mDate = date;
            this.mAmount = amount;
        }
    }


    private double mTotalAmount;
    private ArrayList<YKDemandRecordItem> mDemandRecordList;

    public double getTotalAmount() {
        return mTotalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.mTotalAmount = totalAmount;
    }

    public ArrayList<YKDemandRecordItem> getDemandRecordList() {
        return mDemandRecordList;
    }

    public void setmDemandRecordList(ArrayList<YKDemandRecordItem> mDemandRecordList) {
        this.mDemandRecordList = mDemandRecordList;
    }


}
