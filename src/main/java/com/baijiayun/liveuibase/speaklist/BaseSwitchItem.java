package com.baijiayun.liveuibase.speaklist;

import android.view.View;
import android.view.ViewGroup;

import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

/**
 * An item of the live room that can be switched between the main video slot, the PPT area (max
 * screen) and full screen. A click on its view opens its options; the router is its way to the
 * room.
 */
public abstract class BaseSwitchItem {
    private final RouterViewModel routerViewModel;
    private SwitchableStatus status;

    public BaseSwitchItem(RouterViewModel routerViewModel) {
        this.routerViewModel = routerViewModel;
    }

    public RouterViewModel getRouterListener() {
        return routerViewModel;
    }

    public SwitchableStatus getStatus() {
        return status;
    }

    public void setStatus(SwitchableStatus status) {
        this.status = status;
    }

    public void registerClickEvent(ViewGroup view) {
        view.setOnClickListener(v -> showOptionDialog());
    }

    public boolean isInFullScreen() {
        return routerViewModel.getSwitch2FullScreen().getValue() == this;
    }

    public void switchToFullScreen(boolean fullScreen) {
        routerViewModel.getSwitch2FullScreen().setValue(fullScreen ? this : null);
    }

    /**
     * The main video's item may trade places with the PPT area.
     */
    public boolean getCanSwitchPPTAndMainVideo() {
        return status == SwitchableStatus.MainVideo;
    }

    /**
     * Trades places with the PPT area, on this screen: the item goes to max screen.
     */
    public void switchPPTVideoSync() {
        status = SwitchableStatus.MaxScreen;
        routerViewModel.getSwitch2MaxScreen().setValue(this);
    }

    public abstract void showOptionDialog();

    public abstract SpeakItemType getItemType();

    public abstract SwitchableType getSwitchableType();

    public abstract View getView();

    public abstract String getIdentity();

    public abstract IUserModel getUser();

    public abstract boolean isPlaceholderItem();

    public abstract void notifyAwardChange(int count);
}
