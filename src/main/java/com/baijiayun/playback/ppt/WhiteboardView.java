/*
 * Holds a whiteboard image whose placement comes entirely from its image matrix. syncZoomAndScroll
 * builds that matrix from a document's zoom and scroll fractions, and getScale reads the zoom back
 * out of it. The setters only store the room, document list, page id, zoom switch and gesture
 * listeners for other code to read. destroy clears the room, the list and the bitmap.
 */
package com.baijiayun.playback.ppt;

import android.content.Context;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.widget.ImageView;

import com.baijiayun.livebase.widgets.view.photoview.OnScaleChangedListener;
import com.baijiayun.livebase.widgets.view.photoview.OnViewDragListener;
import com.baijiayun.livebase.widgets.view.photoview.OnViewTapListener;
import com.baijiayun.livebase.widgets.view.photoview.PhotoViewAttacher;
import com.baijiayun.playback.PBRoom;
import com.baijiayun.playback.ppt.animppt.LPDocExtraModel;
import com.baijiayun.videoplayer.DocListModel;

import java.util.List;

/**
 * The whiteboard over the slides of a playback room: an image shown at the zoom and scroll of the
 * document, on the page of the document list it is set to.
 */
public class WhiteboardView extends ImageView {
    public PBRoom room;
    public List<DocListModel.DocItem> docList;
    public int pageId;
    public boolean zoomable = true;
    public PhotoViewAttacher.FlingFinishListener flingFinishListener;
    public OnViewDragListener dragListener;
    public OnScaleChangedListener scaleChangedListener;
    public OnViewTapListener tapListener;
    public GestureDetector.OnDoubleTapListener doubleTapListener;

    public WhiteboardView(Context context) {
        super(context);
        // MATRIX scale type makes the matrix set in syncZoomAndScroll the only thing that places
        // the image; any other type would make the view fit the image itself.
        setScaleType(ScaleType.MATRIX);
    }

    public void attachPBRoom(PBRoom room) {
        this.room = room;
    }

    public void setDocList(List<DocListModel.DocItem> docList) {
        this.docList = docList;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    /**
     * Reads the x scale entry of the current image matrix, so it returns 1 until a sync sets
     * another zoom.
     */
    public float getScale() {
        float[] values = new float[9];
        getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public int getCurrentWidth() {
        return getWidth();
    }

    public int getCurrentHeight() {
        return getHeight();
    }

    /**
     * Shows the image at the document's zoom, scrolled by the fractions of the zoomed size it gives.
     */
    public void syncZoomAndScroll(LPDocExtraModel extra) {
        // parseFloat throws NumberFormatException on a value that is not a number. The model's
        // defaults "1", "0" and "0" give the identity matrix.
        float scale = Float.parseFloat(extra.scale);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // The offset is the fraction times the view size times the zoom, and it uses the view's
        // size rather than the bitmap's. For example, scale 2, scrollLeft 0.25 and width 400 give
        // an x shift of -0.25*400*2 = -200.
        matrix.postTranslate(-Float.parseFloat(extra.scrollLeft) * getCurrentWidth() * scale,
                -Float.parseFloat(extra.scrollTop) * getCurrentHeight() * scale);
        setImageMatrix(matrix);
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }

    public void setFlingFinishListener(PhotoViewAttacher.FlingFinishListener listener) {
        flingFinishListener = listener;
    }

    public void setOnViewDragListener(OnViewDragListener listener) {
        dragListener = listener;
    }

    public void setOnScaleChangeListener(OnScaleChangedListener listener) {
        scaleChangedListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        tapListener = listener;
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        doubleTapListener = listener;
    }

    /**
     * Only the room, the list and the image are dropped; the listeners and pageId stay set.
     */
    public void destroy() {
        room = null;
        docList = null;
        setImageBitmap(null);
    }
}
