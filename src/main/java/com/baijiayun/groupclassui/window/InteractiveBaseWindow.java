package com.baijiayun.groupclassui.window;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.baijiayun.bjyutils.query.QueryPlus;
import com.baijiayun.bjyutils.toast.ToastCompat;
import com.baijiayun.groupclassui.base.BasePresenter;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.global.RouterListener;
import com.baijiayun.liveuibase.base.BaseWindow;
import com.baijiayun.liveuibase.utils.BaseUtilsKt;

import io.reactivex.disposables.CompositeDisposable;

/**
 * A window of the group-class screen: its context is the classroom activity (a RouterListener),
 * whose router it shares and whose room status it is told. The view is made by onCreateView once
 * the router is known; its subscriptions and presenter run while the room is connected.
 */
public abstract class InteractiveBaseWindow extends BaseWindow implements IRoomStatusListener {
    protected IRouter iRouter;
    protected View view;
    protected QueryPlus $;
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();
    protected boolean isWindowInit;
    private BasePresenter presenter;
    private boolean roomConnected;

    public InteractiveBaseWindow(Context context) {
        super(context);
        iRouter = ((RouterListener) context).getRouter();
        view = onCreateView(context);
        $ = QueryPlus.with(view);
        view.setOnTouchListener(this::onTouchEvent);
        isWindowInit = true;
        ((RouterListener) context).addRoomStatusListener(this);
    }

    public abstract View onCreateView(Context context);

    public View getView() {
        return view;
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public boolean isAdmin() {
        return BaseUtilsKt.isAdmin(iRouter.getLiveRoom());
    }

    public void showToastMessage(String message) {
        ToastCompat.showToast(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * The presenter follows the room from now until the window unsubscribes.
     */
    public void setBasePresenter(BasePresenter presenter) {
        this.presenter = presenter;
        presenter.subscribe();
    }

    public boolean isDestroy() {
        return !isWindowInit;
    }

    public boolean onTouchEvent(View v, MotionEvent event) {
        return false;
    }

    /**
     * Whether the status changed; a lost room stops the window's subscriptions.
     */
    @Override
    public boolean onRoomStatusChange(boolean connect) {
        if (roomConnected == connect) {
            return false;
        }
        roomConnected = connect;
        if (!connect) {
            unSubscribe();
        }
        return true;
    }

    public void unSubscribe() {
        compositeDisposable.clear();
        if (presenter != null) {
            presenter.unSubscribe();
        }
    }

    public void onDestroy() {
        unSubscribe();
        isWindowInit = false;
        ((RouterListener) context).removeRoomStatusListener(this);
    }
}
