/*
 * Builds the courseware window in code as one vertical column: an upload button on top, then a
 * text row per document, homework, upload or download. Rows live in a map keyed by kind and id, so
 * each presenter callback either rewrites its row in place or removes it. A picked document is
 * copied into the cache dir and that path is sent through the presenter, whose upload callbacks
 * then use the same path. The presenter is subscribed when the view is created and destroyed with
 * the view.
 */
package com.baijiayun.liveuibase.widgets.courseware

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.livecore.models.LPDocModel
import com.baijiayun.livecore.models.LPDocTranslateProgressModel
import com.baijiayun.livecore.models.LPUploadingDocumentModel
import com.baijiayun.livecore.models.courseware.LPMediaCoursewareModel
import com.baijiayun.livecore.models.file.cloudfile.LPCloudFileModel
import com.baijiayun.livecore.models.file.homework.LPResHomeworkAllModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.openSystemFileManager
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import java.io.File

/**
 * The courseware window: the room's documents and homework, the uploads under way with their
 * progress, an upload button (a document picked from the device, with the storage permission)
 * and, on a homework row, its download. Its presenter is a CourseManagePresenter on the room.
 */
class CourseWareDialogFragment : DialogFragment(), BaseCourseWareContract.BaseCourseWareView {
    /**
     * An anonymous subclass built with the fragment, holding this window as its view.
     */
    val presenter: CourseManagePresenter = object : CourseManagePresenter(this) {}
    private lateinit var column: LinearLayout
    /**
     * Keys are prefixed doc:, homework:, upload: or download: plus an id, so removeRows can clear
     * one kind. Each key maps to exactly one TextView in column.
     */
    private val rows = LinkedHashMap<String, TextView>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        column = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(context.getColor(R.color.base_white))
            setPadding(24, 24, 24, 24)
            addView(Button(context).apply {
                setText(R.string.bjy_base_courseware)
                setOnClickListener { openSystemFileManager(REQUEST_DOCUMENT, true) }
            })
        }
        return column
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The room comes from the activity-scoped RouterViewModel, so this window works on the
        // activity's room.
        presenter.subscribe(ViewModelProvider(requireActivity()).get(RouterViewModel::class.java).liveRoom)
    }

    override fun onDestroyView() {
        presenter.destroy()
        super.onDestroyView()
    }

    /** The picked document is copied into the cache and uploaded from there. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // No data means nothing was picked, so the method returns before touching the resolver.
        val uri: Uri = data?.data ?: return
        if (requestCode != REQUEST_DOCUMENT || resultCode != Activity.RESULT_OK) return
        val resolver = requireContext().contentResolver
        val name = resolver.query(uri, null, null, null, null)?.use {
            if (it.moveToFirst()) it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)) else null
        } ?: uri.lastPathSegment ?: "document"
        // safeName keeps only the last path segment, so a display name such as ../x/a.pdf becomes
        // cache/a.pdf. The copy overwrites an existing file of that name.
        val file = File(requireContext().cacheDir, safeName(name, "document"))
        resolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
        presenter.sendPPTDocument(file.path, false)
    }

    private fun row(key: String, text: String, onClick: View.OnClickListener? = null) {
        // getOrPut reuses the key's TextView, so repeated callbacks update the text in place and
        // new rows join the bottom. Passing no listener clears an old one.
        val row = rows.getOrPut(key) { TextView(requireContext()).also { column.addView(it) } }
        row.text = text
        row.setOnClickListener(onClick)
    }

    /**
     * File.name drops directories, and an empty name, . or .. falls back; for example, .. becomes
     * document.
     */
    private fun safeName(name: String, fallback: String): String =
        File(name).name.takeUnless { it.isEmpty() || it == "." || it == ".." } ?: fallback

    private fun removeRows(prefix: String) {
        // Matching keys are collected into a list first, so removing them does not change the key
        // set while it is being iterated.
        rows.keys.filter { it.startsWith(prefix) }.forEach { column.removeView(rows.remove(it)) }
    }

    override fun updateMediaCoursewareList(list: List<LPMediaCoursewareModel>) {}

    override fun updateAllDocList(list: List<LPDocModel>) {
        removeRows("doc:")
        // Docs with id 0 get no row, and a repeated id yields one row.
        list.filter { it.docId != "0" }.map { it.docId }.distinct().forEach { row("doc:$it", getString(R.string.bjy_base_courseware) + " " + it) }
    }

    override fun updateAllHomework(homework: LPResHomeworkAllModel) {
        removeRows("homework:")
        homework.list.forEach {
            // The download target drops the last extension: notes.pdf becomes cache/notes, and a
            // name like .pdf becomes cache/homework.
            row("homework:${it.homeworkId}", it.name) { _ ->
                presenter.downloadHomework(it, File(requireContext().cacheDir, safeName(it.name.substringBeforeLast('.'), "homework")))
            }
        }
    }

    override fun updateHomeworkSearchRst(homework: LPResHomeworkAllModel) {}

    override fun updateAllCloudFile(list: List<LPCloudFileModel>) {}

    override fun updateCloudDirRecord(dirs: List<LPCloudFileModel>) {}

    override fun updateHomeworkSupport(support: Boolean) {}

    override fun updateAllowUpdateHomework(allow: Boolean) {}

    /**
     * For example, path /cache/a.pdf at 40 shows as a.pdf 40%.
     */
    override fun uploadProgress(filePath: String, percent: Int) = row("upload:$filePath", "${File(filePath).name} $percent%")

    override fun uploadFailure(model: LPUploadingDocumentModel, message: String) = row("upload:${model.filePath}", message)

    override fun translateFailure(model: LPUploadingDocumentModel, progress: LPDocTranslateProgressModel) =
        row("upload:${model.filePath}", "${File(model.filePath).name} ${progress.progress}")

    override fun startTranslate(model: LPUploadingDocumentModel) = row("upload:${model.filePath}", File(model.filePath).name + " …")

    /**
     * Always returns true, so every upload gets a row.
     */
    override fun addUploadModel(model: LPUploadingDocumentModel): Boolean {
        row("upload:${model.filePath}", File(model.filePath).name)
        return true
    }

    override fun removeUploadDocument(filePath: String) {
        rows.remove("upload:$filePath")?.let { column.removeView(it) }
    }

    override fun onDownloadProgress(homeworkId: String, ratio: Float) {}

    override fun onDownloadSuccess(homeworkId: String) = row("download:$homeworkId", "✓ $homeworkId")

    override fun onDownloadFailed(homeworkId: String, message: String) = row("download:$homeworkId", message)

    companion object {
        private const val REQUEST_DOCUMENT = 31
    }
}
