package com.baijiayun.liveuibase.widgets.dialog

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R

/**
 * A material dialog in the live room's theme colours.
 */
class ThemeMaterialDialogBuilder(context: Context) : MaterialDialog.Builder(context) {
    init {
        positiveColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
    }
}
