/*
 * Value object for one guarantee entry, filled field by field through its setters by
 * YKHomeData.parseData. All four fields start as empty strings, so an entry whose keys are missing
 * from the JSON still returns non-null text.
 */
package com.valrolio.simplefinance.ykmain.model;

/**
 * 首页数据中的保障信息
 */
public class YKGuarante {
    private String guaranteeText = "";
    private String imageUrl = "";
    private String numberValue = "";
    private String numberText = "";

    public YKGuarante() {
    }

    /**
     * Stores the arguments as given, so passing null here replaces the empty-string defaults.
     */
    public YKGuarante(String guaranteeText, String imageUrl, String numberValue, String numberText) {
        this.guaranteeText = guaranteeText;
        this.imageUrl = imageUrl;
        this.numberValue = numberValue;
        this.numberText = numberText;
    }

    public String getGuaranteeText() {
        return guaranteeText;
    }

    public void setGuaranteeText(String guaranteeText) {
        this.guaranteeText = guaranteeText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getNumberValue() {
        return numberValue;
    }

    public void setNumberValue(String numberValue) {
        this.numberValue = numberValue;
    }

    public String getNumberText() {
        return numberText;
    }

    public void setNumberText(String numberText) {
        this.numberText = numberText;
    }
}
