/*
 * The subclass's layout supplies the views, and it must have assigned tvSend, etMsgSend and
 * ivChatEmoji by the time onViewCreated runs, because that method uses them without null checks.
 * onViewCreated wires sending and the emoji toggle, then sets the first emoji state. showEmoji
 * swaps the button icon, and the first time the panel is shown it builds the expression grid from
 * getEmojiList.
 */
package com.baijiayun.livebase.widgets;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.bjyutils.widgets.SimpleTextWatcher;
import com.baijiayun.livebase.base.BaseDialogFragment;
import com.baijiayun.livebase.models.LPExpressionModel;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The message input at the bottom of the screen: a text box, a send button and, behind the emoji
 * button, the room's expressions (a tap writes "[name]" into the text). Send hands the text to the
 * listener the host set and closes. The argument "SHOW_EMOJI" opens it with the expressions shown.
 */
public abstract class BaseMessageSendFragment extends BaseDialogFragment {
    protected TextView tvSend;
    protected EditText etMsgSend;
    protected ImageView ivChatEmoji;
    /**
     * Null when the layout has no emoji panel; the emoji button then only swaps its icon.
     */
    @Nullable
    protected FrameLayout emojiContainer;
    @Nullable
    private OnSendListener onSendListener;

    public interface OnSendListener {
        void onSend(String message);
    }

    public abstract Drawable getEmojiIcon();

    public abstract Drawable getKeyboardIcon();

    public abstract List<LPExpressionModel> getEmojiList();

    public abstract void setEmojiList(List<? extends LPExpressionModel> list);

    /**
     * Added to the text box in onViewCreated. The send button starts disabled and this class never
     * enables it, so that is left to subclasses.
     */
    public abstract SimpleTextWatcher getTextWatcher();

    public void setOnSendListener(@Nullable OnSendListener listener) {
        onSendListener = listener;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideTitleBar();
        initSendTextView();
        etMsgSend.addTextChangedListener(getTextWatcher());
        tvSend.setOnClickListener(v -> {
            // Empty text or a missing listener sends nothing, but the box is still cleared and the
            // dialog closed; text of only spaces is not empty and is sent.
            String message = etMsgSend.getText().toString();
            if (!TextUtils.isEmpty(message) && onSendListener != null) {
                onSendListener.onSend(message);
            }
            etMsgSend.setText("");
            // Allowing state loss keeps a send that comes just after the host saved its state from
            // throwing.
            dismissAllowingStateLoss();
        });
        // With no container the argument is always false, so the button keeps the emoji icon.
        ivChatEmoji.setOnClickListener(v -> showEmoji(emojiContainer != null && emojiContainer.getVisibility() != View.VISIBLE));
        // With no arguments or no flag it opens in keyboard mode: emoji icon shown, panel gone.
        showEmoji(getArguments() != null && getArguments().getBoolean("SHOW_EMOJI"));
    }

    /**
     * The send button: disabled until there is text.
     */
    protected void initSendTextView() {
        tvSend.setEnabled(false);
    }

    private void showEmoji(boolean show) {
        // The button shows the other mode's icon: the keyboard icon while the expressions show.
        ivChatEmoji.setImageDrawable(show ? getKeyboardIcon() : getEmojiIcon());
        if (emojiContainer == null) {
            return;
        }
        emojiContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        // The grid is built once, on the first show, and kept; later toggles only change its
        // visibility, so a list set after that doesn't rebuild it.
        if (show && emojiContainer.getChildCount() == 0 && getEmojiList() != null) {
            GridLayout grid = new GridLayout(contextReference);
            // Eight columns of 36 dp tiles, so 40 expressions make 5 rows.
            grid.setColumnCount(8);
            for (LPExpressionModel expression : getEmojiList()) {
                ImageView emoji = new ImageView(contextReference);
                emoji.setContentDescription(expression.name);
                Glide.with(emoji).load(expression.url).into(emoji);
                // Inserts at the selection start, not at the end, and always in the "[name]" form.
                emoji.setOnClickListener(v -> etMsgSend.getText().insert(etMsgSend.getSelectionStart(), "[" + expression.name + "]"));
                grid.addView(emoji, UtilsKt.getDp(36), UtilsKt.getDp(36));
            }
            emojiContainer.addView(grid, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams windowParams) {
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.gravity = Gravity.BOTTOM;
        // The window resizes above the keyboard and opens with the keyboard shown; full width and
        // bottom gravity keep the box against the screen's bottom edge.
        windowParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
    }
}
