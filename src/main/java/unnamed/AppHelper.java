/*
 * Static helpers for an Android app's text display, session storage, JSON and query parsing, and
 * push, MQTT and Sentry wiring. Session state lives in the "user_info_car" SharedPreferences
 * store: saveLoginData writes organisation, user and then login and gateway keys, clearUserInfo
 * and clearGatewayAuthInfo blank them, and buildWebBundle, reportToSentry and bindPushWithPhone
 * read them back. handleLoginSuccess binds push to the stored phone, so it only sees a new phone
 * after saveUserInfo has run. Many later methods are one-line aliases that forward to an earlier
 * helper, so changing a helper changes every alias of it.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.solvoro.base.project.library.constant.ComParamContact;
import com.solvoro.base.project.library.service.MyMqttService;
import com.solvoro.base.project.library.view.AlignedImageSpan;

import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.SentryLevel;
import io.sentry.protocol.Message;
import io.sentry.protocol.User;

import java.io.File;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName:AppHelper
 * @Description App业务辅助类
 */
public class AppHelper {

    /**
     * 高亮关键词
     *
     * @param content 内容
     * @param keyword 关键词
     * @param color   关键词颜色
     * @return
     */
    public static SpannableString highlightKeyword(String content, final String keyword, final int color) {
        // Marks every non-overlapping occurrence of keyword with a ClickableSpan whose onClick
        // does nothing; the span is there for its colour and no-underline draw state. The loop
        // searches a shrinking suffix of content, and keywordStartIndex maps suffix positions back
        // to the full text. Example: content "abcab", keyword "ab": the first match at 0 gives
        // span [0,2), the offset becomes 2 and the suffix "cab"; the second match at 1 gives span
        // [3,5), the offset becomes 5, the suffix is "" and the loop ends.
        SpannableString spannableString = new SpannableString(content);
        int keywordStartIndex = 0;
        // The isEmpty guard keeps the loop finite: an empty keyword is contained in every string
        // and the suffix would never shrink. A null keyword throws NullPointerException here.
        if (!keyword.isEmpty() && content.contains(keyword)) {
            while (content.contains(keyword)) {
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(color);//改变关键字的颜色
                        ds.setUnderlineText(false);
                    }
                }, content.indexOf(keyword) + keywordStartIndex, content.indexOf(keyword) + keywordStartIndex + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The offset must be updated before content is cut, because both lines call
                // indexOf on the current suffix.
                keywordStartIndex += content.indexOf(keyword) + keyword.length();
                content = content.substring(content.indexOf(keyword) + keyword.length());
            }
        }
        return spannableString;
    }

    /**
     * 设置带drawable的文字
     *
     * @param title
     * @param tv
     * @param drawable
     * @param isSingleTitle
     */
    public static void setTextWithDrawable(String title, TextView tv, Drawable drawable, boolean isSingleTitle) {
        // imageSpan stays null when drawable is null, and only the multi-line branch uses it.
        AlignedImageSpan imageSpan = null;
        if (drawable != null) {
            // The drawable is drawn within its existing bounds by both the span and
            // setCompoundDrawables, so the bounds are set first, to its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            //ALIGN_CENTER 图标居中
            imageSpan = new AlignedImageSpan(drawable, DynamicDrawableSpan.ALIGN_CENTER);
        }

        // Single-line mode puts the icon to the right of the TextView as a compound drawable, so
        // it stays visible while the text is cut with an ellipsis.
        if (isSingleTitle) {
            tv.setMaxLines(1);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            if (drawable != null) {
                //设置drawableRight
                tv.setCompoundDrawables(null, null, drawable, null);
                tv.setCompoundDrawablePadding(com.blankj.utilcode.util.SizeUtils.dp2px(8.0F));
            }
            tv.setText(AppHelper.nullToEmpty(title));
        } else {
            // isBlank also treats "{}" as blank, but nullToEmpty does not, so a "{}" title is
            // shown as-is and gets no icon.
            if (AppHelper.isBlank(title)) {
                tv.setText(AppHelper.nullToEmpty(title));
            } else {
                // A trailing space gives the image span one character to replace; from and to
                // cover exactly that last position, so the icon sits inline after the text and
                // wraps with its last line.
                SpannableString spannableString = new SpannableString(title + " ");
                int from = spannableString.length() - 1;
                int to = spannableString.length();
                spannableString.setSpan(imageSpan, from, to, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tv.setText(spannableString);
            }
        }
    }

    /**
     * 启动mqtt服务
     *
     * @param context
     */
    public static void startMqttService(final Context context) {
        //开启mqtt接收消息服务
        ServiceUtils.startService(new Intent(context, MyMqttService.class));
        // From API 31 the restart waits for the SCHEDULE_EXACT_ALARM result; below that it
        // restarts right away. The service has already been started once before either path.
        if (Build.VERSION.SDK_INT >= 31) {
            PermissionRequest2.with(context).permission("android.permission.SCHEDULE_EXACT_ALARM").request(new PermissionCallback() {
                @Override
                public void onGranted(@androidx.annotation.NonNull List<String> permissions, boolean allGranted) {
                    // Restarts only when every requested permission is granted; otherwise a toast
                    // warns that messaging is affected, and the service started above is left as
                    // it is.
                    if (allGranted) {
                        MyMqttService myMqttService = new MyMqttService();
                        myMqttService.restartService(context);
                    } else {
                        //权限拒绝影响app消息功能
                        ToastHelper toastHelper = new ToastHelper();
                        toastHelper.showToast(context, "权限拒绝影响app消息功能");
                    }
                }
            });
        } else {
            MyMqttService myMqttService = new MyMqttService();
            myMqttService.restartService(context);
        }
    }

    /**
     * 转换返回内容为字符串（Html Decode = HTML实体解码）
     *
     * @param str 待转内容
     * @return String
     */
    public static String decodeHtmlEntities(String str) {
        // Decodes a string made only of numeric character references, all hex or all decimal,
        // chosen by the prefix of the first one. The "&#x" test comes first because such strings
        // also start with "&#". Example: "&#x41;&#x42;" loses its prefixes to become "41;42;",
        // splits to ["41","42"] (split drops the trailing empty part) and yields "AB". Any other
        // text inside makes parseInt throw NumberFormatException, a string with neither prefix
        // returns "", and the char cast keeps only the low 16 bits of each code.
        StringBuffer stringBuffer = new StringBuffer();
        if (str.startsWith("&#x")) {
            String[] parts = str.replace("&#x", "").split(";");
            for (int i = 0; i < parts.length; i++) {
                int code = Integer.parseInt(parts[i], 16);
                stringBuffer.append((char) code);
            }
        } else if (str.startsWith("&#")) {
            String[] parts = str.replace("&#", "").split(";");
            for (int i = 0; i < parts.length; i++) {
                int code = Integer.parseInt(parts[i], 10);
                stringBuffer.append((char) code);
            }
        }
        return stringBuffer.toString();
    }

    /**
     * 转换内容为空时,为"null"转为""
     *
     * @param text 待转换内容
     * @return "内容"
     */
    public static String nullToEmpty(String text) {
        // Treats null, "", the literal words "null" and "<null>", and "[]" as empty; any other
        // text, including "{}" and whitespace, is returned unchanged.
        if (TextUtils.isEmpty(text) ||
                "null".equals(text) ||
                "[]".equals(text) ||
                "<null>".equals(text)) {
            return "";
        }
        return text;
    }

    /**
     * 转换内容为空时,返回"--"
     *
     * @param text 待转换内容
     * @return "内容"
     */
    public static String dashIfEmpty(String text) {
        // Same tests as nullToEmpty except "<null>", which is displayed rather than replaced with
        // "--".
        if (TextUtils.isEmpty(text) ||
                "null".equals(text) ||
                "[]".equals(text)) {
            return "--";
        }
        return text;
    }

    /**
     * json to map
     *
     * @param json
     * @return
     */
    public static Map<String, Object> parseJsonToMap(String json) {
        // Flattens one level of a JSON object: every value is stored through getString, so
        // numbers, booleans, nested objects and arrays become their string forms;
        // {"a":1,"b":{"c":2}} gives a="1" and b="{"c":2}". Because every value is a String,
        // callers such as saveLoginInfo can cast them with (String).
        try {
            // Null, "", "{}" and "null" return null rather than an empty map, so callers must
            // null-check the result.
            if (json == null || "".equals(json) || "{}".equals(json) || "null".equals(json)) {
                return null;
            }

            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keyIter = jsonObject.keys();
            String key;
            Map<String, Object> object = new HashMap<>();
            while (keyIter.hasNext()) {
                key = keyIter.next();
                object.put(key, jsonObject.getString(key));
            }
            return object;

        } catch (JSONException e) {
            try {
                Map<String, Object> object = new HashMap<>();
                object.put("list", json);
                return object;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Alias of parseJsonToMap with identical results.
     */
    public static Map<String, Object> jsonToMap(String json) {
        return parseJsonToMap(json);
    }

    /**
     * json to map randomCode
     *
     * @param json
     * @return
     */
    public static Map parseRandomCodeToMap(String json) {

        // Same flattening as parseJsonToMap; only the fallback key differs, so unparseable text
        // such as a bare code string comes back as {"randomCode": text}.
        try {
            if (json == null || "".equals(json) || "{}".equals(json) || "null".equals(json)) {
                return null;
            }

            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keyIter = jsonObject.keys();
            String key;
            Map<String, Object> object = new HashMap<>();
            while (keyIter.hasNext()) {
                key = keyIter.next();
                object.put(key, jsonObject.getString(key));
            }
            return object;

        } catch (JSONException e) {
            try {
                Map<String, Object> object = new HashMap<>();
                object.put("randomCode", json);
                return object;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 统计信息上报
     *
     * @param routerName
     * @param message
     */
    public static void reportToSentry(String routerName, String message) {
        // Builds an INFO-level event rather than an exception report and sends it with
        // captureEvent, carrying the message, the app version name as dist, and a user read from
        // the "user_info_car" store.
        SentryEvent sentryEvent = new SentryEvent();

        Message message2 = new Message();
        message2.setMessage(message);
        sentryEvent.setMessage(message2);

        sentryEvent.setDist(com.blankj.utilcode.util.AppUtils.getAppVersionName());

        User user = new User();
        // The user id, name and email slots take the stored auth_id, username and organid; after
        // clearUserInfo these are empty strings.
        user.setId(SPUtils.getInstance("user_info_car").getString("auth_id"));
        user.setUsername(SPUtils.getInstance("user_info_car").getString("username"));
        user.setEmail(SPUtils.getInstance("user_info_car").getString("organid"));
        sentryEvent.setUser(user);

        sentryEvent.setLevel(SentryLevel.INFO);

        // routerName goes into the "basicandroid" tag, and a fixed "statistics" tag is added to
        // every event sent this way.
        Map<String, String> tag = new HashMap<>();
        tag.put("basicandroid", routerName);
        tag.put("statistics", "statistics");
        sentryEvent.setTags(tag);

        Sentry.captureEvent(sentryEvent);
    }

    /**
     * 设置dialog的宽度
     *
     * @param pd
     * @param width
     */
    public static void setDialogWidth(Dialog pd, int width) {
        // Acts only on a dialog that is currently showing: it is dismissed, its window width is
        // set, and it is shown again with the new width. A hidden or null dialog is left untouched
        // and keeps its width.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
            Window dialogWindow = pd.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = width;// 宽度
            dialogWindow.setAttributes(lp);
            if (pd != null && !pd.isShowing()) {
                pd.show();
            }
        }
    }

    /**
     * 清除网关转发SP数据
     */
    public static void clearGatewayAuthInfo() {
        // Blanks the three gateway keys that saveLoginInfo writes; token, jwtToken and the user
        // keys are kept.
        SPUtils.getInstance("user_info_car").put("gatewayRelayServiceConfAuth", "");
        SPUtils.getInstance("user_info_car").put("loginBusinessUserDTO", "");
        SPUtils.getInstance("user_info_car").put("loginBusinessOrganDTOList", "");
    }

    /**
     * 退出登录,清除缓存
     */
    public static void clearUserInfo() {
        // islogin is stored as the string "false", not a boolean. Every key saveUserInfo writes is
        // blanked except phone and applyUserPhone, and smart, rootOrgName, pic, deptName and
        // deptFullPath from saveOrgInfo stay in the store.
        SPUtils.getInstance("user_info_car").put("islogin", "false");
        SPUtils.getInstance("user_info_car").put("staffId", "");
        SPUtils.getInstance("user_info_car").put("auth_id", "");
        SPUtils.getInstance("user_info_car").put("realName", "");
        SPUtils.getInstance("user_info_car").put("username", "");
        SPUtils.getInstance("user_info_car").put("organid", "");
        SPUtils.getInstance("user_info_car").put("organizationId", "");
        SPUtils.getInstance("user_info_car").put("sex", "");
        SPUtils.getInstance("user_info_car").put("orgnaname", "");
        SPUtils.getInstance("user_info_car").put("token", "");
        SPUtils.getInstance("user_info_car").put("jwtToken", "");
        SPUtils.getInstance("user_info_car").put("areaId", "");
    }

    /**
     * 压缩图片文件
     *
     * @param context
     * @param imgFile
     * @param listener
     */
    public static void compressImage(Context context, File imgFile, top.zibin.luban.OnCompressListener listener) {
        //压缩文件
        String cache = getCompressDir();
        // The whole luban directory is deleted before each compression, so a file produced by an
        // earlier call is gone once the next call starts.
        com.blankj.utilcode.util.FileUtils.delete(cache);
        // Images of 500 KB or less are left uncompressed, alpha is not preserved, and the filter
        // passes only non-empty paths not ending in .gif in any letter case, so GIFs are excluded;
        // results and errors go to listener.
        top.zibin.luban.Luban.with(context).load(imgFile).setTargetDir(cache)
                .ignoreBy(500)
                .setFocusAlpha(false)
                .filter(new top.zibin.luban.CompressionPredicate() {//跳过gif文件
                    @Override
                    public boolean apply(String path) {
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                })
                .setCompressListener(listener).launch();
    }

    /**
     * 字符串md5
     *
     * @param input 原字符串
     * @return md5结果
     */
    public static String md5(String input) {
        // Returns the 32-character lowercase hex MD5 of the UTF-8 bytes; %02X pads each byte to
        // two digits, so a byte 0x0A gives "0a" after lowercasing. Any failure, including a null
        // input whose getBytes throws NullPointerException, is caught and yields "".
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input.getBytes("UTF-8"));
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Clears no files: it releases RichText's cached resources and then exits the app.
     */
    public static void clearCache() {
        com.zzhoujay.richtext.RichText.recycle();
        com.blankj.utilcode.util.AppUtils.exitApp();
    }

    /**
     * 获取压缩后的图片保存路径
     *
     * @return
     */
    public static String getCompressDir() {
        // The same directory that compressImage deletes and then writes into.
        return com.blankj.utilcode.util.PathUtils.getExternalAppCachePath() + "/luban";
    }

    /**
     * 隐藏手机号中间4位
     *
     * @param phone
     * @return
     */
    public static String maskPhone(String phone) {
        // Keeps the first three characters and everything from index 7, replacing indexes 3 to 6
        // with four asterisks: "12345678901" becomes "123****8901", and an eight-character
        // "12345678" becomes "123****8". Null, blank and strings of seven characters or fewer are
        // returned unchanged.
        if (!isBlank(phone) && phone.length() > 7) {
            return phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return phone;
    }

    /**
     * 对即时通讯消息聊天时间格式化
     *
     * @param isoDateTime yyyy-MM-dd HH:mm:ss 将要格式化的时间
     * @return 格式化后的时间
     */
    public static String formatChatTime(String isoDateTime) {
        //原时间格式化
        SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //解析原字符串的时间
        Date serverDate = null;
        // A parse failure, including a null input, leaves serverDate null, and the method then
        // returns the input unchanged.
        try {
            serverDate = serverFormat.parse(isoDateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //昨天
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String yesterday = null;
        // One Calendar walks three days: minus one for yesterday, reset to now for today, then
        // plus one for tomorrow; each day is formatted as yyyy-MM-dd, so the comparisons below
        // match whole dates, not times.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        yesterday = dateFormat.format(calendar.getTime());
        //今天
        String today = null;
        calendar.setTimeInMillis(System.currentTimeMillis());
        today = dateFormat.format(calendar.getTime());
        //明天
        String tomorrow = null;
        calendar.add(Calendar.DATE, 1);
        tomorrow = dateFormat.format(calendar.getTime());

        // The checks run in order yesterday, today, tomorrow, same year, other year. A message
        // from yesterday at 09:05 gives "昨天09:05", one from two days ago in this year gives
        // "MM月dd日 HH:mm", and one from an earlier year adds the year. All formats use the device's
        // default time zone.
        if (serverDate != null) {
            //获取当前时间
            Date curDate = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(curDate);
            int currentYear = cal.get(Calendar.YEAR);

            cal.setTime(serverDate);
            //获取服务器返回的年份
            int serverYear = cal.get(Calendar.YEAR);

            if (com.blankj.utilcode.util.StringUtils.equals(yesterday, dateFormat.format(serverDate.getTime()))) {
                //如果是昨天，则返回昨天+时分
                return "昨天" + new SimpleDateFormat("HH:mm").format(serverDate);

            } else if (com.blankj.utilcode.util.StringUtils.equals(today, dateFormat.format(serverDate.getTime()))) {
                //今天-时分
                return "今天" + new SimpleDateFormat("HH:mm").format(serverDate);

            } else if (com.blankj.utilcode.util.StringUtils.equals(tomorrow, dateFormat.format(serverDate.getTime()))) {
                //明天-时分
                return "明天" + new SimpleDateFormat("HH:mm").format(serverDate);

            } else if (currentYear == serverYear) {
                //返回月日+时分
                return new SimpleDateFormat("MM月dd日 HH:mm").format(serverDate);

            } else {
                //返回不再同一年时的年月日+时分
                return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(serverDate);
            }
        }
        //解析失败时返回原时间
        return isoDateTime;
    }

    /**
     * 解析url参数
     *
     * @param query
     * @return
     */
    public static Map<String, String> parseQueryString(String query) {
        // Splits on & and then at the first =, so a value may contain =; nothing is URL-decoded.
        // Example: "a=1&b=x=y&=z&c" gives {a=1, b=x=y}: "=z" has an empty key and "c" has no =, so
        // both are dropped, and a repeated key keeps its last value. Null or empty input returns
        // an empty map, never null.
        Map<String, String> map = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            String[] params = query.split("&");
            for (String param : params) {
                int index = param.indexOf("=");
                if (index > 0) {
                    String key = param.substring(0, index);
                    String value = param.substring(index + 1);
                    map.put(key, value);
                }
            }
        }
        return map;
    }

    /**
     * 测量文本宽度
     *
     * @param textView
     * @param text
     * @return
     */
    public static float measureTextWidth(TextView textView, String text) {
        // Uses the TextView's own paint, so the width reflects its current text size and typeface,
        // measured as one unwrapped line.
        Paint paint = textView.getPaint();
        return paint.measureText(text);
    }

    /**
     * 构造WebActivity的Bundle参数
     *
     * @param targetUrl
     * @param isMessage
     * @return
     */
    public static Bundle buildWebBundle(String targetUrl, boolean isMessage) {
        // Builds the web screen extras by appending query parameters in a fixed order: the token,
        // an optional jwtToken, parameters chosen by the first matching URL marker, then hideTitle
        // and an optional hideTop. Example: a URL with no "?" and no marker, with isMessage true,
        // becomes url?token=<jwtToken>&hideTitle=1&hideTop=1 with title "".
        String title = "";
        //固定参数
        String token = SPUtils.getInstance("user_info_car").getString("jwtToken");
        if (!AppHelper.isBlank(targetUrl) && targetUrl.contains("needShortToken")) {
            token = SPUtils.getInstance("user_info_car").getString("token");
        }
        // Uses "&" when the URL already has a query string and "?" otherwise, so every later
        // append can start with "&".
        if (!AppHelper.isBlank(targetUrl) && targetUrl.contains("?")) {
            targetUrl += "&token=" + token;
        } else {
            targetUrl += "?token=" + token;
        }
        if (!AppHelper.isBlank(targetUrl) && targetUrl.contains("needJwtTokenStr")) {
            targetUrl += "&jwtToken=" + SPUtils.getInstance("user_info_car").getString("jwtToken");
        }
        // Only the first matching branch runs, so a URL carrying several markers gets the
        // parameters and title of the earliest one in this order.
        if (!AppHelper.isBlank(targetUrl) && targetUrl.contains("course.partner.example")) {
            targetUrl += "&hideDynamicTitle=1";
            title = "在线培训";
        } else if (!AppHelper.isBlank(targetUrl) && (targetUrl.contains("static4mobile") || targetUrl.contains("mobilemode"))) {
            // title is still "" at this point, so this branch sets the title to exactly
            // "mzkmloa=1&title=".
            title = "mzkmloa=1&title=" + title;
        } else if (!AppHelper.isBlank(targetUrl) && targetUrl.contains("office.partner.example")) {
            title = "office.partner.example";
            targetUrl += "&hideNavigationBar=1";
            // Adds the stored phone, the app package name, organid and auth_id, appended as stored
            // with no URL encoding.
            targetUrl += "&phone=" + SPUtils.getInstance("user_info_car").getString("phone") +
                    "&bundleId=" + com.blankj.utilcode.util.AppUtils.getAppPackageName() +
                    "&organId=" + SPUtils.getInstance("user_info_car").getString("organid") +
                    "&authId=" + SPUtils.getInstance("user_info_car").getString("auth_id");
        } else if (!AppHelper.isBlank(targetUrl) && targetUrl.contains("isNeedAppDispose")) {
            title = "isNeedAppDispose";
            targetUrl += "&type=Main";
            targetUrl += "&isfromGov=1";
            targetUrl += "&authId=" + SPUtils.getInstance("user_info_car").getString("auth_id") +
                    "&phone=" + SPUtils.getInstance("user_info_car").getString("phone");
        }

        // Appended to every URL, after any branch parameters.
        targetUrl += "&hideTitle=1";
        if (isMessage) {
            targetUrl += "&hideTop=1";
        }

        // The finished URL goes under "param" and the branch title under "title".
        Bundle bundle = new Bundle();
        bundle.putString("param", targetUrl);
        bundle.putString("title", title);
        return bundle;
    }

    /**
     * Alias of isBlank, so "null", "{}", "[]" and whitespace-only text all count as empty.
     */
    public static boolean isEmpty(String text) {
        return isBlank(text);
    }

    /**
     * 判断内容是否为空
     *
     * @param text
     * @return
     */
    public static boolean isBlank(String text) {
        // Beyond null and "", the placeholders "null", "{}" and "[]" count as blank only when they
        // are the whole string.
        if (text == null || "".equals(text) || "null".equals(text) || "{}".equals(text) || "[]".equals(text)) {
            return true;
        }
        // Otherwise blank means only space, tab, CR and LF; other whitespace, such as a
        // non-breaking space or a form feed, counts as content.
        int strLen = text.length();
        for (int i = 0; i < strLen; i++) {
            char c = text.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否安装
     *
     * @param context
     * @param pkgName
     * @return
     */
    public static boolean isPackageInstalled(Context context, String pkgName) {
        // getPackageInfo throws NameNotFoundException for a package that is not found, which
        // leaves packageInfo null and gives false.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 校验密码规则
     *
     * @param password
     * @return
     */
    public static boolean isValidPassword(String password) {
        // Accepts 8 to 15 non-whitespace characters; the six lookaheads reject any string made
        // only of letters, only uppercase and digits, uppercase and symbols, lowercase and digits,
        // lowercase and symbols, or digits and symbols, so three of the four classes are needed.
        // "Abcdefg1" passes and "abcdefg1" fails. \W excludes the underscore, so "Abcdefg_" passes
        // with two letter classes and an underscore.
        String regex = "^(?![A-Za-z]+$)(?![A-Z\\d]+$)(?![A-Z\\W]+$)(?![a-z\\d]+$)(?![a-z\\W]+$)(?![\\d\\W]+$)\\S{8,15}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    //极光推送初始化
    public static void initPush(Context context) {
        // The push module is loaded by class name through PluginManager; when the result is null,
        // push setup is skipped without error.
        Object jpush = PluginManager.getInstance().loadPlugin("com.solvoro.base.project.pushmodule.JpushUtil");
        if (jpush != null) {
            PluginManager.getInstance().initPlugin(jpush, context);
            //开始推送服务
            PluginManager.getInstance().startPlugin(jpush, context);
        }
    }

    //推送绑定手机号
    public static void bindPushWithPhone(Context context) {
        // Reads the phone saved by saveUserInfo, so it binds an old or empty value if called
        // before the login data is stored.
        bindPush(context, SPUtils.getInstance("user_info_car").getString("phone"));
    }

    //推送绑定手机号
    public static void bindPush(Context context, String phone) {
        // The same phone is used both for binding and as the push alias; a null plugin skips both.
        Object jpush = PluginManager.getInstance().loadPlugin("com.solvoro.base.project.pushmodule.JpushUtil");
        if (jpush != null) {
            //绑定手机号
            PluginManager.getInstance().bind(jpush, context, phone);
            //设置消息推送别名
            PluginManager.getInstance().setAlias(jpush, context, phone);
        }
    }

    /**
     * 设置黑白界面
     *
     * @param isGray
     * @param activity
     */
    public static void setGrayscale(boolean isGray, Activity activity) {
        // Saturation 0 removes all colour and 1 restores normal colour; the filter is applied by
        // giving the window's decor view a hardware layer with this paint, so it covers the whole
        // window.
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(isGray ? 0 : 1);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        activity.getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    /**
     * 加载预览
     */
    public static void openOnlinePreview(String downUrl, String fileName) {
        // The URL is Base64-encoded and then URL-encoded, because Base64 output can contain +, /
        // and =, which have meaning in a query string; a blank URL is passed on unencoded.
        if (!AppHelper.isBlank(downUrl)) {
            downUrl = com.blankj.utilcode.util.EncodeUtils.base64Encode2String(downUrl.getBytes());
            if (!AppHelper.isBlank(downUrl)) {
                downUrl = com.blankj.utilcode.util.EncodeUtils.urlEncode(downUrl);
            }
        }

        WebNavigator.getInstance().open(ComParamContact.IpConfig.ONLINEPREVIEW +
                downUrl + "&hideDynamicTitle=1", "title=" + fileName);
    }

    //保存登录信息
    public static void saveLoginInfo(Map<String, Object> map) {
        // token and jwtToken are written only when non-blank, so earlier values survive a response
        // that lacks them, while the three gateway keys are always written, even when the map
        // lacks them. The (String) casts hold for maps from parseJsonToMap, whose values are all
        // strings.
        if (map != null) {
            //token信息
            String token = (String) map.get("token");
            String jwtToken = (String) map.get("jwtToken");
            if (!AppHelper.isBlank(token)) {
                SPUtils.getInstance("user_info_car").put("token", token);
            }
            if (!AppHelper.isBlank(jwtToken)) {
                SPUtils.getInstance("user_info_car").put("jwtToken", jwtToken);
            }
            //保存登录产生的网关授权信息
            String gatewayRelayServiceConfAuth = (String) map.get("gatewayRelayServiceConfAuth");
            SPUtils.getInstance("user_info_car").put("gatewayRelayServiceConfAuth", gatewayRelayServiceConfAuth);
            String loginBusinessUserDTO = (String) map.get("loginBusinessUserDTO");
            SPUtils.getInstance("user_info_car").put("loginBusinessUserDTO", loginBusinessUserDTO);
            String loginBusinessOrganDTOList = (String) map.get("loginBusinessOrganDTOList");
            SPUtils.getInstance("user_info_car").put("loginBusinessOrganDTOList", loginBusinessOrganDTOList);
        }
    }

    //保存用户信息
    public static void saveUserInfo(Map<String, Object> map) {
        // Unlike saveLoginInfo, this writes token and jwtToken even when they are absent from the
        // map. organid and organizationId both take currentOrgRootId, and phone is also copied to
        // applyUserPhone.
        if (map != null) {
            //保存登录获取的用户基础信息
            SPUtils.getInstance("user_info_car").put("staffId", (String) map.get("currentStaffId"));
            SPUtils.getInstance("user_info_car").put("auth_id", (String) map.get("authId"));
            SPUtils.getInstance("user_info_car").put("phone", (String) map.get("phone"));
            SPUtils.getInstance("user_info_car").put("applyUserPhone", (String) map.get("phone"));
            SPUtils.getInstance("user_info_car").put("realName", (String) map.get("realName"));
            SPUtils.getInstance("user_info_car").put("username", (String) map.get("username"));
            SPUtils.getInstance("user_info_car").put("sex", (String) map.get("sex"));
            //当前登录机构id
            SPUtils.getInstance("user_info_car").put("organid", (String) map.get("currentOrgRootId"));
            SPUtils.getInstance("user_info_car").put("organizationId", (String) map.get("currentOrgRootId"));
            //保存登录产生的机构信息
            SPUtils.getInstance("user_info_car").put("orgnaname", (String) map.get("currentOrgName"));
            //保存登录获取的token信息
            SPUtils.getInstance("user_info_car").put("token", (String) map.get("token"));
            SPUtils.getInstance("user_info_car").put("jwtToken", (String) map.get("jwtToken"));
            //保存登录获取的云平台区域ID
            SPUtils.getInstance("user_info_car").put("areaId", (String) map.get("areaId"));
        }
    }

    //保存机构信息
    public static void saveOrgInfo(Map<String, Object> map) {
        // The refresh event is posted after only "smart" has been written, so a subscriber that
        // EventBus calls on the posting thread still sees the older rootOrgName, pic, department,
        // sex and areaId values. Here areaId comes from currentOrgAreaId.
        if (map != null) {
            //保存登录产生的机构信息
            SPUtils.getInstance("user_info_car").put("smart", (String) map.get("smart"));
            org.greenrobot.eventbus.EventBus.getDefault().post(new com.solvoro.base.project.library.api.RefreshPorTalUiEvent());
            SPUtils.getInstance("user_info_car").put("rootOrgName", (String) map.get("rootOrgName"));
            //用户头像
            SPUtils.getInstance("user_info_car").put("pic", (String) map.get("avatarImage"));
            //当前用户部门
            SPUtils.getInstance("user_info_car").put("deptName", (String) map.get("deptName"));
            SPUtils.getInstance("user_info_car").put("deptFullPath", (String) map.get("deptFullPath"));
            SPUtils.getInstance("user_info_car").put("sex", (String) map.get("sex"));
            //当前登录机构下areaId
            SPUtils.getInstance("user_info_car").put("areaId", (String) map.get("currentOrgAreaId"));
        }
    }

    //保存1位小数
    public static String formatOneDecimal(Double data) {
        //保持一位小数点
        BigDecimal bd = BigDecimal.valueOf(data);
        // The pattern "#.0" always gives one decimal, rounded half-even, but drops a zero integer
        // part, so 0.46 becomes ".5". US symbols keep the decimal separator a dot in every locale,
        // so Double.valueOf can read the result back. A null data throws on unboxing.
        String b = new DecimalFormat("#.0", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.US)).format(bd);
        String number = "";

        // Results of 1 or more are returned as formatted (12.34 gives "12.3"), positive results
        // below 1 get the missing "0" back (".5" gives "0.5"), and zero or negative results all
        // become "0.0", for example -3.2, and 0.04, which formats as ".0".
        if (Double.valueOf(b) > 0) {
            if (Double.valueOf(b) >= 1) {
                //大于等于1直接返回
                number = b;
            } else {
                //小于1 小数前补0
                number = "0" + b;
            }
        } else {
            //返回0.0
            number = "0.0";
        }
        return number;
    }

    /**
     * 设置屏幕方向
     *
     * @param isLandscape 未使用
     */
    public static void lockOrientation(Activity activity, boolean isLandscape) {
        // Tablets get no orientation lock, and phones are forced to portrait.
        if (com.blankj.utilcode.util.DeviceUtils.isTablet()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            com.blankj.utilcode.util.ScreenUtils.setPortrait(activity);
        }
    }

    /**
     * Like initStatusBar, initWindow, setupWindow and setImmersiveStatusBar, this only locks the
     * orientation; no window or status bar styling is applied.
     */
    public static void initWindowStyle(Activity activity, boolean isLandscape) {
        lockOrientation(activity, isLandscape);
    }

    public static void initStatusBar(Activity activity, boolean isLandscape) {
        lockOrientation(activity, isLandscape);
    }

    public static void initWindow(Activity activity, boolean isLandscape) {
        lockOrientation(activity, isLandscape);
    }

    /**
     * 登录密码编码,发送前再做SM3(与修改密码一致)
     */
    public static String encodePassword(String password) {
        // Returns the lowercase hex MD5 from md5, or "" if hashing fails.
        return md5(password);
    }

    /**
     * 强密码:8-15位,大写、小写、数字、符号至少三种
     */
    public static boolean isStrongPassword(String password) {
        return isValidPassword(password);
    }

    public static Map<String, Object> parseJson(String json) {
        return parseJsonToMap(json);
    }

    public static Map<String, Object> parseObjectMap(String json) {
        return parseJsonToMap(json);
    }

    public static String formatPhone(String phone) {
        return nullToEmpty(phone);
    }

    public static void resizeDialog(Dialog dialog, int width) {
        setDialogWidth(dialog, width);
    }

    public static void saveValue(String routerName, String message) {
        reportToSentry(routerName, message);
    }

    /**
     * Exits without releasing RichText resources, which clearCache does first.
     */
    public static void exitApp() {
        com.blankj.utilcode.util.AppUtils.exitApp();
    }

    //保存登录返回的机构、用户、token及网关授权信息
    public static void saveLoginData(Map<String, Object> map) {
        // Order matters for shared keys: saveOrgInfo writes sex and areaId first, then
        // saveUserInfo overwrites both from the map, and it writes token and jwtToken
        // unconditionally before saveLoginInfo rewrites them when non-blank.
        saveOrgInfo(map);
        saveUserInfo(map);
        saveLoginInfo(map);
    }

    //登录成功:推送绑定手机号
    public static void handleLoginSuccess(Context context) {
        // Binds push to the stored phone, so it relies on saveUserInfo having run.
        bindPushWithPhone(context);
    }

    //登录成功:开启mqtt消息服务
    public static void postLoginSetup(Context context) {
        // Starts the MQTT service and then restarts it, after the exact alarm permission check on
        // API 31 and above.
        startMqttService(context);
    }

    public static void initUserInfo(Context context) {
        handleLoginSuccess(context);
    }

    public static void initAfterLogin(Context context) {
        postLoginSetup(context);
    }

    //退出登录:清除用户信息
    public static void logout() {
        // Clears only the stored user keys; the push alias and tags are removed separately by
        // clearLoginData.
        clearUserInfo();
    }

    //退出登录:解除推送别名和标签
    public static void clearLoginData(Context context) {
        // Deletes the alias that bindPush set and also clears the push tags.
        Object jpush = PluginManager.getInstance().loadPlugin("com.solvoro.base.project.pushmodule.JpushUtil");
        PluginManager.getInstance().deleteAlias(jpush, context);
        PluginManager.getInstance().cleanTags(jpush, context);
    }

    /** The text, or "" when null. */
    public static String safeText(String text) {
        // Also turns "", "null", "<null>" and "[]" into "", through nullToEmpty.
        return nullToEmpty(text);
    }

    public static String formatText(String text) {
        return nullToEmpty(text);
    }

    public static String formatMessage(String text) {
        return nullToEmpty(text);
    }

    public static Map<String, Object> parseToMap(String json) {
        return parseJsonToMap(json);
    }

    public static void trackEvent(String routerName, String message) {
        reportToSentry(routerName, message);
    }

    public static void setGrayMode(boolean isGray, Activity activity) {
        setGrayscale(isGray, activity);
    }

    //切换机构后保存网关授权信息
    public static void saveOrgAuthData(Map<String, Object> map) {
        saveLoginInfo(map);
    }

    public static void clearOrgAuthData() {
        clearGatewayAuthInfo();
    }

    /** 嵌入其他App运行（构建时给出的模式标识非空）：不做双击退出和版本检查 */
    public static boolean isEmbeddedMode(String mode) {
        // Any non-blank mode counts, so null, "null", "{}", "[]" or whitespace-only values mean
        // not embedded.
        return !isBlank(mode);
    }

    public static Map<String, Object> parseMap(String json) {
        return parseJsonToMap(json);
    }

    public static void setupWindow(Activity activity, boolean isLandscape) {
        lockOrientation(activity, isLandscape);
    }

    public static String formatNumber(double data) {
        // The primitive is boxed for formatOneDecimal, so the null case of that method cannot
        // arise here.
        return formatOneDecimal(data);
    }

    /** 正文中的PDF链接:在线预览 */
    public static void openPdf(String url, String fileName) {
        openOnlinePreview(url, fileName);
    }

    //加入单位审核通过:保存返回的token及用户信息(与登录返回的数据相同)
    public static void saveToken(Map<String, Object> map) {
        // Stores the same keys as a login response, in saveLoginData's order.
        saveLoginData(map);
    }

    public static void initLoginData(Context context) {
        handleLoginSuccess(context);
    }

    /**
     * This Context overload of saveLoginData stores nothing; it starts the MQTT service through
     * postLoginSetup, unlike the Map overload.
     */
    public static void saveLoginData(Context context) {
        postLoginSetup(context);
    }

    public static void setImmersiveStatusBar(Activity activity, boolean isLandscape) {
        lockOrientation(activity, isLandscape);
    }

    /**
     * Alias of parseJsonToMap, so it also returns null for empty input and {"list": json} for text
     * that is not a JSON object.
     */
    public static Map<String, Object> responseToMap(String json) {
        return parseJsonToMap(json);
    }
}
