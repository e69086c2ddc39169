/*
 * Holds one available app version as plain strings: version name and version, description and log
 * text, a full-package URL with its MD5, and a patch-package URL with its own MD5 plus a boolean
 * marking the update as a patch. Getters and setters copy values in and out with no validation.
 * The public ingore field is written and read directly. Implementing Serializable lets an instance
 * be written by Java serialization, for example into a Bundle.
 */
package com.solvoro.updatelibrary.bean;

import java.io.Serializable;

/**
 * 更新实体类
 *
 * String versionName
 * String version
 * String description
 * String url
 * String updatelog
 * String force
 * String preVersion
 * String totalPackageFileMD5
 * boolean isUpdatePatch
 * String patchPackageUrl
 * String patchPackageFileMD5
 */
public class UpdataInfo implements Serializable {

    private String versionName;

    /**
     * Kept as a String beside versionName; nothing in this class parses or compares it
     * numerically.
     */
    private String version;

    private String description;

    private String url;

    private String updatelog;

    /**
     * Stored as free text rather than a boolean; this class never interprets its value.
     */
    private String force;

    private String preVersion;

    /**
     * Checksum for the full package, held as a string with no format or letter case enforced here.
     */
    private String totalPackageFileMD5;

    //是否是增量更新
    private boolean isUpdatePatch;

    private String patchPackageUrl;

    /**
     * Kept separate from totalPackageFileMD5, so the patch package and the full package each carry
     * their own checksum.
     */
    private String patchPackageFileMD5;

    //是否是明确点击了忽略本次
    public boolean ingore = false;

    public String getVersionName() {
        return versionName;
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getUpdatelog() {
        return updatelog;
    }

    public String getForce() {
        return force;
    }

    public String getPreVersion() {
        return preVersion;
    }

    public String getTotalPackageFileMD5() {
        return totalPackageFileMD5;
    }

    /**
     * By the JavaBeans naming rule for boolean getters, bean-style tools see this as a property
     * called updatePatch, not isUpdatePatch.
     */
    public boolean isUpdatePatch() {
        return isUpdatePatch;
    }

    public String getPatchPackageUrl() {
        return patchPackageUrl;
    }

    public String getPatchPackageFileMD5() {
        return patchPackageFileMD5;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public void setPatchPackageFileMD5(String patchPackageFileMD5) {
        this.patchPackageFileMD5 = patchPackageFileMD5;
    }

    public void setPatchPackageUrl(String patchPackageUrl) {
        this.patchPackageUrl = patchPackageUrl;
    }

    public void setPreVersion(String preVersion) {
        this.preVersion = preVersion;
    }

    public void setTotalPackageFileMD5(String totalPackageFileMD5) {
        this.totalPackageFileMD5 = totalPackageFileMD5;
    }

    /**
     * The counterpart of isUpdatePatch; the parameter drops the "is" prefix that the field name
     * carries.
     */
    public void setUpdatePatch(boolean updatePatch) {
        isUpdatePatch = updatePatch;
    }

    public void setUpdatelog(String updatelog) {
        this.updatelog = updatelog;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
