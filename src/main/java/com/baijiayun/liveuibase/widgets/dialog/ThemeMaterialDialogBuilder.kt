package com.baijiayun.liveuibase.widgets.dialog

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R

/**
 * A dialog of the live room, on the room theme's window colour (where the theme gives one).
 */
class ThemeMaterialDialogBuilder(context: Context) : MaterialDialog.Builder(context) {
    init {
        ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color).takeIf { it != 0 }?.let { backgroundColor(it) }
    }
}
