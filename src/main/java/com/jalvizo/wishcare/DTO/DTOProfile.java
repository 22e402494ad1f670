/*
 * Serializable holder of eight String profile values, with plain getters and setters and no logic
 * of its own.
 */
package com.jalvizo.wishcare.DTO;

import java.io.Serializable;

/**
 * Profile part of the user record. The JSON keys equal the field names and every value defaults
 * to empty, because WishcareToday trims each one.
 */
public class DTOProfile implements Serializable {

    /**
     * These empty defaults hold only for a fresh instance; a setter called with null replaces one
     * with null.
     */
    private String nickname = "";
    private String imgurl = "";
    private String sex = "";
    private String birth = "";
    private String type = "";
    private String outbreak = "";
    private String height = "";
    private String activity = "";

    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }

    public String getImgurl() { return imgurl; }
    public void setImgurl(String imgurl) { this.imgurl = imgurl; }

    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }

    public String getBirth() { return birth; }
    public void setBirth(String birth) { this.birth = birth; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    public String getOutbreak() { return outbreak; }
    public void setOutbreak(String outbreak) { this.outbreak = outbreak; }

    /**
     * Height is kept as text, like every other value here, so any caller that computes with it has
     * to parse it first.
     */
    public String getHeight() { return height; }
    public void setHeight(String height) { this.height = height; }

    public String getActivity() { return activity; }
    public void setActivity(String activity) { this.activity = activity; }

    @Override
    public String toString() {
        // The text opens like a JSON key, but the body uses name='value' pairs, so it is for
        // reading in logs and cannot be parsed back as JSON.
        return "\"profile\" : {" +
                "nickname='" + nickname + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", sex='" + sex + '\'' +
                ", birth='" + birth + '\'' +
                ", type='" + type + '\'' +
                ", outbreak='" + outbreak + '\'' +
                ", height='" + height + '\'' +
                ", activity='" + activity + '\'' +
                '}';
    }
}
