/*
 * Reduced response holding only the list of day records, null until set or parsed.
 */
package com.jalvizo.wishcare.DTO;

import java.util.ArrayList;

public class DTOFullJsonLast {

    public ArrayList<DTODate> date;

    public ArrayList<DTODate> getDate() {
        return date;
    }
    public void setDate(ArrayList<DTODate> date) {
        this.date = date;
    }

    @Override
    public String toString() {
        return "DTOFullJsonLast{" +
                ", date=" + date +
                '}';
    }
}
