package com.baijiayun.livebase.utils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.subjects.PublishSubject;

/**
 * A value that tells its observers when it is set. Observers get the values set after they
 * subscribe; a value set without notifying (or a null) is only read back.
 */
public class LPKVOSubject<T> {
    private final PublishSubject<T> changes = PublishSubject.create();
    private volatile T parameter;

    public LPKVOSubject() {
    }

    public LPKVOSubject(T parameter) {
        this.parameter = parameter;
    }

    public T getParameter() {
        return parameter;
    }

    public void setParameter(T parameter) {
        this.parameter = parameter;
        if (parameter != null) {
            changes.onNext(parameter);
        }
    }

    public void setParameterWithoutNotify(T parameter) {
        this.parameter = parameter;
    }

    public Flowable<T> newObservableOfParameterChanged() {
        return changes.toFlowable(BackpressureStrategy.LATEST);
    }
}
