package com.baijiayun.liveuibase.utils

import android.Manifest
import android.app.Activity
import android.os.Build
import com.baijiahulian.common.permission.AppPermissions
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livecore.context.LiveRoom
import io.reactivex.Observable

fun isTeacher(user: IUserModel?): Boolean = user?.type == LPConstants.LPUserType.Teacher

/**
 * The current user teaches or assists.
 */
fun isAdmin(liveRoom: LiveRoom): Boolean =
    liveRoom.currentUser.type == LPConstants.LPUserType.Teacher || liveRoom.currentUser.type == LPConstants.LPUserType.Assistant

/**
 * Whether the RTC engine (of type webRTCType) may use Bluetooth audio: from Android 12 on it asks
 * for BLUETOOTH_CONNECT.
 */
@Suppress("UNUSED_PARAMETER")
fun getBluetoothObservable(activity: Activity, webRTCType: Int): Observable<Boolean> =
    if (Build.VERSION.SDK_INT >= 31) AppPermissions.newPermissions(activity).request(Manifest.permission.BLUETOOTH_CONNECT)
    else Observable.just(true)
