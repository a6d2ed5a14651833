package com.baijiayun.liveuibase.widgets.courseware

import com.baijiayun.livecore.models.file.homework.LPHomeworkModel
import com.baijiayun.livecore.utils.LPJsonUtils
import com.google.gson.JsonArray
import com.tencent.mmkv.MMKV

/**
 * The record of homework downloaded on this device: which file of which room (kept in MMKV).
 */
class HomeworkSaveUtil {
    class SaveMessageModel(val title: String?, val roomId: Long, val homework: LPHomeworkModel)

    fun saveHomework(model: SaveMessageModel) {
        val mmkv = MMKV.defaultMMKV()
        val records = LPJsonUtils.gson.fromJson(mmkv.getString(KEY, "[]"), JsonArray::class.java)
        records.add(LPJsonUtils.gson.toJsonTree(model))
        mmkv.putString(KEY, records.toString())
    }

    companion object {
        private const val KEY = "bjy_homework_save_record"
    }
}
