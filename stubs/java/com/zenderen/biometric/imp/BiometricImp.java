package com.zenderen.biometric.imp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;

import java.util.function.BiConsumer;

import javax.crypto.Cipher;

import unnamed.BiometricAuthCallback;
import unnamed.BiometricCallback;
import unnamed.BiometricService;
import unnamed.FingerprintCallback;

/**
 * Stand-in for the biometric component (com.zenderen.biometric, not served): fingerprint through
 * the platform's FingerprintManager, honouring the stored enabled flag; the gesture password on a
 * plain 3×3 pad dialog, whose touched cells (0-8, in order) are the gesture; no face unlock, as on
 * a phone without it.
 */
public class BiometricImp implements BiometricService {
    private static final String TAG = "BiometricImp";

    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences("biometric", Context.MODE_PRIVATE);
    }

    @Override
    public void enableBiometric() {
        prefs().edit().putBoolean("enabled", true).apply();
    }

    @Override
    public void disableBiometric() {
        prefs().edit().putBoolean("enabled", false).apply();
    }

    @Override
    public void authenticate(FingerprintCallback callback) {
        authenticate(new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED
                        || errorCode == FingerprintManager.FINGERPRINT_ERROR_USER_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(errorCode, errString);
                }
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                callback.onHelp(helpCode, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                callback.onSucceeded(null);
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onFailed();
            }
        });
    }

    /** As the FingerprintCallback form; a cancel is reported as that error. */
    @Override
    public void authenticate(BiometricAuthCallback callback) {
        authenticate(new FingerprintCallback() {
            @Override
            public void onSucceeded(Cipher cipher) {
                callback.onSucceeded();
            }

            @Override
            public void onFailed() {
                callback.onFailed();
            }

            @Override
            public void onHelp(int helpCode, CharSequence helpMessage) {
                callback.onHelp(helpCode, helpMessage);
            }

            @Override
            public void onError(int errorCode, CharSequence errorMessage) {
                callback.onError(errorCode, errorMessage);
            }

            @Override
            public void onCancel() {
                callback.onError(FingerprintManager.FINGERPRINT_ERROR_CANCELED, "已取消");
            }
        });
    }

    /** No crypto object is asked for, so a success carries no cipher. */
    private void authenticate(FingerprintManager.AuthenticationCallback callback) {
        FingerprintManager manager = Utils.getApp().getSystemService(FingerprintManager.class);
        if (!prefs().getBoolean("enabled", true)) {
            callback.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE, "指纹识别已关闭");
        } else if (manager == null || !manager.isHardwareDetected()) {
            callback.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_HW_NOT_PRESENT, "设备不支持指纹识别");
        } else if (!manager.hasEnrolledFingerprints()) {
            callback.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_NO_FINGERPRINTS, "未录入指纹");
        } else {
            manager.authenticate(null, new CancellationSignal(), 0, callback, new Handler(Looper.getMainLooper()));
        }
    }

    @Override
    public void registerGesture(String colorCorrect, String colorNormal, String colorWrong, BiometricCallback callback) {
        String[] first = new String[1];
        showPad(colorCorrect, colorNormal, colorWrong, callback, (pad, gesture) -> {
            if (first[0] == null) {
                first[0] = gesture;
                pad.dialog.setTitle("请再次绘制手势密码");
            } else if (first[0].equals(gesture)) {
                pad.dialog.dismiss();
                callback.onSuccess(gesture);
            } else {
                first[0] = null;
                pad.showMismatch();
                pad.dialog.setTitle("两次绘制不一致，请重新绘制");
            }
        });
    }

    @Override
    public void verifyGesture(String colorCorrect, String colorNormal, String colorWrong, String pwd, BiometricCallback callback) {
        showPad(colorCorrect, colorNormal, colorWrong, callback, (pad, gesture) -> {
            if (gesture.equals(pwd)) {
                pad.dialog.dismiss();
            } else {
                pad.showMismatch();
                pad.postDelayed(pad.dialog::dismiss, 500);
            }
            callback.onResult(gesture.equals(pwd));
        });
    }

    @Override
    public void register(String colorCorrect, String colorNormal, String colorWrong, String pwd, BiometricCallback callback) {
        verifyGesture(colorCorrect, colorNormal, colorWrong, pwd, callback);
    }

    @Override
    public void registerFace() {
        Log.i(TAG, "no face unlock on this phone");
    }

    @Override
    public void cancelFace() {
        Log.i(TAG, "no face unlock on this phone");
    }

    /** The pad in a dialog over the top screen; closing the dialog cancels. */
    private static void showPad(String colorCorrect, String colorNormal, String colorWrong, BiometricCallback callback,
                                BiConsumer<Pad, String> onDrawn) {
        Pad pad = new Pad(ActivityUtils.getTopActivity(), color(colorCorrect, Color.GREEN),
                color(colorNormal, Color.LTGRAY), color(colorWrong, Color.RED), onDrawn);
        pad.dialog = new AlertDialog.Builder(pad.getContext())
                .setTitle("请绘制手势密码")
                .setView(pad)
                .setOnCancelListener(d -> callback.cancel())
                .show();
    }

    private static int color(String value, int fallback) {
        try {
            return Color.parseColor(value);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** Nine cells; touching a cell's circle adds it to the gesture once; lifting the finger ends it. */
    private static final class Pad extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int colorCorrect;
        private final int colorNormal;
        private final int colorWrong;
        private final BiConsumer<Pad, String> onDrawn;
        private final StringBuilder drawn = new StringBuilder();
        private boolean mismatch;
        AlertDialog dialog;

        Pad(Context context, int colorCorrect, int colorNormal, int colorWrong, BiConsumer<Pad, String> onDrawn) {
            super(context);
            this.colorCorrect = colorCorrect;
            this.colorNormal = colorNormal;
            this.colorWrong = colorWrong;
            this.onDrawn = onDrawn;
        }

        void showMismatch() {
            mismatch = true;
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int size = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(size, size);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cell = getWidth() / 3f;
            for (int i = 0; i < 9; i++) {
                paint.setColor(drawn.indexOf(String.valueOf(i)) < 0 ? colorNormal : mismatch ? colorWrong : colorCorrect);
                canvas.drawCircle(cell * (i % 3 + 0.5f), cell * (i / 3 + 0.5f), cell / 4, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float cell = getWidth() / 3f;
            int col = (int) (event.getX() / cell);
            int row = (int) (event.getY() / cell);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                drawn.setLength(0);
                mismatch = false;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (drawn.length() > 0) {
                    onDrawn.accept(this, drawn.toString());
                }
            } else if (col >= 0 && col < 3 && row >= 0 && row < 3 && drawn.indexOf(String.valueOf(row * 3 + col)) < 0
                    && Math.hypot(event.getX() - cell * (col + 0.5f), event.getY() - cell * (row + 0.5f)) < cell / 3) {
                drawn.append(row * 3 + col);
            }
            invalidate();
            return true;
        }
    }
}
