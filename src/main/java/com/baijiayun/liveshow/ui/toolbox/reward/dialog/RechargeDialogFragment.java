/*
 * A dialog for topping up a reward balance: it shows the current balance, lets the user pick or
 * enter an amount and a pay method, and asks the live room for a recharge order. init builds the
 * view models, wires the observers, the radio group, the amount picker and the keyboard watcher,
 * then requests the balance. The chosen amount is kept in selectedBalance, and the pay method
 * lives in the reward model's LiveData. Re-posting that LiveData is what refreshes the confirm
 * text. A successful order is handed to the router model's WeChat Pay LiveData and closes the
 * dialog.
 */
package com.baijiayun.liveshow.ui.toolbox.reward.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.bjyutils.log.LPLogger;
import com.baijiayun.livebase.base.BaseDialogFragment;
import com.baijiayun.livebase.base.BaseViewModelFactory;
import com.baijiayun.liveshow.ui.R;
import com.baijiayun.liveshow.ui.toolbox.reward.KeyBoardObserver;
import com.baijiayun.liveshow.ui.toolbox.reward.MoneyRelativeLayout;
import com.baijiayun.liveshow.ui.toolbox.reward.RewardViewModel;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RechargeDialogFragment extends BaseDialogFragment {

    /**
     * Set by the one-argument constructor, or taken from the activity in init when the system
     * rebuilt the dialog.
     */
    private RouterViewModel RouterViewModel;
    @Nullable
    private KeyBoardObserver keyBoardObserver;
    @Nullable
    private DialogInterface.OnDismissListener clickListener;
    private RewardViewModel rewardViewModel;

    public RechargeDialogFragment(@NotNull RouterViewModel RouterViewModel) {
        this.RouterViewModel = RouterViewModel;
    }

    /**
     * For the system, which makes the dialog again with the screen: the room's model is then the
     * activity's.
     */
    public RechargeDialogFragment() {
    }

    /**
     * Only the WeChat Pay button maps to a method. Any other id, including the -1 that clearCheck
     * reports, gives NONE.
     */
    private RewardViewModel.PayMethod getPayMethodById(@IdRes int resId) {
        if (resId == R.id.rb_wepay) {
            return RewardViewModel.PayMethod.WE_PAY;
        }
        return RewardViewModel.PayMethod.NONE;
    }

    /**
     * Sends the amount in cents, rounded: 5.00 becomes 500, and a float like 19.99f, which times
     * 100 is 1998.9999, becomes 1999. The subscription is dropped at ON_DESTROY.
     */
    private void preRecharge(float money) {
        rewardViewModel.getRouterViewModel()
                .getLiveRoom()
                .getLiveShowVM()
                .getObservableOfStartRecharge(Math.round(money * 100), this.RouterViewModel.getRewardToken())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(model -> {
                    // On success the dialog closes and the order model is posted to the router
                    // model, which observers there use to start the payment.
                    dismissAllowingStateLoss();
                    rewardViewModel.getRouterViewModel().getCallUpWePay().setValue(model);
                }, e -> {
                    // On failure the dialog stays open so the user can retry.
                    LPLogger.e("wtf", "获取充值订单信息失败 " + e.getMessage());
                    showToast("获取充值订单信息失败：" + e.getMessage());
                });
    }

    @NotNull
    public final RouterViewModel getRouterViewModel() {
        return RouterViewModel;
    }

    /**
     * Must run after rewardViewModel is created, since every observer here reads it.
     */
    private void subscribe() {
        rewardViewModel.getCoinBalance().observe(this, v -> {
            // The pair's first value is a success flag. A false one comes from a failed balance
            // request and closes the dialog.
            if (v.getFirst()) {
                $.id(R.id.tv_all_balance)
                        .text(getString(R.string.bjy_show_reward_balance_bind, v.getSecond()));
            } else {
                dismissAllowingStateLoss();
            }
        });
        // The confirm text names WeChat Pay and selectedBalance only for WE_PAY. Otherwise it asks
        // the user to choose a payment method.
        rewardViewModel.getNotifyPayMethod().observe(this, method ->
                $.id(R.id.tv_pay_confirm)
                        .text(method == RewardViewModel.PayMethod.WE_PAY ?
                                getString(R.string.bjy_show_recharge_confirm,
                                        getString(R.string.bjy_show_recharge_wepay),
                                        selectedBalance) :
                                "请选择一种支付方式"));

        updateAccountBalance();
    }

    private float selectedBalance;

    @SuppressLint("StringFormatMatches")
    @Override
    public void init(@Nullable Bundle savedInstanceState, @Nullable Bundle arguments) {
        // Null only after the no-argument constructor.
        if (RouterViewModel == null) {
            RouterViewModel = new ViewModelProvider(requireActivity()).get(RouterViewModel.class);
        }
        title(getString(R.string.bjy_show_recharge_title));
        setTitleBackground(ContextCompat.getDrawable(contextReference, R.drawable.bjy_base_show_bg_window_dark));
        setTitleTextColor(ContextCompat.getColor(contextReference, R.color.live_white));
        showCross();
        contentBackgroundColor(ContextCompat.getColor(contextReference, R.color.bjy_base_show_window_bg_dark_color));

        // The factory passes the router model into a RewardViewModel scoped to this fragment, so
        // it lasts as long as the dialog.
        rewardViewModel =
                new ViewModelProvider(this, new BaseViewModelFactory(() -> new RewardViewModel(getRouterViewModel())))
                        .get(RewardViewModel.class);
        subscribe();


        RadioGroup rgPayMethod = (RadioGroup) $.id(R.id.rg_pay_method).view();
        rgPayMethod.setOnCheckedChangeListener((group, checkedId) ->
                rewardViewModel.getNotifyPayMethod().postValue(getPayMethodById(checkedId)));
        // Resets any restored selection. clearCheck fires the listener with -1, and the explicit
        // NONE post and zero amount make the start state certain.
        rgPayMethod.clearCheck();
        rewardViewModel.getNotifyPayMethod().postValue(RewardViewModel.PayMethod.NONE);
        selectedBalance = 0;

        // A click does nothing while the method is NONE. With WE_PAY, an amount of zero or less
        // only shows a toast.
        $.id(R.id.tv_pay_confirm).clicked(view -> {
            RewardViewModel.PayMethod payMethod = rewardViewModel.getNotifyPayMethod().getValue();
            if (payMethod == RewardViewModel.PayMethod.WE_PAY) {
                if (selectedBalance <= 0) {
                    showToast("请选择或输入有效金额");
                } else {
                    preRecharge(selectedBalance);
                }
            }
        });
        MoneyRelativeLayout moneyPickLayout = (MoneyRelativeLayout) $.id(R.id.rl_recharge_amount).view();
        Activity activity = getActivity();
        if (activity != null) {
            keyBoardObserver = new KeyBoardObserver();
            // Watches the activity's content view so the picker can react when the soft keyboard
            // opens or closes.
            keyBoardObserver.observe(activity.findViewById(android.R.id.content), new KeyBoardObserver.KeyboardListener() {
                @Override
                public void onClosed() {
                    moneyPickLayout.notifyKeyBoardClose();
                }

                @Override
                public void onOpened(int keyboardHeight) {
                    moneyPickLayout.notifyKeyBoardOpen();
                }
            });
        }
        moneyPickLayout.setItemSelectedListener(new MoneyRelativeLayout.ItemSelectedListener() {
            @Override
            public void itemSelected(float money, int position) {
                // Negative amounts are stored as 0, which the confirm click then rejects.
                selectedBalance = money > 0 ? money : 0;
                // re-emit the current pay method so the confirm text shows the new amount
                rewardViewModel.getNotifyPayMethod().postValue(rewardViewModel.getNotifyPayMethod().getValue());
            }
        });
        ArrayList<MoneyRelativeLayout.MoneyModel> models = new ArrayList<>();
        models.add(new MoneyRelativeLayout.MoneyModel("5.00", 5.00f, false));
        models.add(new MoneyRelativeLayout.MoneyModel("10.00", 10.00f, false));
        models.add(new MoneyRelativeLayout.MoneyModel("20.00", 20.00f, false));
        models.add(new MoneyRelativeLayout.MoneyModel("50.00", 50.00f, false));
        models.add(new MoneyRelativeLayout.MoneyModel("100.00", 100.00f, false));
        models.add(new MoneyRelativeLayout.MoneyModel("200.00", 200.00f, true));

        // Posting defers adding the six preset amounts to a later message on the picker's queue.
        moneyPickLayout.post(() -> moneyPickLayout.addMoneyItems(models, 3));
    }

    /**
     * The balance arrives in cents and is shown in yuan: 1234 becomes 12.34. On error a false pair
     * is posted, which closes the dialog.
     */
    private void updateAccountBalance() {
        rewardViewModel.getRouterViewModel()
                .getLiveRoom()
                .getLiveShowVM()
                .getAccountBalance(RouterViewModel.getRewardToken())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(balance -> rewardViewModel.getCoinBalance().setValue(new Pair<>(true, balance / 100f)), e -> {
                    showToast("验证信息失效，请重新绑定：" + e.getMessage());
                    rewardViewModel.getCoinBalance().setValue(new Pair<>(false, 0f));
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.bjy_show_fragment_recharge;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the listener set up in init. It is null when init ran without an activity.
        if (keyBoardObserver != null) {
            keyBoardObserver.release();
        }
    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Forwards to the single listener from setOnDismissListener. A later call replaces the
        // earlier one.
        if (clickListener != null) {
            clickListener.onDismiss(dialog);
        }
    }

    public final void setOnDismissListener(@NotNull DialogInterface.OnDismissListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void setWindowParams(@Nullable WindowManager.LayoutParams windowParams) {
        super.setWindowParams(windowParams);
        // Integer division runs first, so a remainder is lost: 402 becomes 100 * 5 = 500.
        windowParams.height = windowParams.height / 4 * 5; // enlarge the height by a quarter
    }
}
