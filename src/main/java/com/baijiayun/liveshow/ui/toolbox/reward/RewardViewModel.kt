package com.baijiayun.liveshow.ui.toolbox.reward

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

/**
 * The recharge screen's state: the account balance (first: whether the account's token is valid;
 * second: yuan) and the payment method chosen.
 */
class RewardViewModel(val routerViewModel: RouterViewModel) : ViewModel() {
    enum class PayMethod { NONE, WE_PAY }

    val coinBalance = MutableLiveData<Pair<Boolean, Float>>()
    val notifyPayMethod = MutableLiveData<PayMethod>()
}
