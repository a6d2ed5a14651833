/*
 * Runs a device check: network speed tests, a camera, speaker and mic step flow, and headphone
 * detection, with results published through LiveData. setContext must be called first, because it
 * creates the web server that both speed tests use. Each speed test records a start time and runs
 * a transfer. On completion it posts a speed from getSpeed, using a fixed size of 10 or 25.
 * Subscriptions are bound to this view model through AutoDispose, so they are dropped when it is
 * disposed.
 */
package com.baijiayun.liveuibase.devicetesting

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.media.AudioManager
import androidx.lifecycle.MutableLiveData
import com.baijiayun.livecore.LiveSDK
import com.baijiayun.livecore.network.LPWebServer
import com.baijiayun.liveuibase.base.BaseViewModel
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import okio.buffer
import okio.sink
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

class DeviceTestingViewModel : BaseViewModel() {

    // the live SDK's web server (its detection calls), a setting
    private val baseUrl = LiveSDK.liveServerDomain.trimEnd('/')
    /**
     * Assigned only in setContext; calling uploadNetTest or downloadTest before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var webServer: LPWebServer
    private lateinit var context: Context
    val uploadSpeed: MutableLiveData<Float> by lazy { MutableLiveData() }

    val downloadSpeed: MutableLiveData<Float> by lazy { MutableLiveData() }

    private val testStep: MutableLiveData<TestStep> by lazy { MutableLiveData() }
    /**
     * Returns the same object as testStep, so observers of testStepChange see every value passed
     * to setTestStep.
     */
    val testStepChange: MutableLiveData<TestStep>
        get() = testStep

    val netState: MutableLiveData<NetState> by lazy { MutableLiveData() }

    val netIp: MutableLiveData<String> by lazy { MutableLiveData() }
    val earphoneState: MutableLiveData<Boolean> by lazy { MutableLiveData() }

    /**
     * These flags are only declared here; nothing in this class reads or changes them.
     */
    var isRepeatCheck = false//是否是重新检测
    var netResult = true
    var cameraResult = true
    var speakerResult = true
    var micResult = true
    var netType = ""

    fun setContext(context: Context) {
        this.context = context
        webServer = LPWebServer(context, baseUrl)
    }

    fun setTestStep(step: TestStep) {
        testStep.value = step
    }

    enum class TestStep {
        Start, TestCamera, TestSpeaker, TestMic, TestEnd
    }

    /**
     * Gives Mbit/s: size MiB in bits, divided by elapsed seconds (at least 1 ms),
     * then by 1,000,000. Example: size 10 over 4500 ms gives 83886080 / 4.5 / 1000000 = 18.64.
     * The result is rounded half up to two places.
     */
    private fun getSpeed(startTime: Long, endTime: Long, size: Int): Float {
        // 文件大小/时间
        return BigDecimal(size * 1024.0 * 1024.0 * 8 / ((endTime - startTime).coerceAtLeast(1L) / 1000.0) / 1000000).setScale(2, RoundingMode.HALF_UP).toFloat()
    }

    fun uploadNetTest(filePath: String) {
        // The clock starts before a missing file is written, so creating the file counts toward
        // the measured upload time.
        val startTime = System.currentTimeMillis()
        Observable.create(ObservableOnSubscribe<File> {
            //默认用10M文件上传
            val file = File(filePath)
            if (!file.exists()) {
                // Writes 10485760 / 8192 = 1280 zero-filled buffers, exactly 10 MiB.
                val size = 1024 * 1024 * 10
                file.sink().buffer().use { sink ->
                val buffer = ByteArray(8192)
                for (i in 0 until size step 8192) {
                    sink.write(buffer)
                }
                }
            }
            // The file goes to testUploadNetSpeed through flatMap, and the String it returns is
            // posted to netIp.
            it.onNext(file)
        }).flatMap { webServer.testUploadNetSpeed(it) }
                .`as`(AutoDispose.autoDisposable(this)).subscribe {
                    val endTime = System.currentTimeMillis()
                    // The speed always assumes 10 MiB, whatever the real length of an existing
                    // file.
                    uploadSpeed.postValue(getSpeed(startTime, endTime,10))
                    netIp.postValue(it)
                }
    }

    fun downloadTest(filePath: String) {
        //先删除
        val file = File(filePath)
        // Removing the old file means the download writes a fresh file.
        if (file.exists()) {
            file.delete()
        }
        // 25 * 1024 * 1024 = 26214400 bytes, which matches the size 25 given to getSpeed.
        val url = "$baseUrl/appapi/detection/download?size=${25 * 1024 * 1024}"
        val startTime = System.currentTimeMillis()
        webServer.downloadFile(url, file).observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(this)).subscribe { progress ->
                    if (progress.isComplete) {
                        val endTime = System.currentTimeMillis()
                        downloadSpeed.postValue(getSpeed(startTime, endTime,25))
                    }
                }
    }

    /**
     * Uses setValue, so it must run on the main thread. A wired headset returns true immediately,
     * before Bluetooth is consulted.
     */
    fun getEarphoneStatus(context: Context){
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // 耳机插入状态
        if(audioManager.isWiredHeadsetOn){
            earphoneState.value = true
            return
        }
        val adapter = BluetoothAdapter.getDefaultAdapter()
        // With no adapter or Bluetooth turned off, this skips straight to reporting false.
        if (adapter != null && adapter.isEnabled) {
            // 依次获取 A2DP、耳机、健康设备三种模式的连接状态
            var state = adapter.getProfileConnectionState(BluetoothProfile.A2DP)
            val headset = adapter.getProfileConnectionState(BluetoothProfile.HEADSET)
            val health = adapter.getProfileConnectionState(BluetoothProfile.HEALTH)
            // 判断状态：0：断开；1：正在连接；2：已连接；3：正在断开
            state = when {
                state == BluetoothProfile.STATE_CONNECTED -> state
                headset == BluetoothProfile.STATE_CONNECTED -> headset
                health == BluetoothProfile.STATE_CONNECTED -> health
                else -> -1
            }
            if (state != -1) {
                earphoneState.value = true
                return
            }
        }
        //未检测到耳机返回失败
        earphoneState.value = false
    }

    /**
     * Type of the netState LiveData; nothing in this class sets a value.
     */
    enum class NetState {
        None, Wifi, Mobile
    }
}
