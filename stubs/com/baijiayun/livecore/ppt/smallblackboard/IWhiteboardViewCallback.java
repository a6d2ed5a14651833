package com.baijiayun.livecore.ppt.smallblackboard;

import android.view.View;

import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;

/**
 * Stand-in for the whiteboard engine's callback of a paged small blackboard: pages shown and
 * turned, their whiteboards made and dropped, taps, text typed and shapes erased.
 */
public interface IWhiteboardViewCallback {
    void onPageChange(int position, String layer);

    void onViewTap(View page, float x, float y);

    void onSendDrawTextConfirmed(String localId, String text);

    void instantiateWhiteboardView(WhiteboardView whiteboardView, String layer, int width, int height);

    void destroyWhiteboardView(WhiteboardView whiteboardView);

    boolean eraseShape(Shape shape, String layer, int page);
}
