/*
 * Holds a response whose data is a list of DataDTO entries, each of which can carry its own list
 * of NewsListDTO items, so the three classes form a tree of plain mutable beans. No method
 * computes anything: every getter returns the field as last stored and every setter overwrites it,
 * so the fields are the only state and calls may come in any order. Unset reference fields read as
 * null, int fields as 0 and boolean fields as false. All three classes implement Serializable and
 * rely on the implicit no-argument constructor, so they can be created empty and filled through
 * setters.
 */
package com.solvoro.base.project.business.workbench.model;

import java.io.Serializable;
import java.util.List;

/**
 * The envelope holds success, errCode, message and msg beside data, and no setter checks or
 * updates another field, so every combination can be stored, such as success false together with a
 * non-null data list; a caller that needs them to agree must check that itself.
 */
public class PorTalResultNewsModel implements Serializable {
    /**
     * setData stores the caller's List reference as given and getData hands that same reference
     * back, so adding to or removing from the list through either side changes what this model
     * holds; it stays null until setData is called.
     */
    private List<DataDTO> data;
    /**
     * Typed as Object, so any value or null can be stored; a reader must test the runtime type
     * with instanceof before casting, because a wrong cast throws ClassCastException.
     */
    private Object errCode;
    /**
     * message and msg are two separate fields; setting one leaves the other unchanged, so code
     * that shows response text has to look at both.
     */
    private String message;
    private String msg;
    /**
     * A primitive boolean, so a model whose setSuccess was never called reports false rather than
     * an unknown state.
     */
    private boolean success;

    public List<DataDTO> getData() {
        return data;
    }

    public Object getErrCode() {
        return errCode;
    }

    public String getMessage() {
        return message;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * The is-prefixed getter paired with setSuccess gives a JavaBeans property named success,
     * matching the field name.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public void setErrCode(Object errCode) {
        this.errCode = errCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Declared static, so an entry is created on its own as new PorTalResultNewsModel.DataDTO()
     * with no outer instance. Each entry keeps its own newsList, so the same NewsListDTO object
     * can be placed in several entries, and a change to it then shows in all of them.
     */
    public static class DataDTO implements Serializable {
        private String aliasName;
        /**
         * The wildcard lets a list of any element type be stored, but through getBannerList
         * elements come out only as Object, and nothing except null can be added to the returned
         * list without a cast.
         */
        private List<?> bannerList;
        private String coverUrl;
        /**
         * Held as text rather than as a boolean, so comparisons need String equality, and null is
         * a separate state from any text value.
         */
        private String displayInNews;
        /**
         * Typed as Object, so the stored value may be a Boolean, a number, text or null; callers
         * must check its type before use.
         */
        private Object hasChild;
        private String headUrl;
        private String id;
        /**
         * A primitive int, so 0 is both the default and a possible stored value; a never-set
         * linkType cannot be told apart from one set to 0.
         */
        private int linkType;
        private String linkUrl;
        private String newRelease;
        /**
         * The same list reference is stored by setNewsList and returned by getNewsList, so it is
         * shared with the caller and not copied.
         */
        private List<NewsListDTO> newsList;
        private String orgId;
        private String orgName;
        private String parentId;
        private String programName;
        /**
         * Here programType is an int, while NewsListDTO has its own programType typed as Object;
         * copying between the two needs an explicit conversion.
         */
        private int programType;
        /**
         * Defaults to false, and isSelected with setSelected forms the JavaBeans property
         * selected.
         */
        private boolean selected;
        private String siteConfigId;
        /**
         * Nothing in this class sorts entries or reads this value; it is whatever was last set, or
         * 0.
         */
        private int sortNum;
        private String titleCode;

        public String getAliasName() {
            return aliasName;
        }

        public List<?> getBannerList() {
            return bannerList;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getDisplayInNews() {
            return displayInNews;
        }

        public Object getHasChild() {
            return hasChild;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getId() {
            return id;
        }

        public int getLinkType() {
            return linkType;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getNewRelease() {
            return newRelease;
        }

        /**
         * Returns the stored list itself, so a caller can null-check it and then iterate it
         * directly without copying.
         */
        public List<NewsListDTO> getNewsList() {
            return newsList;
        }

        public String getOrgId() {
            return orgId;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getParentId() {
            return parentId;
        }

        public String getProgramName() {
            return programName;
        }

        public int getProgramType() {
            return programType;
        }

        public String getSiteConfigId() {
            return siteConfigId;
        }

        public int getSortNum() {
            return sortNum;
        }

        public String getTitleCode() {
            return titleCode;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setAliasName(String aliasName) {
            this.aliasName = aliasName;
        }

        public void setBannerList(List<?> bannerList) {
            this.bannerList = bannerList;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setDisplayInNews(String displayInNews) {
            this.displayInNews = displayInNews;
        }

        public void setHasChild(Object hasChild) {
            this.hasChild = hasChild;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLinkType(int linkType) {
            this.linkType = linkType;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public void setNewRelease(String newRelease) {
            this.newRelease = newRelease;
        }

        public void setNewsList(List<NewsListDTO> newsList) {
            this.newsList = newsList;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public void setProgramName(String programName) {
            this.programName = programName;
        }

        public void setProgramType(int programType) {
            this.programType = programType;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setSiteConfigId(String siteConfigId) {
            this.siteConfigId = siteConfigId;
        }

        public void setSortNum(int sortNum) {
            this.sortNum = sortNum;
        }

        public void setTitleCode(String titleCode) {
            this.titleCode = titleCode;
        }

        /**
         * The leaf level, declared static inside DataDTO, so it is created as new
         * PorTalResultNewsModel.DataDTO.NewsListDTO(). Four fields are declared at the top and the
         * rest after the accessors; Java resolves fields regardless of where they are declared, so
         * moving them changes nothing.
         */
        public static class NewsListDTO implements Serializable {
            private String articleSourceName;
            private int clickNum;
            private String coverUrl;
            /**
             * coverUrl and coverUrlList are separate fields; setting one never updates the other,
             * so a reader wanting a cover image has to check both.
             */
            private List<String> coverUrlList;

            public String getArticleSourceName() {
                return articleSourceName;
            }

            public int getClickNum() {
                return clickNum;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public List<String> getCoverUrlList() {
                return coverUrlList;
            }

            /**
             * Reads createdAt, which is declared with most other fields below the setters.
             */
            public String getCreatedAt() {
                return createdAt;
            }

            /**
             * Returned as Object, so the caller must check the type; nothing here converts it.
             */
            public Object getCreatedBy() {
                return createdBy;
            }

            /**
             * downTitle and its color and style are all Object, just as upTitle and its color and
             * style are, while newsTitle and its color and style are String; only the String trio
             * can be used as text without a cast.
             */
            public Object getDownTitle() {
                return downTitle;
            }

            public Object getDownTitleColor() {
                return downTitleColor;
            }

            public Object getDownTitleStyle() {
                return downTitleStyle;
            }

            public String getId() {
                return id;
            }

            /**
             * getIsCollect, getIsLike and getIsOutlink return String, while getIsNew,
             * getIsRecommend, getIsRefer and getIsTop return int, so the first group is compared
             * with equals, where null is possible, and the second with numeric comparison, where
             * the default is 0.
             */
            public String getIsCollect() {
                return isCollect;
            }

            public String getIsLike() {
                return isLike;
            }

            public int getIsNew() {
                return isNew;
            }

            /**
             * isOutlink and outlink are separate fields; setting one leaves the other unchanged.
             */
            public String getIsOutlink() {
                return isOutlink;
            }

            public int getIsRecommend() {
                return isRecommend;
            }

            public int getIsRefer() {
                return isRefer;
            }

            public int getIsTop() {
                return isTop;
            }

            /**
             * likeCount and clickNum are ints that are only stored and returned; nothing here
             * increments them.
             */
            public int getLikeCount() {
                return likeCount;
            }

            public String getNewRelease() {
                return newRelease;
            }

            public Object getNewsAuthor() {
                return newsAuthor;
            }

            public Object getNewsContent() {
                return newsContent;
            }

            public Object getNewsContentText() {
                return newsContentText;
            }

            public int getNewsState() {
                return newsState;
            }

            public String getNewsSummary() {
                return newsSummary;
            }

            /**
             * newsTime and createdAt are kept as text exactly as set; nothing here parses them, so
             * a caller that sorts or formats by time must parse them itself.
             */
            public String getNewsTime() {
                return newsTime;
            }

            public String getNewsTitle() {
                return newsTitle;
            }

            public String getNewsTitleColor() {
                return newsTitleColor;
            }

            public String getNewsTitleStyle() {
                return newsTitleStyle;
            }

            public String getOutlink() {
                return outlink;
            }

            public String getPhotoCoverUrl() {
                return photoCoverUrl;
            }

            /**
             * Returns the stored list reference, which is independent of photoCoverUrl, just as
             * coverUrlList is independent of coverUrl.
             */
            public List<String> getPhotoCoverUrlList() {
                return photoCoverUrlList;
            }

            /**
             * Unlike the int programType of the enclosing DataDTO, this one is Object, so a
             * numeric check needs an instanceof Number test or a parse.
             */
            public Object getProgramType() {
                return programType;
            }

            public String getSiteNewsProgramId() {
                return siteNewsProgramId;
            }

            public String getSiteProgramId() {
                return siteProgramId;
            }

            public Object getThirdPartyLink() {
                return thirdPartyLink;
            }

            public Object getUpTitle() {
                return upTitle;
            }

            public Object getUpTitleColor() {
                return upTitleColor;
            }

            public Object getUpTitleStyle() {
                return upTitleStyle;
            }

            public void setArticleSourceName(String articleSourceName) {
                this.articleSourceName = articleSourceName;
            }

            public void setClickNum(int clickNum) {
                this.clickNum = clickNum;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }

            public void setCoverUrlList(List<String> coverUrlList) {
                this.coverUrlList = coverUrlList;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public void setCreatedBy(Object createdBy) {
                this.createdBy = createdBy;
            }

            public void setDownTitle(Object downTitle) {
                this.downTitle = downTitle;
            }

            public void setDownTitleColor(Object downTitleColor) {
                this.downTitleColor = downTitleColor;
            }

            public void setDownTitleStyle(Object downTitleStyle) {
                this.downTitleStyle = downTitleStyle;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIsCollect(String isCollect) {
                this.isCollect = isCollect;
            }

            public void setIsLike(String isLike) {
                this.isLike = isLike;
            }

            public void setIsNew(int isNew) {
                this.isNew = isNew;
            }

            public void setIsOutlink(String isOutlink) {
                this.isOutlink = isOutlink;
            }

            public void setIsRecommend(int isRecommend) {
                this.isRecommend = isRecommend;
            }

            public void setIsRefer(int isRefer) {
                this.isRefer = isRefer;
            }

            public void setIsTop(int isTop) {
                this.isTop = isTop;
            }

            public void setLikeCount(int likeCount) {
                this.likeCount = likeCount;
            }

            public void setNewRelease(String newRelease) {
                this.newRelease = newRelease;
            }

            public void setNewsAuthor(Object newsAuthor) {
                this.newsAuthor = newsAuthor;
            }

            public void setNewsContent(Object newsContent) {
                this.newsContent = newsContent;
            }

            public void setNewsContentText(Object newsContentText) {
                this.newsContentText = newsContentText;
            }

            public void setNewsState(int newsState) {
                this.newsState = newsState;
            }

            public void setNewsSummary(String newsSummary) {
                this.newsSummary = newsSummary;
            }

            public void setNewsTime(String newsTime) {
                this.newsTime = newsTime;
            }

            public void setNewsTitle(String newsTitle) {
                this.newsTitle = newsTitle;
            }

            public void setNewsTitleColor(String newsTitleColor) {
                this.newsTitleColor = newsTitleColor;
            }

            public void setNewsTitleStyle(String newsTitleStyle) {
                this.newsTitleStyle = newsTitleStyle;
            }

            public void setOutlink(String outlink) {
                this.outlink = outlink;
            }

            public void setPhotoCoverUrl(String photoCoverUrl) {
                this.photoCoverUrl = photoCoverUrl;
            }

            public void setPhotoCoverUrlList(List<String> photoCoverUrlList) {
                this.photoCoverUrlList = photoCoverUrlList;
            }

            /**
             * Accepts any Object, including a String or a Number, so values of mixed types can end
             * up across items in the same list.
             */
            public void setProgramType(Object programType) {
                this.programType = programType;
            }

            public void setSiteNewsProgramId(String siteNewsProgramId) {
                this.siteNewsProgramId = siteNewsProgramId;
            }

            public void setSiteProgramId(String siteProgramId) {
                this.siteProgramId = siteProgramId;
            }

            public void setThirdPartyLink(Object thirdPartyLink) {
                this.thirdPartyLink = thirdPartyLink;
            }

            public void setUpTitle(Object upTitle) {
                this.upTitle = upTitle;
            }

            public void setUpTitleColor(Object upTitleColor) {
                this.upTitleColor = upTitleColor;
            }

            public void setUpTitleStyle(Object upTitleStyle) {
                this.upTitleStyle = upTitleStyle;
            }

            /**
             * Fields declared after the accessors; these default to null, or to 0 for the int
             * flags and counters, until their setters run.
             */
            private String createdAt;
            private Object createdBy;
            private Object downTitle;
            private Object downTitleColor;
            private Object downTitleStyle;
            private String id;
            private String isCollect;
            private String isLike;
            private int isNew;
            private String isOutlink;
            private int isRecommend;
            private int isRefer;
            private int isTop;
            private int likeCount;
            private String newRelease;
            private Object newsAuthor;
            private Object newsContent;
            private Object newsContentText;
            /**
             * A primitive int, so an item whose state was never set reads as 0.
             */
            private int newsState;
            private String newsSummary;
            private String newsTime;
            private String newsTitle;
            private String newsTitleColor;
            private String newsTitleStyle;
            private String outlink;
            private String photoCoverUrl;
            /**
             * Stored and returned as the same reference, with no copy made.
             */
            private List<String> photoCoverUrlList;
            private Object programType;
            private String siteNewsProgramId;
            private String siteProgramId;
            /**
             * Object-typed, like createdBy, newsAuthor, newsContent and newsContentText; any
             * value, or null, passes through without a check.
             */
            private Object thirdPartyLink;
            private Object upTitle;
            private Object upTitleColor;
            private Object upTitleStyle;
        }
    }
}
