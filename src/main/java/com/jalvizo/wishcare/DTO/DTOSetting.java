/*
 * User target ranges for blood glucose by situation (before a meal, after a meal, night, empty
 * stomach) and for HbA1c, all held as strings with built-in defaults. No @SerializedName is used,
 * so JSON keys equal the field names. WishcareToday parses the eight glucose targets with
 * Integer.valueOf and stores the two HbA1c bounds unparsed, so the two groups follow different
 * format rules.
 */
package com.jalvizo.wishcare.DTO;

import java.io.Serializable;

public class DTOSetting implements Serializable {

    /**
     * Each aim value must be whole-number text: WishcareToday calls Integer.valueOf on it, so "80"
     * parses while "80.5" or "" throws and aborts that copy into preferences. Defaults pair a min
     * and a max, e.g. 80 and 100 before a meal, and nothing checks that min is at most max.
     */
    private String aimfoodbeforemin = "80";
    private String aimfoodbeforemax = "100";
    private String aimfoodaftermin = "120";
    private String aimfoodaftermax = "140";
    private String aimnightmin = "100";
    private String aimnightmax = "140";
    private String aimemptymin = "70";
    private String aimemptymax = "100";
    /**
     * The HbA1c bounds are decimals such as "4.0", which Integer.valueOf would reject; they are
     * therefore only trimmed and saved as strings, never parsed.
     */
    private String hba1cmin = "4.0";
    private String hba1cmax = "6.5";

    public String getAimfoodbeforemin() {
        return aimfoodbeforemin;
    }
    public void setAimfoodbeforemin(String aimfoodbeforemin) {
        this.aimfoodbeforemin = aimfoodbeforemin;
    }

    public String getAimfoodbeforemax() {
        return aimfoodbeforemax;
    }
    public void setAimfoodbeforemax(String aimfoodbeforemax) {
        this.aimfoodbeforemax = aimfoodbeforemax;
    }

    public String getAimfoodaftermin() {
        return aimfoodaftermin;
    }
    public void setAimfoodaftermin(String aimfoodaftermin) {
        this.aimfoodaftermin = aimfoodaftermin;
    }

    public String getAimfoodaftermax() {
        return aimfoodaftermax;
    }
    public void setAimfoodaftermax(String aimfoodaftermax) {
        this.aimfoodaftermax = aimfoodaftermax;
    }

    public String getAimnightmin() {
        return aimnightmin;
    }
    public void setAimnightmin(String aimnightmin) {
        this.aimnightmin = aimnightmin;
    }

    public String getAimnightmax() {
        return aimnightmax;
    }
    public void setAimnightmax(String aimnightmax) {
        this.aimnightmax = aimnightmax;
    }

    public String getAimemptymin() {
        return aimemptymin;
    }
    public void setAimemptymin(String aimemptymin) {
        this.aimemptymin = aimemptymin;
    }

    public String getAimemptymax() {
        return aimemptymax;
    }
    public void setAimemptymax(String aimemptymax) {
        this.aimemptymax = aimemptymax;
    }

    public String getHba1cmin() {
        return hba1cmin;
    }
    public void setHba1cmin(String hba1cmin) {
        this.hba1cmin = hba1cmin;
    }

    public String getHba1cmax() {
        return hba1cmax;
    }
    public void setHba1cmax(String hba1cmax) {
        this.hba1cmax = hba1cmax;
    }

    @Override
    public String toString() {
        // Labelled with a quoted "setting" key for logs, but not valid JSON.
        return "\"setting\" : {" +
                "aimfoodbeforemin='" + aimfoodbeforemin + '\'' +
                ", aimfoodbeforemax='" + aimfoodbeforemax + '\'' +
                ", aimfoodaftermin='" + aimfoodaftermin + '\'' +
                ", aimfoodaftermax='" + aimfoodaftermax + '\'' +
                ", aimnightmin='" + aimnightmin + '\'' +
                ", aimnightmax='" + aimnightmax + '\'' +
                ", aimemptymin='" + aimemptymin + '\'' +
                ", aimemptymax='" + aimemptymax + '\'' +
                ", hba1cmin='" + hba1cmin + '\'' +
                ", hba1cmax='" + hba1cmax + '\'' +
                '}';
    }
}
