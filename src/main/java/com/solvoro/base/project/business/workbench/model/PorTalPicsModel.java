/*
 * Describes one column of pictures: a name, a show flag, integer width and height attributes, and
 * a list of picture entries. Each entry has its own id, type, picture URL and jump target. Like
 * the other models, it only stores and returns values and keeps the list reference as given.
 */
package com.solvoro.base.project.business.workbench.model;

import java.io.Serializable;
import java.util.List;

public class PorTalPicsModel  implements Serializable {
    private String columnName;
    /**
     * Both size attributes are primitive ints that default to 0 when never set. No method rejects
     * negative values or keeps width and height in any ratio.
     */
    private int picHeightAttribute;
    private int picWidthAttribute;
    private String showFlag;
    /**
     * Null until setAppCompList. The getter returns the same list, so changes through either
     * reference affect this object.
     */
    private List<AppCompListDTO> appCompList;

    public List<AppCompListDTO> getAppCompList() {
        return appCompList;
    }

    public String getColumnName() {
        return columnName;
    }

    public int getPicHeightAttribute() {
        return picHeightAttribute;
    }

    public int getPicWidthAttribute() {
        return picWidthAttribute;
    }

    public String getShowFlag() {
        return showFlag;
    }

    public void setAppCompList(List<AppCompListDTO> appCompList) {
        this.appCompList = appCompList;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setPicHeightAttribute(int picHeightAttribute) {
        this.picHeightAttribute = picHeightAttribute;
    }

    public void setPicWidthAttribute(int picWidthAttribute) {
        this.picWidthAttribute = picWidthAttribute;
    }

    public void setShowFlag(String showFlag) {
        this.showFlag = showFlag;
    }

    public static class AppCompListDTO implements Serializable {
        private String applicationType;
        private String id;
        /**
         * jumpType and jumpUrl repeat the pair held by PorTalJumpModel, but nothing links the two
         * classes, so the caller must copy values across.
         */
        private String jumpType;
        private String jumpUrl;
        private String picUrl;

        public String getApplicationType() {
            return applicationType;
        }

        public String getId() {
            return id;
        }

        public String getJumpType() {
            return jumpType;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setApplicationType(String applicationType) {
            this.applicationType = applicationType;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setJumpType(String jumpType) {
            this.jumpType = jumpType;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }
}
