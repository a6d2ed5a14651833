package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPProductLinkClickEventModel;
import com.baijiayun.livecore.models.livereward.LPRechargeParamsModel;
import com.baijiayun.livecore.viewmodels.LiveShowVM;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The live show's server calls, on the room's web server; answers come on the main thread.
 */
public class LPLiveShowViewModel implements LiveShowVM {
    private final LPSDKContext sdkContext;

    public LPLiveShowViewModel(LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
    }

    private String roomId() {
        return String.valueOf(sdkContext.getRoomInfo().roomId);
    }

    private static <T> Observable<T> io2Main(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<LPRechargeParamsModel> getObservableOfStartRecharge(int amount, String rewardToken) {
        return io2Main(sdkContext.getWebServer().requestRecharge(roomId(), rewardToken, amount));
    }

    @Override
    public Observable<Integer> getAccountBalance(String rewardToken) {
        return io2Main(sdkContext.getWebServer().requestAccountBalance(roomId(), rewardToken));
    }

    @Override
    public Observable<Integer> sendReward(int amount, String rewardToken) {
        return io2Main(sdkContext.getWebServer().requestSendReward(roomId(), sdkContext.getCurrentUser().number, rewardToken, amount));
    }

    @Override
    public void uploadProductLinkClickEvent(LPProductLinkClickEventModel model) {
        sdkContext.getWebServer().reportProductLinkClick(model).subscribeOn(Schedulers.io())
                .subscribe(done -> {
                }, Throwable::printStackTrace);
    }
}
