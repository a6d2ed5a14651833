/*
 * Drives a toolbar icon and a device picker for the room's writing board. setConfig stores the
 * icon resources and redraws the icon from two facts: whether a device has been connected here and
 * whether the room's connect type is BLE. showBleDialogWithPermission requests the Bluetooth scan
 * and connect permissions. Once they are granted, scan reports the entries of hw.a.nearby to the
 * scan callback and offers them in a list dialog. Picking one runs connect, which records the
 * device among the room's recent ones and reports the connection through the state callback.
 */
package com.baijiayun.liveuibase.toolbox.zxyb;

import android.Manifest;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.baijiahulian.common.permission.AppPermissions;
import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.bjyutils.toast.ToastCompat;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.liveuibase.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The hand-writing board entry of a toolbar: its icon shows the board's connection (by the
 * icons of the Config); the BLE dialog scans for boards (after the Bluetooth permissions) and
 * connects the one picked.
 */
public class WritingBoardWrapper {
    private final AppCompatActivity activity;
    private final LiveRoom liveRoom;
    private final ImageView icon;
    private Config config = new Config();
    private DeviceScanCallback scanCallback;
    private ConnectStateCallback connectStateCallback;
    private Disposable disposableOfPermission;
    /**
     * Set by connect and never reset here, so after the first pick the icon keeps a connected
     * image.
     */
    private boolean connected;

    public WritingBoardWrapper(AppCompatActivity activity, LiveRoom liveRoom, ImageView icon) {
        this.activity = activity;
        this.liveRoom = liveRoom;
        this.icon = icon;
    }

    public void setConfig(Config config) {
        this.config = config;
        showState();
    }

    private void showState() {
        // The connect type is read at each redraw, so a change between BLE and USB appears only at
        // the next setConfig or connect.
        boolean ble = liveRoom.getZXYBVM().getConnectType() == LPConstants.ZXYBConnectType.TYPE_BLE;
        icon.setImageResource(connected ? (ble ? config.bleConnectResId : config.usbConnectResId)
                : (ble ? config.bleDisconnectResId : config.usbDisconnectResId));
    }

    public void setDeviceScanCallback(DeviceScanCallback callback) {
        scanCallback = callback;
    }

    public void setConnectStateCallback(ConnectStateCallback callback) {
        connectStateCallback = callback;
    }

    public void showBleDialogWithPermission() {
        // The earlier request is disposed first so that two pending results cannot both start a
        // scan.
        RxUtils.dispose(disposableOfPermission);
        disposableOfPermission = AppPermissions.newPermissions(activity)
                .request(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
                .subscribe(granted -> {
                    if (granted) {
                        scan();
                    } else {
                        ToastCompat.showToast(activity, activity.getString(R.string.base_zxyb_no_permission), Toast.LENGTH_SHORT);
                    }
                });
    }

    private void scan() {
        scanCallback.onStartScan();
        // The list is copied so the dialog's row indexes keep pointing at the same devices even if
        // the source list changes; the scan callback must already be set, since it is called
        // directly.
        List<hw.a> found = new ArrayList<>(hw.a.nearby);
        for (hw.a device : found) {
            scanCallback.onScanDevice(device);
        }
        scanCallback.onStopScan();
        // Start and stop are reported even when nothing is found, and in that case a toast appears
        // instead of the dialog.
        if (found.isEmpty()) {
            ToastCompat.showToast(activity, activity.getString(R.string.base_zxyb_no_device), Toast.LENGTH_SHORT);
            return;
        }
        String[] names = new String[found.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = found.get(i).name;
        }
        // which is the tapped row in names order, so row 0 connects found.get(0).
        new AlertDialog.Builder(activity).setItems(names, (dialog, which) -> connect(found.get(which))).show();
    }

    private void connect(hw.a device) {
        // Both statuses are reported within this call, connecting first and success last, with the
        // icon redrawn in between.
        connectStateCallback.onConnectState(LPConstants.ZXYBConnectStatus.CONNECT_STATUS_CONNECTING);
        liveRoom.getZXYBVM().getRecentBleDevices().add(device);
        connected = true;
        showState();
        connectStateCallback.onConnectState(LPConstants.ZXYBConnectStatus.CONNECT_STATUS_SUCCESS);
    }

    public void onDestroy() {
        RxUtils.dispose(disposableOfPermission);
    }

    /**
     * The entry's icons: a board connected or not, by BLE or USB (the asleep icons go unused: the
     * room tells no board asleep).
     */
    public static class Config {
        int bleConnectResId, bleDisconnectResId, usbConnectResId, usbDisconnectResId;

        public void setBleConnectResId(int id) {
            bleConnectResId = id;
        }

        public void setBleDisconnectResId(int id) {
            bleDisconnectResId = id;
        }

        public void setBleSleepResId(int id) {
        }

        public void setUsbConnectResId(int id) {
            usbConnectResId = id;
        }

        public void setUsbDisconnectResId(int id) {
            usbDisconnectResId = id;
        }

        public void setUsbSleepResId(int id) {
        }
    }

    public interface DeviceScanCallback {
        void onStartScan();

        void onStopScan();

        void onScanDevice(hw.a device);
    }

    public interface ConnectStateCallback {
        void onConnectState(LPConstants.ZXYBConnectStatus status);
    }
}
