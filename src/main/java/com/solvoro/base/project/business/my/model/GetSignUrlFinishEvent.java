/*
 * Event that carries the address of the uploaded signature image in path.
 */
package com.solvoro.base.project.business.my.model;

/**
 * 签名图片上传完成事件，携带签名图片地址。
 */
public class GetSignUrlFinishEvent {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
