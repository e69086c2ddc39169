/*
 * Routes a named bridge action and its string argument to a handler method, which answers through
 * ResultCallback2. dispatchAction switches on the action name and calls the method of the same
 * name, and unknown names fall to the unsupported reply. Every action method in this class only
 * sends that reply, so a subclass such as the anonymous one in MainActivity overrides just the
 * actions it serves and inherits the error for the rest. The class keeps no state, and arg is
 * never read here.
 */
package com.zenderen.androidbridge;

import java.util.HashMap;
import java.util.Map;

public class NativeApiHandler {
    /**
     * Builds the shared error reply: a map whose errMsg says the app does not support the method
     * and whose errCode is the string "1". It is sent with the flags false, true, false. A null
     * listener means nothing is sent and no exception is raised.
     */
    private void sendUnsupportedResponse(ResultCallback2 resultCallback2) {
        if (resultCallback2 != null) {
            Map<String, Object> map = new HashMap(2);
            map.put("errMsg", "当前APP不支持该方法");
            map.put("errCode", "1");
            resultCallback2.onResult(map,false,true,false);
        }
    }

    /**
     * Each action method below takes the raw argument string from the page and a listener. Here
     * every one of them answers through sendUnsupportedResponse, so supporting an action means
     * overriding its method in a subclass.
     */
    public void getScreenBrightness(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);
    }

    /**
     * Overridden in MainActivity to return a nested result map with the flags true, false, false.
     */
    public void getUserInfo(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void getWXAppId(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);
    }

    public void getWXAuthCode(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void goBack(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);
    }

    public void hideTitleBar(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);


    }

    public void impactFeedback(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void keepScreenBrightnessOn(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void makePhoneCall(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void ocrRecognition(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void openAttachment(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void openFaceVerify(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void openFingerPrintVerify(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void openGestureVerify(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void openInnerApplication(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void openLink(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void openLocation(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void openMiniProgram(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void openSystemBrowser(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void openSystemSetting(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void operateStorage(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    /**
     * startRecord, pauseRecord, continueRecord and stopRecord each have their own case, and no
     * recording state is shared among them here.
     */
    public void pauseRecord(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void pauseVoice(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    /**
     * The voice actions playVoice, pauseVoice, continueVoice and stopVoice are routed separately,
     * and none tracks playback here.
     */
    public void playVoice(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void pushNativePage(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void pushToAttachmentsList(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void changeOrientation(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void pushToAuthentication(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void changeStatusbarColor(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void pushToGlobalTravel(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void checkAppVersionUpdate(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void pushToGovCarApply(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void checkWXAppInstalled(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void pushToLogin(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void chooseAddress(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void pushToOrderList(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void chooseAliPay(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void refreshNative(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void chooseApplyPerson(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void requestPermission(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void chooseFile(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void saveFile(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void chooseImage(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void saveToAlbum(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void chooseNativeShare(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    /**
     * MainActivity overrides this with an empty body, which suppresses even this error reply.
     */
    public void scanQRCode(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void chooseOftenUseAddress(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    /**
     * Overridden in MainActivity to open an SMS composer and then report success.
     */
    public void sendTextMessage(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void chooseOftenUseCarReason(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void setPushNotificationAlias(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void chooseOftenUseCarRemark(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void setScreenBrightness(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void chooseUseCarPerson(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void showLocalNotify(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void chooseWXPay(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void showTitleBar(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void clearPushNotificationAlias(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    /**
     * startLocationUpdate and stopLocationUpdate are independent here; calling stop without start
     * still just returns the error.
     */
    public void startLocationUpdate(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void closeScreenBrightnessOff(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void startRecord(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    /**
     * MainActivity overrides this to finish the activity before replying.
     */
    public void closeWindow(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void startSpeechRecognition(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void continueRecord(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void stopLocationUpdate(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void continueVoice(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void stopRecord(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }


    /**
     * 调用定义的api
     */
    public void dispatchAction(String type, String arg, final ResultCallback2 listener) {
        // Matches type with String.equals, so names are exact and case-sensitive, and a null type
        // makes the switch throw NullPointerException. The calls are virtual, so a subclass
        // override is what runs, and the listener is passed through unchanged.
        switch (type) {
            case "scanQRCode":
                scanQRCode(arg, listener);
                break;
            case "getUserInfo":
                // With MainActivity's override, this case returns user data instead of the error.
                getUserInfo(arg, listener);
                break;
            case "getLocation":
                getLocation(arg, listener);
                break;
            case "openLocation":
                openLocation(arg, listener);
                break;
            case "openLink":
                openLink(arg, listener);
                break;
            case "closeWindow":
                closeWindow(arg, listener);
                break;
            case "pushToLogin":
                pushToLogin(arg, listener);
                break;
            case "chooseWXPay":
                chooseWXPay(arg, listener);
                break;
            case "chooseAliPay":
                chooseAliPay(arg, listener);
                break;
            case "getNativeSign":
                getNativeSign(arg, listener);
                break;
            case "refreshNative":
                refreshNative(arg, listener);
                break;
            case "openMiniProgram":
                openMiniProgram(arg, listener);
                break;
            case "getWXAppId":
                getWXAppId(arg, listener);
                break;
            case "changeOrientation":
                changeOrientation(arg, listener);
                break;
            case "saveToAlbum":
                saveToAlbum(arg, listener);
                break;
            case "startRecord":
                startRecord(arg, listener);
                break;
            case "stopRecord":
                stopRecord(arg, listener);
                break;
            case "openInnerApplication":
                openInnerApplication(arg, listener);
                break;
            case "goBack":
                goBack(arg, listener);
                break;
            case "startLocationUpdate":
                startLocationUpdate(arg, listener);
                break;
            case "stopLocationUpdate":
                stopLocationUpdate(arg, listener);
                break;
            case "getDeviceInfo":
                getDeviceInfo(arg, listener);
                break;
            case "getAppInfo":
                getAppInfo(arg, listener);
                break;
            case "saveFile":
                saveFile(arg, listener);
                break;
            case "operateStorage":
                operateStorage(arg, listener);
                break;
            case "chooseAddress":
                chooseAddress(arg, listener);
                break;
            case "chooseOftenUseAddress":
                chooseOftenUseAddress(arg, listener);
                break;
            case "pushToGlobalTravel":
                pushToGlobalTravel(arg, listener);
                break;
            case "chooseApplyPerson":
                chooseApplyPerson(arg, listener);
                break;
            case "pushToAttachmentsList":
                pushToAttachmentsList(arg, listener);
                break;
            case "pushToGovCarApply":
                pushToGovCarApply(arg, listener);
                break;
            case "chooseOftenUseCarRemark":
                chooseOftenUseCarRemark(arg, listener);
                break;
            case "chooseOftenUseCarReason":
                chooseOftenUseCarReason(arg, listener);
                break;
            case "chooseUseCarPerson":
                chooseUseCarPerson(arg, listener);
                break;
            case "pushToOrderList":
                pushToOrderList(arg, listener);
                break;
            case "pushToAuthentication":
                pushToAuthentication(arg, listener);
                break;
            case "sendTextMessage":
                sendTextMessage(arg, listener);
                break;
            case "showLocalNotify":
                showLocalNotify(arg, listener);
                break;
            case "pushNativePage":
                pushNativePage(arg, listener);
                break;
            case "chooseNativeShare":
                chooseNativeShare(arg, listener);
                break;
            case "showTitleBar":
                showTitleBar(arg, listener);
                break;
            case "hideTitleBar":
                hideTitleBar(arg, listener);
                break;
            case "openAttachment":
                openAttachment(arg, listener);
                break;
            case "makePhoneCall":
                makePhoneCall(arg, listener);
                break;
            case "chooseImage":
                chooseImage(arg, listener);
                break;
            case "chooseFile":
                chooseFile(arg, listener);
                break;
            case "checkWXAppInstalled":
                checkWXAppInstalled(arg, listener);
                break;
            case "changeStatusbarColor":
                changeStatusbarColor(arg, listener);
                break;
            case "vibrateDevice":
                vibrateDevice(arg, listener);
                break;
            case "getScreenBrightness":
                getScreenBrightness(arg, listener);
                break;
            case "setScreenBrightness":
                setScreenBrightness(arg, listener);
                break;
            case "keepScreenBrightnessOn":
                keepScreenBrightnessOn(arg, listener);
                break;
            case "closeScreenBrightnessOff":
                closeScreenBrightnessOff(arg, listener);
                break;
            case "getAppAuthorizeSetting":
                getAppAuthorizeSetting(arg, listener);
                break;
            case "openSystemSetting":
                openSystemSetting(arg, listener);
                break;
            case "requestPermission":
                requestPermission(arg, listener);
                break;
            case "openSystemBrowser":
                openSystemBrowser(arg, listener);
                break;
            case "checkAppVersionUpdate":
                checkAppVersionUpdate(arg, listener);
                break;
            case "pauseRecord":
                pauseRecord(arg, listener);
                break;
            case "continueRecord":
                continueRecord(arg, listener);
                break;
            case "playVoice":
                playVoice(arg, listener);
                break;
            case "pauseVoice":
                pauseVoice(arg, listener);
                break;
            case "continueVoice":
                continueVoice(arg, listener);
                break;
            case "stopVoice":
                stopVoice(arg, listener);
                break;
            case "openFaceVerify":
                openFaceVerify(arg, listener);
                break;
            case "openFingerPrintVerify":
                openFingerPrintVerify(arg, listener);
                break;
            case "openGestureVerify":
                openGestureVerify(arg, listener);
                break;
            case "getWXAuthCode":
                getWXAuthCode(arg, listener);
                break;
            case "impactFeedback":
                impactFeedback(arg, listener);
                break;
            case "startSpeechRecognition":
                startSpeechRecognition(arg, listener);
                break;
            case "stopSpeechRecognition":
                stopSpeechRecognition(arg, listener);
                break;
            case "ocrRecognition":
                ocrRecognition(arg, listener);
                break;
            case "setPushNotificationAlias":
                setPushNotificationAlias(arg, listener);
                break;
            case "clearPushNotificationAlias":
                clearPushNotificationAlias(arg, listener);
                break;
            // Any name without a case, such as ScanQRCode with a capital S, gets the same error
            // that a default action method sends.
            default:
                sendUnsupportedResponse(listener);
                break;

        }

    }


    /**
     * The actions declared after the dispatcher are routed by their cases the same way and behave
     * like those above.
     */
    public void stopSpeechRecognition(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void getAppAuthorizeSetting(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void stopVoice(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void getAppInfo(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void getDeviceInfo(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }



    public void vibrateDevice(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void getLocation(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }

    public void getNativeSign(String arg, ResultCallback2 listener) {
        sendUnsupportedResponse(listener);

    }
}
