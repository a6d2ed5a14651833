package com.baijiayun.livebase.widgets;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.bjyutils.widgets.SimpleTextWatcher;
import com.baijiayun.livebase.base.BaseDialogFragment;
import com.baijiayun.livebase.models.LPExpressionModel;

import java.util.List;

/**
 * The message input dialog: the subclass's init finds its text field, send button, emoji button and
 * emoji panel; a sent text goes to the OnSendMessageListener and closes the dialog. The emoji button
 * shows only when the "SHOW_EMOJI" argument is on, and switches between the emoji panel and the
 * keyboard.
 */
public abstract class BaseMessageSendFragment extends BaseDialogFragment {
    protected TextView tvSend;
    protected EditText etMsgSend;
    protected ImageView ivChatEmoji;
    @Nullable
    protected FrameLayout emojiContainer;
    private OnSendMessageListener onSendMessageListener;

    public interface OnSendMessageListener {
        void onSendMessage(String message);
    }

    public abstract Drawable getEmojiIcon();

    public abstract Drawable getKeyboardIcon();

    public abstract List<LPExpressionModel> getEmojiList();

    public abstract void setEmojiList(List<? extends LPExpressionModel> list);

    public abstract SimpleTextWatcher getTextWatcher();

    public void setOnSendMessageListener(OnSendMessageListener listener) {
        onSendMessageListener = listener;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvSend.setEnabled(false);
        etMsgSend.addTextChangedListener(getTextWatcher());
        tvSend.setOnClickListener(v -> {
            if (onSendMessageListener != null) {
                onSendMessageListener.onSendMessage(etMsgSend.getText().toString());
            }
            dismissAllowingStateLoss();
        });
        boolean showEmoji = getArguments() != null && getArguments().getBoolean("SHOW_EMOJI");
        ivChatEmoji.setVisibility(showEmoji ? View.VISIBLE : View.GONE);
        ivChatEmoji.setImageDrawable(getEmojiIcon());
        ivChatEmoji.setOnClickListener(v -> {
            if (emojiContainer != null) {
                boolean open = emojiContainer.getVisibility() != View.VISIBLE;
                emojiContainer.setVisibility(open ? View.VISIBLE : View.GONE);
                ivChatEmoji.setImageDrawable(open ? getKeyboardIcon() : getEmojiIcon());
            }
        });
    }

    protected void showToast(String message) {
        Toast.makeText(contextReference, message, Toast.LENGTH_SHORT).show();
    }
}
