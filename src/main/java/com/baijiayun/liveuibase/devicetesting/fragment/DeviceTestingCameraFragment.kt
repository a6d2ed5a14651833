/*
 * Runs the camera step of a device test: a live preview from CameraPreviewManager.getInstance() is
 * drawn into a TextureView, and the user can flip between the front and back camera. After a
 * two-second timer, buttons appear that ask whether the picture is visible. Every answer path
 * writes cameraResult into the activity-scoped DeviceTestingViewModel and moves the test on to the
 * speaker step. Those paths are the direct positive button, the confirmation dialog behind the
 * negative button, and the error state. onPause stops the preview and the timer, and onResume
 * restarts the preview, and the timer only while the answers are still hidden. A preview error
 * switches the screen to a not-found state in which only the negative answer works.
 */
package com.baijiayun.liveuibase.devicetesting.fragment

import android.graphics.Color
import android.hardware.Camera
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.devicetesting.DeviceTestingViewModel
import com.baijiayun.liveuibase.utils.CameraPreviewManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 *  <pre>
 *    desc : 摄像头测试
 *  </pre>
 */
class DeviceTestingCameraFragment : Fragment() {
    /**
     * Resolved on first use rather than when the fragment is constructed.
     */
    private val cameraPreviewManager: CameraPreviewManager by lazy {
        CameraPreviewManager.getInstance()
    }
    /**
     * Obtained from the activity's provider, so the result and step set here are shared with
     * anything else that asks that activity for DeviceTestingViewModel.
     */
    private lateinit var viewModel: DeviceTestingViewModel
    private lateinit var textureView: TextureView
    /**
     * Null until the first reveal timer starts. onPause disposes it, and onResume reads its
     * isDisposed flag to decide whether the timer must run again.
     */
    private var disposableOfTime: Disposable? = null

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()
        // Keyed to the activity rather than the fragment, so the recorded answer outlives this
        // fragment.
        viewModel = ViewModelProvider(activity).get(DeviceTestingViewModel::class.java)
        // Must be assigned before initView, which passes it to bindActivity; reading a lateinit
        // before assignment throws.
        textureView = requireView().findViewById(R.id.bjy_base_fragment_device_testing_camera_preview)
        initView()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun initView() {
        // Opens or closes the camera dropdown. While the alternate option is hidden, a click shows
        // it with selected backgrounds and a different icon; otherwise the white, normal look and
        // the drop-down icon come back.
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_camera_current).setOnClickListener {
            val anotherTv = requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_camera_another)
            if (anotherTv.visibility == View.GONE) {
                requireView().findViewById<ConstraintLayout>(R.id.bjy_base_fragment_device_testing_camera_name_container)
                        .background = ContextCompat.getDrawable(requireContext(), R.drawable.bjy_base_bg_device_testing_camera_select)
                requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_camera_current)
                        .background = ContextCompat.getDrawable(requireContext(), R.drawable.bjy_base_bg_device_testing_fragment_select_tv_selected)
                requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_camera_drop_down_iv)
                        .setImageResource(R.drawable.bjy_base_icon_loading_device_check_pass)
                anotherTv.visibility = View.VISIBLE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.bjy_base_fragment_device_testing_camera_name_container)
                        .setBackgroundColor(Color.WHITE)
                requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_camera_drop_down_iv)
                        .setImageResource(R.drawable.biy_base_device_testing_icon_drop_down)
                requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_camera_current)
                        .background = ContextCompat.getDrawable(requireContext(), R.drawable.bjy_base_bg_device_testing_fragment_select_tv_normal)
                anotherTv.visibility = View.GONE
            }
        }
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_camera_another).setOnClickListener {
            val currentTv = requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_camera_current)
            val anotherTv = requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_camera_another)
            // Chooses the opposite facing from the manager's current id string, using the platform
            // constants CAMERA_FACING_BACK (0) and CAMERA_FACING_FRONT (1). For example, "0"
            // yields "1". Any id that is not the back string yields back.
            val cameraIdNext = if (cameraPreviewManager.getCameraId() == Camera.CameraInfo.CAMERA_FACING_BACK.toString()) Camera.CameraInfo.CAMERA_FACING_FRONT.toString() else Camera.CameraInfo.CAMERA_FACING_BACK.toString()
            // Labels describe the camera being switched to: the current label gets its facing and
            // the alternate option gets the other one.
            currentTv.text = getText(if (cameraIdNext == Camera.CameraInfo.CAMERA_FACING_BACK.toString()) R.string.bjy_base_device_testing_camera_back else R.string.bjy_base_device_testing_camera_front)
            anotherTv.text = getText(if (cameraIdNext == Camera.CameraInfo.CAMERA_FACING_BACK.toString()) R.string.bjy_base_device_testing_camera_front else R.string.bjy_base_device_testing_camera_back)
            // Choosing an option also closes the dropdown, restoring the same look as the toggle's
            // closing branch.
            anotherTv.visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.bjy_base_fragment_device_testing_camera_name_container)
                    .setBackgroundColor(Color.WHITE)
            requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_camera_drop_down_iv)
                    .setImageResource(R.drawable.biy_base_device_testing_icon_drop_down)
            requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_camera_current)
                    .background = ContextCompat.getDrawable(requireContext(), R.drawable.bjy_base_bg_device_testing_fragment_select_tv_normal)
            // The manager is asked to switch only after the labels and dropdown have been updated
            // from cameraIdNext.
            cameraPreviewManager.switchCamera(cameraIdNext)
        }
        // The description and both answers start INVISIBLE, keeping their layout space, until the
        // reveal timer or showCameraError makes them visible.
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_camera_description_tv).visibility = View.INVISIBLE
        requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_camera_positive_btn).visibility = View.INVISIBLE
        requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_camera_negative_btn).visibility = View.INVISIBLE
        // The negative answer is not recorded here; it opens a confirmation dialog tagged
        // "camera", the tag used below to find a restored dialog again.
        requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_camera_negative_btn).setOnClickListener {
            val dialogFragment = DeviceTestingDialogFragment()
            dialogFragment.setTitle(getString(R.string.bjy_base_device_testing_camera_no_look_as_question))
            dialogFragment.setContent(getString(R.string.bjy_base_device_testing_camera_confirm_question))
            dialogFragment.setNegativeButtonText(getString(R.string.bjy_base_device_testing_camera_no_look))
            dialogFragment.setPositiveButtonText(getString(R.string.bjy_base_device_testing_camera_can_look))
            dialogFragment.setButtonClickedListener(answerListener(dialogFragment))
            dialogFragment.show(requireActivity().supportFragmentManager, "camera")
        }
        // A question dialog restored after the activity was recreated gets its answers back.
        (requireActivity().supportFragmentManager.findFragmentByTag("camera") as? DeviceTestingDialogFragment)?.let {
            it.setButtonClickedListener(answerListener(it))
        }
        // The positive answer is recorded directly, with no confirmation.
        requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_camera_positive_btn).setOnClickListener {
            viewModel.cameraResult = true
            viewModel.setTestStep(DeviceTestingViewModel.TestStep.TestSpeaker)
        }
        // The answer buttons and description appear two seconds after setup. onPause cancels this
        // timer, and onResume starts it again if the reveal has not happened yet.
        startRevealTimer()
        // The preview and its error listener are set up only when the host is an
        // AppCompatActivity; otherwise no preview is bound.
        if (activity is AppCompatActivity) {
            cameraPreviewManager.bindActivity(activity as AppCompatActivity, textureView)
            // A reported preview error switches the screen to the not-found state.
            cameraPreviewManager.setErrorListener {
                showCameraError()
            }
        }
    }

    /**
     * Builds a listener bound to one dialog instance, used both for new dialogs and for a restored
     * one, so every dialog answer dismisses it and records the result the same way.
     */
    private fun answerListener(dialogFragment: DeviceTestingDialogFragment) = object : DeviceTestingDialogFragment.OnButtonClickedListener {
        override fun onNegative() {
            // dismissAllowingStateLoss lets the dismissal go through even after the activity's
            // state has been saved, where a plain dismiss would throw.
            dialogFragment.dismissAllowingStateLoss()
            viewModel.cameraResult = false
            viewModel.setTestStep(DeviceTestingViewModel.TestStep.TestSpeaker)
        }

        override fun onPositive() {
            dialogFragment.dismissAllowingStateLoss()
            viewModel.cameraResult = true
            viewModel.setTestStep(DeviceTestingViewModel.TestStep.TestSpeaker)
        }
    }

    /**
     * The previous handle is disposed first, so at most one reveal timer is pending and a restart
     * always waits a full two seconds.
     */
    private fun startRevealTimer() {
        RxUtils.dispose(disposableOfTime)
        disposableOfTime = Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Observable.timer emits on a background scheduler by default; observeOn above
                    // moves this block to the main thread so it can touch views.
                    requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_camera_description_tv).visibility = View.VISIBLE
                    requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_camera_positive_btn).visibility = View.VISIBLE
                    requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_camera_negative_btn).visibility = View.VISIBLE
                }
    }

    /**
     * Failure state: it shows the not-connected image and makes the negative button the only live
     * answer, styled like a positive button with white text. The positive answer is disabled and
     * greyed, the description reports the missing camera in the failure colour, and the camera
     * selector is disabled.
     */
    private fun showCameraError() {
        val cameraTestingImageView = requireView().findViewById<ImageView>(R.id.bjy_base_fragment_device_testing_camera_not_connect)
        cameraTestingImageView.visibility = View.VISIBLE
        val neverLookButton = requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_camera_negative_btn)
        neverLookButton.background = ContextCompat.getDrawable(neverLookButton.context, R.drawable.bjy_base_fragment_device_testing_positive_button)
        neverLookButton.isEnabled = true
        neverLookButton.setTextColor(ContextCompat.getColor(neverLookButton.context, R.color.base_white))
        // Replaces the dialog-opening listener, so with no camera the negative answer is recorded
        // at once without confirmation.
        neverLookButton.setOnClickListener {
            viewModel.cameraResult = false
            viewModel.setTestStep(DeviceTestingViewModel.TestStep.TestSpeaker)
        }
        val canLookButton = requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_camera_positive_btn)
        canLookButton.background = ContextCompat.getDrawable(canLookButton.context, R.drawable.bjy_base_fragment_device_testing_positive_button)
        canLookButton.isEnabled = false
        canLookButton.setTextColor(ContextCompat.getColor(canLookButton.context, R.color.bjy_base_window_loading_tip_text_color))
        val cameraTestingTv = requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_camera_description_tv)
        cameraTestingTv.visibility = View.VISIBLE
        cameraTestingTv.text = getText(R.string.bjy_base_device_testing_camera_not_found)
        cameraTestingTv.setTextColor(ContextCompat.getColor(cameraTestingTv.context, R.color.bjy_base_window_loading_device_check_failed_text_color))
        // Disabling the current label blocks the dropdown, and with it camera switching.
        requireView().findViewById<TextView>(R.id.bjy_base_fragment_device_testing_camera_current).isEnabled = false
    }

    /**
     * Inflated without attaching to the container; every findViewById in this class relies on this
     * layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bjy_base_fragment_device_testing_camera, container, false)
    }

    /**
     * Stops the preview and the pending reveal before the fragment pauses; onResume restarts the
     * preview, and the reveal if it has not happened yet.
     */
    override fun onPause() {
        // The preview and the reveal timer stop before super.onPause.
        cameraPreviewManager.pause()
        RxUtils.dispose(disposableOfTime)
        super.onPause()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onResume() {
        super.onResume()
        cameraPreviewManager.resume()
        // Restarts the timer only when it has been disposed and the positive answer is still
        // invisible. A pause one second in disposes it with the button hidden, so resume starts a
        // fresh two seconds. After the reveal or the error state, the button is visible and
        // nothing restarts. On the first resume the timer is still live, so it is left alone.
        if (disposableOfTime?.isDisposed == true &&
                requireView().findViewById<Button>(R.id.bjy_base_fragment_device_testing_camera_positive_btn).visibility == View.INVISIBLE) {
            startRevealTimer()
        }
    }
}
