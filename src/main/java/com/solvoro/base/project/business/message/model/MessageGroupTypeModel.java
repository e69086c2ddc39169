/*
 * Holds one response envelope: a success flag and a list of message entries. Each entry carries
 * publisher, destination, content and link text, an integer status and a push flag. Like the other
 * envelope model, it only stores and returns values, with no validation or conversion of the
 * status, times or links.
 */
package com.solvoro.base.project.business.message.model;

import java.io.Serializable;
import java.util.List;

public class MessageGroupTypeModel implements Serializable {

    /**
     * Null until setData is called. The passed list reference is kept as is, so later changes by
     * the caller stay visible.
     */
    private List<DataDTO> data;
    /**
     * Defaults to false until set.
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
     * One element of the data list. It is static, so it can be built on its own.
     */
    public static class DataDTO {

        private String appLink;
        private String applicationType;
        private String content;
        private String description;
        private String destId;
        private String destType;
        private String groupName;
        private String groupType;
        private String id;
        /**
         * A primitive that defaults to 0 when never set. Its values have no meaning or range
         * defined here.
         */
        private int messageStatus;
        private String previewImg;
        /**
         * Kept as text. No time parsing happens in this class.
         */
        private String publishTime;
        private String publisherId;
        private String publisherName;
        private String publisherType;
        /**
         * A primitive that defaults to false. Its accessor is isPush, unlike the get-prefixed
         * getters of the other fields.
         */
        private boolean push;
        private String title;

        public String getAppLink() {
            return appLink;
        }

        public String getApplicationType() {
            return applicationType;
        }

        public String getContent() {
            return content;
        }

        public String getDescription() {
            return description;
        }

        public String getDestId() {
            return destId;
        }

        public String getDestType() {
            return destType;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getGroupType() {
            return groupType;
        }

        public String getId() {
            return id;
        }

        public int getMessageStatus() {
            return messageStatus;
        }

        public String getPreviewImg() {
            return previewImg;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public String getPublisherId() {
            return publisherId;
        }

        public String getPublisherName() {
            return publisherName;
        }

        public String getPublisherType() {
            return publisherType;
        }

        public String getTitle() {
            return title;
        }

        public boolean isPush() {
            return push;
        }

        public void setAppLink(String appLink) {
            this.appLink = appLink;
        }

        public void setApplicationType(String applicationType) {
            this.applicationType = applicationType;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDestId(String destId) {
            this.destId = destId;
        }

        public void setDestType(String destType) {
            this.destType = destType;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setGroupType(String groupType) {
            this.groupType = groupType;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMessageStatus(int messageStatus) {
            this.messageStatus = messageStatus;
        }

        public void setPreviewImg(String previewImg) {
            this.previewImg = previewImg;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
        }

        public void setPublisherId(String publisherId) {
            this.publisherId = publisherId;
        }

        public void setPublisherName(String publisherName) {
            this.publisherName = publisherName;
        }

        public void setPublisherType(String publisherType) {
            this.publisherType = publisherType;
        }

        public void setPush(boolean push) {
            this.push = push;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
