/*
 * Declares the two sides of a video's comment screen. The presenter owns the comment list and the
 * paging state that hasMore reports. Actions on one comment carry that comment's list position,
 * matching the view's per-row updateDelete and updateLike. A refresh or a whole new list is
 * reported through updateView and updateList instead. Expressions and text messages for the user
 * also pass from the presenter to the view.
 */
package com.baijiayun.videoplayer.ui.videoplayer;

import android.content.Context;

import com.baijiayun.livebase.models.LPExpressionModel;
import com.baijiayun.playback.bean.models.LPCommentDataModel;
import com.baijiayun.videoplayer.ui.activity.PBRoomRouterListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A video's comments: the presenter loads, sends, likes and deletes them, the view shows them.
 */
public interface CommentContract {
    interface Presenter {
        void setRouter(PBRoomRouterListener router);

        void destroy();

        void deleteComment(String commentId, int position);

        void likeComment(String commentId, boolean isLike, int position);

        void loadMoreComments();

        void refreshComments();

        void sendComment(String comment);

        void subscribe();

        void unSubscribe();

        List<LPExpressionModel> getExpressions();

        ArrayList<LPCommentDataModel.LPCommentItemModel> getComments();

        boolean hasMore();
    }

    interface View {
        Context getViewContext();

        /** The whole list changed. */
        void updateList();

        void updateDelete(int position);

        void updateLike(int position);

        /** A refresh began. */
        void updateView();

        void showMessage(String message);
    }
}
