/*
 * Predicate that ignores the component-destroy model passed in and is true when the current user's
 * type is Teacher or Assistant; every other type gives false.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.LPComponentDestroyModel

class TeacherOrAssistantCheck (private val thisWith: RouterViewModel) : (LPComponentDestroyModel) -> Boolean {

    override fun invoke(it: LPComponentDestroyModel): Boolean {
        return thisWith.liveRoom.currentUser.type == LPConstants.LPUserType.Teacher || thisWith.liveRoom.currentUser.type == LPConstants.LPUserType.Assistant
    }

}
