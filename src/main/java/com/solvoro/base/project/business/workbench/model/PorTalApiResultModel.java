/*
 * Holds a result as a success flag plus a list of column entries, and each column carries its own
 * list of button entries, so the data forms three levels: result, then DataBean per column, then
 * ButtonBean per button. Every class here only stores values through getter and setter pairs. No
 * method validates, copies or derives anything, so whatever a caller or a bean-based mapper puts
 * in is exactly what comes back out. All three types implement Serializable, and the nested types
 * are static, so each can be created and filled without an outer instance.
 */
package com.solvoro.base.project.business.workbench.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or retyping a field changes that value, and bytes written under the old shape then fail
 * to read back. Serializing an instance also needs the stored List and every element in it to be
 * serializable.
 */
public class PorTalApiResultModel implements Serializable {
    /**
     * Null until setData is called. The getter hands back this same list reference, so a change
     * made through the returned list shows up in this object.
     */
    private List<DataBean> data;
    /**
     * A primitive, so it reads false when never set, which cannot be told apart from an explicit
     * false.
     */
    private boolean success;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * JavaBeans naming allows the is prefix only for a primitive boolean; the bean property name
     * is success.
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * Stores the given reference as is, including null or an empty list; nothing checks for
     * duplicate or null elements.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }


    /**
     * One column in the result; the caller builds it on its own and adds it to the outer list.
     */
    public static class DataBean implements Serializable {
        private String columnName;
        /**
         * Kept as free text; no method restricts or interprets its value.
         */
        private String showFlag;
        /**
         * Reads false when absent, the same as success above.
         */
        private boolean selected;
        /**
         * Null until set. getButtonList returns this exact list, so adding or removing buttons
         * through it changes this column directly.
         */
        private List<ButtonBean> buttonList;

        public List<ButtonBean> getButtonList() {
            return buttonList;
        }

        public String getColumnName() {
            return columnName;
        }

        public String getShowFlag() {
            return showFlag;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setButtonList(List<ButtonBean> buttonList) {
            this.buttonList = buttonList;
        }

        public void setColumnName(String columnName) {
            this.columnName = columnName;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setShowFlag(String showFlag) {
            this.showFlag = showFlag;
        }
    }

    /**
     * One button inside a column. Every field is a String, including messageCount, roleCount and
     * sortNo, so no numeric or boolean range is enforced. A caller that needs numbers must parse
     * the text and handle null, empty or non-digit values itself.
     */
    public static class ButtonBean implements Serializable {
        private String applicationDisable;
        private String applicationId;
        private String applicationName;
        private String applicationType;
        private String customizeColor;
        private String customizeFlag;
        private String customizeIcon;
        private String customizeJumpType;
        private String customizeName;
        private String customizeUnicode;
        private String deleteFlag;
        private String icon;
        private String iconColor;
        private String iconUnicode;
        private String id;
        /**
         * Because the getter is getIsMessageCount, bean introspection sees a property literally
         * named isMessageCount. It is distinct from the messageCount field below, and nothing
         * keeps the two consistent.
         */
        private String isMessageCount;
        private String jumpType;
        private String logicDelete;
        private String menuId;
        private String messageCount;
        private String mobileRouteId;
        /**
         * Mobile and web routes are kept as separate triples of id, name and url. Setting one
         * triple leaves the other untouched, so a reader that needs a route must check the chosen
         * triple for null.
         */
        private String mobileRouteName;
        private String mobileRouteUrl;
        private String moduleIdentify;
        private String name;
        private String params;
        private String requestMode;
        private String roleCount;
        /**
         * Ordering by this String with compareTo is lexical: "10" sorts before "9" because '1'
         * precedes '9'. Numeric order needs Integer.parseInt first, which throws
         * NumberFormatException for null, empty or non-digit text.
         */
        private String sortNo;
        private String source;
        private String tag;
        private String webRouteId;
        private String webRouteName;
        private String webRouteUrl;

        /**
         * Each getter below returns its field unchanged and gives null when the matching setter
         * was never called.
         */
        public String getApplicationDisable() {
            return applicationDisable;
        }

        public String getApplicationId() {
            return applicationId;
        }

        public String getApplicationName() {
            return applicationName;
        }

        public String getApplicationType() {
            return applicationType;
        }

        public String getCustomizeColor() {
            return customizeColor;
        }

        public String getCustomizeFlag() {
            return customizeFlag;
        }

        public String getCustomizeIcon() {
            return customizeIcon;
        }

        public String getCustomizeJumpType() {
            return customizeJumpType;
        }

        public String getCustomizeName() {
            return customizeName;
        }

        public String getCustomizeUnicode() {
            return customizeUnicode;
        }

        public String getDeleteFlag() {
            return deleteFlag;
        }

        public String getIcon() {
            return icon;
        }

        public String getIconColor() {
            return iconColor;
        }

        public String getIconUnicode() {
            return iconUnicode;
        }

        public String getId() {
            return id;
        }

        public String getIsMessageCount() {
            return isMessageCount;
        }

        public String getJumpType() {
            return jumpType;
        }

        public String getLogicDelete() {
            return logicDelete;
        }

        public String getMenuId() {
            return menuId;
        }

        public String getMessageCount() {
            return messageCount;
        }

        public String getMobileRouteId() {
            return mobileRouteId;
        }

        public String getMobileRouteName() {
            return mobileRouteName;
        }

        public String getMobileRouteUrl() {
            return mobileRouteUrl;
        }

        public String getModuleIdentify() {
            return moduleIdentify;
        }

        public String getName() {
            return name;
        }

        public String getParams() {
            return params;
        }

        public String getRequestMode() {
            return requestMode;
        }

        public String getRoleCount() {
            return roleCount;
        }

        public String getSortNo() {
            return sortNo;
        }

        public String getSource() {
            return source;
        }

        public String getTag() {
            return tag;
        }

        public String getWebRouteId() {
            return webRouteId;
        }

        public String getWebRouteName() {
            return webRouteName;
        }

        public String getWebRouteUrl() {
            return webRouteUrl;
        }

        /**
         * Each setter below stores its argument without trimming or checks, so empty strings and
         * null both pass through.
         */
        public void setApplicationDisable(String applicationDisable) {
            this.applicationDisable = applicationDisable;
        }

        public void setApplicationId(String applicationId) {
            this.applicationId = applicationId;
        }

        public void setApplicationName(String applicationName) {
            this.applicationName = applicationName;
        }

        public void setApplicationType(String applicationType) {
            this.applicationType = applicationType;
        }

        public void setCustomizeColor(String customizeColor) {
            this.customizeColor = customizeColor;
        }

        public void setCustomizeFlag(String customizeFlag) {
            this.customizeFlag = customizeFlag;
        }

        public void setCustomizeIcon(String customizeIcon) {
            this.customizeIcon = customizeIcon;
        }

        public void setCustomizeJumpType(String customizeJumpType) {
            this.customizeJumpType = customizeJumpType;
        }

        public void setCustomizeName(String customizeName) {
            this.customizeName = customizeName;
        }

        public void setCustomizeUnicode(String customizeUnicode) {
            this.customizeUnicode = customizeUnicode;
        }

        public void setDeleteFlag(String deleteFlag) {
            this.deleteFlag = deleteFlag;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIconColor(String iconColor) {
            this.iconColor = iconColor;
        }

        public void setIconUnicode(String iconUnicode) {
            this.iconUnicode = iconUnicode;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsMessageCount(String isMessageCount) {
            this.isMessageCount = isMessageCount;
        }

        public void setJumpType(String jumpType) {
            this.jumpType = jumpType;
        }

        public void setLogicDelete(String logicDelete) {
            this.logicDelete = logicDelete;
        }

        public void setMenuId(String menuId) {
            this.menuId = menuId;
        }

        public void setMessageCount(String messageCount) {
            this.messageCount = messageCount;
        }

        public void setMobileRouteId(String mobileRouteId) {
            this.mobileRouteId = mobileRouteId;
        }

        public void setMobileRouteName(String mobileRouteName) {
            this.mobileRouteName = mobileRouteName;
        }

        public void setMobileRouteUrl(String mobileRouteUrl) {
            this.mobileRouteUrl = mobileRouteUrl;
        }

        public void setModuleIdentify(String moduleIdentify) {
            this.moduleIdentify = moduleIdentify;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParams(String params) {
            this.params = params;
        }

        public void setRequestMode(String requestMode) {
            this.requestMode = requestMode;
        }

        public void setRoleCount(String roleCount) {
            this.roleCount = roleCount;
        }

        public void setSortNo(String sortNo) {
            this.sortNo = sortNo;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setWebRouteId(String webRouteId) {
            this.webRouteId = webRouteId;
        }

        public void setWebRouteName(String webRouteName) {
            this.webRouteName = webRouteName;
        }

        public void setWebRouteUrl(String webRouteUrl) {
            this.webRouteUrl = webRouteUrl;
        }
    }
}
