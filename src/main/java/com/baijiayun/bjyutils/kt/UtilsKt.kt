/*
 * Top-level Android helpers that callers invoke one at a time, with no state shared between calls.
 * They cover dialog and main-thread checks, dp and sp unit conversions, text masking and emoji
 * filtering, count and time formatting, status-bar styling, clipboard and view-tree helpers, and
 * opening a URL in a browser. Functions that query the system fetch a service from the given
 * Context on every call. Most of the Context-taking checks return false for a null Context instead
 * of throwing.
 */
@file:JvmName("UtilsKt")

package com.baijiayun.bjyutils.kt

import android.app.Activity
import android.app.ActivityManager
import android.bluetooth.BluetoothManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.media.AudioManager
import android.media.SoundPool
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.baijiayun.bjyutils.reactivex.RxUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposables

/**
 * True only while the host activity exists and is neither finishing nor destroyed, which are the
 * conditions for showing a dialog safely.
 */
fun Fragment.canShowDialog() = activity != null && !activity!!.isFinishing && !activity!!.isDestroyed

/**
 * On a non-main thread, the observer gets onSubscribe with an empty disposable before onError,
 * because Rx requires onSubscribe first. The false result tells the caller to stop subscribing.
 */
fun checkMainThread(observer: Observer<*>): Boolean {
    if (Looper.myLooper() != Looper.getMainLooper()) {
        observer.onSubscribe(Disposables.empty())
        observer.onError(
            IllegalStateException(
                "Expected to be called on the main thread but was " + Thread.currentThread().name
            )
        )
        return false
    }
    return true
}

/**
 * Uses the system display metrics, not a specific Context. The result is truncated, so at density
 * 1.5, 3.dp gives 4.5 and then 4.
 */
val Int.dp: Int get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics).toInt()
val Float.dp: Float get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)
/**
 * Truncates toward zero to two decimals, so 3.14159 gives 3.14 and -1.239 gives -1.23.
 */
val Float.two: Float get() = (this.times(100).toInt()/100f)
/**
 * Null or empty text gives 0. Any other non-numeric text throws NumberFormatException.
 */
val String.int: Int get() = if(isNullOrEmpty()) 0 else this.toInt()
val String.long: Long get() = if(isNullOrEmpty()) 0 else this.toLong()

/**
 * 只有表情符合
 */
fun isOnlyEmojis(source: String): Boolean{
    // True when nothing remains after filtering.
    val slipWords = ""
    val dest = filterEmoji(source, slipWords)
    return dest.isEmpty()
}

/**
 * 过滤表情符号
 *
 * @param slipStr 替换表情符号的字符
 * @return 过滤表情之后的字符串
 */
fun filterEmoji(source: String, slipStr: String?): String {
    if(source.isBlank()){
        return source
    }
    // The escaped surrogate pair in the class covers code points U+10000 to U+10FFFF, and the
    // second range covers lone surrogates. Any supplementary-plane character is replaced, not only
    // emoji. A null slipStr throws here unless source is blank.
    return source.replace("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]".toRegex(), slipStr!!)
}

/**
 * 以当前音乐音量播放音频
 */
fun playAudio(context: Context, resId: Int): SoundPool {
    val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    val mgrAlarmVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC)
    // The pool plays at most one stream at a time. The caller holds the returned pool.
    val soundPool = SoundPool(1, AudioManager.STREAM_MUSIC, 0)
    val load = soundPool.load(context, resId, 1)
    // Loading is asynchronous, so playback starts only from the load-complete callback.
    soundPool.setOnLoadCompleteListener { _, _, _ -> soundPool.play(load, mgrAlarmVolume.toFloat(), mgrAlarmVolume.toFloat(), 0, 0, 1f) }
    return soundPool
}

fun getEncodePhoneNumber(phoneNumber: String?): String {
    if (phoneNumber != null && isMobileNumber(phoneNumber)) {
        // Only a bare 11-digit number fits this pattern, so 13812345678 becomes 138****5678. Other
        // forms that isMobileNumber accepts, such as 010-12345678, come back unchanged.
        return phoneNumber.replace("^(\\d{3})\\d{4}(\\d{4})$".toRegex(), "$1****$2")
    }
    return phoneNumber ?: ""
}

fun getEncodeName(originName: String?): String {
    // Keeps the first UTF-16 unit, so Alice becomes A***. Null or empty input gives an empty
    // string.
    return if (TextUtils.isEmpty(originName)) {
        ""
    } else originName!!.substring(0, 1) + "***"
}

/**
 * 以Activity或Application(内部判断是否在前台)为参数
 *
 * @param context Activity or Application
 * @return true focus， false not focus
 */
fun isFocus(context: Context?): Boolean {
    // 分屏状态下的Activity视为没有焦点
    if (context is Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && context.isInMultiWindowMode) {
        // Multi-window mode exists only from API 24, so older devices skip this check.
        return false
    }
    return isAppForeground(context)
}

/**
 * 判断App是否处于前台
 */
fun isAppForeground(context: Context?): Boolean {
    val am = context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
    val processInfoList = am?.runningAppProcesses ?: return false

    for (processInfo in processInfoList) {
        // Only the process whose name equals the package name counts, so other processes of the
        // same app never make this true.
        if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && processInfo.processName == context?.packageName) {
            return true
        }
    }
    return false
}

/**
 * 是否处于分屏状态
 */
fun isInMultiMode(activity: Activity): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        activity.isInMultiWindowMode
    } else {
        false
    }
}


/**
 * 获取手机总内存
 */
fun getTotalMemory(context: Context): Long {
    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val outInfo = ActivityManager.MemoryInfo()
    am.getMemoryInfo(outInfo)
    // Total RAM in bytes, as reported by ActivityManager.MemoryInfo.
    return outInfo.totalMem
}

/**
 * 当前屏幕方向是否为landscap
 */
fun isOrientationLandscape(context: Context): Boolean {
    return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}

/**
 * 判断 list 是否为空
 */
fun <V> isEmptyList(list: List<V>?): Boolean {
    return list == null || list.isEmpty()
}

/**
 * 判断 Set 是否为空
 */
fun <V> isEmptySet(set: Set<V>?): Boolean {
    return set == null || set.isEmpty()
}

fun deleteLastChar(editText: EditText) {
    val start: Int = editText.getSelectionStart()
    // Deletes nothing when the cursor is at the start or there is none (start is then 0 or -1).
    if (start > 0) editText.getText().delete(start - 1, start)
}

/**
 * Strict comparisons decide the tier, so exactly 10000 stays "10000". String.format uses the
 * default locale, so the decimal separator can vary.
 */
fun convertLikeCount(likeCount: Int):String {
    var result = likeCount.toString()
    when {
        likeCount > 1000000000 -> {
            // 1,500,000,000 gives 15亿 through integer division. Int.MAX_VALUE gives at most 21亿.
            result = "${likeCount/100000000}亿"
        }
        likeCount > 100000000 -> {
            result = "${String.format("%.1f",likeCount*1f/100000000)}亿"
        }
        likeCount > 10000000 -> {
            result = "${String.format("%.1f",likeCount*1f/10000000)}kw"
        }
        likeCount > 1000000 -> {
            // Integer division drops the remainder, so 1,500,000 gives 150w.
            result = "${likeCount/10000}w"
        }
        likeCount > 100000 -> {
            result = "${String.format("%.1f",likeCount*1f/10000)}w"
        }
        likeCount > 10000 -> {
            // 12,345 gives 1.23w, while 150,000 in the branch above gives 15.0w.
            result = "${String.format("%.2f",likeCount*1f/10000)}w"
        }
    }
    return result
}

fun View.clicks(): Observable<Int> {
    return RxUtils.clicks(this)
}

/**
 * Hours do not wrap, so 3725 gives 01:02:05 and 90000 gives 25:00:00.
 */
fun getFormatterTime(timeSeconds: Int): String {
    var hour = String.format("%02d", timeSeconds / 3600)
    var minute = String.format("%02d", timeSeconds / 60 % 60)
    var second = String.format("%02d", timeSeconds % 60)
    return "$hour:$minute:$second"
}

/**
 * 设置沉浸式状态栏
 * @param window
 */
fun immersiveStatusBar(window: Window) {
    val decorView = window.decorView
    // Assignment replaces any earlier visibility flags. Content is laid out under the status bar,
    // which is then drawn transparent.
    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = Color.TRANSPARENT
}

/**
 * 设置状态栏颜色并使用浅色状态栏
 * @param activity
 * @param attrColor 状态栏颜色
 */
fun setStatusBarWithTheme(activity: Activity?, attrColor: Int) {
    // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23, so older devices keep their current bar.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        return
    activity?.let {
        val window = it.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // The value is applied directly as a color int.
        window.statusBarColor = attrColor
        val decorView = window.decorView
        // Assignment replaces earlier visibility flags. The light flag gives dark status-bar icons
        // over a light color.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }
}

fun sp(value: Int, context: Context): Int {
    val fontScale = context.getResources().displayMetrics.scaledDensity
    // scaledDensity includes the user font scale, and adding 0.5 rounds to nearest. For example,
    // 14 at 2.75 gives 38.5 + 0.5, which is 39.
    return (value * fontScale + 0.5f).toInt()
}

/**
 * Any exception, including a failed cast, gives false instead of propagating.
 */
fun copy(context: Context, copyStr: String): Boolean = kotlin.runCatching {
    val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE)
    val clipData = ClipData.newPlainText("Label", copyStr)
    (clipboardManager as ClipboardManager).setPrimaryClip(clipData)
    true
}.getOrDefault(false)

fun removeViewFromParent(view: View?) {
    val parent = view?.parent ?: return
    if (parent is ViewGroup) {
        parent.removeView(view)
    }
}

fun getParentViewGroup(view: View?): ViewGroup? {
    // A null view or a parent that is not a ViewGroup gives null.
    return view?.parent.let { if (it is ViewGroup) it else null }
}

/**
 * 判断当前手机是否有网
 */
fun isNetworkAvailable(context: Context?): Boolean{
    // A null context skips the block and falls through to false.
    return context?.let { it ->
        val cm =
            it.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val networkCapabilities =
                cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
            // Only Wi-Fi, cellular and Ethernet transports count. Other transports give false.
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_CELLULAR
            ) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        } else {
            @Suppress("DEPRECATION")
            cm.activeNetworkInfo?.isConnected == true
        }
    }?: false
}

/**
 * 判断是否移动数据
 */
fun isMobileData(context: Context?): Boolean{
    context ?: return false
    val connectivityManager: ConnectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    } else {
        val activeNetworkInfo =
            connectivityManager.activeNetworkInfo
        // Before API 23, the deprecated NetworkInfo type check decides.
        activeNetworkInfo != null && activeNetworkInfo.isConnected && activeNetworkInfo.type == ConnectivityManager.TYPE_MOBILE
    }
}

/**
 * 判断wifi是否连接状态
 */
fun isWifiConnected(context: Context?): Boolean{
    context ?: return false
    val connectivityManager: ConnectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    } else {
        val networkInfo =
            connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected && networkInfo.type == ConnectivityManager.TYPE_WIFI
    }
}

/**
 * 判断蓝牙是否打开
 */
fun isBluetoothEnable(context: Context?): Boolean{
    val manager = context?.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
    val adapter = manager?.adapter
    // A missing Bluetooth service or adapter, for example on a device without Bluetooth, gives
    // false.
    return adapter != null && adapter.isEnabled
}

/**
 * 判断是否为手机号
 */
fun isMobileNumber(s: String?): Boolean{
   // matches() requires the whole string to fit one form. Accepted forms are 11 bare digits
   // (13812345678), 7 or 8 digits, a 3 or 4 digit prefix plus hyphen (010-12345678), and an
   // optional 1 to 4 digit extension (12345678-123). Null is tested as an empty string and fails.
   return "((\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)".toPattern().matcher(s ?: "").matches()
}

/**
 * 通过浏览器打开链接，没有协议头时补上 http://
 */
fun startActivityByUrl(context: Context?, url1: String) {
    if (context != null && !TextUtils.isEmpty(url1)) {
        val url = if (!url1.startsWith("http://") && !url1.startsWith("https://") && !TextUtils.isEmpty(url1)) "http://$url1" else url1
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(url)
            context.startActivity(intent)
        } catch (e: Exception) {
            // Failures such as no app handling the intent are only printed, so the caller gets no
            // signal.
            e.printStackTrace()
        }
    }
}
