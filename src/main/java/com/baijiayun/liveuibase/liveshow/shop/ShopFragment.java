/*
 * Shows the live room's product shop as a dialog whose contents depend on the user's role.
 * Teachers and assistants get on-sale and not-on-sale tabs, sort, search, a settings panel and a
 * switch for product visibility; other users get one list and a product count. The lists are read
 * from the live room's show view model in onViewCreated, and the Rx streams started by subscribe()
 * keep them current. The next page is requested when the list reaches its bottom, from scrolling,
 * touching or each list update. setLiveRoom must run before the view is created, and onDestroyView
 * disposes the subscriptions.
 */
package com.baijiayun.liveuibase.liveshow.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.bjyutils.drawable.DrawableBuilder;
import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.bjyutils.screen.DisplayUtils;
import com.baijiayun.livebase.base.BaseDialogFragment;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.utils.ThemeDataUtil;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPLiveProductModel;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.listeners.CallbackManager;
import com.baijiayun.liveuibase.utils.BaseUtilsKt;
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;
import com.baijiayun.liveuibase.widgets.webview.ControllerWebView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.Unit;

public class ShopFragment extends BaseDialogFragment {
    private LiveRoom liveRoom;
    private TextView tvStuCount;

    private TabLayout tabLayout;
    private RecyclerView recyclerView;
    private ProductAdapter productAdapter;
    private ControllerWebView mWebView;
    private ImageView ivEmptyIcon;
    private TextView tvEmptyDesc;
    private Button btEmptyRefresh;
    /**
     * Time in milliseconds of the last next-page request made from scrolling or touch; both paths
     * skip a new request within 1000 ms of it.
     */
    private long lastReqNextPageTime;
    /**
     * Holds the dy of the most recent onScrolled call, or -1 for none; a recreated view scrolls by
     * it once and then resets it.
     */
    private int lastRecyclerPos = -1;
    /**
     * Overlay that holds the search or sort child fragment; it is shown when one opens and hidden
     * again by onBackToShop.
     */
    private FrameLayout flContainer;

    //菜单
    private ImageView ivSort;
    private TextView tvSort;
    private ImageView ivSearch;
    private TextView tvSearch;
    private ImageView ivMore;
    private TextView tvMore;
    /**
     * Overlay for the teacher settings panel, hidden again by closeMorePanel.
     */
    private FrameLayout moreContainer;

    //教师管理商品可见Switch
    private Switch swShowShop;
    private TextView tvShowShop;

    /**
     * Activity-scoped, so other fragments of the same activity share this instance; it must be set
     * before onViewCreated reads isSupportLiveShow from it.
     */
    private RouterViewModel routerViewModel;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        routerViewModel = new ViewModelProvider(getActivity()).get(RouterViewModel.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bjy_show_fragment_shop;
    }

    @Override
    public void init(Bundle savedInstanceState, Bundle bundle) {
        hideTitleBar();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The dialog window is neither resized nor panned when the soft keyboard opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The tab listener is a field that keeps references to this fragment's views, so it is
        // detached along with the view.
        tabLayout.removeOnTabSelectedListener(listener);
        // Tells observers of the router view model that the shop was closed, then stops the Rx
        // handlers from touching destroyed views.
        routerViewModel.getActionCloseShopFragment().setValue(true);
        RxUtils.dispose(disposables);
    }

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        contentBackgroundColor(0);

        flContainer = view.findViewById(R.id.fragment_replace_container);
        moreContainer = view.findViewById(R.id.fragment_more_container);
        // Tapping any of the four background areas around the panel dismisses the dialog.
        view.findViewById(R.id.live_show_product_close_bg_top).setOnClickListener(this::closeFromTop);
        view.findViewById(R.id.live_show_product_close_bg_bottom).setOnClickListener(this::closeFromBottom);
        view.findViewById(R.id.live_show_product_close_bg_left).setOnClickListener(this::closeFromLeft);
        view.findViewById(R.id.live_show_product_close_bg_right).setOnClickListener(this::closeFromRight);

        // When a global shop callback is registered in CallbackManager, every product action goes
        // to it. Otherwise detail and buy both load the buy URL in the embedded web view, and
        // explain and shelf changes are dropped.
        productAdapter = new ProductAdapter(contextReference, liveRoom, false, new ProductAdapter.ProductCallback() {
                    @Override
                    public void onOpenProductDetail(@Nullable LPLiveProductModel item) {
                        if (CallbackManager.getInstance().getShopProductCallback() != null) {
                            CallbackManager.getInstance().getShopProductCallback().onOpenProductDetail(contextReference, item);
                        } else if (item != null) {
                            openProductDetail(item.getBuyUrl());
                        }
                    }

                    @Override
                    public void onOpenBrowserToBuy(@Nullable LPLiveProductModel item) {
                        if (CallbackManager.getInstance().getShopProductCallback() != null) {
                            CallbackManager.getInstance().getShopProductCallback().onOpenBrowserToBuy(contextReference, item);
                        } else if (item != null) {
                            openProductDetail(item.getBuyUrl());
                        }
                    }

                    @Override
                    public void onExplainProduct(@Nullable LPLiveProductModel item) {
                        if (CallbackManager.getInstance().getShopProductCallback() != null) {
                            CallbackManager.getInstance().getShopProductCallback().onExplainProduct(contextReference, item);
                        }
                    }

                    @Override
                    public void onProductShelfStateChanged(@Nullable LPLiveProductModel productModel, boolean isOnSell) {
                        if (CallbackManager.getInstance().getShopProductCallback() != null) {
                            CallbackManager.getInstance().getShopProductCallback().onProductShelfStateChanged(contextReference, productModel, isOnSell);
                        }
                    }

                    @Override
                    public void onBackToShop(@NonNull Fragment fragment) {
                        // Removes the child fragment that asked to go back and hides the overlay
                        // so the product list shows again.
                        getChildFragmentManager().beginTransaction().remove(fragment).commit();
                        flContainer.setVisibility(View.GONE);
                    }
                },
                routerViewModel.isSupportLiveShow());
        //学生文案
        tvStuCount = view.findViewById(R.id.tv_stu_count);
        tabLayout = view.findViewById(R.id.tl_shop);
        mWebView = view.findViewById(R.id.live_show_product_detail_webview);
        // The web view's own control hides it, which returns the user to the list.
        mWebView.setOnOptListener(this::hideWebView);
        ivEmptyIcon = view.findViewById(R.id.live_show_product_empty_icon);
        tvEmptyDesc = view.findViewById(R.id.live_show_product_empty_desc);
        btEmptyRefresh = view.findViewById(R.id.live_show_product_empty_refresh);

        //菜单
        ivSort = view.findViewById(R.id.iv_sort);
        tvSort = view.findViewById(R.id.tv_sort);
        ivSearch = view.findViewById(R.id.iv_search);
        tvSearch = view.findViewById(R.id.tv_search);
        ivMore = view.findViewById(R.id.iv_more);
        tvMore = view.findViewById(R.id.tv_more);
        swShowShop = view.findViewById(R.id.show_shop_sw);
        tvShowShop = view.findViewById(R.id.show_shop_tv);
        //商品搜索
        ivSearch.setOnClickListener(this::showSearchFragment);
        tvSearch.setOnClickListener(this::clickSearch);
        if (liveRoom.isTeacherOrAssistant()) {//老师
            // One settings fragment is built per view creation and reused on every tap of More;
            // its close listener hides the panel and removes it.
            ProductSettingFragment productSettingFragment = new ProductSettingFragment();
            productSettingFragment.setCloseListener(this::closeMorePanel);
            ivMore.setOnClickListener(v -> {
                showMoreSettings(productSettingFragment, v);
            });
            tvMore.setOnClickListener(this::clickMore);
            tabLayout.setVisibility(View.VISIBLE);
            setTvTeaCount();
            // The listener is added before tab 0 is selected; the list is also filled explicitly
            // further down whatever this selection fires.
            tabLayout.addOnTabSelectedListener(listener);
            tabLayout.selectTab(tabLayout.getTabAt(0));
            tvStuCount.setVisibility(View.GONE);

            //排序
            ivSort.setVisibility(View.VISIBLE);
            tvSort.setVisibility(View.VISIBLE);
            ivSort.setOnClickListener(this::showSortFragment);
            tvSort.setOnClickListener(this::clickSort);
            //控制商品显示or隐藏
            swShowShop.setVisibility(View.VISIBLE);
            // With state saving off, the switch cannot restore an old checked state that would
            // override the value taken from the view model.
            swShowShop.setSaveEnabled(false);
            swShowShop.setShowText(false);
            // The listener is attached before setChecked, so if that call changes the state the
            // label is updated; the listener's guard then skips writing the same value back.
            swShowShop.setOnCheckedChangeListener(this::onShowShopChanged);
            swShowShop.setChecked(liveRoom.getLiveShowVM().isProductVisible());
        } else {//学生
            tabLayout.setVisibility(View.GONE);
            tvStuCount.setVisibility(View.VISIBLE);
            ivSort.setVisibility(View.GONE);
            tvSort.setVisibility(View.GONE);
            ivMore.setVisibility(View.GONE);
            tvMore.setVisibility(View.GONE);
            swShowShop.setVisibility(View.GONE);
            tvShowShop.setVisibility(View.GONE);
        }
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutWrapManager(getContext()));
        recyclerView.setAdapter(productAdapter);
        recyclerView.setOnTouchListener(this::onRecyclerTouch);
        // Applies the stored dy once after recreation; for example a stored 24 scrolls the list 24
        // px down, then the marker goes back to -1.
        if (lastRecyclerPos != -1) {
            recyclerView.scrollBy(0, lastRecyclerPos);
            lastRecyclerPos = -1;
        }
        // Loads more when the list comes to rest on its last fully visible item after a downward
        // move. For example, with 20 items, position 19 fully visible and the last dy positive, a
        // page is requested if over 1000 ms have passed since the last request.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 当不滚动时
                if (manager != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后一个完全显示的item position
                    int lastVisibleItemPosition = manager.findLastCompletelyVisibleItemPosition();
                    int itemCount = manager.getItemCount();

                    // 判断是否滚动到底部，并且是向下滚动
                    if (lastVisibleItemPosition == (itemCount - 1) && isSlidingToLast) {
                        //加载更多功能的代码
                        if (System.currentTimeMillis() - lastReqNextPageTime > 1000) {
                            liveRoom.getLiveShowVM().requestNextPage();
                            lastReqNextPageTime = System.currentTimeMillis();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //dx用来判断横向滑动方向，dy用来判断纵向滑动方向
                if (dy > 0) {
                    //大于0表示正在向下滚动
                    isSlidingToLast = true;
                } else {
                    //小于等于0 表示停止或向上滚动
                    isSlidingToLast = false;
                }
                // Stores the latest scroll step, which a recreated view later replays.
                lastRecyclerPos = dy;
            }
        });
        // Teachers start on the on-sale list with the explained product on top; others start on
        // all sell products, with the same reordering.
        if (liveRoom.isTeacherOrAssistant()) {
            updateProductList(generateTopExplainModelList(liveRoom.getLiveShowVM().getProductsOnSale()));
            setTvTeaCount();
        } else {
            updateProductList(generateTopExplainModelList(liveRoom.getLiveShowVM().getSellProductsAll()));
            setTvStuCount(liveRoom.getLiveShowVM().getProductCount());
        }

        // A custom product name replaces the empty-state text with "暂无" followed by that name.
        if (!TextUtils.isEmpty(liveRoom.getPartnerConfig().productCustomRename)) {
            tvEmptyDesc.setText("暂无" + liveRoom.getPartnerConfig().productCustomRename);
        }
        // Streams start after the first fill, so updates land on a list that is already populated.
        subscribe();

        // In live-show mode the panel gets an 8dp rounded background in the window theme colour.
        if (routerViewModel.isSupportLiveShow()) {
            View rootLayout = view.findViewById(R.id.live_show_shop_container);
            rootLayout.setBackground(new DrawableBuilder()
                    .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(view.getContext(), R.attr.base_theme_window_bg_color))
                    .cornerRadius(UtilsKt.getDp(8)).build());
            // Outside LiveEE, the panel and overlay are both 400dp wide and as tall as the screen
            // minus the status bar. Constraints value 0 is the parent, and bias 1 pins both to the
            // end edge.
            if (!routerViewModel.isLiveEE()) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rootLayout.getLayoutParams();
                params.width = UtilsKt.getDp(400);
                // The cast assumes the fragment's context is an Activity.
                params.height = DisplayUtils.getScreenHeightPixels(getContext()) - DisplayUtils.getStatusBarHeight((Activity) getContext());
                params.horizontalBias = 1;
                params.topToTop = 0;
                params.startToStart = 0;
                params.endToEnd = 0;
                rootLayout.setLayoutParams(params);
                ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) flContainer.getLayoutParams();
                params1.width = UtilsKt.getDp(400);
                params1.height = DisplayUtils.getScreenHeightPixels(getContext()) - DisplayUtils.getStatusBarHeight((Activity) getContext());
                params1.horizontalBias = 1;
                params1.topToTop = 0;
                params1.startToStart = 0;
                params1.endToEnd = 0;
                flContainer.setLayoutParams(params1);
            }
            View ivClose = view.findViewById(R.id.iv_close);
            // For non-admins the search label is hidden and the close icon shown; the search icon
            // is re-anchored 8dp to the start side of the close icon and centred vertically on it.
            if (!BaseUtilsKt.isAdmin(routerViewModel.liveRoom)) {
                tvSearch.setVisibility(View.GONE);
                ivClose.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivSearch.getLayoutParams();
                params.topMargin = 0;
                params.bottomMargin = 0;
                params.endToStart = R.id.iv_close;
                params.topToTop = R.id.iv_close;
                params.bottomToBottom = R.id.iv_close;
                params.setMarginEnd(UtilsKt.getDp(8));
            }
            ivClose.setOnClickListener(this::closeFromClose);
        }
    }

    /**
     * Must be called before the view is created; onViewCreated and every handler below dereference
     * this field.
     */
    public void setLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    /**
     * Package-private access to the adapter's callback, so other code in the package can route
     * product actions the same way the list does.
     */
    ProductAdapter.ProductCallback productCallback() {
        return productAdapter.getCallback();
    }

    private void closeFromTop(View view) {
        // dismissAllowingStateLoss also works after the host's state has been saved, where a plain
        // dismiss could throw.
        dismissAllowingStateLoss();
    }

    private void closeFromBottom(View view) {
        dismissAllowingStateLoss();
    }

    private void closeFromLeft(View view) {
        dismissAllowingStateLoss();
    }

    private void closeFromClose(View view) {
        dismissAllowingStateLoss();
    }

    private void closeFromRight(View view) {
        dismissAllowingStateLoss();
    }

    /**
     * Tab 0 shows on-sale products with the explained one on top; tab 1 shows not-on-sale products
     * unchanged.
     */
    private TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (tabLayout.getSelectedTabPosition() == 0) { // 上架
                updateProductList(generateTopExplainModelList(liveRoom.getLiveShowVM().getProductsOnSale()));
            } else { // 未上架
                updateProductList(liveRoom.getLiveShowVM().getProductsNotSale());
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Created anew in each subscribe call and disposed in onDestroyView.
     */
    private CompositeDisposable disposables;

    /**
     * The refresh button passes at most one click per second. View-model streams are observed on
     * the main thread because every handler touches views. Price-visibility changes reach the
     * adapter only for student users.
     */
    private void subscribe() {
        disposables = new CompositeDisposable();
        disposables.add(RxUtils.clicks(btEmptyRefresh)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(this::onRefreshClicked));
        disposables.add(liveRoom.getLiveShowVM().getObservableOfSellProducts()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSellProductsChanged));
        disposables.add(liveRoom.getLiveShowVM().getObservableOfProductCount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onProductCountChanged));
        disposables.add(liveRoom.getLiveShowVM().getObservableOfProductVisible()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onProductVisibleChanged));
        disposables.add(liveRoom.getLiveShowVM().getObservableOfProductExplain()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onExplainProductChanged));
        disposables.add(liveRoom.getLiveShowVM().getObservableOfProductPriceVisible()
                .filter(this::isStudentUser)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onProductPriceVisibleChanged));
    }

    /**
     * Sets tab titles from format strings holding the on-sale and not-on-sale counts; if either
     * tab is missing, nothing changes.
     */
    private void setTvTeaCount() {
        TabLayout.Tab tabUp = tabLayout.getTabAt(0);
        TabLayout.Tab tabDown = tabLayout.getTabAt(1);
        if (tabUp != null && tabDown != null) {
            tabUp.setText(getString(R.string.bjy_base_show_on_sale, liveRoom.getLiveShowVM().getProductsOnSale().size()));
            tabDown.setText(getString(R.string.bjy_base_show_no_shelf, liveRoom.getLiveShowVM().getProductsNotSale().size()));
        }
    }

    /**
     * Builds "共N件商品", or "共N件" followed by the custom name; for example a count of 3 with no
     * custom name gives 共3件商品. The null check covers calls before the view exists.
     */
    private void setTvStuCount(int productCount) {
        if (tvStuCount != null) {
            if (TextUtils.isEmpty(liveRoom.getPartnerConfig().productCustomRename)) {
                tvStuCount.setText(new StringBuilder().append("共").append(productCount).append("件商品"));
            } else {
                tvStuCount.setText(new StringBuilder().append("共").append(productCount).append("件").append(liveRoom.getPartnerConfig().productCustomRename));
            }
        }
    }

    /**
     * The emitted value is ignored; only the current user's type decides, so only Student users
     * get price refreshes.
     */
    private boolean isStudentUser(Boolean visible) throws Exception {
        return routerViewModel.liveRoom.getCurrentUser().getType() == LPConstants.LPUserType.Student;
    }

    private void onProductPriceVisibleChanged(Boolean visible) throws Exception {
        // Redraws every row so prices are shown or hidden under the new setting.
        productAdapter.notifyDataSetChanged();
    }

    /**
     * The list is rebuilt on tab 0 or for non-teachers; for non-teachers this rebuild uses
     * getProductsOnSale, not the sell-products list used at start.
     */
    private void onExplainProductChanged(LPLiveProductModel explainProduct) throws Exception {
        if (tabLayout.getSelectedTabPosition() == 0 || !liveRoom.isTeacherOrAssistant()) {
            updateProductList(generateTopExplainModelList(liveRoom.getLiveShowVM().getProductsOnSale()));
        }
    }

    /**
     * Teachers see the switch follow the room state, and the guard in onShowShopChanged stops it
     * echoing back. Other users have the shop closed when products are hidden.
     */
    private void onProductVisibleChanged(Boolean visible) throws Exception {
        if (liveRoom.isTeacherOrAssistant()) {
            swShowShop.setChecked(visible);
        } else if (!visible) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Requests the next page whenever a touch happens while the list cannot scroll further down;
     * as this runs on every touch event, the 1000 ms gap keeps it to one request per second. The
     * event is still handed to the view's own handling.
     */
    private boolean onRecyclerTouch(View v, MotionEvent event) {
        // 判断是否已滑到底部
        if (!recyclerView.canScrollVertically(2)) {
            // 判断当前时间和上一次加载下一页的时间间隔是否大于1000毫秒
            if (System.currentTimeMillis() - lastReqNextPageTime > 1000) {
                liveRoom.getLiveShowVM().requestNextPage();
                lastReqNextPageTime = System.currentTimeMillis();
            }
        }
        // 调用RecyclerView默认的触摸事件处理方法，确保默认的滚动行为仍然有效
        return v.onTouchEvent(event);
    }

    /**
     * Shows "show" or "hide" text in main or secondary theme colour.
     */
    private void onShowShopChanged(CompoundButton ignore, boolean visible) {
        if (visible) {
            tvShowShop.setText(getString(R.string.bjy_base_show_show_shop));
            tvShowShop.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(getContext(), R.attr.base_theme_window_main_text_color));
        } else {
            tvShowShop.setText(getString(R.string.bjy_base_show_hide_shop));
            tvShowShop.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(getContext(), R.attr.base_theme_window_assistant_text_color));
        }
        // The room state is written only when it differs, which keeps this handler and
        // onProductVisibleChanged from looping.
        if (liveRoom.getLiveShowVM().isProductVisible() != visible) {
            liveRoom.getLiveShowVM().setProductVisible(visible);
        }
    }

    private void onProductCountChanged(Integer count) throws Exception {
        // Teachers recount both tabs from the lists; others display the emitted count directly.
        if (liveRoom.isTeacherOrAssistant()) {
            setTvTeaCount();
        } else {
            setTvStuCount(count);
        }
    }

    private void updateProductList(List<LPLiveProductModel> products) {
        productAdapter.setData(products);
        // An empty list hides the RecyclerView and shows the empty icon, text and refresh button
        // instead.
        boolean isEmpty = products.size() == 0;
        ivEmptyIcon.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        tvEmptyDesc.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        btEmptyRefresh.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        // Posted so the check runs after the new data is laid out: a page too short to fill the
        // screen, or an empty list, cannot scroll down and so asks for more. This path neither
        // checks nor updates lastReqNextPageTime.
        recyclerView.post(this::requestNextPageIfAtBottom);
    }

    // 列表不能继续向下滚动时请求下一页
    private void requestNextPageIfAtBottom() {
        if (!recyclerView.canScrollVertically(2)) {
            liveRoom.getLiveShowVM().requestNextPage();
        }
    }

    private void onSellProductsChanged(List<LPLiveProductModel> products) throws Exception {
        if (liveRoom.isTeacherOrAssistant()) {
            // Teachers ignore the emitted list and re-read the list for the selected tab, then
            // refresh both tab counts; others use the emitted list.
            updateProductList(tabLayout.getSelectedTabPosition() == 0 ? generateTopExplainModelList(liveRoom.getLiveShowVM().getProductsOnSale()) : liveRoom.getLiveShowVM().getProductsNotSale());
            setTvTeaCount();
        } else {
            updateProductList(generateTopExplainModelList(products));
        }
    }

    /**
     * The emitted click value is ignored; the view model reloads the product list.
     */
    private void onRefreshClicked(Integer aBoolean) throws Exception {
        liveRoom.getLiveShowVM().refreshProductList();
    }

    private void openProductDetail(String url) {
        // Loads the URL into the embedded web view and shows it over the list.
        mWebView.resetUrl(url);
        mWebView.setVisibility(View.VISIBLE);
    }

    private void hideWebView() {
        mWebView.setVisibility(View.GONE);
    }

    @Override
    public void setWindowParams(WindowManager.LayoutParams layoutParams) {
        // Without a context, screen size cannot be read, so the window is left unchanged.
        if (getContext() == null) {
            return;
        }
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (routerViewModel.isSupportLiveShow()) {
            if (routerViewModel.isLiveEE()) {
                // LiveEE uses 80% of screen height at the bottom-end; for example a 2000 px screen
                // gives 1600 px.
                layoutParams.height = (int) (DisplayUtils.getScreenHeightPixels(getContext()) * 0.8);
                layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
            } else {
                // Other live-show modes fill the window, and the panel's constraints place it at
                // the end edge.
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.gravity = Gravity.CENTER;
            }
            layoutParams.dimAmount = 0.3f;
        } else {
            // Outside live-show mode the dialog is the screen height minus the status bar,
            // anchored bottom-end, with the send-message slide animation.
            layoutParams.height = DisplayUtils.getScreenHeightPixels(getContext()) - DisplayUtils.getStatusBarHeight((Activity) getContext());
            layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
            layoutParams.windowAnimations = R.style.BJYBaseSendMsgDialogAnim;
        }
    }

    private void showSearchFragment(View view) {
        flContainer.setVisibility(View.VISIBLE);
        // Each tap creates a new child fragment in the shared container; it takes the adapter's
        // callbacks from this fragment.
        getChildFragmentManager().beginTransaction()
                .replace(flContainer.getId(), new SearchFragment())
                .commit();
    }

    private void clickSearch(View view) {
        ivSearch.performClick();
    }

    private void showSortFragment(View view) {
        flContainer.setVisibility(View.VISIBLE);
        // replace drops any search fragment already in the overlay, so only one of search and sort
        // is shown at a time.
        getChildFragmentManager().beginTransaction()
                .replace(flContainer.getId(), new SortFragment())
                .commit();
    }

    private void clickSort(View view) {
        ivSort.performClick();
    }

    /**
     * Matches a Kotlin listener that returns Unit; hides the settings panel and removes the
     * settings fragment.
     */
    private Unit closeMorePanel(Fragment fragment) {
        moreContainer.setVisibility(View.GONE);
        getChildFragmentManager().beginTransaction().remove(fragment).commit();
        return null;
    }

    private void showMoreSettings(ProductSettingFragment productSettingFragment, View view) {
        moreContainer.setVisibility(View.VISIBLE);
        // Reuses the one settings fragment built in onViewCreated and slides it in and out with
        // the send-message animations.
        getChildFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.live_dialog_send_msg_enter, R.anim.live_dialog_send_msg_exit)
                .replace(moreContainer.getId(), productSettingFragment)
                .commit();
    }

    private void clickMore(View view) {
        ivMore.performClick();
    }

    // 获取商品列表，并将讲解中的商品项置顶
    private List<LPLiveProductModel> generateTopExplainModelList(List<LPLiveProductModel> products) {
        // With no product being explained, the input list itself is returned, not a copy.
        if (TextUtils.isEmpty(liveRoom.getLiveShowVM().getExplainProduct().getId())) {
            return products;
        }
        LPLiveProductModel explainProduct =
                liveRoom.getLiveShowVM().getExplainProduct();
        // Marks the view model's explain product as on shelf in place, so the view model's object
        // is changed too.
        explainProduct.setOnShelf(true);
        List<LPLiveProductModel> tempProducts = new ArrayList<>();
        // 讲解中的商品项
        tempProducts.add(explainProduct);
        // Copies the rest in order and drops entries with the explained id; for example [A, B, C]
        // while explaining B gives [B, A, C], and explaining D gives [D, A, B, C].
        for (LPLiveProductModel item : products) {
            // 对比讲解商品与列表中id是否相同
            if (Objects.equals(item.getId(), explainProduct.getId())) {
                continue;
            }
            tempProducts.add(item);
        }
        return tempProducts;
    }
}
