/*
 * Shows the live room's full-screen error page and carries out the user's response to it. init
 * takes the ErrorFragmentModel from the activity scope through ErrorModelProvider's factory, so it
 * shares one model with other users of that activity. It then fills the title, the suggestion and
 * the button text from the model's handling way and the room's partner config. The binding also
 * receives this fragment, so layout expressions can reach retry, onBack and showTechSupport. retry
 * relies on errorModel, which only init sets.
 */
package com.baijiayun.liveshow.ui.error;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.livebase.base.BaseViewModelFactory;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.liveshow.ui.R;
import com.baijiayun.liveshow.ui.databinding.BjyShowFragmentPadErrorBinding;
import com.baijiayun.liveuibase.base.BasePadFragment;
import com.baijiayun.liveuibase.error.ErrorFragmentModel;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;


/**
 * <pre>
 *  直播间的异常页
 * </pre>
 */
public final class LiveShowErrorFragment extends BasePadFragment {
    /**
     * Assigned only in init and only when an activity is attached; retry dereferences it without a
     * check.
     */
    private ErrorFragmentModel errorModel;

    @Override
    public int getLayoutId() {
        return R.layout.bjy_show_fragment_pad_error;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void init(@NotNull View view) {
        super.init(view);
        if (getActivity() != null) {
            // ViewModelProvider returns the activity's existing ErrorFragmentModel if one is
            // stored, and the factory only builds a new one when none exists yet.
            errorModel = ErrorModelProvider.INSTANCE == null
                    ? new ViewModelProvider(getActivity()).get(ErrorFragmentModel.class)
                    : new ViewModelProvider(getActivity(), new BaseViewModelFactory(ErrorModelProvider.INSTANCE))
                    .get(ErrorFragmentModel.class);

            BjyShowFragmentPadErrorBinding binding = DataBindingUtil.bind(view);
            // Every later write to the binding is guarded, so a null binding leaves the page with
            // its layout defaults.
            if (binding != null) {
                binding.setLifecycleOwner(this);
                binding.setErrorModel(errorModel);
                binding.setErrorFragment(this);
            }

            // The partner config is read only once the live room exists; before that, the
            // suggestion keeps the visibility set in its layout.
            if (getRouterViewModel().isLiveRoomInitialized()) {
                LPEnterRoomNative.LPPartnerConfig partnerConfig = getRouterViewModel().getLiveRoom().getPartnerConfig();
                // The custom message is shown only when it is non-empty and the model asks for
                // tech contact; for example, an empty or null message hides the suggestion.
                if (!TextUtils.isEmpty(partnerConfig != null ? partnerConfig.customerDefaultExceptionMessage : null)
                        && errorModel.getShouldShowTechContact()) {
                    if (binding != null && binding.fragmentErrorSuggestion != null) {
                        binding.fragmentErrorSuggestion.setVisibility(View.VISIBLE);
                    }
                    if (binding != null && binding.fragmentErrorSuggestion != null) {
                        // The config is fetched again here, and a null message falls back to an
                        // empty string.
                        LPEnterRoomNative.LPPartnerConfig currentConfig = getRouterViewModel().getLiveRoom().getPartnerConfig();
                        binding.fragmentErrorSuggestion.setText(currentConfig != null
                                && currentConfig.customerDefaultExceptionMessage != null
                                ? currentConfig.customerDefaultExceptionMessage
                                : "");
                    }
                } else {
                    if (binding != null && binding.fragmentErrorSuggestion != null) {
                        binding.fragmentErrorSuggestion.setVisibility(View.GONE);
                    }
                }
            }

            if (binding != null && binding.fragmentErrorTitle != null) {
                // The model's title is set first, and the conflict case below overwrites it.
                binding.fragmentErrorTitle.setText(errorModel.getTitle());
            }
            switch (errorModel.getHandlerWay()) {
                case ERROR_HANDLE_CONFLICT:
                    if (binding != null && binding.fragmentErrorTitle != null) {
                        binding.fragmentErrorTitle.setText(getString(R.string.live_show_teacher_in));
                    }
                    if (binding != null && binding.fragmentErrorRetry != null) {
                        binding.fragmentErrorRetry.setText(getString(R.string.base_live_retry));
                    }
                    break;
                case ERROR_HANDLE_FINISH:
                    if (binding != null && binding.fragmentErrorRetry != null) {
                        binding.fragmentErrorRetry.setText(getString(R.string.base_live_i_know));
                    }
                    break;
                default:
                    if (binding != null && binding.fragmentErrorRetry != null) {
                        binding.fragmentErrorRetry.setText(getString(R.string.bjy_base_retry));
                    }
                    break;
            }

            // Consume all touches so they don't reach the views below.
            view.setOnTouchListener((v, event) -> true);
        }
    }

    public void onBack() {
        // Finishes the whole activity, not just this fragment.
        if (getActivity() != null) getActivity().finish();
    }

    public void retry() {
        // The same handling way that chose the button label in init picks the action here, so the
        // label and the action stay matched. Reenter, conflict and reconnect pass false to the
        // re-enter action, and finish closes the activity.
        switch (errorModel.getHandlerWay()) {
            case ERROR_HANDLE_REENTER:
            case ERROR_HANDLE_CONFLICT:
            case ERROR_HANDLE_RECONNECT:
                getRouterViewModel().getActionReEnterRoom().setValue(false);
                break;
            case ERROR_HANDLE_FINISH:
                if (getActivity() != null) getActivity().finish();
                break;
            default:
                // Any other handling way hands Unit to the router's dismiss-error action.
                getRouterViewModel().getActionDismissError().setValue(Unit.INSTANCE);
                break;
        }
    }

    public boolean showTechSupport() {
        // Reads the SDK-wide static flag on every call, since this fragment keeps no copy of it.
        return LiveSDK.SHOW_LIVE_SHOW_TECH_SUPPORT;
    }

}
