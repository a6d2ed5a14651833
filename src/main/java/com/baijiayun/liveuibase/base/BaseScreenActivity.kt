package com.baijiayun.liveuibase.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * A full-screen activity of the live UI whose content is its layout.
 */
abstract class BaseScreenActivity : AppCompatActivity() {
    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
    }
}
