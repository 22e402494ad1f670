/*
 * One calendar day of records, keyed by a day string and holding typed lists: glucose, medication,
 * pressure, extra info, food and exercise. WishcareToday finds a day by matching this string and
 * scans its exercise list for step entries.
 */
package com.jalvizo.wishcare.DTO;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DTODate implements Serializable {

    /**
     * Serialized under key "d". WishcareToday matches it with contains() against step-counter day
     * strings, so its format must agree with theirs.
     */
    @SerializedName("d") private String yyyymmdd = "";
    /**
     * Every list starts empty, so a day parsed from JSON that omits a key can still be looped over
     * without a null check.
     */
    public ArrayList<DTOGlucose> glucose = new ArrayList<>();
    public ArrayList<DTOMedication> medication = new ArrayList<>();
    public ArrayList<DTOPressure> pressure = new ArrayList<>();
    public ArrayList<DTOAddInfo> addinfo = new ArrayList<>();
    public ArrayList<DTOFood> food = new ArrayList<>();
    public ArrayList<DTOExercise> exercise = new ArrayList<>();

    public String getYyyymmdd() { return yyyymmdd; }
    public void setYyyymmdd(String yyyymmdd) { this.yyyymmdd = yyyymmdd; }

    public ArrayList<DTOGlucose> getGlucose() { return glucose; }
    /**
     * Each setter replaces the list reference, so a list obtained earlier from the getter no
     * longer reflects this day after the call.
     */
    public void setGlucose(ArrayList<DTOGlucose> glucose) { this.glucose = glucose; }

    public ArrayList<DTOMedication> getMedication() { return medication; }
    public void setMedication(ArrayList<DTOMedication> medication) { this.medication = medication; }

    public ArrayList<DTOPressure> getPressure() { return pressure; }
    public void setPressure(ArrayList<DTOPressure> pressure) { this.pressure = pressure; }

    public ArrayList<DTOAddInfo> getAddinfo() { return addinfo; }
    public void setAddinfo(ArrayList<DTOAddInfo> addinfo) { this.addinfo = addinfo; }

    public ArrayList<DTOFood> getFood() { return food; }
    public void setFood(ArrayList<DTOFood> food) { this.food = food; }

    public ArrayList<DTOExercise> getExercise() { return exercise; }
    public void setExercise(ArrayList<DTOExercise> exercise) { this.exercise = exercise; }

    @Override
    public String toString() {
        // Output only looks like JSON and is meant for logging; it is not what Gson produces.
        return "\"date\" : {" +
                "yyyymmdd='" + yyyymmdd + '\'' +
                ", glucose=" + glucose +
                ", medication=" + medication +
                ", pressure=" + pressure +
                ", addinfo=" + addinfo +
                ", food=" + food +
                ", exercise=" + exercise +
                '}';
    }
}
