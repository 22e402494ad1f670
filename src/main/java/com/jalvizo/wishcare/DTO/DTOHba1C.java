package com.jalvizo.wishcare.DTO;

import java.io.Serializable;

/**
 * One HbA1c value of the custom list: d is the yyyymmdd date, p the percent as text.
 */
public class DTOHba1C implements Serializable {

    private String d = "";
    private String p = "";

    public String getD() { return d; }
    public void setD(String d) { this.d = d; }

    public String getP() { return p; }
    public void setP(String p) { this.p = p; }

    @Override
    public String toString() {
        return "{" +
                "d='" + d + '\'' +
                ", p='" + p + '\'' +
                '}';
    }
}
