package com.baijiayun.liveuibase.devicetesting

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.devicetesting.fragment.DeviceTestingCameraFragment
import com.baijiayun.liveuibase.devicetesting.fragment.DeviceTestingNetFragment

/**
 * The device test: the network step, then the camera step (DeviceTestingViewModel.testStepChange
 * leads from one to the next); the steps after them have no page here, so the test ends there and
 * gives back its results (extras netResult, cameraResult, netType).
 */
class DeviceTestingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.bjy_base_device_testing)
        setContentView(FrameLayout(this).apply { id = R.id.bjy_base_device_testing_container })
        val viewModel = ViewModelProvider(this).get(DeviceTestingViewModel::class.java)
        viewModel.setContext(applicationContext)
        viewModel.testStepChange.observe(this) { step ->
            when (step) {
                DeviceTestingViewModel.TestStep.Start -> show(DeviceTestingNetFragment())
                DeviceTestingViewModel.TestStep.TestCamera -> show(DeviceTestingCameraFragment())
                else -> {
                    setResult(RESULT_OK, Intent().putExtra("netResult", viewModel.netResult)
                        .putExtra("cameraResult", viewModel.cameraResult).putExtra("netType", viewModel.netType))
                    finish()
                }
            }
        }
        if (savedInstanceState == null) {
            viewModel.setTestStep(DeviceTestingViewModel.TestStep.Start)
        }
    }

    private fun show(step: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.bjy_base_device_testing_container, step).commitAllowingStateLoss()
    }
}
