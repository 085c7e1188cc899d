/*
 * Plain holder of cardholder and bank card details for a recharge: name, ID card number, bank
 * name, card number and bank icon. Each field starts as an empty string, so a getter returns ""
 * rather than null until its setter runs; setters store whatever they are given, null included.
 */
package com.valrolio.simplefinance.ykdemand.model;

/**
 * 充值用的持卡人与银行卡信息
 */
public class YKRechargeInfo {
    private String name = "";
    private String bankName = "";
    private String identityCard = "";
    private String bankCardNumber = "";
    private String bankIcon = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }

    public String getBankIcon() {
        return bankIcon;
    }

    public void setBankIcon(String bankIcon) {
        this.bankIcon = bankIcon;
    }
}
