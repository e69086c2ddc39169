/*
 * Reply with the user's order groups; each group has a type, a name, a group name and the URL it
 * opens.
 */
package com.solvoro.base.project.business.my.model;

import java.util.List;

/**
 * 我的订单分组（workbench/order-group/staff 的返回）。
 */
public class OrderGroupModel {
    /**
     * Kept as text; isSuccess is true only for the exact string "true", so null or "TRUE" counts
     * as failure.
     */
    private String success;
    private String message;
    private List<DataDTO> data;

    public boolean isSuccess() {
        return "true".equals(success);
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private List<OrderGroupsDTO> orderGroups;

        public List<OrderGroupsDTO> getOrderGroups() {
            return orderGroups;
        }

        public static class OrderGroupsDTO {
            private String type;
            private String name;
            private String groupName;
            private String url;

            public String getType() {
                return type;
            }

            public String getName() {
                return name;
            }

            public String getGroupName() {
                return groupName;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
