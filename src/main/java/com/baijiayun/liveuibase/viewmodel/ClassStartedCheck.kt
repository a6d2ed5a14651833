/*
 * Predicate that ignores the media model passed in and is true only once the live room reports the
 * class started.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livecore.models.imodels.IMediaModel

class ClassStartedCheck(private val thisWith: RouterViewModel) : (IMediaModel) -> Boolean {
    override fun invoke(it: IMediaModel): Boolean {
        return thisWith.liveRoom.isClassStarted
    }
}
