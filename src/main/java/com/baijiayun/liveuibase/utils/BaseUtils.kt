package com.baijiayun.liveuibase.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.R

/**
 * The user is the room's teacher or assistant.
 */
fun isAdmin(liveRoom: LiveRoom): Boolean =
    liveRoom.currentUser.type == LPConstants.LPUserType.Teacher || liveRoom.currentUser.type == LPConstants.LPUserType.Assistant

/**
 * The user is a group's teacher or assistant in the room of the whole class (the parent room),
 * where only the group is theirs.
 */
fun isGroupAuthInParentRoom(liveRoom: LiveRoom): Boolean = liveRoom.currentUser.groupId != 0 && liveRoom.isParentRoom

/**
 * Asks the user to allow a refused permission in the app's system settings.
 */
fun showSystemSettingDialog(activity: Activity?, requestCode: Int) {
    if (activity == null || activity.isFinishing) return
    AlertDialog.Builder(activity)
        .setMessage(R.string.base_permission_setting_tip)
        .setPositiveButton(R.string.base_permission_setting) { _, _ ->
            activity.startActivityForResult(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName)), requestCode)
        }
        .setNegativeButton(R.string.livebase_cancel, null)
        .show()
}
