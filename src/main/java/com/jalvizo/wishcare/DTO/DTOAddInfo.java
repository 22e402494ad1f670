/*
 * Plain data holder for one timed extra health entry: a time string plus body-fat percent, weight,
 * belly, keton and a free memo, all kept as text. Gson maps most fields to one-letter JSON keys,
 * and toString gives a readable dump for logs.
 */
package com.jalvizo.wishcare.DTO;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DTOAddInfo implements Serializable {

    private String hm = "";
    @SerializedName("p")private String percent = "";
    @SerializedName("w")private String weight = "";
    @SerializedName("b")private String belly = "";
    @SerializedName("k")private String keton = "";
    @SerializedName("m")private String memo= "";

    public String getHm() { return hm; }
    public void setHm(String hm) { this.hm = hm; }

    public String getPercent() { return percent; }
    public void setPercent(String percent) { this.percent = percent; }

    public String getWeight() { return weight; }
    public void setWeight(String weight) { this.weight = weight; }

    public String getBelly() { return belly; }
    public void setBelly(String belly) { this.belly = belly; }

    public String getKeton() { return keton; }
    public void setKeton(String keton) { this.keton = keton; }

    public String getMemo() { return memo; }
    public void setMemo(String memo) { this.memo = memo; }

    @Override
    public String toString() {
        return "DTOAddInfo{" +
                "hm='" + hm + '\'' +
                ", percent='" + percent + '\'' +
                ", weight='" + weight + '\'' +
                ", belly='" + belly + '\'' +
                ", keton='" + keton + '\'' +
                ", memo='" + memo + '\'' +
                '}';
    }
}
