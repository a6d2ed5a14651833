package com.baijiayun.liveuibase.base

object BaseUIConstant {
    /**
     * Where a drawing tool was picked.
     */
    enum class SelectSrc {
        Brush
    }
}
