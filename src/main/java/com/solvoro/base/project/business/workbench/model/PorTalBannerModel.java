package com.solvoro.base.project.business.workbench.model;

import java.io.Serializable;

/** One picture of a carousel card (from the card's contentJson) and where a tap on it leads. */
public class PorTalBannerModel implements Serializable {
    private String picUrl;
    private String jumpType;
    private String jumpUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
