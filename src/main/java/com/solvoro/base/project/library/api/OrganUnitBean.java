/*
 * Holds one organization the user belongs to, with its id and display name.
 */
package com.solvoro.base.project.library.api;

/**
 * 用户所在机构 (workbench/user-info/getOrganizationList 的一项).
 */
public class OrganUnitBean {

    private String organizationId;
    private String name;

    public String getOrganizationId() {
        return organizationId;
    }

    /**
     * The setters allow an instance to be built in code as well as by JSON parsing.
     */
    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
