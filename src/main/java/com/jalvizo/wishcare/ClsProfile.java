/*
 * Observable profile model for data binding with ten String properties. Each has a @Bindable
 * getter and a setter that stores the value and then calls notifyPropertyChanged with its own id,
 * so a bound view refreshes only that property. No setter checks its input, so a null passed in is
 * stored and shown as it is.
 */
package com.jalvizo.wishcare;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

/**
 * 프로필 정보 (Data Binding). Every setter notifies its BR id, so bound layouts such as the drawer
 * profile redraw when a value changes.
 */
public class ClsProfile extends BaseObservable {

    /**
     * Every field starts as an empty string, so a binding read before any setter runs shows blank
     * text rather than null.
     */
    private String uid = "";
    private String uidSHA1 = "";
    private String nickName = "";
    private String imgUrl = "";
    private String sex = "";
    private String yearBirth = "";
    private String typeDiabets = "";
    private String yearOutbreak = "";
    private String height = "";
    private String activity = "";

    @Bindable
    public String getUid() { return uid; }
    /**
     * The setters notify even when the new value equals the old one, so each call makes that
     * property rebind.
     */
    public void setUid(String uid) { this.uid = uid; notifyPropertyChanged(BR.uid); }

    @Bindable
    public String getUidSHA1() { return uidSHA1; }
    public void setUidSHA1(String uidSHA1) { this.uidSHA1 = uidSHA1; notifyPropertyChanged(BR.uidSHA1); }

    @Bindable
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; notifyPropertyChanged(BR.nickName); }

    @Bindable
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; notifyPropertyChanged(BR.imgUrl); }

    @Bindable
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; notifyPropertyChanged(BR.sex); }

    @Bindable
    public String getYearBirth() { return yearBirth; }
    public void setYearBirth(String yearBirth) { this.yearBirth = yearBirth; notifyPropertyChanged(BR.yearBirth); }

    @Bindable
    public String getTypeDiabets() { return typeDiabets; }
    public void setTypeDiabets(String typeDiabets) { this.typeDiabets = typeDiabets; notifyPropertyChanged(BR.typeDiabets); }

    @Bindable
    public String getYearOutbreak() { return yearOutbreak; }
    public void setYearOutbreak(String yearOutbreak) { this.yearOutbreak = yearOutbreak; notifyPropertyChanged(BR.yearOutbreak); }

    @Bindable
    public String getHeight() { return height; }
    public void setHeight(String height) { this.height = height; notifyPropertyChanged(BR.height); }

    @Bindable
    public String getActivity() { return activity; }
    public void setActivity(String activity) { this.activity = activity; notifyPropertyChanged(BR.activity); }
}
