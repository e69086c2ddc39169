/*
 * Mutable event carrier that is filled through its setters before it is posted. Until they are
 * set, the strings are null and taskStatus is false.
 */
package com.solvoro.signature.bean;

/**
 * 审批单签字完成后经 EventBus 发出：业务 id、签字图片地址、选中的方案 id、通过与否
 */
public class ZkmlSignCheckFinishEvent {

    private String id;
    private String picUrl;
    private String selectId;
    private boolean taskStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getSelectId() {
        return selectId;
    }

    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }

    public boolean isTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(boolean taskStatus) {
        this.taskStatus = taskStatus;
    }
}
