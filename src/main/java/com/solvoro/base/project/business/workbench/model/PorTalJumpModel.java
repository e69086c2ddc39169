/*
 * Pairs a jump type with a jump URL as two independent strings, both null until set and never
 * checked against each other.
 */
package com.solvoro.base.project.business.workbench.model;

import java.io.Serializable;

public class PorTalJumpModel implements Serializable {
    private String jumpType;
    private String jumpUrl;

    public String getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
