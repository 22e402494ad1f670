package com.jalvizo.wishcare.ui;

/**
 * One food of RegFood's list: name n, amount a (g), kcal b and nutrients c..e, all as text.
 */
public class FoodInfo {
    private String n = "";
    private String a = "";
    private String b = "";
    private String c = "";
    private String d = "";
    private String e = "";

    public String getN() { return n; }
    public void setN(String n) { this.n = n; }

    public String getA() { return a; }
    public void setA(String a) { this.a = a; }

    public String getB() { return b; }
    public void setB(String b) { this.b = b; }

    public String getC() { return c; }
    public void setC(String c) { this.c = c; }

    public String getD() { return d; }
    public void setD(String d) { this.d = d; }

    public String getE() { return e; }
    public void setE(String e) { this.e = e; }
}
