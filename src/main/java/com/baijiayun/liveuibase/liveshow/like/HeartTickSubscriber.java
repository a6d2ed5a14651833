/*
 * Plays the hearts queued by a LikeUI, one per tick. Each call animates one heart and decrements
 * waitingShowCount while it is positive; once the queue is empty it disposes the ticking
 * subscription.
 */
package com.baijiayun.liveuibase.liveshow.like;

import io.reactivex.disposables.Disposable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class HeartTickSubscriber extends Lambda<Unit> implements Function1<Long, Unit> {
    public final LikeUI likeUI;

    public HeartTickSubscriber(LikeUI likeUI) {
        super(1);
        this.likeUI = likeUI;
    }

    public Unit invoke(Long l) {
        if (this.likeUI.waitingShowCount > 0) {
            TCHeartLayout layout = this.likeUI.heartLayout;
            if (layout != null) {
                layout.addFavor(this.likeUI.marginEnd);
            }
            this.likeUI.waitingShowCount--;
        } else {
            Disposable disposable = this.likeUI.disposableOfLikeHeart;
            if (disposable != null) {
                disposable.dispose();
            }
            // Clearing the field lets LikeUI start a new ticker when more hearts are queued later.
            this.likeUI.disposableOfLikeHeart = null;
        }
        return Unit.INSTANCE;
    }
}
