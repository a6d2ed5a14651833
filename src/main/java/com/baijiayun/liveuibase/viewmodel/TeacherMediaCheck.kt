/*
 * Predicate that is true only for media whose user is a Teacher, and only when the current user is
 * neither teacher nor assistant.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.imodels.IMediaModel

class TeacherMediaCheck (private val thisWith: RouterViewModel): (IMediaModel) -> Boolean {
        override fun invoke(it: IMediaModel): Boolean {
            return !thisWith.liveRoom.isTeacherOrAssistant && it.user.type == LPConstants.LPUserType.Teacher
        }
}
