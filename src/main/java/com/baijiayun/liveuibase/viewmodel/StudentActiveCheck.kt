/*
 * Predicate that ignores the active model passed in and is true only when the live room's current
 * user has type Student.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.roomresponse.LPResActiveModel

class StudentActiveCheck (private val thisWith: RouterViewModel): (LPResActiveModel) -> Boolean {
        override fun invoke(it: LPResActiveModel): Boolean {
            return thisWith.liveRoom.currentUser.type == LPConstants.LPUserType.Student
        }
}
