/*
 * One timed food entry: a rating, a type string, a memo and a nested list of item details, with
 * one-letter JSON keys. It is plain data with no logic beyond a logging toString.
 */
package com.jalvizo.wishcare.DTO;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DTOFood implements Serializable {

    private String hm = "";
    /**
     * Boxed Integer defaulting to 0, so an unrated entry reads as 0, not null.
     */
    @SerializedName("r") private Integer rating = 0;
    @SerializedName("t") private String type = "";
    @SerializedName("m")private  String memo = "";
    @SerializedName("info")public ArrayList<DTOFoodInfo> info = new ArrayList<>();

    public String getHm() { return hm; }
    public void setHm(String hm) { this.hm = hm; }

    public Integer getRating() { return rating; }
    public void setRating(Integer rating) { this.rating = rating; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    public String getMemo() { return memo; }
    public void setMemo(String memo) { this.memo = memo; }

    /**
     * Returns the same list that setInfo replaces and that Gson fills from the "info" key.
     */
    public ArrayList<DTOFoodInfo> getFoodInfo() { return info; }
    public void setInfo(ArrayList<DTOFoodInfo> info) { this.info = info; }

    @Override
    public String toString() {
        return "DTOFood{" +
                "hm='" + hm + '\'' +
                ", rating=" + rating +
                ", type='" + type + '\'' +
                ", memo='" + memo + '\'' +
                ", info=" + info +
                '}';
    }
}
