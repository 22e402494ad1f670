/*
 * Root of the user record returned by the server: id, profile, settings, custom lists and the list
 * of day records. WishcareToday stores the parsed object in ShareApp.fullJson and copies its
 * profile, setting and custom parts out to separate fields.
 */
package com.jalvizo.wishcare.DTO;

import java.util.ArrayList;

public class DTOFullJson {

    public String id = "";
    /**
     * Profile, setting and custom have no initializer, so they stay null unless the JSON carries
     * them; callers dereference them without checks inside try blocks.
     */
    public DTOProfile profile;
    public DTOSetting setting;
    public DTOCustom  custom;
    /**
     * Null until set or parsed; WishcareToday.onStart calls size() on it, so it must be non-null
     * before that.
     */
    public ArrayList<DTODate> date;
    /**
     * Defaults to "1" and is not included in toString.
     */
    public String islast = "1";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public DTOProfile getProfile() {
        return profile;
    }

    public void setProfile(DTOProfile profile) {
        this.profile = profile;
    }

    public DTOSetting getSetting() {
        return setting;
    }

    public void setSetting(DTOSetting setting) {
        this.setting = setting;
    }

    public DTOCustom getCustom() {
        return custom;
    }

    public void setCustom(DTOCustom custom) {
        this.custom = custom;
    }

    public ArrayList<DTODate> getDate() {
        return date;
    }

    public void setDate(ArrayList<DTODate> date) {
        this.date = date;
    }

    @Override
    public String toString() {
        return "DTOFullJson{" +
                "id='" + id + '\'' +
                ", profile=" + profile +
                ", setting=" + setting +
                ", custom=" + custom +
                ", date=" + date +
                '}';
    }
}
