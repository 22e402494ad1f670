package com.jalvizo.wishcare.DTO;

import java.io.Serializable;

/**
 * One food of a meal: name n, amount a in grams, b kcal, and the nutrients c, d and e, all scaled
 * to the amount.
 */
public class DTOFoodInfo implements Serializable {

    private String n = "";
    private Integer a = 0;
    private Integer b = 0;
    private Integer c = 0;
    private Integer d = 0;
    private Integer e = 0;

    public String getN() { return n; }
    public void setN(String n) { this.n = n; }

    public Integer getA() { return a; }
    public void setA(Integer a) { this.a = a; }

    public Integer getB() { return b; }
    public void setB(Integer b) { this.b = b; }

    public Integer getC() { return c; }
    public void setC(Integer c) { this.c = c; }

    public Integer getD() { return d; }
    public void setD(Integer d) { this.d = d; }

    public Integer getE() { return e; }
    public void setE(Integer e) { this.e = e; }

    @Override
    public String toString() {
        return "DTOFoodInfo{" +
                "n='" + n + '\'' +
                ", a=" + a +
                ", b=" + b +
                ", c=" + c +
                ", d=" + d +
                ", e=" + e +
                '}';
    }
}
