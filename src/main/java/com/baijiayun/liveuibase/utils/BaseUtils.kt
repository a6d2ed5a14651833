package com.baijiayun.liveuibase.utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.context.LiveRoom

/** The user runs the room: a teacher or an assistant. */
val LiveRoom.isAdmin: Boolean
    get() = currentUser.type == LPConstants.LPUserType.Teacher || currentUser.type == LPConstants.LPUserType.Assistant

/**
 * Whether audio by Bluetooth needs the BLUETOOTH_CONNECT permission asked first: from Android 12
 * on, for the RTC engines that route audio themselves (type other than 0), until granted.
 */
fun Activity.shouldRequestBluetoothConnectPermission(webRTCType: Int): Boolean =
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && webRTCType != 0 &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED
