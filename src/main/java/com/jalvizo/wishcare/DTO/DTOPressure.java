/*
 * One timed blood-pressure reading: order, high and low values and pulse, as boxed Integers that
 * default to 0, mapped to one-letter JSON keys. Plain data with a logging toString.
 */
package com.jalvizo.wishcare.DTO;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DTOPressure implements  Serializable {

    private String hm = "";
    /**
     * Same "o" key as DTOExercise; a reading with no order in the JSON keeps 0.
     */
    @SerializedName("o") private Integer order = 0;
    /**
     * High and low are separate fields with no check that high exceeds low; 0 means the value was
     * never set.
     */
    @SerializedName("h")private Integer high = 0;
    @SerializedName("l")private Integer low = 0;
    @SerializedName("p")private Integer pulse = 0;

    public String getHm() { return hm; }
    public void setHm(String hm) { this.hm = hm; }

    public Integer getOrder() { return order; }
    public void setOrder(Integer order) { this.order = order; }

    public Integer getHigh() { return high; }
    public void setHigh(Integer high) { this.high = high; }

    public Integer getLow() { return low; }
    public void setLow(Integer low) { this.low = low; }

    public Integer getPulse() { return pulse; }
    public void setPulse(Integer pulse) { this.pulse = pulse; }

    @Override
    public String toString() {
        return "DTOPressure{" +
                "hm='" + hm + '\'' +
                ", order=" + order +
                ", high=" + high +
                ", low=" + low +
                ", pulse=" + pulse +
                '}';
    }

}
