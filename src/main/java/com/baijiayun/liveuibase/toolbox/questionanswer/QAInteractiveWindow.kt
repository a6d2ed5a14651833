/*
 * Wraps an inflated Q&A layout in a frame that can block every touch, and fills a question list
 * from the room's streams. The constructor inflates the layout and shows the send row only when
 * the window is expanded. setViewMode then subscribes to asked and published questions, appending
 * one text row per event, and wires the send button. All subscriptions are cleared when the frame
 * leaves its window.
 */
package com.baijiayun.liveuibase.toolbox.questionanswer

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.showToastMessage
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The Q&A: the room's questions as they are asked and published, and (expanded) a box to ask one.
 * With touch not allowed, the window takes no touch.
 */
class QAInteractiveWindow(
    context: Context,
    childFragmentManager: FragmentManager,
    private val activity: AppCompatActivity,
    isExpand: Boolean
) {
    private var allowTouch = true
    private val disposables = CompositeDisposable()
    private val view: FrameLayout = object : FrameLayout(context) {
        // When touch is not allowed, the frame intercepts and consumes every event, so its
        // children never receive a tap; otherwise normal dispatch applies.
        override fun onInterceptTouchEvent(ev: MotionEvent) = !allowTouch || super.onInterceptTouchEvent(ev)

        override fun onTouchEvent(event: MotionEvent) = !allowTouch || super.onTouchEvent(event)

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            // clear, unlike dispose, leaves the container usable, so a later setViewMode call can
            // subscribe again.
            disposables.clear()
        }
    }
    private val questions: LinearLayout

    init {
        View.inflate(context, R.layout.uibase_qa_interactive_window, view)
        questions = view.findViewById(R.id.qa_questions)
        view.findViewById<View>(R.id.qa_send_container).visibility = if (isExpand) View.VISIBLE else View.GONE
    }

    fun getView(): View = view

    /**
     * Shows the room's questions from now on, and sends what is typed into the box.
     */
    fun setViewMode(routerViewModel: RouterViewModel) {
        val liveRoom = routerViewModel.liveRoom
        disposables.add(liveRoom.observableOfQuestionSend.observeOn(AndroidSchedulers.mainThread())
            .subscribe { addQuestion(it.from.name + ": " + it.content) })
        disposables.add(liveRoom.observableOfQuestionPub.observeOn(AndroidSchedulers.mainThread())
            .subscribe { addQuestion(it.content) })
        val input = view.findViewById<EditText>(R.id.qa_input)
        view.findViewById<View>(R.id.qa_send).setOnClickListener {
            // A non-null result is shown as a toast and the typed text stays in the box; a null
            // result empties the box.
            val error = liveRoom.sendQuestion(input.text.toString())
            if (error != null) {
                activity.showToastMessage(error.message.orEmpty())
            } else {
                input.text.clear()
            }
        }
    }

    fun setAllowTouch(allowTouch: Boolean) {
        this.allowTouch = allowTouch
    }

    private fun addQuestion(text: String) {
        // The empty-state view is hidden at the first question and never shown again.
        view.findViewById<View>(R.id.qa_empty).visibility = View.GONE
        questions.addView(TextView(view.context).apply {
            this.text = text
            setTextColor(context.getColor(R.color.live_text))
        })
    }
}
