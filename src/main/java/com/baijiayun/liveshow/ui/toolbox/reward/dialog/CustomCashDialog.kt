/*
 * Shows a dialog where the user types a custom decimal amount and, on confirm, hands it to the
 * action as a Float. contentView fills the base frame's container with an input field and a prefix
 * label. The field accepts decimal digits only and passes its text through MoneyValueFilter. As
 * the text changes, the watcher measures the typed string with the field's own paint and sets the
 * prefix's end margin from that width. onStop detaches the watcher and drops both view references
 * before the base class clears its binding.
 */
package com.baijiayun.liveshow.ui.toolbox.reward.dialog

import android.app.Dialog
import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.widgets.SimpleTextWatcher
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.toolbox.reward.MoneyValueFilter

class CustomCashDialog(context: Context, action: ((Dialog, Float) -> Unit)) :
    LiveShowCashDialog<Float>(context, action) {

    private var editText: EditText? = null
    private var prefixView: TextView? = null
    /**
     * Placeholder until contentView replaces it with twice the measured width of "0" in the
     * field's font.
     */
    private var defaultMarginEnd = 100.dp
    // Keeps the prefix's end margin in step with the width of the typed amount
    private val customWatcher: TextWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            prefixView?.let { textView ->
                    val layoutParams = textView.layoutParams as ViewGroup.MarginLayoutParams
                    val marginEnd = sequence.let {
                        if (TextUtils.isEmpty(it)) {
                            defaultMarginEnd
                        } else {
                            // For example, "12.5" measuring 40 px gives a 40 px margin before the
                            // 30 dp offset. If the field is already released, the chain is null
                            // and the default is used.
                            editText?.paint?.measureText(it.toString())?.toInt()
                        }
                    } ?: defaultMarginEnd
                    layoutParams.marginEnd = marginEnd
                    layoutParams.marginEnd += 30.dp
                    textView.layoutParams = layoutParams
            }
        }
    }

    override fun contentView(parent: ViewGroup): View {
        // attachToRoot is true, so the returned view is the parent container itself and the
        // lookups below search inside it.
        val view = LayoutInflater.from(context).inflate(R.layout.bjy_show_dialog_custom_cash, parent, true)
        editText = view.findViewById<EditText>(R.id.input_cash_iv)?.also { editText ->
            editText.setRawInputType(InputType.TYPE_CLASS_NUMBER)
            // Replaces the raw type set just above and adds the decimal flag.
            editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            editText.filters = arrayOf<InputFilter>(MoneyValueFilter())
            editText.addTextChangedListener(customWatcher)
            defaultMarginEnd = editText.paint.measureText("0").toInt() * 2
        }
        editText?.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
           if (hasFocus) {
                editText?.hint = ""
           } else {
               editText?.hint = "0"
           }
        }
        prefixView = view.findViewById(R.id.cash_prefix)
        prefixView?.let {
            val lp = it.layoutParams as ViewGroup.MarginLayoutParams
            lp.marginEnd = defaultMarginEnd
            it.layoutParams = lp
        }
        return view
    }

    override fun generateBackValue(): Float {
        // Empty or unparseable text gives 0f; for example, "" yields 0f and "12.5" yields 12.5f.
        return editText?.text?.toString()?.toFloatOrNull() ?: 0f
    }

    override fun title(): String = "自定义金额"

    override fun onStop() {
        editText?.removeTextChangedListener(customWatcher)
        editText = null
        prefixView = null
        super.onStop()
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        windowParams.width = 240.dp
        windowParams.height = 320.dp
    }
}
