/*
 * Carries two string values, picUrl and signId, through plain getters and setters with no
 * validation or defaults, so both start null.
 */
package com.solvoro.sm9library.bean;

import java.io.Serializable;

public class HandResult implements Serializable {

    private String picUrl;
    private String signId;

    public String getPicUrl() {
        return picUrl;
    }

    public String getSignId() {
        return signId;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }
}
