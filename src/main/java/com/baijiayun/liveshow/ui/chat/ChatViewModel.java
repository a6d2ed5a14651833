package com.baijiayun.liveshow.ui.chat;

import kotlin.Metadata;

@Metadata(d1 = {"\u0000`\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\f\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0005\u0018\u00002\u00020\u0001:\u00015B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0006\u0010-\u001a\u00020\u001cJ\f\u0010\t\u001a\b\u0012\u0004\u0012\u00020/0.J\u0016\u00100\u001a\n 2*\u0004\u0018\u000101012\u0006\u00103\u001a\u00020\u001cJ\b\u00104\u001a\u00020\u0018H\u0016R-\u0010\u0005\u001a\u001e\u0012\u0004\u0012\u00020\u0007\u0012\u0004\u0012\u00020\u00070\u0006j\u000e\u0012\u0004\u0012\u00020\u0007\u0012\u0004\u0012\u00020\u0007`\b\u00a2\u0006\b\n\u0000\u001a\u0004\b\t\u0010\nR\u001a\u0010\u000b\u001a\u00020\fX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u000b\u0010\r\"\u0004\b\u000e\u0010\u000fR\u001b\u0010\u0010\u001a\u00020\u00118BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0014\u0010\u0015\u001a\u0004\b\u0012\u0010\u0013R\u0017\u0010\u0016\u001a\b\u0012\u0004\u0012\u00020\u00180\u0017\u00a2\u0006\b\n\u0000\u001a\u0004\b\u0019\u0010\u001aR\u0017\u0010\u001b\u001a\b\u0012\u0004\u0012\u00020\u001c0\u0017\u00a2\u0006\b\n\u0000\u001a\u0004\b\u001d\u0010\u001aR\u0017\u0010\u001e\u001a\b\u0012\u0004\u0012\u00020\u00180\u0017\u00a2\u0006\b\n\u0000\u001a\u0004\b\u001f\u0010\u001aR\u001a\u0010 \u001a\u00020!X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\"\u0010#\"\u0004\b$\u0010%R\u001a\u0010&\u001a\u00020\u001cX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\'\u0010(\"\u0004\b)\u0010*R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\u0000\u001a\u0004\b+\u0010,\u00a8\u00066"}, d2 = {"Lcom/baijiayun/liveshow/ui/chat/ChatViewModel;", "Lcom/baijiayun/liveuibase/base/BaseViewModel;", "routerViewModel", "Lcom/baijiayun/liveuibase/viewmodel/RouterViewModel;", "(Lcom/baijiayun/liveuibase/viewmodel/RouterViewModel;)V", "expressions", "Ljava/util/HashMap;", "", "Lkotlin/collections/HashMap;", "getExpressions", "()Ljava/util/HashMap;", "isLotterying", "", "()Z", "setLotterying", "(Z)V", "liveRoom", "Lcom/baijiayun/livecore/context/LiveRoom;", "getLiveRoom", "()Lcom/baijiayun/livecore/context/LiveRoom;", "liveRoom$delegate", "Lkotlin/Lazy;", "notifyDataSetChange", "Landroidx/lifecycle/MutableLiveData;", "", "getNotifyDataSetChange", "()Landroidx/lifecycle/MutableLiveData;", "notifyItemInsert", "", "getNotifyItemInsert", "notifyLotteryEnd", "getNotifyLotteryEnd", "receiveMsgType", "Lcom/baijiayun/liveshow/ui/chat/ChatViewModel$MsgType;", "getReceiveMsgType", "()Lcom/baijiayun/liveshow/ui/chat/ChatViewModel$MsgType;", "setReceiveMsgType", "(Lcom/baijiayun/liveshow/ui/chat/ChatViewModel$MsgType;)V", "receivedNewMsgNum", "getReceivedNewMsgNum", "()I", "setReceivedNewMsgNum", "(I)V", "getRouterViewModel", "()Lcom/baijiayun/liveuibase/viewmodel/RouterViewModel;", "getCount", "", "Lcom/baijiayun/livebase/models/LPExpressionModel;", "getMessage", "Lcom/baijiayun/livecore/models/imodels/IMessageModel;", "kotlin.jvm.PlatformType", "position", "subscribe", "MsgType", "liveplayer-sdk-live-show_release"}, k = 1, mv = {1, 7, 1}, xi = 48)
public final class ChatViewModel extends com.baijiayun.liveuibase.base.BaseViewModel {
    @org.jetbrains.annotations.NotNull()
    private final com.baijiayun.liveuibase.viewmodel.RouterViewModel routerViewModel;
    @org.jetbrains.annotations.NotNull()
    private com.baijiayun.liveshow.ui.chat.ChatViewModel.MsgType receiveMsgType;
    private int receivedNewMsgNum;
    private boolean isLotterying;
    @org.jetbrains.annotations.NotNull()
    private final androidx.lifecycle.MutableLiveData<java.lang.Integer> notifyItemInsert;
    @org.jetbrains.annotations.NotNull()
    private final androidx.lifecycle.MutableLiveData<kotlin.Unit> notifyDataSetChange;
    @org.jetbrains.annotations.NotNull()
    private final androidx.lifecycle.MutableLiveData<kotlin.Unit> notifyLotteryEnd;
    @org.jetbrains.annotations.NotNull()
    private final java.util.HashMap<java.lang.String, java.lang.String> expressions;
    @org.jetbrains.annotations.NotNull()
    private final kotlin.Lazy liveRoom$delegate;
    
    public ChatViewModel(@org.jetbrains.annotations.NotNull()
    com.baijiayun.liveuibase.viewmodel.RouterViewModel routerViewModel) {
        super();
        this.routerViewModel = routerViewModel;
        this.notifyItemInsert = new androidx.lifecycle.MutableLiveData<>();
        this.notifyDataSetChange = new androidx.lifecycle.MutableLiveData<>();
        this.notifyLotteryEnd = new androidx.lifecycle.MutableLiveData<>();
        this.expressions = new java.util.HashMap<>();
        this.receiveMsgType = MsgType.None;
        this.liveRoom$delegate = kotlin.LazyKt.lazy(() -> getRouterViewModel().getLiveRoom());
    }
    
    @org.jetbrains.annotations.NotNull()
    public final com.baijiayun.liveuibase.viewmodel.RouterViewModel getRouterViewModel() {
        return routerViewModel;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final com.baijiayun.liveshow.ui.chat.ChatViewModel.MsgType getReceiveMsgType() {
        return receiveMsgType;
    }
    
    public final void setReceiveMsgType(@org.jetbrains.annotations.NotNull()
    com.baijiayun.liveshow.ui.chat.ChatViewModel.MsgType receiveMsgType) {
        this.receiveMsgType = receiveMsgType;
    }
    
    public final int getReceivedNewMsgNum() {
        return receivedNewMsgNum;
    }
    
    public final void setReceivedNewMsgNum(int receivedNewMsgNum) {
        this.receivedNewMsgNum = receivedNewMsgNum;
    }
    
    public final boolean isLotterying() {
        return isLotterying;
    }
    
    public final void setLotterying(boolean isLotterying) {
        this.isLotterying = isLotterying;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final androidx.lifecycle.MutableLiveData<java.lang.Integer> getNotifyItemInsert() {
        return notifyItemInsert;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final androidx.lifecycle.MutableLiveData<kotlin.Unit> getNotifyDataSetChange() {
        return notifyDataSetChange;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final androidx.lifecycle.MutableLiveData<kotlin.Unit> getNotifyLotteryEnd() {
        return notifyLotteryEnd;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.util.HashMap<java.lang.String, java.lang.String> getExpressions() {
        return expressions;
    }
    
    private final com.baijiayun.livecore.context.LiveRoom getLiveRoom() {
        return (com.baijiayun.livecore.context.LiveRoom) liveRoom$delegate.getValue();
    }
    
    @java.lang.Override()
    public void subscribe() {
        // each expression is reachable by "[name]", "[key]" and "[nameEn]"
        for (com.baijiayun.livebase.models.LPExpressionModel model : getLiveRoom().getChatVM().getExpressions()) {
            expressions.put("[" + model.name + "]", model.url);
            expressions.put("[" + model.key + "]", model.url);
            expressions.put("[" + model.nameEn + "]", model.url);
        }
        io.reactivex.disposables.CompositeDisposable compositeDisposable = getCompositeDisposable();
        compositeDisposable.add(getLiveRoom().getChatVM().getObservableOfNotifyDataChange().onBackpressureBuffer(1000).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(list -> getNotifyDataSetChange().setValue(kotlin.Unit.INSTANCE)));
        io.reactivex.disposables.CompositeDisposable compositeDisposable1 = getCompositeDisposable();
        compositeDisposable1.add(getLiveRoom().getChatVM().getObservableOfReceiveMessage().onBackpressureBuffer()
                .doOnNext(message -> {
                    com.baijiayun.livecore.models.imodels.IMessageModel messageModel =
                            (com.baijiayun.livecore.models.imodels.IMessageModel) message;
                    if (!kotlin.jvm.internal.Intrinsics.areEqual(messageModel.getFrom().getUserId(),
                            getLiveRoom().getCurrentUser().getUserId())) {
                        setReceiveMsgType(MsgType.Other);
                        setReceivedNewMsgNum(getReceivedNewMsgNum() + 1);
                    } else {
                        setReceiveMsgType(MsgType.Me);
                        // sending the lottery command in chat ends the lottery and requests it
                        if (isLotterying()) {
                            com.baijiayun.livecore.models.LPCommandLotteryModel lotteryModel =
                                    (com.baijiayun.livecore.models.LPCommandLotteryModel) getRouterViewModel()
                                            .getActionCommandLotteryStart().getValue();
                            if (kotlin.jvm.internal.Intrinsics.areEqual(messageModel.getContent(),
                                    lotteryModel != null ? lotteryModel.command : null)) {
                                setLotterying(false);
                                getNotifyLotteryEnd().setValue(kotlin.Unit.INSTANCE);
                                getLiveRoom().getToolBoxVM()
                                        .requestCommandLottery(getLiveRoom().getCurrentUser().getNumber());
                            }
                        }
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(message -> getNotifyItemInsert().setValue(getCount() - 1)));
    }
    
    public final int getCount() {
        return getLiveRoom().getChatVM().getMessageCount();
    }
    
    public final com.baijiayun.livecore.models.imodels.IMessageModel getMessage(int position) {
        return getLiveRoom().getChatVM().getMessage(position);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.util.List<com.baijiayun.livebase.models.LPExpressionModel> getExpressionList() {
        java.util.ArrayList<com.baijiayun.livebase.models.LPExpressionModel> list = new java.util.ArrayList<>();
        if (getLiveRoom().getChatVM().getExpressions() != null) {
            for (com.baijiayun.livebase.models.LPExpressionModel model : getLiveRoom().getChatVM().getExpressions()) {
                if (model != null) {
                    list.add(model);
                }
            }
        }
        return list;
    }
    
    @kotlin.Metadata(d1 = {"\u0000\f\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\u0002\b\u0005\b\u0086\u0001\u0018\u00002\b\u0012\u0004\u0012\u00020\u00000\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002j\u0002\b\u0003j\u0002\b\u0004j\u0002\b\u0005\u00a8\u0006\u0006"}, d2 = {"Lcom/baijiayun/liveshow/ui/chat/ChatViewModel$MsgType;", "", "(Ljava/lang/String;I)V", "None", "Me", "Other", "liveplayer-sdk-live-show_release"}, k = 1, mv = {1, 7, 1}, xi = 48)
    public static enum MsgType {
        None,
        Me,
        Other;
        
        MsgType() {
        }
    }
}
