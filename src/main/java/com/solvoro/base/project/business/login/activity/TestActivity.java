/*
 * A manual test screen where each button exercises one feature: audio recording with upload,
 * permission status logging, screen brightness, Bluetooth on, off and scanning, opening a web
 * page, biometric and gesture plugins, an update check, and the speech screen. onCreate requests
 * the recording and storage permissions, creates the recorder and Bluetooth controller, then wires
 * every button. Recorder callbacks update the time label and hand a recorded file to the upload
 * request. gesturePassword carries the result of gesture registration into the later verification
 * call. onDestroy stops any recording and playback.
 */
package com.solvoro.base.project.business.login.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.solvoro.base.project.business.login.R;
import com.solvoro.base.project.library.api.BleDeviceModel;
import com.solvoro.base.project.library.api.CustomApi;
import com.solvoro.base.project.library.constant.ComParamContact;
import com.zhouyou.http.EasyHttp;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import javax.crypto.Cipher;

import unnamed.ApiCallback;
import unnamed.ApiException;
import unnamed.ApiObserver;
import unnamed.AppHelper;
import unnamed.AudioRecorder;
import unnamed.BiometricAuthCallback;
import unnamed.BiometricCallback;
import unnamed.BiometricService;
import unnamed.BluetoothController;
import unnamed.HttpConfig;
import unnamed.PermissionUtils;
import unnamed.PluginManager;
import unnamed.PostRequest;
import unnamed.ProgressListener;
import unnamed.ScreenController;
import unnamed.UpdateService;
import unnamed.WebNavigator;

public class TestActivity extends AppCompatActivity {
    /**
     * Created in onCreate and shared by the five recording buttons and onDestroy.
     */
    private AudioRecorder recorder;
    private Button startRecordButton;
    private Button pauseRecordButton;
    private Button resumeRecordButton;
    private Button stopRecordButton;
    private Button playButton;
    private TextView recordingTimeText;
    /**
     * Created once in onCreate; the open, close, scan and stop-scan buttons all act on this same
     * instance.
     */
    private BluetoothController bleHelper;
    /**
     * Written by the gesture registration callback and passed to verification; it stays null until
     * a registration result has arrived.
     */
    private String gesturePassword;

    /**
     * Truncates to whole seconds and prints minutes and seconds with two digits each. For example,
     * 125999 ms gives 125 s, which is 2 minutes and 5 seconds, shown as 02:05. Minutes are not
     * capped at 59, so 3600000 ms shows as 60:00.
     */
    private String formatDuration(long duration) {
        int seconds = (int) (duration / 1000);
        int minutes = seconds / 60;
        seconds = seconds % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Called from both the progress and pause callbacks, so the label shows the running time and
     * keeps the last value while paused.
     */
    private void showRecordingTime(long milliseconds) {
        recordingTimeText.setText(formatDuration(milliseconds));
    }

    /**
     * Logs the local file path and then starts the upload of that file.
     */
    private void uploadRecording(String filePath) {
        // 1.录音上传
        new ArrayList<>();
        LogUtils.i("easy" + "本地录音--", filePath);
        checkGetDownloadUrl(filePath);
    }

    /**
     * Posts the file at path as the file parameter, with its file name, to the upload endpoint
     * under BASEURL using the shared HTTPS configuration. The response body is parsed into a map,
     * and its data entry is parsed again to reach the uploaded file's url.
     */
    private void checkGetDownloadUrl(String path) {
        PostRequest postRequest = EasyHttp.post("workbench/file/uploadAllFileToServer").baseUrl(ComParamContact.IpConfig.BASEURL).
                params(HttpConfig.getInstance().getHttpsConfig());
        File upload = new File(path);
        postRequest.params("file", upload, FileUtils.getFileName(path), new ProgressListener() {
            // Upload progress is ignored.
            @Override
            public void onProgress(long progress, long total, boolean done) {

            }
        }).execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(this, true) {

            @Override
            public void onError(ApiException e) {
                // Errors are left to the observer's default handling.
                super.onError(e);
            }

            @Override
            public void onSuccess(final String response) {
                try {
                    Map<String, Object> uploadResult = AppHelper.parseRandomCodeToMap(response);
                    // A body that does not parse ends the callback without any message.
                    if (uploadResult == null) {
                        return;
                    }
                    // Success requires the entry to be the string true; the cast expects a String
                    // value, and a failed cast lands in the catch below.
                    boolean success = "true".equals((String) uploadResult.get("success"));
                    if (success) {
                        Map<String, Object> dataMap = AppHelper.parseRandomCodeToMap((String) uploadResult.get("data"));
                        // The same early return applies when the nested data does not parse.
                        if (dataMap == null) {
                            return;
                        }
                        String url = (String) dataMap.get("url");
                        // Only a non-blank url is logged, and nothing else uses it here.
                        if (!AppHelper.isBlank(url)) {
                            LogUtils.i("录音上传结果----" + url);
                        }
                    } else {
                        // On failure, the server message is both logged as an error and shown in a
                        // short toast.
                        String message = (String) uploadResult.get("message");
                        LogUtils.e("录音上传失败----" + message);
                        ToastUtils.showShort("录音上传失败----" + message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
        });
    }

    /**
     * Shared by both permission requests and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 200;

    private String obsImageUrlOne = "https://storage.example:443/dev%2Fcloud%2F1740116404544wx_camera_1715689807334.jpg";
    private String itcImageUrlOne = "https://q3.itc.cn/images01/20240507/0dfee0cd5e304702b3e63732ea9aa8ef.jpeg";
    private String baiduImageUrl = "https://img1.baidu.com/it/u=2819717471,1214190588&fm=253&fmt=auto&app=138&f=JPEG?w=1422&h=800";
    private String obsImageUrlTwo = "https://storage.example:443/dev%2Fcloud%2F1740465427567wx_camera_1617322739259.jpg";
    private String itcImageUrlTwo = "https://q9.itc.cn/images01/20240714/e4549d2ecfa94a3192db9f39d83c4e42.jpeg";

    /**
     * Set from the first grant result in onRequestPermissionsResult.
     */
    private boolean permissionGranted = false;

    /**
     * Order matters: RECORD_AUDIO is first, and only the first grant result decides
     * permissionGranted.
     */
    private String[] permissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Requests the permissions as soon as the layout is set, then builds the recorder and
     * Bluetooth controller before attaching any listener that uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zkmllogin_test);

        // 请求动态权限
        androidx.core.app.ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSIONS);

        recorder = new AudioRecorder(this);
        bleHelper = new BluetoothController(this);

        startRecordButton = findViewById(R.id.startRecordButton);
        pauseRecordButton = findViewById(R.id.pauseRecordButton);
        resumeRecordButton = findViewById(R.id.resumeRecordButton);
        stopRecordButton = findViewById(R.id.stopRecordButton);
        playButton = findViewById(R.id.playButton);
        recordingTimeText = findViewById(R.id.recordingTimeTextView);

        // Aborted recordings go to uploadRecording, while pause and progress updates refresh the
        // time label.
        recorder.setListener(new AudioRecorder.RecordingListener() {
            @Override
            public void onRecordingFinished(String filePath) {

            }

            @Override
            public void onRecordingAborted(String filePath) {
                uploadRecording(filePath);
            }

            @Override
            public void onRecordingPaused(long milliseconds) {
                showRecordingTime(milliseconds);
            }

            @Override
            public void onRecordingProgress(long milliseconds) {
                showRecordingTime(milliseconds);
            }
        });
        startRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording starts only with the microphone permission. Otherwise both permissions
                // are requested again, a toast says the microphone is needed, and the click ends
                // without recording.
                if (androidx.core.content.ContextCompat.checkSelfPermission(TestActivity.this,
                        Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    androidx.core.app.ActivityCompat.requestPermissions(TestActivity.this, permissions, REQUEST_CODE_PERMISSIONS);
                    Toast.makeText(TestActivity.this, "Microphone permission required", Toast.LENGTH_SHORT).show();
                    return;
                }
                recorder.startRecording();
                Toast.makeText(TestActivity.this, "Recording started", Toast.LENGTH_SHORT).show();
            }
        });

        pauseRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pause and resume only call the recorder; the paused time reaches the label
                // through onRecordingPaused.
                recorder.pauseRecording();
                Toast.makeText(TestActivity.this, "Recording paused", Toast.LENGTH_SHORT).show();
            }
        });

        resumeRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recorder.resumeRecording();
                Toast.makeText(TestActivity.this, "Recording resumed", Toast.LENGTH_SHORT).show();
            }
        });

        stopRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recorder.stopRecordingAndNotify();
                Toast.makeText(TestActivity.this, "Recording stopped", Toast.LENGTH_SHORT).show();
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replays the recorder's last recording; playback is also stopped in onDestroy.
                recorder.playLastRecording();
                Toast.makeText(TestActivity.this, "Playing started", Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.getSetButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the statuses of the requested permissions as JSON under the appsets tag.
                Object statuses = PermissionUtils.getRequestedPermissionStatuses(TestActivity.this);
                LogUtils.d("appsets", GsonUtils.toJson(statuses));
            }
        });
        findViewById(R.id.getLightButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new ScreenController is made on every click, and the value read is both logged
                // and shown in the time label.
                int brightness = new ScreenController(TestActivity.this).getBrightness();
                LogUtils.d("light", brightness + "");
                recordingTimeText.setText(String.format("当前亮度%d", brightness));
            }
        });
        findViewById(R.id.setLightButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes a fixed brightness value of 80 to a new controller.
                new ScreenController(TestActivity.this).setBrightness(80);
            }
        });
        findViewById(R.id.onLightButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ScreenController(TestActivity.this).turnOn();
            }
        });
        findViewById(R.id.openBle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bleHelper.open();
            }
        });
        findViewById(R.id.closeBle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bleHelper.close();
            }
        });
        findViewById(R.id.web).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed test address through the WebNavigator singleton.
                WebNavigator.getInstance().openUrl("http://172.16.15.34:5678/#/pages/test");
            }
        });
        findViewById(R.id.scanBle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs each device the scan reports as JSON; stopping is done by its own button
                // through stopScan.
                bleHelper.scan("", new BluetoothController.DeviceScanCallback() {
                    @Override
                    public void onDeviceFound(BleDeviceModel model) {
                        LogUtils.d("scanResult===", GsonUtils.toJson(model));
                    }
                });
            }
        });
        findViewById(R.id.stopScanBle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bleHelper.stopScan();
            }
        });
        findViewById(R.id.startFinger).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The biometric plugin is looked up by class name on each click. A missing plugin
                // and an object of the wrong type each end in a toast, with slightly different
                // text for the wrong type. All authentication callbacks are empty.
                Object biometricInterface = PluginManager.getInstance().getPlugin("com.zenderen.biometric.imp.BiometricImp");
                if (biometricInterface != null) {
                    if (biometricInterface instanceof BiometricService) {
                        ((BiometricService) biometricInterface).authenticate(new BiometricAuthCallback() {
                            @Override
                            public void onCryptoSucceeded(Cipher cryptoObject) {

                            }

                            @Override
                            public void onSucceeded() {
                            }

                            @Override
                            public void onFailed() {
                            }

                            @Override
                            public void onError(int errorCode, CharSequence errString) {
                            }

                            @Override
                            public void onHelp(int helpCode, CharSequence helpString) {
                            }
                        });
                    } else {
                        ToastUtils.showShort("项目中未集成生物识别组件1111");
                    }
                } else {
                    ToastUtils.showShort("项目中未集成生物识别组件");
                }
            }
        });
        findViewById(R.id.registerFace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same lookup as the fingerprint button, but here both failure cases show the same
                // toast text.
                Object biometricInterface = PluginManager.getInstance().getPlugin("com.zenderen.biometric.imp.BiometricImp");
                if (biometricInterface != null) {
                    if (biometricInterface instanceof BiometricService) {
                        ((BiometricService) biometricInterface).registerFace();
                    } else {
                        ToastUtils.showShort("项目中未集成生物识别组件");
                    }
                } else {
                    ToastUtils.showShort("项目中未集成生物识别组件");
                }
            }
        });
        findViewById(R.id.celFace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same lookup pattern, cancelling face handling when the plugin is present.
                Object biometricInterface = PluginManager.getInstance().getPlugin("com.zenderen.biometric.imp.BiometricImp");
                if (biometricInterface != null) {
                    if (biometricInterface instanceof BiometricService) {
                        ((BiometricService) biometricInterface).cancelFace();
                    } else {
                        ToastUtils.showShort("项目中未集成生物识别组件");
                    }
                } else {
                    ToastUtils.showShort("项目中未集成生物识别组件");
                }
            }
        });
        findViewById(R.id.registerGes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration is started with three empty strings as its first arguments, and the
                // result comes back through onResult.
                Object biometricInterface = PluginManager.getInstance().getPlugin("com.zenderen.biometric.imp.BiometricImp");
                if (biometricInterface != null) {
                    if (biometricInterface instanceof BiometricService) {
                        ((BiometricService) biometricInterface).registerGesture("","",
                                "", new BiometricCallback() {
                                    @Override
                                    public void onResult(String result) {
                                        // The registration result is kept for the verify button
                                        // and shown in a toast.
                                        gesturePassword = result;
                                        ToastUtils.showShort("设置手势密码---" + gesturePassword);
                                    }

                                    @Override
                                    public void onFinished(boolean success) {

                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                    } else {
                        ToastUtils.showShort("项目中未集成生物识别组件");
                    }
                } else {
                    ToastUtils.showShort("项目中未集成生物识别组件");
                }
            }
        });
        findViewById(R.id.celGes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Verification passes the stored gesturePassword, which is still null if no
                // registration result has arrived.
                Object biometricInterface = PluginManager.getInstance().getPlugin("com.zenderen.biometric.imp.BiometricImp");
                if (biometricInterface != null) {
                    if (biometricInterface instanceof BiometricService) {
                        ((BiometricService) biometricInterface).verifyGesture("","",
                                "", gesturePassword, new BiometricCallback() {
                                    @Override
                                    public void onResult(String result) {

                                    }

                                    @Override
                                    public void onFinished(boolean success) {

                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                    } else {
                        ToastUtils.showShort("项目中未集成生物识别组件");
                    }
                } else {
                    ToastUtils.showShort("项目中未集成生物识别组件");
                }

            }
        });
        findViewById(R.id.startFace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the update plugin by class name and checks for updates only when it is
                // present and implements UpdateService; otherwise the click does nothing.
                Object updateChecker = PluginManager.getInstance().getPlugin("com.solvoro.base.project.updatemodule.UpdateUtil");
                if (updateChecker != null) {
                    if (updateChecker instanceof UpdateService) {
                        ((UpdateService) updateChecker).checkUpdate(TestActivity.this,
                                true, "http://updates.example:88/app/sample_app/sample_app.xml");
                    }
                }
            }
        });
        findViewById(R.id.speech).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.blankj.utilcode.util.ActivityUtils.startActivity(SpeechActivity.class);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any recording first and then playback when the screen is destroyed.
        recorder.stopRecordingAndNotify();
        recorder.stopPlayback();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            // True only when at least one result came back and the first, which belongs to
            // RECORD_AUDIO, was granted; the storage result is not considered.
            permissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
    }
}
