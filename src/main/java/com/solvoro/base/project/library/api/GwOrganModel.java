/*
 * Serializable record of one organisation entry for a user. It holds ids and names, role, service
 * address, department, freeze details, source and several is-prefixed values, each a string with a
 * plain getter and setter and no validation.
 */
package com.solvoro.base.project.library.api;

import java.io.Serializable;

public class GwOrganModel implements Serializable {

    /**
     * organId and authId are independent strings; nothing here ties them together or checks that
     * either is set.
     */
    private String organId;
    private String organName;
    private String authId;
    private String userRealName;
    private String roleType;
    /**
     * defaultOrganSwitch, like isDriver, isDisableLogin and isMajor below, is text rather than
     * boolean. Readers therefore compare string values, and a null means it was never set.
     */
    private String defaultOrganSwitch;
    /**
     * Stored as given; no address format is checked.
     */
    private String serviceUrl;
    private String deptName;
    private String leagueUser;
    /**
     * freezeTime is a string, not a date type, and is not parsed; freezeContent sits beside it as
     * free text.
     */
    private String freezeTime;
    private String freezeContent;
    private String belongSource;
    private String deploySign;
    private String isDriver;
    private String isDisableLogin;
    /**
     * Held as text, with no fixed set of values in this class.
     */
    private String platformType;
    private String isMajor;

    /**
     * Every getter returns its field as stored, which is null when the matching setter was never
     * called.
     */
    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getDefaultOrganSwitch() {
        return defaultOrganSwitch;
    }

    public void setDefaultOrganSwitch(String defaultOrganSwitch) {
        this.defaultOrganSwitch = defaultOrganSwitch;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getLeagueUser() {
        return leagueUser;
    }

    public void setLeagueUser(String leagueUser) {
        this.leagueUser = leagueUser;
    }

    public String getFreezeTime() {
        return freezeTime;
    }

    public void setFreezeTime(String freezeTime) {
        this.freezeTime = freezeTime;
    }

    public String getFreezeContent() {
        return freezeContent;
    }

    public void setFreezeContent(String freezeContent) {
        this.freezeContent = freezeContent;
    }

    public String getBelongSource() {
        return belongSource;
    }

    public void setBelongSource(String belongSource) {
        this.belongSource = belongSource;
    }

    public String getDeploySign() {
        return deploySign;
    }

    public void setDeploySign(String deploySign) {
        this.deploySign = deploySign;
    }

    public String getIsDriver() {
        return isDriver;
    }

    public void setIsDriver(String isDriver) {
        this.isDriver = isDriver;
    }

    /**
     * Returns the text as stored; this class draws no login decision from it.
     */
    public String getIsDisableLogin() {
        return isDisableLogin;
    }

    public void setIsDisableLogin(String isDisableLogin) {
        this.isDisableLogin = isDisableLogin;
    }

    public String getPlatformType() {
        return platformType;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public String getIsMajor() {
        return isMajor;
    }

    public void setIsMajor(String isMajor) {
        this.isMajor = isMajor;
    }
}
