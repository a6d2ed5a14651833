/*
 * Keeps the like count shown in a live room, batches local taps into one report and animates
 * hearts for likes that arrive from elsewhere. addFavor raises the shown count, animates a heart
 * and schedules sendHeartRunnable 500 ms later. Server count changes arrive on the main thread,
 * and any rise beyond local pending taps is queued in waitingShowCount for HeartTickSubscriber to
 * play every 50 ms. countChangeListener receives every new shown count, and release stops
 * subscriptions and any unsent report.
 */
package com.baijiayun.liveuibase.liveshow.like;

import android.widget.RelativeLayout;

import com.baijiayun.livecore.context.LiveRoom;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 直播间点赞UI
 */
public final class LikeUI {
    @NotNull
    private final LiveRoom liveRoom;
    @Nullable
    TCHeartLayout heartLayout;
    @Nullable
    private Disposable disposableOfLikeCountChange;
    @Nullable
    Disposable disposableOfLikeHeart;
    @Nullable
    private Function1<? super Integer, Unit> countChangeListener;
    /**
     * -1 means no server count has arrived yet, so the first update sets the count without queuing
     * any hearts.
     */
    private int showCount = -1;
    /**
     * Likes already reported but maybe not yet in the server count. They are added to showCount so
     * the number does not drop, and reset to 0 on every server update.
     */
    private int hasSendCount = 0;
    /**
     * Taps made since the last report, sent as one request by sendHeartRunnable.
     */
    private int waitingCount;
    int marginEnd;
    public static final long LIKE_SEND_INTERVAL = 500L;
    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Hearts still to be animated, capped at 100 when new ones are queued.
     */
    int waitingShowCount;

    public LikeUI(@NotNull LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
        // 将累积的点赞数一次上报
        sendHeartRunnable = () -> {
            LikeUI.this.liveRoom.getLiveShowVM().requestSendLiveLike(LikeUI.this.waitingCount);
            LikeUI.this.hasSendCount += LikeUI.this.waitingCount;
            LikeUI.this.waitingCount = 0;
        };

        Observable<Integer> mainTreadObserve = liveRoom.getLiveShowVM().getObservableOfLiveLikeCountChange().observeOn(AndroidSchedulers.mainThread());
        class LikeCountObserver extends Lambda<Unit> implements Function1<Integer, Unit> {
            LikeCountObserver() {
                super(1);
            }

            public Unit invoke(Integer it) {
                // Queues hearts for the part of the new total not explained by local taps. For
                // example, with showCount 10, waitingCount 2 and a new count of 13, 8 < 13, so 13
                // + 2 - 10 = 5 hearts are added.
                if (showCount - waitingCount < it && showCount != -1) {
                    waitingShowCount += it + waitingCount - showCount;
                    waitingShowCount = Math.min(waitingShowCount, 100);
                    // Only one ticker runs at a time, and HeartTickSubscriber nulls this field
                    // when the queue drains.
                    if (disposableOfLikeHeart==null){
                        Observable<Long> tickObserver = Observable.interval(50, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread());
                        HeartTickSubscriber likeUI = new HeartTickSubscriber(LikeUI.this);

                        disposableOfLikeHeart = tickObserver.subscribe(aLong -> {
                            likeUI.invoke(aLong);
                        });
                    }
                }
                // Unreported taps stay on top of the new server total.
                showCount = waitingCount + liveRoom.getLiveShowVM().getLiveLikeCount();
                hasSendCount = 0;
                Function1<? super Integer, Unit> countChangeListener = LikeUI.this.countChangeListener;
                if (countChangeListener != null) {
                    countChangeListener.invoke(showCount);
                }
                return Unit.INSTANCE;
            }
        }

        LikeCountObserver countObserver = new LikeCountObserver();
        disposableOfLikeCountChange = mainTreadObserve.subscribe(integer -> {
            countObserver.invoke(integer);
        });

        // The first reply sets showCount from -1.
        liveRoom.getLiveShowVM().requestLiveLikeCount();
    }

    public final void addFavor(@NotNull TCHeartLayout heartLayout, int marginEnd) {
        // Only the first layout and margin are kept for queued hearts. Later calls animate on the
        // layout passed in but do not replace the stored one.
        if (this.heartLayout == null) {
            this.heartLayout = heartLayout;
            this.marginEnd = marginEnd;
        }

        heartLayout.addFavor(marginEnd);
        // Removing and re-posting the runnable debounces taps. A burst sends one request 500 ms
        // after the last tap.
        heartLayout.removeCallbacks(sendHeartRunnable);
        waitingCount += 1;
        showCount = waitingCount + hasSendCount + liveRoom.getLiveShowVM().getLiveLikeCount();
        Function1<? super Integer, Unit> countChangeListener = LikeUI.this.countChangeListener;
        if (countChangeListener != null) {
            countChangeListener.invoke(showCount);
        }
        heartLayout.postDelayed(sendHeartRunnable, 500L);
    }


    public final boolean isSupportLiveLike() {
        return liveRoom.getPartnerConfig().enableLiveSellInteractionLike;
    }

    public final void release() {
        Disposable countDisposable = disposableOfLikeCountChange;
        if (countDisposable != null) {
            countDisposable.dispose();
        }
        Disposable heartDisposable = disposableOfLikeHeart;
        if (heartDisposable != null) {
            heartDisposable.dispose();
        }

        RelativeLayout layout = heartLayout;
        if (layout != null) {
            // A pending report is dropped here, so taps still in waitingCount are never sent.
            layout.removeCallbacks(sendHeartRunnable);
        }
    }

    public final void setCountChangeListener(@Nullable Function1<? super Integer, Unit> countChangeListener) {
        this.countChangeListener = countChangeListener;
    }

    @NotNull
    private final Runnable sendHeartRunnable;

    public static final class Companion {
        private Companion() {
        }
    }
}
