package com.jalvizo.wishcare.DTO;

import java.io.Serializable;

/**
 * Step count of one day read from Google Fit. Kept in memory only, never sent.
 */
public class DTOStepCounter implements Serializable {

    private String yyyymmdd = "";
    private int counters = 0;

    public String getYyyymmdd() { return yyyymmdd; }
    public void setYyyymmdd(String yyyymmdd) { this.yyyymmdd = yyyymmdd; }

    public int getCounters() { return counters; }
    public void setCounters(int counters) { this.counters = counters; }

    @Override
    public String toString() {
        return "DTOStepCounter{" +
                "yyyymmdd='" + yyyymmdd + '\'' +
                ", counters=" + counters +
                '}';
    }
}
