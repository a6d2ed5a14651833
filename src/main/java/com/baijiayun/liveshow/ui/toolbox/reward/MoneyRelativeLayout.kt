/*
 * Lays out recharge amounts as cells in a grid, placing each one by margins inside a
 * RelativeLayout, and reports the chosen amount and its index to an ItemSelectedListener.
 * addMoneyItems rebuilds every cell. A fixed cell is selected when tapped; an editable cell is
 * selected on every text change and reports the typed number, or its default value when the text
 * is not a number. select keeps at most one cell's isSelected set, and that flag drives the
 * state-list border. The host calls notifyKeyBoardOpen and notifyKeyBoardClose as the keyboard
 * shows and hides.
 */
package com.baijiayun.liveshow.ui.toolbox.reward

import android.content.Context
import android.graphics.Color
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.drawable.StateListDrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.widgets.SimpleTextWatcher
import com.baijiayun.liveshow.ui.R

/**
 * The recharge amounts, in a grid of the given columns: tapping one selects it; an editable one
 * (MoneyModel.editable) offers its amount until another is typed into it, and is selected while
 * the keyboard is open.
 */
class MoneyRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    /**
     * value is the amount reported when the cell is chosen. For an editable model, label becomes
     * the hint and value is the fallback when the typed text does not parse.
     */
    class MoneyModel(val label: String, val value: Float, val editable: Boolean)

    interface ItemSelectedListener {
        fun itemSelected(money: Float, position: Int)
    }

    private var listener: ItemSelectedListener? = null
    /**
     * Cells are stored in model order, so an index into this list is the position reported to the
     * listener.
     */
    private val cells = ArrayList<TextView>()
    /**
     * Set to the last editable cell built; with several editable models, only the last one is
     * kept.
     */
    private var editCell: EditText? = null

    fun setItemSelectedListener(listener: ItemSelectedListener) {
        this.listener = listener
    }

    fun addMoneyItems(models: List<MoneyModel>, columns: Int) {
        removeAllViews()
        cells.clear()
        val gap = 8.dp
        // width is this view's current width, so the view must be laid out before this runs. For
        // example, a width of 1000 px, a gap of 24 px and 3 columns give (1000 - 48) / 3 = 317 px
        // per cell.
        val cellWidth = (width - gap * (columns - 1)) / columns
        models.forEachIndexed { position, model ->
            val cell = if (model.editable) EditText(context).apply {
                hint = model.label
                setHintTextColor(0x99FFFFFF.toInt()) // a light hint on the window's dark background
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                filters = arrayOf(MoneyValueFilter())
                addTextChangedListener(object : SimpleTextWatcher() {
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // Every change selects this cell. Text that does not parse, such as "" or
                        // ".", reports model.value instead of a number.
                        select(position, s?.toString()?.toFloatOrNull() ?: model.value)
                    }
                })
                // The default amount is kept on the view, so notifyKeyBoardOpen can fall back to
                // it without the model.
                tag = model.value
                editCell = this
            } else TextView(context).apply {
                text = model.label
                // Dropping the editable cell's focus first means picking a fixed amount moves
                // focus off the typed cell.
                setOnClickListener { editCell?.clearFocus(); select(position, model.value) }
            }
            cell.gravity = Gravity.CENTER
            cell.setTextColor(Color.WHITE)
            cell.background = StateListDrawableBuilder()
                .selected(DrawableBuilder().cornerRadius(4.dp).strokeWidth(1.dp).strokeColor(ContextCompat.getColor(context, R.color.bjy_base_show_selected_color)).build())
                .normal(DrawableBuilder().cornerRadius(4.dp).strokeWidth(1.dp).strokeColor(ContextCompat.getColor(context, R.color.base_bg_stroke)).build())
                .build()
            addView(cell, LayoutParams(cellWidth, 44.dp).apply {
                // Position 4 with 3 columns lands in column 1, row 1: leftMargin is cellWidth +
                // gap and topMargin is 44 dp + 8 dp.
                leftMargin = position % columns * (cellWidth + gap)
                topMargin = position / columns * (44.dp + gap)
            })
            cells.add(cell)
        }
    }

    private fun select(position: Int, money: Float) {
        // Exactly one cell ends up selected; a position of -1 leaves none selected.
        cells.forEachIndexed { i, cell -> cell.isSelected = i == position }
        listener?.itemSelected(money, position)
    }

    fun notifyKeyBoardOpen() {
        // The editable cell's index is found in cells. The tag cast holds because the tag was set
        // to a Float when the cell was built.
        editCell?.let { select(cells.indexOf(it), it.text.toString().toFloatOrNull() ?: it.tag as Float) }
    }

    fun notifyKeyBoardClose() {
        editCell?.clearFocus()
    }
}
