/*
 * Drives the default Bluetooth adapter for one Activity: asking the user to switch it on,
 * switching it off, and discovering nearby devices. A discovery registers a BroadcastReceiver on
 * the Activity for ACTION_FOUND and reports each named device that matches the prefix as a
 * BleDeviceModel of address and name. The receiver is kept in a field so stopDiscovery can
 * unregister it. open, close, scan and stopScan forward to the same four operations, and
 * SecurityExceptions from the adapter are caught, so without the permission those calls do
 * nothing.
 */
package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.solvoro.base.project.library.api.BleDeviceModel;

/**
 * 蓝牙开关与设备搜索（只回传名称以指定前缀开头的设备）
 */
public class BluetoothController {

    public interface DeviceScanCallback {
        void onDeviceFound(BleDeviceModel device);
    }

    private final Activity activity;
    /**
     * Null on a device without Bluetooth; each method checks it before touching the adapter.
     */
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private BroadcastReceiver receiver;

    public BluetoothController(Activity activity) {
        this.activity = activity;
    }

    /**
     * 请求用户打开蓝牙
     */
    public void enableBluetooth() {
        // Only asks when Bluetooth is off; the RuntimeException catch covers cases such as no
        // activity handling the request.
        if (adapter != null && !adapter.isEnabled()) {
            try {
                activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            } catch (RuntimeException ignored) {
            }
        }
    }

    public void closeBluetooth() {
        if (adapter != null && adapter.isEnabled()) {
            try {
                adapter.disable();
            } catch (SecurityException ignored) {
            }
        }
    }

    public void startDiscovery(final String prefix, final DeviceScanCallback callback) {
        if (adapter == null) {
            return;
        }
        // Unregisters any earlier receiver first, so repeated scans never leave two receivers
        // registered at once.
        stopDiscovery();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                try {
                    String name = device == null ? null : device.getName();
                    // Unnamed devices are dropped and a null prefix accepts every named one;
                    // startsWith is case-sensitive, so prefix "AB" passes "AB-01" but not "ab-01".
                    if (name != null && (prefix == null || name.startsWith(prefix)) && callback != null) {
                        callback.onDeviceFound(new BleDeviceModel(device.getAddress(), name));
                    }
                } catch (SecurityException ignored) {
                }
            }
        };
        // Registered before discovery starts so no ACTION_FOUND broadcast is missed; stopDiscovery
        // or stopScan must run before the Activity ends, or the receiver stays registered on it.
        activity.registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        try {
            adapter.startDiscovery();
        } catch (SecurityException ignored) {
        }
    }

    public void stopDiscovery() {
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
            receiver = null;
        }
        if (adapter != null) {
            try {
                adapter.cancelDiscovery();
            } catch (SecurityException ignored) {
            }
        }
    }

    public void open() {
        enableBluetooth();
    }

    public void close() {
        closeBluetooth();
    }

    public void scan(String prefix, DeviceScanCallback callback) {
        startDiscovery(prefix, callback);
    }

    public void stopScan() {
        stopDiscovery();
    }
}
