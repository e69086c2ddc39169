/*
 * Holds a portal configuration response as plain beans: a success flag and a list of DataBean
 * entries, each pairing a list of ConfigBean page settings with a list of PagesBean pages whose
 * layouts are PorTalModel lists. Values are filled and read through getters and setters, except
 * pageAttributeConfigJson, which is a public field with no accessors. The types carry no logic,
 * validation or defaults, so an unset list or string stays null and an unset success reads false.
 */
package com.solvoro.base.project.library.api;

import java.io.Serializable;
import java.util.List;

/**
 * success is a primitive, so an instance built without setSuccess reads false; data stays null
 * until setData is called.
 */
public class PorTalResultModel implements Serializable {

    private boolean success;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * One payload entry holding page configuration entries and page definitions as two independent
     * lists; nothing here enforces any index correspondence between them.
     */
    public static class DataBean {
        private List<ConfigBean> config;
        private List<PagesBean> pages;

        public List<ConfigBean> getConfig() {
            return config;
        }

        public List<PagesBean> getPages() {
            return pages;
        }

        public void setConfig(List<ConfigBean> config) {
            this.config = config;
        }

        public void setPages(List<PagesBean> pages) {
            this.pages = pages;
        }
    }

    /**
     * Per-page settings kept as raw strings, including flags such as pageDefault and pageVisible
     * and the icon colour and code values; nothing here parses or validates them, so callers
     * interpret the text.
     */
    public static class ConfigBean {
        /**
         * Unlike every other field in this class it is public and has no getter or setter, so it
         * is read and written directly.
         */
        public String pageAttributeConfigJson;
        private String appPageType;
        private String pageContentType;
        private String pageDefault;
        private String pageIconActiveColor;
        private String pageIconActiveUnicode;
        private String pageIconColor;
        private String pageIconUnicode;
        private String pageLink;
        private String pageName;
        private String pageVisible;

        public String getAppPageType() {
            return appPageType;
        }

        public String getPageContentType() {
            return pageContentType;
        }

        public String getPageDefault() {
            return pageDefault;
        }

        public String getPageIconActiveColor() {
            return pageIconActiveColor;
        }

        public String getPageIconActiveUnicode() {
            return pageIconActiveUnicode;
        }

        public String getPageIconColor() {
            return pageIconColor;
        }

        public String getPageIconUnicode() {
            return pageIconUnicode;
        }

        public String getPageLink() {
            return pageLink;
        }

        public String getPageName() {
            return pageName;
        }

        public String getPageVisible() {
            return pageVisible;
        }

        public void setAppPageType(String appPageType) {
            this.appPageType = appPageType;
        }

        public void setPageContentType(String pageContentType) {
            this.pageContentType = pageContentType;
        }

        public void setPageDefault(String pageDefault) {
            this.pageDefault = pageDefault;
        }

        public void setPageIconActiveColor(String pageIconActiveColor) {
            this.pageIconActiveColor = pageIconActiveColor;
        }

        public void setPageIconActiveUnicode(String pageIconActiveUnicode) {
            this.pageIconActiveUnicode = pageIconActiveUnicode;
        }

        public void setPageIconColor(String pageIconColor) {
            this.pageIconColor = pageIconColor;
        }

        public void setPageIconUnicode(String pageIconUnicode) {
            this.pageIconUnicode = pageIconUnicode;
        }

        public void setPageLink(String pageLink) {
            this.pageLink = pageLink;
        }

        public void setPageName(String pageName) {
            this.pageName = pageName;
        }

        public void setPageVisible(String pageVisible) {
            this.pageVisible = pageVisible;
        }
    }

    /**
     * Page entry with its own type, default, name and visibility strings plus its layout list;
     * these are separate objects from any ConfigBean that shares the page name.
     */
    public static class PagesBean {
        private String appPageType;
        private String pageDefault;
        private String pageName;
        private String pageVisible;
        /**
         * Layout items for this page; null until set, so callers must check before iterating.
         */
        private List<PorTalModel> workbenchPageLayoutRespList;

        public String getAppPageType() {
            return appPageType;
        }

        public String getPageDefault() {
            return pageDefault;
        }

        public String getPageName() {
            return pageName;
        }

        public String getPageVisible() {
            return pageVisible;
        }

        public List<PorTalModel> getWorkbenchPageLayoutRespList() {
            return workbenchPageLayoutRespList;
        }

        public void setAppPageType(String appPageType) {
            this.appPageType = appPageType;
        }

        public void setPageDefault(String pageDefault) {
            this.pageDefault = pageDefault;
        }

        public void setPageName(String pageName) {
            this.pageName = pageName;
        }

        public void setPageVisible(String pageVisible) {
            this.pageVisible = pageVisible;
        }

        public void setWorkbenchPageLayoutRespList(List<PorTalModel> workbenchPageLayoutRespList) {
            this.workbenchPageLayoutRespList = workbenchPageLayoutRespList;
        }

    }
}
