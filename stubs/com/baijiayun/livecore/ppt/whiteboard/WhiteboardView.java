package com.baijiayun.livecore.ppt.whiteboard;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.models.LPUploadDocModel;
import com.baijiayun.livecore.models.LPWhiteboardViewInfo;
import com.baijiayun.livecore.ppt.whiteboard.shape.DoodleShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the whiteboard engine's view (a renderer, not rebuilt: it draws nothing, so of the
 * pen it keeps the colour alone): it keeps the shapes on it by id; a stroke (touch down to up)
 * while it may be touched is a line of the user, sent to its listener; an image is sent as a shape
 * too. Untouchable, a touch is a click.
 */
public class WhiteboardView extends View {
    public final Map<String, Shape> shapes = new LinkedHashMap<>();
    public String identity;
    public boolean touchAble = true;
    public int shapeColor;
    public LPConstants.LPUserType userRole;
    private LPShapeSendListener shapeSendListener;
    private int count;

    public WhiteboardView(Context context) {
        super(context);
    }

    public void setShapeSendListener(LPShapeSendListener listener) {
        shapeSendListener = listener;
    }

    public void setIdentity(String identity, int width, int height) {
        this.identity = identity;
    }

    public void setTouchAble(boolean touchAble) {
        this.touchAble = touchAble;
    }

    public void setCustomShapeStrokeWidth(float width) {
    }

    public void setShapeStrokeWidth(float width) {
    }

    public void setShapeColor(int color) {
        shapeColor = color;
    }

    public void setPaintTextSize(int size) {
    }

    public void setCustomShapeType(LPConstants.ShapeType type) {
    }

    public void setPPTEditMode(LPConstants.PPTEditMode mode) {
    }

    public void setUserRole(LPConstants.LPUserType role) {
        userRole = role;
    }

    public void setEnableEraseTeacherPaint(boolean enable) {
    }

    public void setOnDoubleTapListener(OnDoubleTapListener2 listener) {
    }

    private LPWhiteboardViewInfo info() {
        LPWhiteboardViewInfo info = new LPWhiteboardViewInfo();
        info.viewWidth = getWidth();
        info.viewHeight = getHeight();
        info.isEnd = true;
        return info;
    }

    /**
     * Adds a shape of this user and sends it.
     */
    public void send(Shape shape) {
        shape.id = identity + "_" + count++;
        shape.userRole = userRole;
        shape.getPaint().setColor(shapeColor);
        shapes.put(shape.id, shape);
        if (shapeSendListener != null) {
            shapeSendListener.sendShape(shape, info());
        }
    }

    public void sendBitmapShape(LPUploadDocModel model, int x, int y) {
        send(new Shape());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchAble) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            send(new DoodleShape());
        }
        return true;
    }

    public interface LPShapeSendListener {
        void sendShape(Shape shape, LPWhiteboardViewInfo info);

        void sendShapeAppend(Shape shape, LPWhiteboardViewInfo info, int count);

        void laserShapeUpdate(Shape shape, LPWhiteboardViewInfo info);

        void shapeUpdate(List<Shape> shapes, LPWhiteboardViewInfo info);
    }
}
