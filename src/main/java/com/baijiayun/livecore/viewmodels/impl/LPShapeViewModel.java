/*
 * Relays whiteboard shape traffic between the room server and a list of shape receivers. The
 * constructor registers an optional receiver and calls start(), which subscribes to the server's
 * add/delete, all-shapes, update, append, laser and repaint streams, handles each on the main
 * thread and fans it out to every receiver. Outgoing edits go straight to the room server, stamped
 * with the current user's name for adds and appends. Local laser moves are the exception: they are
 * sampled every 50 ms through a KVO subject. Remote laser shapes go to a dedicated laser listener
 * when one is set. Otherwise they are drawn as an update and erased by a 3-second timer. destroy()
 * disposes every subscription held in a field.
 */
package com.baijiayun.livecore.viewmodels.impl;

import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.utils.LPKVOSubject;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPShapeModel;
import com.baijiayun.livecore.models.roomresponse.LPReqBdsRepaintModel;
import com.baijiayun.livecore.models.roomresponse.LPResBdsRepaintModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeDelModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeMultipleModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeSingleModel;

import io.reactivex.disposables.Disposable;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.Observable;

public class LPShapeViewModel extends LPBaseViewModel implements ShapeVM {
    /**
     * Sampling period in milliseconds, used both for incoming laser events and for outgoing local
     * laser updates.
     */
    private static final int INTERVAL_PAINTER_LASER_BROADCAST = 50;
    private Disposable wbShapeAllSubscription;
    private Disposable wbShapeAppendSubscription;
    private Disposable wbShapeUpdateSubscription;
    private Disposable wbShapeLaserSubscription;
    private Disposable wbShapeAddAndDelSubscription;
    private Disposable wbBdsRepaintSubscription;
    /**
     * Holds the latest local laser shape. Each setParameter call feeds the sampled stream that
     * sends it to the server.
     */
    private final LPKVOSubject<LPResRoomShapeSingleModel> laserShapeKVOSubject = new LPKVOSubject<>();
    /**
     * Every receiver here gets each add, delete, update, append, full redraw and timed laser
     * event, in list order.
     */
    private List<LPShapeReceiverListener> shapeReceivers = new ArrayList<>();
    /**
     * When set, it receives remote laser shapes directly and no erase timer runs.
     * setLaserShapeListener also takes it out of shapeReceivers.
     */
    private LPShapeReceiverListener laserShapeListener;
    private Disposable disposableOfLaserShape;
    /**
     * Pending erase of the remote laser mark. It is replaced on each laser event that has no
     * dedicated listener.
     */
    private Disposable laserTimer;
    /**
     * Carries the isSuccess flag of each repaint response from the server. destroy() completes it.
     */
    private PublishSubject<Boolean> publishSubjectOfBdsRepaint;
    public LPShapeViewModel(LPSDKContext sdkContext, LPShapeReceiverListener shapeReceiverListener) {
        super(sdkContext);
        if (shapeReceiverListener != null) {
            shapeReceivers.add(shapeReceiverListener);
        }
        // Created before start() so that onBdsRepaint always has a subject to emit into.
        publishSubjectOfBdsRepaint = PublishSubject.create();
        start();
    }

    private void start() {
        // Delete and add messages are mapped to their shared LPResRoomModel type so the two
        // streams can be merged, and onShapeMessage then tells them apart by message type.
        Flowable<LPResRoomModel> shapeDel = getLPSDKContext().getRoomServer().getObservableOfShapeDel().map(LPShapeViewModel::toDelRoomModel);
        wbShapeAddAndDelSubscription = getLPSDKContext().getRoomServer().getObservableOfShapeAdd()
                .map(LPShapeViewModel::toSingleRoomModel).mergeWith(shapeDel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onShapeMessage);

        wbShapeAllSubscription = getLPSDKContext().getRoomServer().getObservableOfShapeAll()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onShapeAll);

        // Updates pass shouldHandleShapeUpdate before the switch to the main thread.
        wbShapeUpdateSubscription = getLPSDKContext().getRoomServer().getObservableOfShapeUpdate()
                .filter(this::shouldHandleShapeUpdate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onShapeUpdate);

        // Of the server's laser events, the latest of each INTERVAL_PAINTER_LASER_BROADCAST (50 ms)
        // is drawn.
        wbShapeLaserSubscription = getLPSDKContext().getRoomServer().getObservableOfShapeLaser()
                .sample(INTERVAL_PAINTER_LASER_BROADCAST, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLaserShape);

        wbShapeAppendSubscription = getLPSDKContext().getRoomServer().getObservableOfShapeAppend()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onShapeAppend);

        // Local laser updates stored in laserShapeKVOSubject reach the server from here, also
        // the latest of each 50 ms.
        disposableOfLaserShape = laserShapeKVOSubject.newObservableOfParameterChanged()
                .sample(INTERVAL_PAINTER_LASER_BROADCAST, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLaserParameterChanged);
        // Repaint responses are forwarded only as a success flag through
        // publishSubjectOfBdsRepaint.
        wbBdsRepaintSubscription = getLPSDKContext().getRoomServer().getObservableOfBdsRepaint()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBdsRepaint);
    }

    private void onShapeAppend(LPResRoomShapeSingleModel lpResRoomShapeSingleModel) throws Exception {
        for (LPShapeReceiverListener listener : shapeReceivers) {
            listener.appendShape(lpResRoomShapeSingleModel);
        }
    }

    private void onLaserParameterChanged(LPResRoomShapeSingleModel lpResRoomShapeSingleModel) throws Exception {
        getLPSDKContext().getRoomServer().requestShapeLaserUpdate(lpResRoomShapeSingleModel);
    }

    public void addShapeReceiver(LPShapeReceiverListener shapeReceiverListener) {
        if (shapeReceivers != null && shapeReceiverListener != null) {
            shapeReceivers.add(shapeReceiverListener);
        }
    }

    private void onBdsRepaint(LPResBdsRepaintModel model) throws Exception {
        publishSubjectOfBdsRepaint.onNext(model.isSuccess);
    }
    /**
     * Dispatches on message type, treating the plain and "s_"-prefixed names alike. A delete with
     * an empty shapeId clears all shapes, which is how eraseAllShape requests arrive. Any other
     * type is ignored.
     */
    private void onShapeMessage(LPResRoomModel lpResRoomModel) throws Exception {
        if ("shape_add".equals(lpResRoomModel.getMessageType()) || "s_shape_add".equals(lpResRoomModel.getMessageType())) {
            LPResRoomShapeSingleModel lpResRoomShapeSingleModel = (LPResRoomShapeSingleModel) lpResRoomModel;
            Iterator<LPShapeReceiverListener> copyShapeReceiverListener = shapeReceivers.iterator();
            while (copyShapeReceiverListener.hasNext()) {
                copyShapeReceiverListener.next().updateShapeInfo(lpResRoomShapeSingleModel);
            }
        } else if ("shape_del".equals(lpResRoomModel.getMessageType()) || "s_shape_del".equals(lpResRoomModel.getMessageType())) {
            LPResRoomShapeDelModel lpResRoomShapeDelModel = (LPResRoomShapeDelModel) lpResRoomModel;
            if (TextUtils.isEmpty(lpResRoomShapeDelModel.shapeId)) {
                Iterator<LPShapeReceiverListener> copyShapeReceiverListener = shapeReceivers.iterator();
                while (copyShapeReceiverListener.hasNext()) {
                    copyShapeReceiverListener.next().deleteAllShape(lpResRoomShapeDelModel);
                }
            } else {
                Iterator<LPShapeReceiverListener> copyShapeReceiverListener = shapeReceivers.iterator();
                while (copyShapeReceiverListener.hasNext()) {
                    copyShapeReceiverListener.next().deleteShape(lpResRoomShapeDelModel);
                }
            }
        }
    }

    private void onShapeAll(LPResRoomShapeMultipleModel lpResRoomShapeMultipleModel) throws Exception {
        Iterator<LPShapeReceiverListener> copyShapeReceiverListener = shapeReceivers.iterator();
        while (copyShapeReceiverListener.hasNext()) {
            copyShapeReceiverListener.next().drawAllShape(lpResRoomShapeMultipleModel);
        }
    }

    /**
     * Updates from other users always pass. The current user's own update passes only when it
     * holds exactly one shape of type Text. For example, an own update with two shapes, or with
     * one non-Text shape, is dropped.
     */
    private boolean shouldHandleShapeUpdate(LPResRoomShapeMultipleModel lpResRoomShapeMultipleModel) throws Exception {
        return !lpResRoomShapeMultipleModel.userId.equals(getLPSDKContext().getCurrentUser().getUserId()) // 本人的shape更新通知自己不需要处理
                || (lpResRoomShapeMultipleModel.shapeList != null
                && lpResRoomShapeMultipleModel.shapeList.size() == 1
                && lpResRoomShapeMultipleModel.shapeList.get(0).getShapeType() == LPConstants.ShapeType.Text); // 除了TEXT，本人的shape更新由本人绘制，不需要驱动渲染
    }

    private void onShapeUpdate(LPResRoomShapeMultipleModel lpResRoomShapeMultipleModel) throws Exception {
        List<LPShapeModel> lpShapeModels = lpResRoomShapeMultipleModel.shapeList;
        // Null or empty shape lists reach no receiver.
        if (lpShapeModels != null && lpShapeModels.size() > 0) {
            Iterator<LPShapeReceiverListener> copyShapeReceiverListener = shapeReceivers.iterator();
            while (copyShapeReceiverListener.hasNext()) {
                copyShapeReceiverListener.next().updateShape(lpResRoomShapeMultipleModel);
            }
        }
    }

    @Override
    public void eraseAllShape(LPResRoomShapeDelModel lpResRoomShapeDelModel) {
        eraseAllShape(lpResRoomShapeDelModel, false);
    }

    @Override
    public void eraseAllShape(LPResRoomShapeDelModel lpResRoomShapeDelModel, boolean usePPT) {
        lpResRoomShapeDelModel.shapeId = "";
        getLPSDKContext().getRoomServer().requestShapeDel(lpResRoomShapeDelModel, usePPT);
    }

    @Override
    public void eraseShape(LPResRoomShapeDelModel lpResRoomShapeDelModel) {
        eraseShape(lpResRoomShapeDelModel, false);
    }

    @Override
    public void eraseShape(LPResRoomShapeDelModel lpResRoomShapeDelModel, boolean usePPT) {
        getLPSDKContext().getRoomServer().requestShapeDel(lpResRoomShapeDelModel, usePPT);
    }

    /**
     * Identity upcasts used only to give the merged add/delete streams a common element type.
     */
    public static LPResRoomModel toDelRoomModel(LPResRoomShapeDelModel lpResRoomShapeDelModel) throws Exception {
        return lpResRoomShapeDelModel;
    }

    public static LPResRoomModel toSingleRoomModel(LPResRoomShapeSingleModel lpResRoomShapeSingleModel) throws Exception {
        return lpResRoomShapeSingleModel;
    }

    /**
     * Handles sampled laser events from other users. The current user's own laser echo is dropped.
     */
    private void onLaserShape(LPResRoomShapeSingleModel lpResRoomShapeSingleModel) throws Exception {
        if (getLPSDKContext().getCurrentUser().getUserId().equals(lpResRoomShapeSingleModel.userId)) {
            return;
        }
        // The shape is mutated in place to a fixed id, so every laser event replaces the same
        // drawn mark. Doodle and MarkerDoodle are then shown as Mouse.
        lpResRoomShapeSingleModel.shape.id = "laser";
        lpResRoomShapeSingleModel.shape.number = "laser_shape";
        if (lpResRoomShapeSingleModel.shape.getShapeType() == LPConstants.ShapeType.Doodle ||
                lpResRoomShapeSingleModel.shape.getShapeType() == LPConstants.ShapeType.MarkerDoodle) {
            lpResRoomShapeSingleModel.shape.setShapeType(LPConstants.ShapeType.Mouse);
        }

        // 激光笔信息
        if (laserShapeListener != null) {
            laserShapeListener.updateShapeInfo(lpResRoomShapeSingleModel);
            return;
        }

        // 处理激光笔
        RxUtils.dispose(laserTimer);
        final String docId = lpResRoomShapeSingleModel.docId;
        final int page = lpResRoomShapeSingleModel.page;
        laserTimer = Observable.timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((aLong) -> onLaserTimeout(docId, page, aLong));

        // The single shape is wrapped as a one-item multiple model so receivers draw it through
        // updateShape.
        LPResRoomShapeMultipleModel lpResRoomShapeMultipleModel = new LPResRoomShapeMultipleModel();
        lpResRoomShapeMultipleModel.docId = lpResRoomShapeSingleModel.docId;
        lpResRoomShapeMultipleModel.page = lpResRoomShapeSingleModel.page;
        lpResRoomShapeMultipleModel.shapeList = new ArrayList<>();
        lpResRoomShapeMultipleModel.shapeList.add(lpResRoomShapeSingleModel.shape);

        Iterator<LPShapeReceiverListener> copyShapeReceiverListener = shapeReceivers.iterator();
        while (copyShapeReceiverListener.hasNext()) {
            copyShapeReceiverListener.next().updateShape(lpResRoomShapeMultipleModel);
        }
    }

    /**
     * Deletes the mark with the same fixed id "laser" that onLaserShape assigns, on the doc and
     * page captured when the timer started. The id is not empty, so receivers get deleteShape and
     * not deleteAllShape.
     */
    private void onLaserTimeout(String docId, int page, Long aLong) throws Exception {
        //将激光笔标识清除
        LPResRoomShapeDelModel lpResRoomShapeDelModel = new LPResRoomShapeDelModel();
        lpResRoomShapeDelModel.docId = docId;
        lpResRoomShapeDelModel.page = page;
        lpResRoomShapeDelModel.shapeId = "laser";

        Iterator<LPShapeReceiverListener> copyShapeReceiverListener = shapeReceivers.iterator();
        while (copyShapeReceiverListener.hasNext()) {
            copyShapeReceiverListener.next().deleteShape(lpResRoomShapeDelModel);
        }
    }

    @Override
    public void requestPageAllShape(String docId, int page) {
        getLPSDKContext().getRoomServer().requestShapeAll(docId, page);
    }

    @Override
    public void requestPageAllShape(String docId, int page, String usePPT, boolean b) {
        getLPSDKContext().getRoomServer().requestShapeAll(docId, page, usePPT, b);
    }

    /**
     * The shape is stamped with the current user's name before the request is sent, as it is in
     * the other add and append variants.
     */
    @Override
    public void requestShapeAdd(LPResRoomShapeSingleModel lpResRoomShapeSingleModel, int shapeId) {
        addShapeUser(lpResRoomShapeSingleModel.shape);
        getLPSDKContext().getRoomServer().requestShapeAdd(lpResRoomShapeSingleModel, shapeId);
    }

    @Override
    public void requestShapeAdd(LPResRoomShapeSingleModel lpResRoomShapeSingleModel, int number, boolean b) {
        addShapeUser(lpResRoomShapeSingleModel.shape);
        getLPSDKContext().getRoomServer().requestShapeAdd(lpResRoomShapeSingleModel, number, b);
    }

    @Override
    public void requestShapeAppend(LPResRoomShapeSingleModel lpResRoomShapeSingleModel) {
        addShapeUser(lpResRoomShapeSingleModel.shape);
        getLPSDKContext().getRoomServer().requestShapeAppendAdd(lpResRoomShapeSingleModel);
    }

    @Override
    public void requestShapeAppend(LPResRoomShapeSingleModel lpResRoomShapeSingleModel, boolean usePPT) {
        addShapeUser(lpResRoomShapeSingleModel.shape);
        getLPSDKContext().getRoomServer().requestShapeAppendAdd(lpResRoomShapeSingleModel, usePPT);
    }

    @Override
    public void requestShapeUpdate(LPResRoomShapeMultipleModel lpResRoomShapeMultipleModel) {
        getLPSDKContext().getRoomServer().requestShapeUpdate(lpResRoomShapeMultipleModel);
    }

    @Override
    public void requestShapeUpdate(LPResRoomShapeMultipleModel lpResRoomShapeMultipleModel, boolean usePPT) {
        getLPSDKContext().getRoomServer().requestShapeUpdate(lpResRoomShapeMultipleModel, usePPT);
    }

    @Override
    public void requestShapeUpdate(LPResRoomShapeSingleModel lpResRoomShapeSingleModel) {
        getLPSDKContext().getRoomServer().requestShapeUpdate(lpResRoomShapeSingleModel);
    }

    @Override
    public void requestShapeUpdate(LPResRoomShapeSingleModel lpResRoomShapeSingleModel, boolean usePPT) {
        getLPSDKContext().getRoomServer().requestShapeUpdate(lpResRoomShapeSingleModel, usePPT);
    }

    /**
     * This overload stores the shape in laserShapeKVOSubject rather than sending it, so bursts of
     * moves reach the server at most once per 50 ms.
     */
    @Override
    public void requestShapeLaserUpdate(LPResRoomShapeSingleModel lpResRoomShapeSingleModel) {
        // Laser moves are not sent directly. They go into the KVO subject and reach the server
        // through the 50 ms sample set up in start().
        laserShapeKVOSubject.setParameter(lpResRoomShapeSingleModel);
    }

    @Override
    public void requestShapeLaserUpdate(LPResRoomShapeSingleModel lpResRoomShapeSingleModel, boolean b) {
        // This overload sends straight to the room server and skips the 50 ms sampling.
        getLPSDKContext().getRoomServer().requestShapeLaserUpdate(lpResRoomShapeSingleModel, b);
    }

    /**
     * First sends a clear-all delete (empty shapeId) for docId "0", page 0, then asks the server
     * to repaint with the given id, page and version for the current user. The result arrives
     * through publishSubjectOfBdsRepaint.
     */
    @Override
    public void bdsRepaintShape(String id, int page, float version) {
        LPResRoomShapeDelModel lpResRoomShapeDelModel = new LPResRoomShapeDelModel();
        lpResRoomShapeDelModel.docId = "0";
        lpResRoomShapeDelModel.shapeId = "";
        lpResRoomShapeDelModel.page = 0;
        getLPSDKContext().getRoomServer().requestShapeDel(lpResRoomShapeDelModel, false);
        getLPSDKContext().getRoomServer().requestBdsRepaint(new LPReqBdsRepaintModel(id, page, version,getLPSDKContext().getCurrentUser()));
    }

    /**
     * 给绘图添加使用者信息
     */
    private void addShapeUser(LPShapeModel lpShapeModel) {
        // A null shape is skipped, and the request that follows is still sent.
        if (lpShapeModel == null) {
            return;
        }
        lpShapeModel.userName = getLPSDKContext().getCurrentUser().name;
    }

    @Override
    public void destroy() {
        // Subscriptions here are held in fields rather than tied to an AutoDispose scope, so each
        // one, including a pending laser timer, is disposed by hand.
        super.destroy();
        RxUtils.dispose(wbShapeAllSubscription);
        RxUtils.dispose(wbShapeUpdateSubscription);
        RxUtils.dispose(wbShapeAppendSubscription);
        RxUtils.dispose(wbShapeLaserSubscription);
        RxUtils.dispose(wbShapeAddAndDelSubscription);
        RxUtils.dispose(laserTimer);
        RxUtils.dispose(disposableOfLaserShape);
        RxUtils.dispose(wbBdsRepaintSubscription);
        publishSubjectOfBdsRepaint.onComplete();
        // With the list cleared, events still in flight reach no receiver.
        shapeReceivers.clear();
        laserShapeListener = null;
    }

    public void removeShapeReceiver(LPShapeReceiverListener listener) {
        if (shapeReceivers != null) {
            shapeReceivers.remove(listener);
        }
    }

    /**
     * Passing null sends remote laser shapes back to the receivers with the erase timer. The null
     * removal is a no-op because null is never added.
     */
    public void setLaserShapeListener(LPShapeReceiverListener laserShapeListener) {
        this.laserShapeListener = laserShapeListener;
        removeShapeReceiver(laserShapeListener);
    }

    /**
     * Exposes the subject itself, so callers can subscribe to the repaint success flags.
     */
    public PublishSubject<Boolean> getPublishSubjectOfBdsRepaint() {
        return publishSubjectOfBdsRepaint;
    }
}
