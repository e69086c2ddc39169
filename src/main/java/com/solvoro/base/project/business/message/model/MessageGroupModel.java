/*
 * Holds one response envelope: a success flag and a list of message-group entries. Each entry is a
 * plain bean of text fields, one boolean flag and an unread count. Values are only stored and
 * handed back; nothing here parses, checks or derives them, so times and dates stay the exact
 * strings they were given.
 */
package com.solvoro.base.project.business.message.model;

import java.io.Serializable;
import java.util.List;

public class MessageGroupModel implements Serializable {

    /**
     * Null until setData is called. The list reference is kept as passed, so later changes the
     * caller makes to that list show through getData.
     */
    private List<DataDTO> data;
    /**
     * A primitive that defaults to false, so an envelope that is never filled in reads as
     * unsuccessful.
     */
    private boolean success;

    public List<DataDTO> getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * One entry of the data list. It is static, so instances are created without an enclosing
     * MessageGroupModel.
     */
    public static class DataDTO {

        private String briefMessage;
        private String category;
        private String categoryIcon;
        private String categoryTitle;
        private String deploySign;
        /**
         * A primitive, so a value that is never set reads as false rather than null. Its getter
         * uses the get prefix, getFromGov, not is.
         */
        private boolean fromGov;
        private String groupIcon;
        private String groupIconColor;
        private String groupIconUnicode;
        private String groupName;
        private String groupingType;
        /**
         * Plain text with no date parsing or format check. Comparing two of these values compares
         * strings, not instants.
         */
        private String latestDateCreated;
        private String latestMsg;
        private String parentId;
        /**
         * Stored as raw text, the same as latestDateCreated.
         */
        private String receiveTime;
        private String sn;
        private String title;
        /**
         * A primitive int that defaults to 0. No range is enforced, so a negative count is stored
         * and returned unchanged.
         */
        private int unreadQuantity;

        public String getBriefMessage() {
            return briefMessage;
        }

        public String getCategory() {
            return category;
        }

        public String getCategoryIcon() {
            return categoryIcon;
        }

        public String getCategoryTitle() {
            return categoryTitle;
        }

        public String getDeploySign() {
            return deploySign;
        }

        public boolean getFromGov() {
            return fromGov;
        }

        public String getGroupIcon() {
            return groupIcon;
        }

        public String getGroupIconColor() {
            return groupIconColor;
        }

        public String getGroupIconUnicode() {
            return groupIconUnicode;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getGroupingType() {
            return groupingType;
        }

        public String getLatestDateCreated() {
            return latestDateCreated;
        }

        public String getLatestMsg() {
            return latestMsg;
        }

        public String getParentId() {
            return parentId;
        }

        public String getReceiveTime() {
            return receiveTime;
        }

        public String getSn() {
            return sn;
        }

        public String getTitle() {
            return title;
        }

        public int getUnreadQuantity() {
            return unreadQuantity;
        }

        public void setBriefMessage(String briefMessage) {
            this.briefMessage = briefMessage;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setCategoryIcon(String categoryIcon) {
            this.categoryIcon = categoryIcon;
        }

        public void setCategoryTitle(String categoryTitle) {
            this.categoryTitle = categoryTitle;
        }

        public void setDeploySign(String deploySign) {
            this.deploySign = deploySign;
        }

        public void setFromGov(boolean fromGov) {
            this.fromGov = fromGov;
        }

        public void setGroupIcon(String groupIcon) {
            this.groupIcon = groupIcon;
        }

        public void setGroupIconColor(String groupIconColor) {
            this.groupIconColor = groupIconColor;
        }

        public void setGroupIconUnicode(String groupIconUnicode) {
            this.groupIconUnicode = groupIconUnicode;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setGroupingType(String groupingType) {
            this.groupingType = groupingType;
        }

        public void setLatestDateCreated(String latestDateCreated) {
            this.latestDateCreated = latestDateCreated;
        }

        public void setLatestMsg(String latestMsg) {
            this.latestMsg = latestMsg;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public void setReceiveTime(String receiveTime) {
            this.receiveTime = receiveTime;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUnreadQuantity(int unreadQuantity) {
            this.unreadQuantity = unreadQuantity;
        }
    }
}
