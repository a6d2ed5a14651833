package com.baijiayun.liveuibase.widgets.dialog

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R

/**
 * A dialog of the live room in the room theme's colours: its window colour and product colour on
 * the positive button (where the theme gives them).
 */
class ThemeMaterialDialogBuilder(context: Context) : MaterialDialog.Builder(context) {
    init {
        ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color).takeIf { it != 0 }?.let { backgroundColor(it) }
        ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color).takeIf { it != 0 }?.let { positiveColor(it) }
    }
}
