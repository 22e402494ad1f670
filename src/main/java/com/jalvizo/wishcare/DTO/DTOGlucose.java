package com.jalvizo.wishcare.DTO;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One glucose reading. Keys t and v map to type and value, while hm keeps its name. type is the
 * slot code such as "990", "1a1" or "801".
 */
public class DTOGlucose implements Serializable {

    private String hm = "";
    @SerializedName("t") private String type = "";
    @SerializedName("v") private int value = 0;

    public String getHm() { return hm; }
    public void setHm(String hm) { this.hm = hm; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    public int getValue() { return value; }
    public void setValue(int value) { this.value = value; }

    @Override
    public String toString() {
        return "DTOGlucose{" +
                "hm='" + hm + '\'' +
                ", type='" + type + '\'' +
                ", value=" + value +
                '}';
    }
}
