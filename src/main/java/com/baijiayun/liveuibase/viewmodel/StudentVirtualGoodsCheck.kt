/*
 * Predicate that ignores the virtual-goods model passed in and is true only when the live room's
 * current user has type Student.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.roomresponse.LPResVirtualGoodsModel

class StudentVirtualGoodsCheck (private val thisWith: RouterViewModel): (LPResVirtualGoodsModel) -> Boolean {
        override fun invoke(it: LPResVirtualGoodsModel): Boolean {
            return thisWith.liveRoom.currentUser.type == LPConstants.LPUserType.Student
        }
}
