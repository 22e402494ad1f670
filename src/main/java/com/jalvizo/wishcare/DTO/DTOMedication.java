package com.jalvizo.wishcare.DTO;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One medication entry. Keys o and v map to order and value, while hm and info keep their names.
 * Order 99 with value 99 is the day's medication memo.
 */
public class DTOMedication implements Serializable {

    private String hm = "";
    @SerializedName("o") private int order = 0;
    @SerializedName("v") private int value = 0;
    private String info = "";

    public String getHm() { return hm; }
    public void setHm(String hm) { this.hm = hm; }

    public int getOrder() { return order; }
    public void setOrder(int order) { this.order = order; }

    public int getValue() { return value; }
    public void setValue(int value) { this.value = value; }

    public String getInfo() { return info; }
    public void setInfo(String info) { this.info = info; }

    @Override
    public String toString() {
        return "DTOMedication{" +
                "hm='" + hm + '\'' +
                ", order=" + order +
                ", value=" + value +
                ", info='" + info + '\'' +
                '}';
    }
}
