/*
 * Holds typed references to the chat list layout's views, including the pinned-message area, the
 * message RecyclerView and the quoted-message bar. bind looks up all eight ids under the root and
 * throws on the first one that is absent. For message_reference it does not keep a plain view; it
 * builds the nested quote-bar binding from that view. The fields are final, so one binding stays
 * tied to one inflated view tree.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.baijiayun.liveuibase.R;

/**
 * View binding of the layout fragment_pad_chat_list.
 */
public final class FragmentPadChatListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout fragmentChatStickyContainer;
    @NonNull
    public final TextView fragmentChatStickyOutOf3;
    @NonNull
    public final RecyclerView chatRecyclerView;
    @NonNull
    public final TextView chatEmptyTv;
    @NonNull
    public final TextView bjyBaseSomeoneAtYouContainer;
    @NonNull
    public final TextView fragmentChatDiscussion;
    @NonNull
    public final TextView chatPrivateStart;
    /**
     * This is a nested binding rather than a view. Its own bind runs on the included view, so a
     * missing child inside the quote bar fails there and names that child's id.
     */
    @NonNull
    public final BjyBaseLayoutMessageReferenceBinding messageReference;

    private FragmentPadChatListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout fragmentChatStickyContainer, @NonNull TextView fragmentChatStickyOutOf3, @NonNull RecyclerView chatRecyclerView, @NonNull TextView chatEmptyTv, @NonNull TextView bjyBaseSomeoneAtYouContainer, @NonNull TextView fragmentChatDiscussion, @NonNull TextView chatPrivateStart, @NonNull BjyBaseLayoutMessageReferenceBinding messageReference) {
        this.rootView = rootView;
        this.fragmentChatStickyContainer = fragmentChatStickyContainer;
        this.fragmentChatStickyOutOf3 = fragmentChatStickyOutOf3;
        this.chatRecyclerView = chatRecyclerView;
        this.chatEmptyTv = chatEmptyTv;
        this.bjyBaseSomeoneAtYouContainer = bjyBaseSomeoneAtYouContainer;
        this.fragmentChatDiscussion = fragmentChatDiscussion;
        this.chatPrivateStart = chatPrivateStart;
        this.messageReference = messageReference;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Binds the views under {@code rootView}; fails naming the first id that is missing.
     */
    @NonNull
    public static FragmentPadChatListBinding bind(@NonNull View rootView) {
        // The eight ids are matched by position to views[0] through views[7] in the constructor
        // call below. The check for a missing view runs before any cast.
        int[] ids = {R.id.fragment_chat_sticky_container, R.id.fragment_chat_sticky_out_of_3, R.id.chat_recycler_view, R.id.chat_empty_tv, R.id.bjy_base_someone_at_you_container, R.id.fragment_chat_discussion, R.id.chat_private_start, R.id.message_reference};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
            }
        }
        // views[7] is not cast but bound again, so message_reference must itself contain name_tv,
        // content_tv and close_tv. The other views are cast to the field types, and a mismatch
        // throws ClassCastException.
        return new FragmentPadChatListBinding((LinearLayout) rootView, (LinearLayout) views[0], (TextView) views[1], (RecyclerView) views[2], (TextView) views[3], (TextView) views[4], (TextView) views[5], (TextView) views[6], BjyBaseLayoutMessageReferenceBinding.bind(views[7]));
    }
}
