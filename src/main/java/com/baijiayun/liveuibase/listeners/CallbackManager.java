/*
 * Keeps one process-wide instance, created when the class loads, that stores an integrator's room
 * listeners and shop product callback so any screen can fetch them through getInstance. Each
 * setter replaces the single stored reference of its kind. Each getter returns null until its
 * setter has run, and the value stays held until that setter is called again.
 */
package com.baijiayun.liveuibase.listeners;

import android.content.Context;

import com.baijiayun.livecore.models.LPLiveProductModel;

/**
 * What an integrator hands the live room: its listeners, which the room screen calls, and its
 * handling of the shop's products.
 */
public class CallbackManager {
    /**
     * Eager static initialization makes this the instance every getInstance call returns.
     */
    private static final CallbackManager INSTANCE = new CallbackManager();
    private LPRoomListener.LPRoomStateListener roomStateListener;
    private LPRoomListener.LPRoomExitListener roomExitListener;
    private LPRoomListener.RoomEnterConflictListener enterConflictListener;
    private LPRoomListener.LPRoomCustomPageListener customPageListener;
    private ShopProductCallback shopProductCallback;

    public static CallbackManager getInstance() {
        return INSTANCE;
    }

    public LPRoomListener.LPRoomStateListener getRoomStateListener() {
        return roomStateListener;
    }

    /**
     * Replaces any listener set before; passing null removes the stored one.
     */
    public void setRoomStateListener(LPRoomListener.LPRoomStateListener roomStateListener) {
        this.roomStateListener = roomStateListener;
    }

    public LPRoomListener.LPRoomExitListener getRoomExitListener() {
        return roomExitListener;
    }

    public void setRoomExitListener(LPRoomListener.LPRoomExitListener roomExitListener) {
        this.roomExitListener = roomExitListener;
    }

    public LPRoomListener.RoomEnterConflictListener getEnterConflictListener() {
        return enterConflictListener;
    }

    public void setEnterConflictListener(LPRoomListener.RoomEnterConflictListener enterConflictListener) {
        this.enterConflictListener = enterConflictListener;
    }

    public LPRoomListener.LPRoomCustomPageListener getCustomPageListener() {
        return customPageListener;
    }

    public void setCustomPageListener(LPRoomListener.LPRoomCustomPageListener customPageListener) {
        this.customPageListener = customPageListener;
    }

    /**
     * The app's handling of the shop's products, null when the shop handles them itself.
     */
    public ShopProductCallback getShopProductCallback() {
        return shopProductCallback;
    }

    public void setShopProductCallback(ShopProductCallback shopProductCallback) {
        this.shopProductCallback = shopProductCallback;
    }

    /**
     * Implemented by the app. Each method gets the caller's Context and the product acted on, and
     * onProductShelfStateChanged also gets the isOnSell flag.
     */
    public interface ShopProductCallback {
        void onOpenProductDetail(Context context, LPLiveProductModel product);

        void onOpenBrowserToBuy(Context context, LPLiveProductModel product);

        void onExplainProduct(Context context, LPLiveProductModel product);

        void onProductShelfStateChanged(Context context, LPLiveProductModel product, boolean isOnSell);
    }
}
