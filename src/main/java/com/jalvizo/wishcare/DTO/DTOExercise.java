/*
 * One timed exercise entry with an order number, a memo and a nested list of detail items.
 * WishcareToday builds entries with order 0 and the step total in memo to record a day's step
 * count.
 */
package com.jalvizo.wishcare.DTO;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DTOExercise implements Serializable {

    private String hm = "";
    /**
     * Order 0 is treated by WishcareToday as the daily step-count entry; any other value is left
     * alone by that check.
     */
    @SerializedName("o") private Integer order = 0;
    @SerializedName("m")private String memo = "";
    @SerializedName("info")public ArrayList<DTOExerciseInfo> info = new ArrayList<>();

    public String getHm() { return hm; }
    public void setHm(String hm) { this.hm = hm; }

    public Integer getOrder() { return order; }
    public void setOrder(Integer order) { this.order = order; }

    public String getMemo() { return memo; }
    public void setMemo(String memo) { this.memo = memo; }

    /**
     * The getter for info is named getExercise while its setter is setInfo; both work on the same
     * list.
     */
    public ArrayList<DTOExerciseInfo> getExercise() { return info; }
    public void setInfo(ArrayList<DTOExerciseInfo> info) { this.info = info; }

    @Override
    public String toString() {
        return "DTOExercise{" +
                "hm='" + hm + '\'' +
                ", order=" + order +
                ", memo='" + memo + '\'' +
                ", info'" + info + '\'' +
                '}';
    }
}
