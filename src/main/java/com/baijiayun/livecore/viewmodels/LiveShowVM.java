package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPProductLinkClickEventModel;
import com.baijiayun.livecore.models.livereward.LPRechargeParamsModel;

import io.reactivex.Observable;

/**
 * The live show's server calls: the user's reward account (by the token it was bound with), its
 * recharge orders and rewards, and product-link click reports.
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
}
