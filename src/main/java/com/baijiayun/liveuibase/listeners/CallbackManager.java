package com.baijiayun.liveuibase.listeners;

import android.content.Context;

import com.baijiayun.livecore.models.LPLiveProductModel;

/**
 * The integrator's callbacks into the live UI (set by the app that hosts the live room).
 */
public class CallbackManager {
    private static final CallbackManager instance = new CallbackManager();
    private ShopProductCallback shopProductCallback;

    public static CallbackManager getInstance() {
        return instance;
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

    public interface ShopProductCallback {
        void onOpenProductDetail(Context context, LPLiveProductModel product);

        void onOpenBrowserToBuy(Context context, LPLiveProductModel product);

        void onExplainProduct(Context context, LPLiveProductModel product);

        void onProductShelfStateChanged(Context context, LPLiveProductModel product, boolean isOnSell);
    }
}
