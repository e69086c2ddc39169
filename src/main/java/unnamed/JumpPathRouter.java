/*
 * Opens the screen named by a menu item's jump path: a native activity, a web page through
 * WebNavigator, or a nested menu page built from the item's children, with a toast for any path
 * not listed. One shared instance is kept and routeJump does all the work; the context supplies
 * localized strings and starts the nested page.
 */
package unnamed;

import android.content.Context;

import com.solvoro.base.project.business.my.R;
import com.solvoro.base.project.business.my.activity.AboutMeActivity;
import com.solvoro.base.project.business.my.activity.BasicInfoActivity;
import com.solvoro.base.project.business.my.activity.ModifyPhoneStepOneActivity;
import com.solvoro.base.project.business.my.activity.MyNextStepActivity;
import com.solvoro.base.project.business.my.activity.MyOrderActivity;
import com.solvoro.base.project.business.my.activity.MySignatureActivity;
import com.solvoro.base.project.business.my.activity.NoficationManagerActivity;
import com.solvoro.base.project.business.my.activity.TextSizeSettingActivity;
import com.solvoro.base.project.library.api.MyConfigModel;
import com.solvoro.base.project.library.constant.ComParamContact;

import java.util.List;

public class JumpPathRouter {

    private static JumpPathRouter instance;

    /**
     * Creates the instance on first call; the router has no instance fields, so any instance
     * behaves the same.
     */
    public static JumpPathRouter getInstance() {
        if (instance == null) {
            instance = new JumpPathRouter();
        }
        return instance;
    }

    public void routeJump(MyConfigModel.ChildrenDTO item,Context context) {
        String jumpPath = item.getJumpPath();
        // A null jumpPath is treated as an empty string. Any path that is
        // not listed falls through to the default toast.
        switch (jumpPath == null ? "" : jumpPath) {
            case "zkmlnative/myOrder":
                com.blankj.utilcode.util.ActivityUtils.startActivity(MyOrderActivity.class);
                break;
            case "zkmlnative/basicInfo":
                com.blankj.utilcode.util.ActivityUtils.startActivity(BasicInfoActivity.class);
                break;
            case "zkmlnative/mySign":
                com.blankj.utilcode.util.ActivityUtils.startActivity(MySignatureActivity.class);
                break;
            case "zkmlnative/messageNotice":
                com.blankj.utilcode.util.ActivityUtils.startActivity(NoficationManagerActivity.class);
                break;
            case "zkmlnative/sizeSet":
                com.blankj.utilcode.util.ActivityUtils.startActivity(TextSizeSettingActivity.class);
                break;
            case "zkmlnative/modifyPhone":
                com.blankj.utilcode.util.ActivityUtils.startActivity(ModifyPhoneStepOneActivity.class);
                break;
            case "zkmlnative/modifyPW":
                WebNavigator.getInstance().openModifyPassword();
                break;
            case "zkmlnative/privacyPolicy":
                // The page URL gets the app name, the current time in milliseconds and a localized
                // title as query parameters; the time differs on every call, so each opening asks
                // for a different URL.
                WebNavigator.getInstance().openUrl(ComParamContact.IpConfig.PRIVATEP_H5_URL + "?appName=" + com.blankj.utilcode.util.AppUtils.getAppName() + "&time=" + System.currentTimeMillis()  + "&title=" + context.getString(R.string.privacypolicy));
                break;
            case "zkmlnative/userProtocol":
                // Same shape as the privacy policy URL, with the user agreement base address and
                // its own title.
                WebNavigator.getInstance().openUrl(ComParamContact.IpConfig.PRIVATEP_H5_URL_USER + "?appName=" + com.blankj.utilcode.util.AppUtils.getAppName() + "&time=" + System.currentTimeMillis()  + "&title=" + context.getString(R.string.privacypolicy1));
                break;
            case "zkmlnative/about":
                com.blankj.utilcode.util.ActivityUtils.startActivity(AboutMeActivity.class);
                break;
            case "zkmlnative/nextPage":
                // The children go to the next page as a JSON string along with the item's name; a
                // null or empty list sends an empty string rather than an empty JSON array.
                List<MyConfigModel.ChildrenDTO> childrenDTOS = item.getChildren();
                String s = "";
                if (childrenDTOS != null && childrenDTOS.size() != 0) {
                    s = com.blankj.utilcode.util.GsonUtils.toJson(childrenDTOS);
                }
                MyNextStepActivity.start(context, item.getName(), s);
                break;
            default:
                // Also reached when jumpPath was null, since that case switches on the empty
                // string.
                new ToastHelper().show(context, context.getString(R.string.workbench_todo));
                break;
        }
    }

}
