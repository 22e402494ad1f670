/*
 * Serializable holder with getter and setter pairs. The Integer fields start at 0 rather than
 * null, so unboxing a fresh instance cannot fail, and toString lists all three values for logging.
 */
package com.jalvizo.wishcare.DTO;

import java.io.Serializable;

/**
 * One exercise of an entry: name n, minutes m and kcal k.
 */
public class DTOExerciseInfo implements Serializable {

    private String n = "";
    private Integer m = 0;
    private Integer k = 0;

    public String getN() { return n; }
    public void setN(String n) { this.n = n; }

    public Integer getM() { return m; }
    public void setM(Integer m) { this.m = m; }

    public Integer getK() { return k; }
    public void setK(Integer k) { this.k = k; }

    @Override
    public String toString() {
        return "DTOExerciseInfo{" +
                "n='" + n + '\'' +
                ", m=" + m +
                ", k=" + k +
                '}';
    }
}
