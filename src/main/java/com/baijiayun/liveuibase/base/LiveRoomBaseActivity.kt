package com.baijiayun.liveuibase.base

import androidx.appcompat.app.AppCompatActivity

/**
 * A screen of an entered live room; the room's dialogs show only over one.
 */
abstract class LiveRoomBaseActivity : AppCompatActivity()
