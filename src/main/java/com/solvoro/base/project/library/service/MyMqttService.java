/*
 * Keeps two Paho MQTT connections alive for the logged-in user inside a sticky background service
 * and turns incoming broker messages into app events. onStartCommand calls initClients, which
 * reads authId and staffId from the "user_info_car" preferences and builds both clients with their
 * options. It then connects each one through a reconnect method that first checks the network. On
 * connect or automatic reconnect, the success listeners subscribe each client to its topics. Only
 * the staff client's callback acts on payloads: it posts EventBus events or plays an alert. A
 * single main-thread Handler carries every delayed retry, and onDestroy cancels them all.
 */
package com.solvoro.base.project.library.service;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NotificationUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.solvoro.base.project.library.api.PersonalScheduleEvent;
import com.solvoro.base.project.library.api.RefreshMessageDataEvent;
import com.solvoro.base.project.library.application.LibraryApplication;

import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.Map;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.greenrobot.eventbus.EventBus;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import unnamed.AudioRecorder;
import unnamed.AppHelper;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import unnamed.AlertDialogHelper;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MyMqttService extends Service {


    /**
     * Topic suffixes: the main client's topics are routerId, then one of these, then authId; for
     * example, authId "A1" gives routerId + "_ONLINECAR_SERVICE_" + "A1".
     */
    public static final String CHANG_JIANG_DELTA_SUFFIX = "_USE_CAR_CHANG_JIANG_DELTA_";
    public static final String ONLINE_CAR_SUFFIX = "_ONLINECAR_SERVICE_";
    public static final String NEW_TASK_SUFFIX = "_USE_CAR_NEW_TASK_";

    /**
     * routerId is read each time the main client subscribes, so a change made before a (re)connect
     * alters the subscribed topics.
     */
    public static String routerId = "9300@3400@000000";
    public static String secondaryRouterId = "8600@3400@000000";

    /**
     * Holds the last built first main topic; it is overwritten on every successful main connect,
     * including automatic reconnects.
     */
    public static String currentTopic;

    public final String TAG = MyMqttService.class.getSimpleName();
    /**
     * A null value here makes initClients return before any client is created, so the service then
     * runs with no connection.
     */
    public String mUri = System.getProperty("zkml.mqtt");
    public String mStaffJson = "{'routerIdentification':'9300@3400@000000'}";
    public String mJson = "{'routerIdentification':'7700@3400@000000'}";

    public String password = "";
    public String userName = "";

    private MqttAndroidClient mqttClient;
    private MqttAndroidClient staffMqttClient;
    private MqttConnectOptions connectOptions;
    private MqttConnectOptions staffConnectOptions;

    private String authId;
    private String staffId;

    private final Handler handler = new Handler();
    private Dialog dialog;
    private final AlertDialogHelper loadingManager = new AlertDialogHelper();

    /**
     * maxRetryCount and retryCount together cap the background restarts scheduled by
     * restartService; retryCount is only ever incremented here, never reset.
     */
    private final int maxRetryCount = 3;
    private int retryCount = 0;



    /**
     * Re-enters restartService, so while the app stays in the background each run schedules the
     * next one until the retry cap is reached.
     */
    Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            restartService(LibraryApplication.getAppContext());
        }
    };
    private AudioRecorder audioPlayer;


    /**
     * Main-client connect listener, also called directly with a null token from connectComplete;
     * the token is not used, so that call is harmless.
     */
    private final IMqttActionListener connectListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            LogUtils.e(TAG, "连接成功 ");
            try {
                final LinkedList<String> list = new LinkedList<>();
                list.clear();
                // Builds three topics, all subscribed at QoS 1 in a single subscribe call; a
                // subscribe exception is only printed, so the client stays connected without those
                // subscriptions.
                currentTopic = routerId + CHANG_JIANG_DELTA_SUFFIX + authId;
                String s1 = routerId + ONLINE_CAR_SUFFIX + authId;
                String s2 = routerId + NEW_TASK_SUFFIX + authId; // 任务
                list.add(currentTopic);
                list.add(s1);
                list.add(s2); // 订阅任务主题

                String[] topics = list.toArray(new String[0]);
                int[] qos = new int[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    qos[i] = 1;
                }
                mqttClient.subscribe(topics, qos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            if (exception != null) {
                exception.printStackTrace();
                LogUtils.e(TAG, "连接失败 " + exception.getMessage());
            }
        }
    };

    /**
     * Staff-client connect listener; it subscribes to one topic built from the "7700@3400" prefix
     * and staffId, not authId.
     */
    private final IMqttActionListener staffConnectListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            LogUtils.e(TAG, "连接成功 ");
            try {
                final LinkedList<String> list = new LinkedList<>();
                list.clear();
                String s0 = "7700@3400" + "_" + staffId;
                list.add(s0);
                String[] topics = list.toArray(new String[0]);
                int[] qos = new int[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    qos[i] = 1;
                }
                staffMqttClient.subscribe(topics, qos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            if (exception != null) {
                exception.printStackTrace();
                LogUtils.e(TAG, "连接失败 " + exception.getMessage());
            }
        }
    };


    /**
     * Dispatches staff messages on the JSON "type" field; the string comparisons are separate ifs,
     * but since the values differ each message triggers at most one branch.
     */
    private final MqttCallback staffMessageCallback = new MqttCallbackExtended() {
        @Override
        public void messageArrived(String topic, MqttMessage message) {
            try {
                String payload = new String(message.getPayload(), Charset.defaultCharset());
                LogUtils.e(TAG, "收到工作台消息： " + payload + " topic = " + topic);
                Map<String, Object> map = AppHelper.parseJsonToMap(payload);

                if (map != null) {
                    // A non-string "type" throws ClassCastException here, which the outer catch
                    // only logs, and the message is dropped.
                    String type = (String) map.get("type");

                    if (StringUtils.equals(type, "SYSTEM_NOTICE")) {
                        // 更新消息列表
                        EventBus.getDefault().post(new RefreshMessageDataEvent());
                    }
                    if (StringUtils.equals(type, "SCHEDULE_ADD")) {
                        // 判断是否开启语音播放
                        if (SPUtils.getInstance("user_info_car").getBoolean("audio_switch")) {
                            if (audioPlayer == null) {
                                audioPlayer = new AudioRecorder(MyMqttService.this);
                            }
                            // 延迟播放
                            VibrateUtils.vibrate(3000L);
                            // 播放音频文件
                            audioPlayer.playAsset("taskAudio.mp3");
                        }
                    }
                    // 加载任务数据
                    if (StringUtils.equals(type, "STAFF_SCHEDULE") || StringUtils.equals(type, "SCHEDULE_REFRESH")  ) {
                        // Posts PersonalScheduleEvent on the UI thread 800 ms after the message,
                        // not immediately.
                        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new PersonalScheduleEvent());
                            }
                        }, 800L);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(TAG, e.getMessage());
            }
        }

        // Only reconnects if the client exists, is disconnected and the network check passes;
        // otherwise the network check itself schedules a retry.
        @Override
        public void connectionLost(Throwable cause) {
            LogUtils.e(TAG, "连接断开 ");
            // 尝试重连
            reconnectStaffClient();

        }

        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            // Because the options use a clean session, the broker drops subscriptions on a new
            // session, so after an automatic reconnect the topics are subscribed again through the
            // listener.
            if (reconnect) {
                staffConnectListener.onSuccess(null); // 重新订阅
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    };

    private final MqttCallback messageCallback = new MqttCallbackExtended() {
        @Override
        public void messageArrived(String topic, MqttMessage message) {
            try {

                String payload = new String(message.getPayload(), Charset.defaultCharset());
                LogUtils.e(TAG, "收到消息： " + payload + " topic = " + topic);
                // The parsed map is discarded, so main-client messages have no effect beyond the
                // log line.
                AppHelper.parseJsonToMap(payload);


            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(TAG, e.getMessage());
            }
        }

        @Override
        public void connectionLost(Throwable cause) {
            LogUtils.e(TAG, "连接断开 ");

            // 尝试重连
            reconnectMainClient();

        }

        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            if (reconnect) {
                connectListener.onSuccess(null); // 重新订阅
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    };

    private void reconnectMainClient() {
        try {
            // The && short-circuits, so isMainNetworkReady, and the 3 s retry it may post, runs
            // only when the client exists and is disconnected.
            if (mqttClient != null && !mqttClient.isConnected() && isMainNetworkReady()) {
                mqttClient.connect(connectOptions, null, connectListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reconnectStaffClient() {
        try {
            if (staffMqttClient != null && !staffMqttClient.isConnected() && isStaffNetworkReady()) {
                staffMqttClient.connect(staffConnectOptions, null, staffConnectListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initClients() {

        audioPlayer = new AudioRecorder(this);

        // Both ids default to an empty string, so with nothing stored the client id is
        // "_9300@3400" and the topics end in the empty id.
        authId = SPUtils.getInstance("user_info_car").getString("auth_id", "");
        staffId = SPUtils.getInstance("user_info_car").getString("staffId", "");

        // The main client id is also stored in userName; the next check compares against it to see
        // whether the same user is starting again.
        String clientId = userName = authId + "_9300@3400";
        LogUtils.e(TAG, clientId);

        if (mUri == null) {
            return; // 未配置mqtt服务地址(系统属性zkml.mqtt)时不连接
        }
        // When the id matches, the existing clients and options are kept, and only disconnected
        // clients are reconnected.
        if (mqttClient != null && userName.equals(mqttClient.getClientId())) {
            // 同一用户再次启动：不重建客户端（paho 按客户端标识复用连接），只在未连接时重连
            reconnectMainClient();
            reconnectStaffClient();
            return;
        }
        // Old clients are released before new ones are built, so a user change never leaves two
        // sets of callbacks attached.
        releaseClient(mqttClient);
        releaseClient(staffMqttClient);
        mqttClient = new MqttAndroidClient(this, mUri, userName);
        staffMqttClient = new MqttAndroidClient(this, mUri, authId + "_7700@3400");

        mqttClient.setCallback(messageCallback);
        staffMqttClient.setCallback(staffMessageCallback);

        // 初始化连接选项
        connectOptions = new MqttConnectOptions();
        staffConnectOptions = new MqttConnectOptions();

        // Both clients share the same settings: clean session, 10 s connect timeout, 20 s
        // keep-alive, empty password by default and automatic reconnect; they differ only in
        // client id and user name.
        connectOptions.setCleanSession(true);
        staffConnectOptions.setCleanSession(true);

        connectOptions.setConnectionTimeout(10);
        staffConnectOptions.setConnectionTimeout(10);

        connectOptions.setKeepAliveInterval(20);
        staffConnectOptions.setKeepAliveInterval(20);

        // The main client's options take mStaffJson as user name and the staff client's take
        // mJson.
        connectOptions.setUserName(mStaffJson); // 设置用户名
        staffConnectOptions.setUserName(mJson); // 设置新的用户名

        connectOptions.setPassword(password.toCharArray()); // 设置密码
        staffConnectOptions.setPassword(password.toCharArray()); // 设置新的密码

        connectOptions.setAutomaticReconnect(true);
        staffConnectOptions.setAutomaticReconnect(true);

        reconnectMainClient(); // 尝试连接
        reconnectStaffClient(); // 尝试连接新的客户端
    }


    /**
     * 检查网络是否可用
     *
     * @return true 表示网络可用，false 表示不可用
     */
    private boolean isMainNetworkReady() {
        // Besides returning the result, this has a side effect: when no network is available it
        // posts reconnectMainClient again after 3 s. With the network down, that repeats every 3 s
        // until the client connects or onDestroy clears the handler.
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
            // 网络可用，显示网络名称
            String networkName = activeNetworkInfo.getTypeName(); // 获取网络类型的名称
            LogUtils.e(TAG, "当前网络名称：" + networkName);
            return true;
        } else {
            // 网络不可用
            LogUtils.e(TAG, "没有可用网络");

            // 延迟几秒后重新连接
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reconnectMainClient();
                }
            }, 3000); // 3秒后执行重连

            return false;
        }
    }

    /**
     * 检查网络是否可用
     *
     * @return true 表示网络可用，false 表示不可用
     */
    private boolean isStaffNetworkReady() {
        // Same check as isMainNetworkReady, but the retry it posts targets the staff client, so
        // each client polls for the network on its own.
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
            // 网络可用，显示网络名称
            String networkName = activeNetworkInfo.getTypeName(); // 获取网络类型的名称
            LogUtils.e(TAG, "当前网络名称：" + networkName);
            return true;
        } else {
            // 网络不可用
            LogUtils.e(TAG, "没有可用网络");

            // 延迟几秒后重新连接
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reconnectStaffClient();
                }
            }, 3000); // 3秒后执行重连

            return false;
        }
    }


    /**
     * Android 8.0 及以上以前台服务启动，1秒后退出前台状态
     */
    private void startForegroundNotification() {
        // Below Android 8.0 nothing is done. From 8.0 on, the service enters the foreground with
        // notification id 2 on a default-importance channel named after the package and class.
        // stopForeground(true) then removes both the foreground state and the notification one
        // second later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getPackageName() + MyMqttService.class.getSimpleName();
            // 创建通知并启动前台服务
            startForeground(2, NotificationUtils.getNotification(new NotificationUtils.ChannelConfig(channelId, "MyMqttService通知", NotificationManager.IMPORTANCE_DEFAULT), null));
            // 1秒后退出前台状态并移除通知
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopForeground(true);
                }
            }, 1000);
        }
    }


    /**
     * Null-safe teardown. A failed disconnect is only printed, so the callback is still cleared
     * and the client still closed and unregistered. The callback is cleared first so
     * connectionLost can no longer reach this service's reconnect logic.
     */
    private void releaseClient(MqttAndroidClient client) {
        if (client == null) {
            return;
        }
        try {
            if (client.isConnected()) {
                client.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        client.setCallback(null); // 清除回调
        client.close(); // 释放资源
        client.unregisterResources();
    }

    /**
     * 断开连接
     */
    private void disconnectClients() {
        // Each client is released separately, and then the service stops itself; any exception
        // skips the remaining steps.
        try {
            // 断开主客户端
            if (mqttClient != null) {
                releaseClient(mqttClient);
                LogUtils.e(TAG, "断开连接");
            }
            // 断开第二个客户端
            if (staffMqttClient != null) {
                releaseClient(staffMqttClient);
                LogUtils.e(TAG, "断开连接");
            }
            stopSelf(); // 停止服务
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On Android 12 and later, a background app does not start the service at once. It retries
     * through retryRunnable with delays of 1000, 2000 and 3000 ms while retryCount goes from 0 to
     * 2. At 3 it stops and cancels the pending runnable.
     */
    public void restartService(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12 及以上
            if (AppUtils.isAppForeground()) {
                // 应用在前台，直接启动服务
                Intent serviceIntent = new Intent(LibraryApplication.getAppContext(), MyMqttService.class);
                ServiceUtils.startService(serviceIntent);

            } else {

                if (retryCount >= maxRetryCount) {
                    // 停止重试
                    handler.removeCallbacks(retryRunnable);
                    return;
                }

                int delay = 1000; // 第一次延迟 1 秒

                if (retryCount == 1) {
                    delay = 2000; // 第二次延迟 2 秒
                } else if (retryCount > 1) {
                    delay = 3000; // 第三次及以后延迟 3 秒
                }

                // The pending run is removed before posting, so only one delayed restart is ever
                // queued on this handler.
                handler.removeCallbacks(retryRunnable);
                handler.postDelayed(retryRunnable, delay);
                retryCount++;
            }

        } else {
            // Android 12 以下，直接启动服务

            ServiceUtils.startService(new Intent(LibraryApplication.getAppContext(), MyMqttService.class));
        }

    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients can only start the service.
        return null;
    }


    @Override
    public void onCreate() {
        // The foreground notification is set up once per service instance, not on every start
        // command.
        super.onCreate();
        // 启动前台服务通知
        startForegroundNotification();
    }


    /**
     * Each start command re-runs initClients, which reuses the clients for the same user.
     * START_STICKY asks the system to recreate the service after it is killed, which brings
     * initClients back.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 初始化客户端
        initClients();
        // 返回服务状态
        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        // Clients are released before the handler is cleared, and the handler is cleared
        // afterwards, so any pending retries still queued are cancelled too.
        disconnectClients();
        super.onDestroy();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null); // 清除所有消息和回调
        }
        loadingManager.dismiss(dialog);

        // audioPlayer is created in initClients, or lazily on the first SCHEDULE_ADD message, so
        // it is null only if neither has run.
        if (audioPlayer != null) {
            audioPlayer.releasePlayer();
        }
    }
}
