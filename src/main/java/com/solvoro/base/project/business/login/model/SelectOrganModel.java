/*
 * Holds the list of organizations that can be joined, as parsed from the server's reply, each with
 * its id and name.
 */
package com.solvoro.base.project.business.login.model;

import java.util.List;

/**
 * 可申请加入的单位列表 (workbench/apply-join-org/apply-org-list).
 */
public class SelectOrganModel {
    private boolean success;
    private List<DataDTO> data;

    public boolean isSuccess() {
        return success;
    }

    public List<DataDTO> getData() {
        return data;
    }

    /**
     * One organization that can be joined; the id identifies it and the name is what is shown.
     */
    public static class DataDTO {
        private String organizationId;
        private String organizationName;

        public String getOrganizationId() {
            return organizationId;
        }

        public String getOrganizationName() {
            return organizationName;
        }
    }
}
