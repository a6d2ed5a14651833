/*
 * Runs the network step of the device check. It shows spinners, asks the activity-scoped
 * DeviceTestingViewModel to run upload and download tests, and fills in the IP, the network type
 * and both speeds as the view model's LiveData values arrive. Observers are registered with
 * observeForever in onViewCreated and removed in onDestroy. Whichever speed result arrives second
 * calls testFinish, which reveals the next-step button. If there is no connection at start, the
 * speed tests are skipped and the button is shown disabled with a reconnect message.
 */
package com.baijiayun.liveuibase.devicetesting.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.bjyutils.PackageInfoUtils
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.devicetesting.DeviceTestingViewModel
import com.baijiayun.liveuibase.utils.NetworkEnum
import com.baijiayun.liveuibase.utils.NetworkUtils

/**
 * 网络检测页面
 */
class DeviceTestingNetFragment : Fragment() {

    /**
     * Fetched from the activity in onViewCreated, so it is shared with the other testing steps.
     * Any access before that throws, because the property is lateinit.
     */
    private lateinit var viewModel: DeviceTestingViewModel

    /**
     * Resolved once, on first use in testNetworkSpeed, which runs only after the view exists.
     */
    private val uploadFilePath by lazy { "${context?.cacheDir?.absolutePath ?: ""}/upload_net_test.txt" }

    private val downloadFilePath by lazy { "${context?.cacheDir?.absolutePath ?: ""}/download_net_test.txt" }

    /**
     * One animation instance is shared by all four spinners. It turns a full circle about each
     * view's own centre, because 0.5 is relative to the view itself.
     */
    private val rotateAnimator by lazy {
        RotateAnimation(
                0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        )
    }

    /**
     * Lazy, so the same Observer object is added in initAction and removed in onDestroy.
     * removeObserver only detaches the identical instance.
     */
    private val netStateObserver by lazy {
        Observer<DeviceTestingViewModel.NetState> {
            // Any other state leaves the screen unchanged.
            when (it) {
                // None restarts all four spinners. Mobile and Wifi restart them, rerun the speed
                // tests and refresh the network type label.
                DeviceTestingViewModel.NetState.None -> startLoading()
                DeviceTestingViewModel.NetState.Mobile -> { startLoading(); testNetworkSpeed(); onNetworkChange() }
                DeviceTestingViewModel.NetState.Wifi -> { startLoading(); testNetworkSpeed(); onNetworkChange() }
                else -> Unit
            }
        }
    }

    /**
     * A speed of zero is shown in red as a failure. For example, 0f renders "0.0 Mbps" in red,
     * while 12.5f renders "12.5 Mbps" in the main text colour.
     */
    private val netUploadSpeedObserver by lazy {
        Observer<Float> {
            requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_upload_loading).run {
                clearAnimation()
                visibility = View.GONE
            }
            requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_upload_tv).run {
                if (it == 0f) {
                    setTextColor(Color.RED)
                } else {
                    setTextColor(ContextCompat.getColor(context, R.color.bjy_base_device_testing_main_text_color))
                }

                text = "$it Mbps"
                visibility = View.VISIBLE
            }

            // startLoading makes the download spinner visible, and only the download observer
            // hides it again. So GONE here means the download result has already arrived. The IP
            // and the network type are not waited for.
            if (requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_download_loading).visibility == View.GONE) {
                testFinish()
            }
        }
    }

    /**
     * Mirrors the upload observer for the download result.
     */
    private val netDownloadSpeedObserver by lazy {
        Observer<Float> {
            requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_download_loading).run {
                clearAnimation()
                visibility = View.GONE
            }
            requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_download_tv).run {
                if (it == 0f) {
                    setTextColor(Color.RED)
                } else {
                    setTextColor(ContextCompat.getColor(context, R.color.bjy_base_device_testing_main_text_color))
                }

                text = "$it Mbps"
                visibility = View.VISIBLE
            }

            // Completes the test only if the upload result has already hidden its spinner.
            if (requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_upload_loading).visibility == View.GONE) {
                testFinish()
            }
        }
    }

    /**
     * The IP is shown in red when it equals the localised "unknown" string, compared by content.
     */
    private val netIpObserver by lazy {
        Observer<String> {
            requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_net_ip_tv).run {
                if (getString(R.string.bjy_base_device_testing_ip_unknown) == it) {
                    setTextColor(Color.RED)
                } else {
                    setTextColor(ContextCompat.getColor(context, R.color.bjy_base_device_testing_main_text_color))
                }

                visibility = View.VISIBLE
                text = it
            }
            requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_net_ip_loading).run {
                clearAnimation()
                visibility = View.GONE
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching, because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.bjy_base_fragment_device_testing_net, container, false)
    }

    /**
     * observeForever is not tied to any lifecycle. Without these removals, the shared view model
     * would keep calling these observers after the fragment is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.netState.removeObserver(netStateObserver)
        viewModel.uploadSpeed.removeObserver(netUploadSpeedObserver)
        viewModel.downloadSpeed.removeObserver(netDownloadSpeedObserver)
        viewModel.netIp.removeObserver(netIpObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so the test results survive moving between fragments.
        viewModel = ViewModelProvider(requireActivity()).get(DeviceTestingViewModel::class.java)
        initAction()
        initView()
    }

    private fun initAction() {
        // observeForever delivers an already-set value right away, so results the view model
        // already holds are rendered immediately.
        viewModel.netState.observeForever(netStateObserver)
        viewModel.uploadSpeed.observeForever(netUploadSpeedObserver)
        viewModel.downloadSpeed.observeForever(netDownloadSpeedObserver)
        viewModel.netIp.observeForever(netIpObserver)
    }

    private fun initView() {
        // Stays hidden until testFinish runs or the offline branch shows it disabled.
        requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_net_next_step_btn).apply {
            visibility = View.INVISIBLE
        }

        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_net_description_tv).apply {
            visibility = View.INVISIBLE
        }

        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_operating_system_tv).apply {
            text = "Android ${Build.VERSION.RELEASE}"
        }

        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_client_tv).apply {
            text = "V ${PackageInfoUtils.getVersionName(this@DeviceTestingNetFragment.context)}"
        }

        requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_net_next_step_btn).apply {
            setOnClickListener {
                // The verdict is computed from the view model's values at the moment of the click.
                viewModel.netResult = isNetworkFine()
                viewModel.setTestStep(DeviceTestingViewModel.TestStep.TestCamera)
            }
        }

        startLoading()

        // When offline, neither speed test nor type lookup runs. The button is visible but
        // disabled, so advancing depends on a later Mobile or Wifi netState.
        if (!NetworkUtils.isNetConnected(context)) {
            requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_net_description_tv).apply {
                text = getText(R.string.bjy_base_device_testing_net_reconnect)
                setTextColor(ContextCompat.getColor(context, R.color.bjy_base_window_loading_device_check_failed_text_color))
                visibility = View.VISIBLE
            }

            requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_net_next_step_btn).apply {
                visibility = View.VISIBLE
                isEnabled = false
                setTextColor(ContextCompat.getColor(context, R.color.bjy_base_window_loading_tip_text_color))
            }

            return
        }

        testNetworkSpeed()
        onNetworkChange()
    }

    /**
     * True only if the IP is not the "unknown" string and neither speed equals 0f. A speed that
     * was never set is null, which compares unequal to 0f and so counts as fine.
     */
    private fun isNetworkFine() = getString(R.string.bjy_base_device_testing_ip_unknown) != viewModel.netIp.value &&
            viewModel.uploadSpeed.value != 0f &&
            viewModel.downloadSpeed.value != 0f

    @SuppressLint("NewApi")
    private fun onNetworkChange() {
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_net_description_tv).apply {
            visibility = View.INVISIBLE
        }

        requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_net_next_step_btn).apply {
            visibility = View.INVISIBLE
        }

        // The type spinner is stopped here rather than by an observer, because the type is read
        // synchronously from NetworkUtils.
        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_net_type_loading).run {
            clearAnimation()
            visibility = View.GONE
        }

        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_net_type_tv).run {
            visibility = View.VISIBLE

            val networkState = NetworkUtils.getNetworkState(context)
            // Maps the connectivity kind to a label. For example, NETWORK_STATE_4G gives "4G", and
            // any unmatched state gives the localised unknown text.
            text = when (networkState) {
                NetworkEnum.NETWORK_STATE_3G -> "3G"
                NetworkEnum.NETWORK_STATE_4G -> "4G"
                NetworkEnum.NETWORK_STATE_5G -> "5G"

                NetworkEnum.NETWORK_STATE_WIFI -> "WIFI"

                else -> getText(R.string.bjy_base_device_testing_net_unknown)
            }

            // Stores the displayed label on the shared view model.
            viewModel.netType = text as String
        }
    }

    /**
     * 开始加载网络的ip,type,upload,download
     */
    private fun startLoading() {
        // Configures the shared animation: 500 ms per turn, repeating without end and keeping its
        // final transform. These settings are reapplied on every call.
        rotateAnimator.duration = 500
        rotateAnimator.repeatCount = Animation.INFINITE
        rotateAnimator.fillAfter = true

        // All result texts are hidden so that only the spinners show until each result reveals its
        // own text.
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_net_ip_tv).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_net_type_tv).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_upload_tv).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_download_tv).visibility = View.GONE

        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_net_ip_loading).run {
            visibility = View.VISIBLE
            startAnimation(rotateAnimator)
        }

        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_net_type_loading).run {
            visibility = View.VISIBLE
            startAnimation(rotateAnimator)
        }

        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_upload_loading).run {
            visibility = View.VISIBLE
            startAnimation(rotateAnimator)
        }

        requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_download_loading).run {
            visibility = View.VISIBLE
            startAnimation(rotateAnimator)
        }
    }

    private fun testFinish() {
        // Called once both speeds have arrived. It reports completion in the main colour.
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_net_description_tv).apply {
            text = getText(R.string.bjy_base_device_testing_net_check_done)
            setTextColor(ContextCompat.getColor(context, R.color.bjy_base_device_testing_main_text_color))
            visibility = View.VISIBLE
        }

        // Enables the button and switches its text to white, undoing the muted look set in the
        // offline branch.
        requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_net_next_step_btn).apply {
            visibility = View.VISIBLE
            isEnabled = true
            setTextColor(ContextCompat.getColor(context, R.color.base_white))
        }
    }

    private fun testNetworkSpeed() {
        // Both tests are started back to back. Their results come back through the uploadSpeed and
        // downloadSpeed observers, not as return values.
        viewModel.uploadNetTest(uploadFilePath)
        viewModel.downloadTest(downloadFilePath)
    }
}
