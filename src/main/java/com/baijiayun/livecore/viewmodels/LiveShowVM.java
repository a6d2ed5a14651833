package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPLiveProductModel;
import com.baijiayun.livecore.models.LPProductLinkClickEventModel;
import com.baijiayun.livecore.models.livereward.LPRechargeParamsModel;

import java.util.List;

import io.reactivex.Observable;

/**
 * A live-show room's server calls: the user's reward account (by the token it was bound with), its
 * recharge orders and rewards, and product-link click reports; and its shop and likes: the products
 * (a page at a time), which of them are on sale, the one being explained, whether products (and
 * their prices) are shown to the audience, and the room's like count.
 */
public interface LiveShowVM {
    /**
     * A recharge order of amount cents, for the payment service.
     */
    Observable<LPRechargeParamsModel> getObservableOfStartRecharge(int amount, String rewardToken);

    /**
     * The account's balance, in cents; fails when the token is not (or no longer) valid.
     */
    Observable<Integer> getAccountBalance(String rewardToken);

    /**
     * Rewards the room amount cents from the account; the reward is shown in the chat.
     */
    Observable<Integer> sendReward(int amount, String rewardToken);

    void uploadProductLinkClickEvent(LPProductLinkClickEventModel model);

    // the shop

    /** The product being explained, one with an empty id when there is none. */
    LPLiveProductModel getExplainProduct();

    boolean isProductVisible();

    /** Shows the products to the audience, or hides them (teacher or assistant). */
    void setProductVisible(boolean visible);

    boolean isProductPriceVisible();

    List<LPLiveProductModel> getProductsOnSale();

    List<LPLiveProductModel> getProductsNotSale();

    /** The products loaded so far (a student gets those on sale). */
    List<LPLiveProductModel> getSellProductsAll();

    /** How many products the room has (for a student, on sale). */
    int getProductCount();

    /** Loads the next page of products, if any is left. */
    void requestNextPage();

    /** Loads the products again from the first page. */
    void refreshProductList();

    void requestChangeSaleState(String productId, boolean onShelf);

    /** Explains the product, or (an empty id) ends the explaining. */
    void requestExplainProduct(String productId);

    /** The products loaded so far, whenever they change. */
    Observable<List<LPLiveProductModel>> getObservableOfSellProducts();

    Observable<Integer> getObservableOfProductCount();

    Observable<Boolean> getObservableOfProductVisible();

    Observable<LPLiveProductModel> getObservableOfProductExplain();

    Observable<Boolean> getObservableOfProductPriceVisible();

    // likes

    /** Adds this user's likes to the room's count. */
    void requestSendLiveLike(int count);

    void requestLiveLikeCount();

    int getLiveLikeCount();

    /** The room's like count whenever it is told. */
    Observable<Integer> getObservableOfLiveLikeCountChange();
}
