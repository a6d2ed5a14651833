/*
 * Keeps a live-show room's shop state in BehaviorSubjects: products loaded page by page from the
 * web server, their total, product and price visibility, and the product being explained. The like
 * count is tracked separately. Room broadcasts and cached broadcasts both pass through
 * onBroadcast; the constructor requests the cached value of each of the three keys.
 * setProductVisible and requestExplainProduct only send to the room server, and the local subjects
 * change only when onBroadcast receives the key. Reward and recharge calls run the web server
 * request on io and answer on the main thread.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livebase.models.LPJsonModel;
import com.baijiayun.livecore.RoomServer;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPLiveProductModel;
import com.baijiayun.livecore.models.LPProductLinkClickEventModel;
import com.baijiayun.livecore.models.livereward.LPRechargeParamsModel;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.viewmodels.LiveShowVM;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.uber.autodispose.AutoDispose;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * A live-show room's server calls, on the room's web server (answers come on the main thread), and
 * its shop and likes. Products come from the web server a page at a time
 * (appapi/room/getRoomGoodsList) and are loaded again when the room broadcasts sale_goods_update;
 * shelf changes go to the room server, which keeps them; the explained product and whether products
 * and prices are shown are cached broadcasts (goods_explain, goods_visible, goods_price_visible);
 * the like count is the room server's.
 */
public class LPLiveShowViewModel extends LPBaseViewModel implements LiveShowVM {
    /**
     * Broadcast keys: onBroadcast dispatches on them, and the send methods use them.
     */
    static final String KEY_EXPLAIN = "goods_explain", KEY_VISIBLE = "goods_visible",
            KEY_PRICE_VISIBLE = "goods_price_visible";
    /**
     * Products per page; requestNextPage asks for the page after loadedPages.
     */
    private static final int PAGE_SIZE = 20;

    private final BehaviorSubject<List<LPLiveProductModel>> products = BehaviorSubject.createDefault(new ArrayList<>());
    private final BehaviorSubject<Integer> productCount = BehaviorSubject.createDefault(0);
    private final BehaviorSubject<Boolean> productVisible = BehaviorSubject.createDefault(true);
    private final BehaviorSubject<Boolean> priceVisible = BehaviorSubject.createDefault(true);
    /**
     * Starts as an empty product, so getExplainProduct returns a product before any broadcast
     * arrives.
     */
    private final BehaviorSubject<LPLiveProductModel> explainProduct = BehaviorSubject.createDefault(new LPLiveProductModel());
    /**
     * Keeps no last value; read getLiveLikeCount for the latest count.
     */
    private final PublishSubject<Integer> likeCount = PublishSubject.create();
    private int liveLikeCount;
    /**
     * Number of the last page that answered; 0 until the first page arrives.
     */
    private int loadedPages;
    /**
     * The page request in flight; it is disposed when another one starts, so only the newest
     * request can change the list.
     */
    private Disposable pageRequest;

    public LPLiveShowViewModel(LPSDKContext sdkContext) {
        super(sdkContext);
        RoomServer roomServer = sdkContext.getRoomServer();
        roomServer.getObservableOfBroadcastReceive().mergeWith(roomServer.getObservableOfBroadcastCache())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(this::onBroadcast);
        roomServer.getObservableOfLiveLikeCount()
                .as(AutoDispose.autoDisposable(this))
                .subscribe(count -> {
                    liveLikeCount = count;
                    likeCount.onNext(count);
                });
        sdkContext.getGlobalVM().getObservableOfSellUpdate()
                .as(AutoDispose.autoDisposable(this))
                .subscribe(update -> refreshProductList());
        roomServer.requestBroadcastCache(KEY_EXPLAIN);
        roomServer.requestBroadcastCache(KEY_VISIBLE);
        roomServer.requestBroadcastCache(KEY_PRICE_VISIBLE);
        refreshProductList();
    }

    private void onBroadcast(LPJsonModel model) {
        // Broadcast data must carry "key" and "value"; for the two visibility keys, value is an
        // object holding a boolean "visible". Other keys are ignored.
        JsonElement value = model.data.get("value");
        switch (model.data.get("key").getAsString()) {
            case KEY_EXPLAIN:
                explainProduct.onNext(LPJsonUtils.gson.fromJson(value, LPLiveProductModel.class));
                break;
            case KEY_VISIBLE:
                productVisible.onNext(value.getAsJsonObject().get("visible").getAsBoolean());
                break;
            case KEY_PRICE_VISIBLE:
                priceVisible.onNext(value.getAsJsonObject().get("visible").getAsBoolean());
                break;
            default:
                break;
        }
    }

    /**
     * Appends the page's products to before, the list captured when the request starts. E.g. with
     * 20 products loaded and a total of 45, requestNextPage asks for page 2 and publishes 40
     * products, and page 3 brings 45. On failure the list, the count and loadedPages stay
     * unchanged.
     */
    private void requestPage(int page, List<LPLiveProductModel> before) {
        if (pageRequest != null) {
            pageRequest.dispose();
        }
        pageRequest = getLPSDKContext().getWebServer()
                .requestRoomGoodsList(getLPSDKContext().getRoomInfo().roomId, getLPSDKContext().getCurrentUser().type, page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(result -> {
                    // Copies before, so lists already published stay unchanged.
                    List<LPLiveProductModel> list = new ArrayList<>(before);
                    list.addAll(result.list);
                    loadedPages = page;
                    // The total is published before the list, so a list observer comparing the
                    // size with getProductCount sees the new total.
                    productCount.onNext(result.total);
                    products.onNext(list);
                }, Throwable::printStackTrace);
    }

    private String roomId() {
        return String.valueOf(getLPSDKContext().getRoomInfo().roomId);
    }

    /**
     * Subscribes on io and delivers on the main thread; the reward and recharge calls use it.
     */
    private static <T> Observable<T> io2Main(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<LPRechargeParamsModel> getObservableOfStartRecharge(int amount, String rewardToken) {
        return io2Main(getLPSDKContext().getWebServer().requestRecharge(roomId(), rewardToken, amount));
    }

    @Override
    public Observable<Integer> getAccountBalance(String rewardToken) {
        return io2Main(getLPSDKContext().getWebServer().requestAccountBalance(roomId(), rewardToken));
    }

    @Override
    public Observable<Integer> sendReward(int amount, String rewardToken) {
        return io2Main(getLPSDKContext().getWebServer().requestSendReward(roomId(), getLPSDKContext().getCurrentUser().number, rewardToken, amount));
    }

    @Override
    public void uploadProductLinkClickEvent(LPProductLinkClickEventModel model) {
        // The result is ignored and errors are only printed.
        getLPSDKContext().getWebServer().reportProductLinkClick(model).subscribeOn(Schedulers.io())
                .subscribe(done -> {
                }, Throwable::printStackTrace);
    }

    @Override
    public LPLiveProductModel getExplainProduct() {
        return explainProduct.getValue();
    }

    @Override
    public boolean isProductVisible() {
        return productVisible.getValue();
    }

    @Override
    public void setProductVisible(boolean visible) {
        JsonObject value = new JsonObject();
        value.addProperty("visible", visible);
        // Sends the new visibility with the flags passed as true; productVisible itself changes
        // only when the broadcast reaches onBroadcast.
        getLPSDKContext().getRoomServer().requestBroadcastSend(KEY_VISIBLE, value, true, true);
    }

    @Override
    public boolean isProductPriceVisible() {
        return priceVisible.getValue();
    }

    /**
     * Filters only the pages loaded so far, so products on later pages are not included.
     */
    private List<LPLiveProductModel> filter(boolean onShelf) {
        List<LPLiveProductModel> list = new ArrayList<>();
        for (LPLiveProductModel product : products.getValue()) {
            if (product.isOnShelf() == onShelf) {
                list.add(product);
            }
        }
        return list;
    }

    @Override
    public List<LPLiveProductModel> getProductsOnSale() {
        return filter(true);
    }

    @Override
    public List<LPLiveProductModel> getProductsNotSale() {
        return filter(false);
    }

    @Override
    public List<LPLiveProductModel> getSellProductsAll() {
        return products.getValue();
    }

    @Override
    public int getProductCount() {
        return productCount.getValue();
    }

    @Override
    public void requestNextPage() {
        // Asks for more only while fewer products are loaded than the server's total; e.g. 40
        // loaded with a total of 40 does nothing.
        if (products.getValue().size() < productCount.getValue()) {
            requestPage(loadedPages + 1, products.getValue());
        }
    }

    @Override
    public void refreshProductList() {
        // Starts again at page 1 with an empty base, cancelling any page request in flight; the
        // answer replaces the whole list.
        requestPage(1, new ArrayList<>());
    }

    @Override
    public void requestChangeSaleState(String productId, boolean onShelf) {
        getLPSDKContext().getRoomServer().requestProductShelf(productId, onShelf);
    }

    @Override
    public void requestExplainProduct(String productId) {
        // Sends the loaded product with this id (the last one if several match), or an empty
        // product when none matches.
        LPLiveProductModel explain = new LPLiveProductModel();
        for (LPLiveProductModel product : products.getValue()) {
            if (product.getId().equals(productId)) {
                explain = product;
            }
        }
        getLPSDKContext().getRoomServer().requestBroadcastSend(KEY_EXPLAIN, LPJsonUtils.gson.toJsonTree(explain), true, true);
    }

    @Override
    public Observable<List<LPLiveProductModel>> getObservableOfSellProducts() {
        // skip(1) drops the replayed current list; getSellProductsAll reads it directly.
        return products.skip(1);
    }

    @Override
    public Observable<Integer> getObservableOfProductCount() {
        return productCount.skip(1);
    }

    @Override
    public Observable<Boolean> getObservableOfProductVisible() {
        return productVisible.skip(1);
    }

    @Override
    public Observable<LPLiveProductModel> getObservableOfProductExplain() {
        return explainProduct.skip(1);
    }

    @Override
    public Observable<Boolean> getObservableOfProductPriceVisible() {
        return priceVisible.skip(1);
    }

    @Override
    public void requestSendLiveLike(int count) {
        getLPSDKContext().getRoomServer().requestSendLiveLike(count);
    }

    @Override
    public void requestLiveLikeCount() {
        getLPSDKContext().getRoomServer().requestLiveLikeCount();
    }

    @Override
    public int getLiveLikeCount() {
        // Last count from the room server's stream, 0 before the first one arrives.
        return liveLikeCount;
    }

    @Override
    public Observable<Integer> getObservableOfLiveLikeCountChange() {
        return likeCount;
    }
}
