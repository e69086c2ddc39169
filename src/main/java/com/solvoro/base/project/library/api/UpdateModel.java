/*
 * Serializable holder of update information: description and log text, version and version name,
 * the previous version, download URLs for a full and a patch package with their MD5 strings, a
 * force value and the isUpdatePatch flag. Every value is a String except isUpdatePatch, and
 * nothing here parses, compares versions or verifies checksums.
 */
package com.solvoro.base.project.library.api;

import java.io.Serializable;

public class UpdateModel implements Serializable {

    private String description;
    /**
     * Kept as text rather than a boolean, so callers compare the string value themselves.
     */
    private String force;
    private String patchPackageFileMD5;
    private String patchPackageUrl;
    private String preVersion;
    private String totalPackageFileMD5;
    private String updatelog;
    /**
     * The only boolean field; without a setter call it reads false, and its accessors are
     * isUpdatePatch and setUpdatePatch.
     */
    private boolean isUpdatePatch;
    private String url;
    private String version;
    private String versionName;

    public String getDescription() {
        return description;
    }

    public String getForce() {
        return force;
    }

    public String getPatchPackageFileMD5() {
        return patchPackageFileMD5;
    }

    public String getPatchPackageUrl() {
        return patchPackageUrl;
    }

    public String getPreVersion() {
        return preVersion;
    }

    public String getTotalPackageFileMD5() {
        return totalPackageFileMD5;
    }

    public String getUpdatelog() {
        return updatelog;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isUpdatePatch() {
        return isUpdatePatch;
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
