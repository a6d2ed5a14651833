/*
 * Overlays an animated-slide web view and a whiteboard on a PPTView and keeps them aligned. Zoom,
 * drag and fling gestures on the whiteboard rebuild a shared LPDocumentUpdateModel from the
 * whiteboard's image matrix and push it to the animated view. attachRoom must run first: it
 * creates both views, binds the gesture callbacks and adds the views to the layout, and until then
 * the guarded setters do nothing. destroyViews releases both views and nulls them, which lets
 * initViews build them again.
 */
package com.baijiayun.videoplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.widget.RelativeLayout;

import com.baijiayun.livebase.widgets.view.photoview.OnScaleChangedListener;
import com.baijiayun.livebase.widgets.view.photoview.OnViewDragListener;
import com.baijiayun.livebase.widgets.view.photoview.OnViewTapListener;
import com.baijiayun.livebase.widgets.view.photoview.PhotoViewAttacher;
import com.baijiayun.playback.PBRoom;
import com.baijiayun.playback.mocklive.PBRoomImpl;
import com.baijiayun.playback.ppt.PPTView;
import com.baijiayun.playback.ppt.WhiteboardView;
import com.baijiayun.playback.ppt.animppt.LPAnimChangeModel;
import com.baijiayun.playback.ppt.animppt.LPAnimPPTView;
import com.baijiayun.playback.ppt.animppt.LPDocExtraModel;
import com.baijiayun.playback.ppt.animppt.LPDocumentUpdateModel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class PPTDisplayManager {

    /**
     * Scratch buffer that is refilled from the whiteboard's image matrix before every offset
     * calculation.
     */
    public final float[] matrixValues = new float[9];

    /**
     * Locale.US keeps the decimal separator as '.', so a formatted scale such as "2.00" can be
     * read back by Float.parseFloat in getDocScale.
     */
    public final DecimalFormat scaleFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));

    public LPAnimPPTView animPPTView;
    public WhiteboardView whiteboardView;

    public PPTView pptView;

    /**
     * One instance is reused and mutated on every sync, so all callers of buildDocumentUpdateModel
     * hold the same object.
     */
    public LPDocumentUpdateModel documentUpdateModel = new LPDocumentUpdateModel();

    public PPTDisplayManager(PPTView pptView) {
        this.pptView = pptView;
    }

    public void resizeAnimPPT() {
        if (animPPTView != null) {
            animPPTView.sizeChange();
        }
    }

    public void syncWhiteboardZoom() {
        if (whiteboardView != null) {
            whiteboardView.syncZoomAndScroll(documentUpdateModel.extra);
        }
    }

    public void attachRoom(PBRoom room) {
        initViews(room);
        relayoutViews();
    }

    /**
     * Returns early if either view exists, so repeated attachRoom calls keep the views created
     * first.
     */
    public final void initViews(PBRoom room) {
        if (animPPTView != null || whiteboardView != null)
            return;
        animPPTView = new LPAnimPPTView(pptView.getContext());
        animPPTView.setPBRoom(room);
        whiteboardView = new WhiteboardView(pptView.getContext());
        whiteboardView.attachPBRoom(room);

        // Must run after whiteboardView is created, because each listener setter skips a null
        // whiteboard.
        bindPhotoListeners();

        animPPTView.setRouterListener(pptView);
        // The room must be a PBRoomImpl or these casts throw ClassCastException; a null room token
        // is sent as "0", and the remaining user fields are fixed values.
        String url = ((PBRoomImpl) room).getAnimPPTUrl() + "?class_id=" + room.getRoomId()
                + "&session_id=" + ((PBRoomImpl) room).getSessionId()
                + "&token=" + (room.getRoomToken() == null ? "0" : room.getRoomToken())
                + "&user_avatar="
                + "&user_group=" + 0
                + "&user_id=" + 926180
                + "&user_name=" + ("PlaybackStudent")
                + "&user_number=" + "10086"
                + "&user_type=" + 0
                + "&can_page=" + 0
                + "&has_whiteboard=" + 1
                + "&need_all_doc=" + 1
                + "&sync_scroll=" + 1;
        animPPTView.loadUrl(url);
    }

    public final void bindPhotoListeners() {
        setScaleChangedListener((scaleFactor, focusX, focusY) -> syncOnScale(scaleFactor, focusX, focusY));
        setViewDragListener((dx, dy) -> syncOnDrag(dx, dy));
        setFlingFinishListener((velX, velY) -> syncAnimPPTZoom(velX, velY));
    }

    public final void relayoutViews() {
        if (pptView == null || whiteboardView == null || animPPTView == null) {
            return;
        }

        // Both views are detached from pptView first, so re-adding them does not fail for a child
        // that already has a parent.
        if (whiteboardView.getParent() != null) {
            pptView.removeView(whiteboardView);
        }
        if (animPPTView.getParent() != null) {
            pptView.removeView(animPPTView);
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The whiteboard is added last, so it is drawn above the animated view; both fill the
        // parent.
        pptView.addView(animPPTView, layoutParams);
        pptView.addView(whiteboardView, layoutParams);
        animPPTView.sizeChange();
    }

    public void setViewsVisibility(int visibility) {
        if (pptView == null || whiteboardView == null || animPPTView == null) {
            return;
        }

        animPPTView.setVisibility(visibility);
        whiteboardView.setVisibility(visibility);
    }

    public final void refreshMatrixValues() {
        if (whiteboardView != null) {
            whiteboardView.getImageMatrix().getValues(matrixValues);
        }
    }

    /**
     * The scale is clamped to [1, 3], and each offset is the translation divided by the scaled
     * size: with scale 2, width 500 and MTRANS_X -250, scrollLeft is |-250 / 1000| = 0.25.
     */
    public final LPDocumentUpdateModel buildDocumentUpdateModel() {
        refreshMatrixValues();
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];
        float scale = Math.min(Math.max(whiteboardView.getScale(), 1.f), 3.f);
        float currentWidth = whiteboardView.getCurrentWidth() * scale;
        float currentHeight = whiteboardView.getCurrentHeight() * scale;
        documentUpdateModel.extra.scale = scaleFormat.format(scale);
        documentUpdateModel.extra.scrollLeft = String.valueOf(Math.abs(transX / currentWidth));
        documentUpdateModel.extra.scrollTop = String.valueOf(Math.abs(transY / currentHeight));
        return documentUpdateModel;
    }

    /**
     * The gesture values are ignored; the whole state is recomputed from the matrix on each
     * callback, as in the drag and fling handlers below.
     */
    private void syncOnScale(float scaleFactor, float focusX, float focusY) {
        animPPTView.syncZoomAndScroll(buildDocumentUpdateModel());
    }

    private void syncOnDrag(float dx, float dy) {
        animPPTView.syncZoomAndScroll(buildDocumentUpdateModel());
    }

    private void syncAnimPPTZoom(float velX, float velY) {
        LPDocumentUpdateModel changeModel = buildDocumentUpdateModel();
        animPPTView.syncZoomAndScroll(changeModel);
    }

    public WhiteboardView getWhiteboardView() {
        return whiteboardView;
    }

    public void setDocList(List<DocListModel.DocItem> list) {
        whiteboardView.setDocList(list);
    }

    public void setFlingFinishListener(PhotoViewAttacher.FlingFinishListener flingFinishListener) {
        if (whiteboardView != null) {
            whiteboardView.setFlingFinishListener(flingFinishListener);
        }
    }

    public void setViewDragListener(OnViewDragListener onViewDragListener) {
        if (whiteboardView != null) {
            whiteboardView.setOnViewDragListener(onViewDragListener);
        }
    }

    public void setScaleChangedListener(OnScaleChangedListener onScaleChangedListener) {
        if (whiteboardView != null) {
            whiteboardView.setOnScaleChangeListener(onScaleChangedListener);
        }
    }

    public void setZoomable(boolean zoomable) {
        if (whiteboardView != null) {
            whiteboardView.setZoomable(zoomable);
        }
    }

    public void setViewTapListener(OnViewTapListener onViewTapListener) {
        if (whiteboardView != null) {
            whiteboardView.setOnViewTapListener(onViewTapListener);
        }
    }

    public void setDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        if (whiteboardView != null) {
            whiteboardView.setOnDoubleTapListener(listener);
        }
    }

    /**
     * Unlike buildDocumentUpdateModel, this replaces extra with a new object carrying the change's
     * page, doc id and step. It stamps ts with the current time in milliseconds and then fills in
     * the same clamped scale and scroll offsets.
     */
    public void applyAnimChange(LPAnimChangeModel model) {
        documentUpdateModel.docId = model.docId;
        documentUpdateModel.ts = "" + System.currentTimeMillis();
        LPDocExtraModel extra = new LPDocExtraModel();
        extra.page = model.page;
        extra.docId = model.docId;
        extra.step = model.step;
        extra.fitWay = 1;

        float scale = Math.min(Math.max(whiteboardView.getScale(), 1.f), 3.f);

        refreshMatrixValues();
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];
        float currentWidth = whiteboardView.getCurrentWidth() * scale;
        float currentHeight = whiteboardView.getCurrentHeight() * scale;
        extra.scale = scaleFormat.format(scale);
        extra.scrollLeft = String.valueOf(Math.abs(transX / currentWidth));
        extra.scrollTop = String.valueOf(Math.abs(transY / currentHeight));
        documentUpdateModel.extra = extra;

        if (animPPTView != null) {
            animPPTView.syncZoomAndScroll(documentUpdateModel);
        }
    }

    /**
     * The whiteboard's page id is updated only when the document id is "0"; for any other document
     * only the animated view moves.
     */
    public void gotoPage(LPAnimChangeModel animPPTActionModel) {
        animPPTView.gotoPage(animPPTActionModel);
        if ("0".equals(animPPTActionModel.docId)) {
            whiteboardView.setPageId(animPPTActionModel.pageId);
        }
    }

    // region destroy
    public void destroyViews() {
        // The fields are nulled so that the next attachRoom creates fresh views and, until then,
        // the guarded setters do nothing.
        if (animPPTView != null) {
            animPPTView.destroy();
            animPPTView = null;
        }

        if (whiteboardView != null) {
            whiteboardView.destroy();
            whiteboardView = null;
        }
    }
    // endregion

    public boolean hasDocId() {
        // TextUtils.isEmpty treats both null and "" as having no document; applyAnimChange is
        // where extra.docId is set.
        return !TextUtils.isEmpty(documentUpdateModel.extra.docId);
    }

    /**
     * The ARGB_8888 bitmap is filled with fully transparent pixels and set as the whiteboard
     * image; createBitmap throws IllegalArgumentException unless width and height are positive.
     */
    public void createBlankBitmap(int width, int height) {
        Bitmap blankBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(blankBitmap);
        canvas.drawARGB(0, 0, 0, 0);
        if (whiteboardView != null) {
            whiteboardView.setImageBitmap(blankBitmap);
        }
    }

    public float getDocScale() {
        // Parses the string written by scaleFormat, which is why that format pins the decimal
        // separator.
        return Float.parseFloat(documentUpdateModel.extra.scale);
    }
}
