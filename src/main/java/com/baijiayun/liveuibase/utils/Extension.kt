/*
 * Extension helpers for the live UI. They close remote speakers, tie Rx subscriptions to a
 * lifecycle, and fetch the activity-scoped RouterViewModel. They also open a file picker once read
 * permission is granted, wire clickable product links to click reporting, and show centred toasts
 * from any thread.
 */
package com.baijiayun.liveuibase.utils

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.baijiahulian.common.permission.AppPermissions
import com.baijiayun.bjyutils.text.HyperLinkHelper
import com.baijiayun.bjyutils.toast.ToastCompat
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPProductLinkClickEventModel
import com.baijiayun.livecore.viewmodels.SpeakQueueVM
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable

/**
 * A null or empty active list returns at once. Otherwise closeOtherSpeak is called for each user's
 * id, skipping presenters.
 */
fun SpeakQueueVM.closeAllSpeakers() {
    if (activeUserList == null || activeUserList.isEmpty()) return
    for (activeUser in activeUserList) {
        if (isPresenterUser(activeUser.user)) continue
        closeOtherSpeak(activeUser.user.userId)
    }
}

/**
 * The subscription is disposed when the owner reaches ON_DESTROY, so callers must subscribe
 * through the returned proxy.
 */
fun <T> Observable<T>.disposeUntilDestroy(lifecycleOwner: LifecycleOwner): ObservableSubscribeProxy<T> {
    return `as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY)))
}

/**
 * The model is scoped to the activity, so every fragment of that activity gets the same instance.
 * The result is null while detached.
 */
fun BaseDialogFragment.getRouterViewModel(): RouterViewModel? {
    return activity?.let { ViewModelProvider(it).get(RouterViewModel::class.java) }
}

/**
 * 打开系统文件管理器
 *
 */
fun Fragment.openSystemFileManager(
    requestCode: Int,
    withFragment: Boolean = false
) {

    // API 33 and up requests READ_MEDIA_IMAGES; older versions request READ_EXTERNAL_STORAGE.
    AppPermissions.newPermissions(activity)
        .request(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
        )
        .subscribe {
            if (it) {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                // Any MIME type is accepted, and CATEGORY_OPENABLE limits choices to content that
                // can be opened as a stream.
                intent.type = "*/*"
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                try {
                    // This choice decides where the result arrives: this fragment's
                    // onActivityResult, or the activity's.
                    if (withFragment) {
                        startActivityForResult(intent, requestCode)
                    } else {
                        activity?.startActivityForResult(intent, requestCode)
                    }
                } catch (ex: ActivityNotFoundException) {
                    // This path is reached when no installed app handles ACTION_GET_CONTENT.
                    activity?.showToastMessage("亲，木有文件管理器啊-_-!!")
                }
            } else {
                // If permission is refused, the settings dialog is shown instead of the picker.
                showSystemSettingDialog(
                    activity,
                    12345
                )
            }
        }
}

fun LiveRoom.reportProductLinkEvent(textView: TextView) {
    // When reporting is off, the text view is left exactly as it was.
    if (partnerConfig.enableProductLinkClickDataReport) {
        // The links are made on a copy of the text, which the text view then shows.
        val text = SpannableString(textView.text)
        HyperLinkHelper.setClickListener(text) { widget: View, url: String ->
            // 点击之后的逻辑
            val lpEventModel = LPProductLinkClickEventModel()
            // The room and user fields are read inside the listener, so they reflect the state at
            // click time.
            lpEventModel.productLink = url
            lpEventModel.roomId = roomInfo.roomId.toString()
            lpEventModel.groupId = currentUser.getGroup()
            lpEventModel.userName = currentUser.getName()
            lpEventModel.userNumber = currentUser.getNumber()
            liveShowVM.uploadProductLinkClickEvent(lpEventModel)
        }
        textView.text = text
    }
}

fun Activity.showToastMessage(message: String) {
    // Null or empty messages show nothing.
    if (TextUtils.isEmpty(message)) {
        return
    }
    // runOnUiThread runs this at once on the UI thread or posts it otherwise. The finishing and
    // destroyed check runs inside, because the activity may end before the post executes.
    runOnUiThread {
        if (!isFinishing && !isDestroyed) {
            ToastCompat.showToastCenter(applicationContext, message, Toast.LENGTH_SHORT)
        }
    }
}

fun Activity.showToastMessage(resId: Int) {
    // An unknown resource id throws Resources.NotFoundException here, before any toast logic runs.
    val msg = resources.getString(resId)
    showToastMessage(msg)
}
