/*
 * Builds a vertical panel of four sections and fills them each time a sheet starts. onAnswerStart
 * adds the sheet to a list that only grows and shows the sheet's description and options. It
 * splits that list by NotVotedFilter into a count line and a list of descriptions, then restarts a
 * one-second countdown. Each start disposes the previous timer before subscribing a new one, and
 * onDestroy disposes the current one.
 */
package com.baijiayun.liveuibase.toolbox.answerer

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.baijiayun.livecore.models.LPAnswerModel
import com.baijiayun.liveuibase.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * The answerer as teachers and assistants see it: the sheet asked (question), its countdown
 * (answering), how many sheets and votes the class had (situation) and the sheets asked, votes
 * left out (detail).
 */
class AdminAnswererWindow(val context: Context) {
    /**
     * Each binding is created on first use, by the view getter or by onAnswerStart, whichever
     * comes first.
     */
    private val questionBinding by lazy(QuestionBindingProvider(this))
    private val answeringBinding by lazy(AnsweringBindingProvider(this))
    private val situationBinding by lazy(SituationBindingProvider(this))
    private val detailBinding by lazy(DetailBindingProvider(this))
    private var disposables = DisposablesProvider()
    /**
     * Never cleared, so the counts cover every sheet started during this window's life.
     */
    private val answers = mutableListOf<LPAnswerModel>()

    val view: LinearLayout by lazy {
        LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(context.getColor(R.color.live_panel_bg))
            addView(questionBinding.root)
            addView(answeringBinding.root)
            addView(situationBinding.root)
            addView(detailBinding.root)
        }
    }

    /**
     * A sheet is asked: it shows with its countdown, and joins the class's sheets.
     */
    fun onAnswerStart(answer: LPAnswerModel) {
        answers.add(answer)
        questionBinding.answererDescriptionTv.text = answer.description
        questionBinding.answererOptionsTv.text = answer.options.orEmpty().joinToString("  ") { it.text }
        val notVoted = answers.filter(NotVotedFilter)
        // The two counts are the sheets NotVotedFilter keeps and the rest; with three sheets
        // started and one kept, the arguments are 1 and 2.
        situationBinding.answererSituationTv.text = context.getString(R.string.bjy_base_answerer_situation, notVoted.size, answers.size - notVoted.size)
        detailBinding.answererDetailTv.text = notVoted.joinToString("\n") { it.description.orEmpty() }
        // The old holder is disposed and a new one made, so the previous sheet's countdown stops
        // before the new one begins.
        disposables.dispose()
        disposables = DisposablesProvider()
        showCountdown(answer.duration)
        // With a duration of 5, the first line shows 5, and ticks 0 to 4 then show 4, 3, 2, 1 and
        // 0, after which take ends the stream.
        disposables.add(Observable.interval(1, TimeUnit.SECONDS).take(answer.duration)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { showCountdown(answer.duration - 1 - it) })
    }

    private fun showCountdown(seconds: Long) {
        answeringBinding.answererCountdownTv.text = context.getString(R.string.bjy_base_answerer_countdown, seconds)
        // A value of zero or less hides the section, so a sheet with a duration of 0 never shows a
        // countdown.
        answeringBinding.root.visibility = if (seconds > 0) View.VISIBLE else View.GONE
    }

    fun onDestroy() {
        disposables.dispose()
    }
}
