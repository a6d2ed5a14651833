package com.baijiayun.liveuibase.widgets.toolbar

import com.baijiayun.livebase.context.LPConstants.PPTEditMode
import com.baijiayun.livebase.context.LPConstants.ShapeType
import com.baijiayun.liveuibase.base.BaseUIConstant.SelectSrc

/**
 * The PPT area's tool changes: paging (Normal) or drawing, with the shape to draw.
 */
data class ShapeChangeData(val selectSrc: SelectSrc, val pptEditMode: PPTEditMode, val shapeType: ShapeType?)
