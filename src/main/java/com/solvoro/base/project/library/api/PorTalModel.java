/*
 * Model for one workbench component, holding layout, page, name, content and API strings plus
 * width and height attributes. It implements MultiItemEntity so a multi-type list adapter can
 * choose a row layout from getItemType. That method maps the component name to one of the int type
 * constants below, and several names share one type.
 */
package com.solvoro.base.project.library.api;

import java.io.Serializable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 工作台Model
 */
public class PorTalModel implements MultiItemEntity, Serializable {


    private String workbenchLayoutId;
    private String componentName;
    private String contentJson;
    private String workbenchPageId;
    private String componentApi;
    /**
     * These two are public as well as behind getters, so they can be written directly without the
     * setters.
     */
    public int componentWidthAttribute;
    public int componentHeightAttribute;

    /**
     * Type 0 is also the fallback in getItemType. The two carousel names have no case there and
     * reach 0 only through that default.
     */
    public static final int MYCAROUSELAPP_TYPE = 0;
    public static final String MYCAROUSELAPP = "MyCarouselApp";
    public static final String MYCAROUSELAPPSMALL = "MyCarouselAppSmall";
    //快捷入口
    public static final int QUICKENTRANCEAPP_TYPE = 1;

    /**
     * Type 2 is shared by the four picture-entry names: dynamic, two, three and four pictures.
     */
    public static final int QuickEntrancePicsApp = 2;

    public static final String QUICKENTRANCEAPP = "QuickEntranceApp";
    public static final String QuickEntranceDynamicPicsApp = "QuickEntranceDynamicPicsApp";
    public static final String QUICKENTRANCEFOURPICSAPP = "QuickEntranceFourPicsApp";
    public static final String QUICKENTRANCETWOPICSAPP = "QuickEntranceTwoPicsApp";
    public static final String QuickEntranceThreePicsApp = "QuickEntranceThreePicsApp";

    //我的待办-列表
    public static final int WAITDEAL_TYPE = 3;
    /**
     * "MyBacklogApp" maps to type 3, which is distinct from MYBACKLOGLIST (type 6) and
     * MYBACKLOGINDEXAPP (type 8).
     */
    public static final String WAITDEAL = "MyBacklogApp";
    //信息展示
    public static final int MYINFOPICAPP_TYPE = 4;
    public static final String MYINFOPICAPP = "MyInfoPicApp";

    //我的应用
    public static final int MYAPPLICATIONMODELAPP_TYPE = 5;
    public static final String MYAPPLICATIONMODELAPP = "MyApplicationModelApp";

    //待办列表模块-中号
    public static final int MYBACKLOGLIST_TYPE = 6;
    public static final String MYBACKLOGLIST = "MyBacklogListAppMedium";

    //快捷入口双按钮横版
    public static final int QUICKENTRANCETWOBUTTONLANDAPP_TYPE = 7;
    public static final String QUICKENTRANCETWOBUTTONLANDAPP = "QuickEntranceTwoButtonLandApp";


    //待办模块首页
    public static final int MYBACKLOGINDEXAPP_TYPE = 8;
    public static final String MYBACKLOGINDEXAPP = "MyBacklogIndexApp";

    //全部应用
    public static final int MYALLAPPLICATIONMODELAPP_TYPE = 9;
    public static final String MYALLAPPLICATIONMODELAPP = "MyAllApplicationModelApp";

    /**
     * Plain accessors; none of them validates or converts the value.
     */
    public String getWorkbenchLayoutId() {
        return workbenchLayoutId;
    }

    public void setWorkbenchLayoutId(String workbenchLayoutId) {
        this.workbenchLayoutId = workbenchLayoutId;
    }

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    /**
     * contentJson is kept as raw text; this class does not parse it.
     */
    public String getContentJson() {
        return contentJson;
    }

    public void setContentJson(String contentJson) {
        this.contentJson = contentJson;
    }

    public String getWorkbenchPageId() {
        return workbenchPageId;
    }

    public void setWorkbenchPageId(String workbenchPageId) {
        this.workbenchPageId = workbenchPageId;
    }

    public String getComponentApi() {
        return componentApi;
    }

    public void setComponentApi(String componentApi) {
        this.componentApi = componentApi;
    }

    public int getComponentWidthAttribute() {
        return componentWidthAttribute;
    }

    public void setComponentWidthAttribute(int componentWidthAttribute) {
        this.componentWidthAttribute = componentWidthAttribute;
    }

    public int getComponentHeightAttribute() {
        return componentHeightAttribute;
    }

    public void setComponentHeightAttribute(int componentHeightAttribute) {
        this.componentHeightAttribute = componentHeightAttribute;
    }

    /**
     * componentName is matched exactly and case-sensitively against the name constants. For
     * example, "QuickEntranceFourPicsApp" gives 2, "MyBacklogApp" gives 3, and "MyCarouselApp" or
     * any unknown name gives 0. componentName must be set first, because switching on a null
     * String throws NullPointerException. A new component needs both constants and a case here, or
     * it shows as type 0.
     */
    @Override
    public int getItemType() {
        int itemType = 0;
        switch (getComponentName()) {
            case QUICKENTRANCEAPP:
                itemType = QUICKENTRANCEAPP_TYPE;
                break;
            case WAITDEAL:
                itemType = WAITDEAL_TYPE;
                break;
            case MYINFOPICAPP:
                itemType = MYINFOPICAPP_TYPE;
                break;
            case MYAPPLICATIONMODELAPP:
                itemType = MYAPPLICATIONMODELAPP_TYPE;
                break;
            case MYBACKLOGLIST:
                itemType = MYBACKLOGLIST_TYPE;
                break;
            case QUICKENTRANCETWOBUTTONLANDAPP:
                itemType = QUICKENTRANCETWOBUTTONLANDAPP_TYPE;
                break;
            case MYBACKLOGINDEXAPP:
                itemType = MYBACKLOGINDEXAPP_TYPE;
                break;
            case MYALLAPPLICATIONMODELAPP:
                itemType = MYALLAPPLICATIONMODELAPP_TYPE;
                break;

            // Four names fall through to one assignment, so they share one layout type.
            case QuickEntranceDynamicPicsApp:
            case QUICKENTRANCETWOPICSAPP:
            case QUICKENTRANCEFOURPICSAPP:
            case QuickEntranceThreePicsApp:
                itemType = QuickEntrancePicsApp;
                break;
        }
        return itemType;
    }


}
