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

import com.blankj.utilcode.util.a1;
import com.blankj.utilcode.util.c1;
import com.blankj.utilcode.util.d;
import com.blankj.utilcode.util.h1;
import com.blankj.utilcode.util.i1;
import com.blankj.utilcode.util.k0;
import com.blankj.utilcode.util.n0;
import com.blankj.utilcode.util.r1;
import com.solvoro.base.project.library.api.PersonalScheduleEvent;
import com.solvoro.base.project.library.api.RefreshMessageDataEvent;
import com.solvoro.base.project.library.application.LibraryApplication;

import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.Map;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.greenrobot.eventbus.EventBus;

import unnamed.jz2;
import unnamed.mz2;
import unnamed.AudioRecorder;
import unnamed.AppHelper;
import unnamed.oz2;
import unnamed.sz2;
import unnamed.wz2;
import unnamed.AlertDialogHelper;
import unnamed.zz2;

public class MyMqttService extends Service {


    public static final String CHANG_JIANG_DELTA_SUFFIX = "_USE_CAR_CHANG_JIANG_DELTA_";
    public static final String ONLINE_CAR_SUFFIX = "_ONLINECAR_SERVICE_";
    public static final String NEW_TASK_SUFFIX = "_USE_CAR_NEW_TASK_";

    public static String routerId = "9300@3400@000000";
    public static String secondaryRouterId = "8600@3400@000000";

    public static String currentTopic;

    public final String TAG = MyMqttService.class.getSimpleName();
    public String mUri = "tcp://10.5.4.27:20555";
    public String mStaffJson = "{'routerIdentification':'9300@3400@000000'}";
    public String mJson = "{'routerIdentification':'7700@3400@000000'}";

    public String password = "";
    public String userName = "";

    private MqttAndroidClient mqttClient;
    private MqttAndroidClient staffMqttClient;
    private wz2 connectOptions;
    private wz2 staffConnectOptions;

    private String authId;
    private String staffId;

    private final Handler handler = new Handler();
    private Dialog dialog;
    private final AlertDialogHelper loadingManager = new AlertDialogHelper();

    private final int maxRetryCount = 3;
    private int retryCount = 0;



    Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            restartService(LibraryApplication.getAppContext());
        }
    };
    private AudioRecorder audioPlayer;


    private final jz2 connectListener = new jz2() {
        @Override
        public void a(oz2 asyncActionToken) {
            k0.G(TAG, "连接成功 ");
            try {
                final LinkedList<String> list = new LinkedList<>();
                list.clear();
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
                mqttClient.o(topics, qos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void b(oz2 asyncActionToken, Throwable exception) {
            if (exception != null) {
                exception.printStackTrace();
                k0.G(TAG, "连接失败 " + exception.getMessage());
            }
        }
    };

    private final jz2 staffConnectListener = new jz2() {
        @Override
        public void a(oz2 asyncActionToken) {
            k0.G(TAG, "连接成功 ");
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
                staffMqttClient.o(topics, qos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void b(oz2 asyncActionToken, Throwable exception) {
            if (exception != null) {
                exception.printStackTrace();
                k0.G(TAG, "连接失败 " + exception.getMessage());
            }
        }
    };


    private final sz2 staffMessageCallback = new sz2() {
        @Override
        public void a(String topic, zz2 message) {
            try {
                String payload = new String(message.d(), Charset.defaultCharset());
                k0.G(TAG, "收到工作台消息： " + payload + " topic = " + topic);
                Map<String, Object> map = AppHelper.parseJsonToMap(payload);

                if (map != null) {
                    String type = (String) map.get("type");

                    if (h1.a(type, "SYSTEM_NOTICE")) {
                        // 更新消息列表
                        EventBus.getDefault().q(new RefreshMessageDataEvent());
                    }
                    if (h1.a(type, "SCHEDULE_ADD")) {
                        // 判断是否开启语音播放
                        if (a1.k("user_info_car").e("audio_switch")) {
                            if (audioPlayer == null) {
                                audioPlayer = new AudioRecorder(MyMqttService.this);
                            }
                            // 延迟播放
                            r1.c(3000L);
                            // 播放音频文件
                            audioPlayer.playAsset("taskAudio.mp3");
                        }
                    }
                    // 加载任务数据
                    if (h1.a(type, "STAFF_SCHEDULE") || h1.a(type, "SCHEDULE_REFRESH")  ) {
                        i1.t0(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().q(new PersonalScheduleEvent());
                            }
                        }, 800L);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                k0.G(TAG, e.getMessage());
            }
        }

        @Override
        public void b(Throwable cause) {
            k0.G(TAG, "连接断开 ");
            // 尝试重连
            reconnectStaffClient();

        }

        @Override
        public void c(mz2 token) {
        }
    };

    private final sz2 messageCallback = new sz2() {
        @Override
        public void a(String topic, zz2 message) {
            try {

                String payload = new String(message.d(), Charset.defaultCharset());
                k0.G(TAG, "收到消息： " + payload + " topic = " + topic);
                AppHelper.parseJsonToMap(payload);


            } catch (Exception e) {
                e.printStackTrace();
                k0.G(TAG, e.getMessage());
            }
        }

        @Override
        public void b(Throwable cause) {
            k0.G(TAG, "连接断开 ");

            // 尝试重连
            reconnectMainClient();

        }

        @Override
        public void c(mz2 token) {
        }
    };

    private void reconnectMainClient() {
        try {
            if (mqttClient != null && !mqttClient.isConnected() && isMainNetworkReady()) {
                mqttClient.y(connectOptions, null, connectListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reconnectStaffClient() {
        try {
            if (staffMqttClient != null && !staffMqttClient.isConnected() && isStaffNetworkReady()) {
                staffMqttClient.y(staffConnectOptions, null, staffConnectListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initClients() {

        audioPlayer = new AudioRecorder(this);

        authId = a1.k("user_info_car").r("auth_id", "");
        staffId = a1.k("user_info_car").r("staffId", "");

        String clientId = userName = authId + "_9300@3400";
        k0.G(TAG, clientId);

        mqttClient = new MqttAndroidClient(this, "tcp://mqtt.broker.example:20555", userName);
        staffMqttClient = new MqttAndroidClient(this, "tcp://mqtt.broker.example:20555", userName);

        mqttClient.m(messageCallback);
        staffMqttClient.m(staffMessageCallback);

        // 初始化连接选项
        connectOptions = new wz2();
        staffConnectOptions = new wz2();

        connectOptions.p(true);
        staffConnectOptions.p(true);

        connectOptions.q(10);
        staffConnectOptions.q(10);

        connectOptions.r(20);
        staffConnectOptions.r(20);

        connectOptions.y(mStaffJson); // 设置用户名
        staffConnectOptions.y(mJson); // 设置新的用户名

        connectOptions.u(password.toCharArray()); // 设置密码
        staffConnectOptions.u(password.toCharArray()); // 设置新的密码

        connectOptions.o(true);
        staffConnectOptions.o(true);

        reconnectMainClient(); // 尝试连接
        reconnectStaffClient(); // 尝试连接新的客户端
    }


    /**
     * 检查网络是否可用
     *
     * @return true 表示网络可用，false 表示不可用
     */
    private boolean isMainNetworkReady() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
            // 网络可用，显示网络名称
            String networkName = activeNetworkInfo.getTypeName(); // 获取网络类型的名称
            k0.G(TAG, "当前网络名称：" + networkName);
            return true;
        } else {
            // 网络不可用
            k0.G(TAG, "没有可用网络");

            // 延迟几秒后重新连接
            new Handler().postDelayed(new Runnable() {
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
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
            // 网络可用，显示网络名称
            String networkName = activeNetworkInfo.getTypeName(); // 获取网络类型的名称
            k0.G(TAG, "当前网络名称：" + networkName);
            return true;
        } else {
            // 网络不可用
            k0.G(TAG, "没有可用网络");

            // 延迟几秒后重新连接
            new Handler().postDelayed(new Runnable() {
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getPackageName() + MyMqttService.class.getSimpleName();
            // 创建通知并启动前台服务
            startForeground(2, n0.e(new n0.a(channelId, "MyMqttService通知", NotificationManager.IMPORTANCE_DEFAULT), null));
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
     * 断开连接
     */
    private void disconnectClients() {
        try {
            // 断开主客户端
            if (mqttClient != null) {
                mqttClient.disconnect();
                mqttClient.m(null); // 清除回调
                mqttClient.j0(); // 释放资源
                k0.G(TAG, "断开连接");
            }
            // 断开第二个客户端
            if (staffMqttClient != null) {
                staffMqttClient.disconnect();
                staffMqttClient.m(null); // 清除回调
                staffMqttClient.j0(); // 释放资源
                k0.G(TAG, "断开连接");
            }
            stopSelf(); // 停止服务
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void restartService(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12 及以上
            if (d.L()) {
                // 应用在前台，直接启动服务
                Intent serviceIntent = new Intent(LibraryApplication.getAppContext(), MyMqttService.class);
                c1.g(serviceIntent);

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

                handler.removeCallbacks(retryRunnable);
                handler.postDelayed(retryRunnable, delay);
                retryCount++;
            }

        } else {
            // Android 12 以下，直接启动服务

            c1.g(new Intent(LibraryApplication.getAppContext(), MyMqttService.class));
        }

    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // 启动前台服务通知
        startForegroundNotification();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 初始化客户端
        initClients();
        // 返回服务状态
        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        disconnectClients();
        super.onDestroy();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null); // 清除所有消息和回调
        }
        loadingManager.dismiss(dialog);

        if (audioPlayer != null) {
            audioPlayer.releasePlayer();
        }
    }
}
