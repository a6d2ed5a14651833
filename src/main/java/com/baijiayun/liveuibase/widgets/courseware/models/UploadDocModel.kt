package com.baijiayun.liveuibase.widgets.courseware.models

/**
 * A row of the courseware window for a file being uploaded or translated: its local path and,
 * once uploaded, its file id (and homework id).
 */
data class UploadDocModel(
    val path: String,
    val fileId: String? = null,
    val isCloudFile: Boolean = false,
    val isHomeWork: Boolean = false,
    val homeworkId: String? = null
)
