/*
 * Holds one task as fifteen String properties covering its content, creator, department,
 * organisation, owners, review step, status, type, level and times. Each getter returns its field
 * and each setter overwrites it with no validation, conversion or defaults, so a freshly built
 * bean has every field null.
 */
package com.solvoro.sm9library.bean;

import java.io.Serializable;

public class TaskBean implements Serializable {

    private String content;
    /**
     * createdAt, updatedAt, startTime and endTime are plain text; nothing here parses them or
     * checks that startTime comes before endTime.
     */
    private String createdAt;
    private String createdByName;
    private String deptName;
    private String endTime;
    private String id;
    /**
     * level is a string, so sorting by it compares text rather than numbers unless the caller
     * converts it: under String.compareTo, "10" sorts before "9".
     */
    private String level;
    private String name;
    private String nextReviewName;
    private String organName;
    /**
     * ownerNames is a single string; this class does not split it into separate owners.
     */
    private String ownerNames;
    private String startTime;
    /**
     * taskStatusName and taskTypeName hold names as text; the bean stores no separate code for
     * status or type.
     */
    private String taskStatusName;
    private String taskTypeName;
    private String updatedAt;

    public String getContent() {
        return content;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getNextReviewName() {
        return nextReviewName;
    }

    public String getOrganName() {
        return organName;
    }

    public String getOwnerNames() {
        return ownerNames;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTaskStatusName() {
        return taskStatusName;
    }

    public String getTaskTypeName() {
        return taskTypeName;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextReviewName(String nextReviewName) {
        this.nextReviewName = nextReviewName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public void setOwnerNames(String ownerNames) {
        this.ownerNames = ownerNames;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTaskStatusName(String taskStatusName) {
        this.taskStatusName = taskStatusName;
    }

    public void setTaskTypeName(String taskTypeName) {
        this.taskTypeName = taskTypeName;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
