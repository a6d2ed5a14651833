package com.baijiayun.liveuibase.utils

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.baijiahulian.common.permission.AppPermissions
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.dialog.ThemeMaterialDialogBuilder
import io.reactivex.Observable

fun isTeacher(user: IUserModel?): Boolean = user?.type == LPConstants.LPUserType.Teacher

/**
 * A teacher or an assistant, of the room or of a group.
 */
val LiveRoom.isAdmin: Boolean
    get() = isTeacherOrAssistant || isGroupTeacherOrAssistant

/**
 * The chat has gone over to the group discussion.
 */
val RouterViewModel.isInDiscussMode: Boolean
    get() = action2Discussion.value == true

fun LiveRoom.hideFunctionXunlong() = partnerConfig.hideFunctionXunlong

/**
 * The room's teacher or assistant may start the class.
 */
fun enableStartClass(liveRoom: LiveRoom) = liveRoom.isTeacherOrAssistant

/**
 * A group's teacher or assistant in the parent room, where the whole class is.
 */
fun isGroupAuthInParentRoom(liveRoom: LiveRoom) = liveRoom.isGroupTeacherOrAssistant && liveRoom.isParentRoom

/**
 * Drawing is on for teachers and assistants, and for a student the teacher let draw or who is on
 * stage outside a big class.
 */
fun RouterViewModel.isEnableDrawing() = canStudentDraw()

/**
 * Tells that a permission was refused, and offers the app's system settings to grant it there.
 */
fun showSystemSettingDialog(activity: Activity?, requestCode: Int) {
    if (activity == null || activity.isFinishing) return
    ThemeMaterialDialogBuilder(activity)
        .content(activity.getString(R.string.bjy_base_permission_denied_tip))
        .positiveText(R.string.bjy_base_go_to_setting)
        .negativeText(R.string.livebase_cancel)
        .onPositive { _, _ ->
            activity.startActivityForResult(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.packageName, null)), requestCode)
        }
        .show()
}

/**
 * Whether audio by Bluetooth needs the BLUETOOTH_CONNECT permission asked first: from Android 12
 * on, for the RTC engines that route audio themselves (type other than 0), until granted.
 */
fun Activity.shouldRequestBluetoothConnectPermission(webRTCType: Int): Boolean =
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && webRTCType != 0 &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED

/**
 * Asks for BLUETOOTH_CONNECT where Bluetooth audio needs it (see above); true where it needs none.
 */
fun getBluetoothObservable(activity: Activity, webRTCType: Int): Observable<Boolean> =
    if (activity.shouldRequestBluetoothConnectPermission(webRTCType))
        AppPermissions.newPermissions(activity).request(Manifest.permission.BLUETOOTH_CONNECT)
    else Observable.just(true)
