/*
 * Wrapper for the user's custom record lists, currently just an HbA1c list that starts empty and
 * is exposed without a setter.
 */
package com.jalvizo.wishcare.DTO;

import java.io.Serializable;
import java.util.ArrayList;

public class DTOCustom implements Serializable {

    public ArrayList<DTOHba1C> hba1c = new ArrayList<>();


    public ArrayList<DTOHba1C> getHba1c() {
        return hba1c;
    }


    @Override
    public String toString() {
        return "\"custom\" : {" +
                "hba1c=" + hba1c +
                '}';
    }
}
