package com.baijiayun.bjyutils.reactivex;

import android.view.View;

import bx.a;

import cy.b;

import com.baijiayun.bjyutils.kt.UtilsKt;

import dx.c;

import j.j_2;

import u40.d_2;
import u40.e_2;

import uz.l_2;

import wz.l0_2;
import wz.w_2;

import yw.b0_2;
import yw.d0_2;
import yw.h0_2;
import yw.i0_2;
import yw.r_2;

import yy.g0_2;

@g0_2(
   d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0004\u0018\0 \u00032\u00020\u0001:\u0002\u0003\u0004B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0005",
   d2 = {"Lcom/baijiayun/bjyutils/reactivex/RxUtils;", "", "()V", "Companion", "ViewClickObservable", "android-utils_release"},
   k = 1, mv = {1, 7, 1}, xi = 48
)
public final class RxUtils {
   @d_2
   public static final RxUtils.Companion Companion = new RxUtils.Companion(null);

   @l_2
   @j_2
   @d_2
   public static final b0_2<Integer> clicks(@d_2 View view) {
      return Companion.clicks(view);
   }

   @l_2
   public static final void dispose(@e_2 c disposable) {
      Companion.dispose(disposable);
   }

   @l_2
   @d_2
   public static final <T> r_2<T, T> flowableIO2Main() {
      return Companion.flowableIO2Main();
   }

   @l_2
   @d_2
   public static final <T> h0_2<T, T> observableIO2Main() {
      return Companion.observableIO2Main();
   }

   @l_2
   public static final void onError(@d_2 d0_2<?> emitter, @e_2 Throwable throwable) {
      Companion.onError(emitter, throwable);
   }

   @g0_2(
      d1 = "\0D\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0003\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0018\u0010\u0003\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\u00050\u00042\u0006\u0010\u0006\u001a\u00020\u0007H\u0007J\u0012\u0010\b\u001a\u00020\t2\b\u0010\n\u001a\u0004\u0018\u00010\u000bH\u0007J\u001a\u0010\f\u001a\u000e\u0012\u0004\u0012\u0002H\u000e\u0012\u0004\u0012\u0002H\u000e0\r\"\u0004\b\0\u0010\u000eH\u0007J\u001a\u0010\u000f\u001a\u000e\u0012\u0004\u0012\u0002H\u000e\u0012\u0004\u0012\u0002H\u000e0\u0010\"\u0004\b\0\u0010\u000eH\u0007J\u001e\u0010\u0011\u001a\u00020\t2\n\u0010\u0012\u001a\u0006\u0012\u0002\b\u00030\u00132\b\u0010\u0014\u001a\u0004\u0018\u00010\u0015H\u0007\u00a8\u0006\u0016",
      d2 = {"Lcom/baijiayun/bjyutils/reactivex/RxUtils$Companion;", "", "()V", "clicks", "Lio/reactivex/Observable;", "", "view", "Landroid/view/View;", "dispose", "", "disposable", "Lio/reactivex/disposables/Disposable;", "flowableIO2Main", "Lio/reactivex/FlowableTransformer;", "T", "observableIO2Main", "Lio/reactivex/ObservableTransformer;", "onError", "emitter", "Lio/reactivex/ObservableEmitter;", "throwable", "", "android-utils_release"},
      k = 1, mv = {1, 7, 1}, xi = 48
   )
   public static final class Companion {
      private Companion() {
      }

      public Companion(w_2 marker) {
         this();
      }

      @l_2
      @j_2
      @d_2
      public final b0_2<Integer> clicks(@d_2 View view) {
         return new RxUtils.ViewClickObservable(view);
      }

      @l_2
      public final void dispose(@e_2 c disposable) {
         if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
         }

      }

      @l_2
      @d_2
      public final <T> r_2<T, T> flowableIO2Main() {
         return upstream -> upstream.f6(b.d()).k4(a.c());
      }

      @l_2
      @d_2
      public final <T> h0_2<T, T> observableIO2Main() {
         return upstream -> upstream.subscribeOn(b.d()).observeOn(a.c());
      }

      @l_2
      public final void onError(@d_2 d0_2<?> emitter, @e_2 Throwable throwable) {
         if (!emitter.isDisposed()) {
            l0_2.m(throwable);
            emitter.onError(throwable);
         }

      }
   }

   @g0_2(
      d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0002\u0018\u00002\n\u0012\u0006\u0012\u0004\u0018\u00010\u00020\u0001:\u0001\nB\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\u001a\u0010\u0006\u001a\u00020\u00072\u0010\u0010\b\u001a\f\u0012\b\b\0\u0012\u0004\u0018\u00010\u00020\tH\u0014R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b",
      d2 = {"Lcom/baijiayun/bjyutils/reactivex/RxUtils$ViewClickObservable;", "Lio/reactivex/Observable;", "", "view", "Landroid/view/View;", "(Landroid/view/View;)V", "subscribeActual", "", "observer", "Lio/reactivex/Observer;", "Listener", "android-utils_release"},
      k = 1, mv = {1, 7, 1}, xi = 48
   )
   public static final class ViewClickObservable extends b0_2<Integer> {
      @d_2
      private final View view;

      public ViewClickObservable(@d_2 View view) {
         super();
         this.view = view;
      }

      @Override
      public void subscribeActual(@d_2 i0_2<? super Integer> observer) {
         if (UtilsKt.checkMainThread(observer)) {
            RxUtils.ViewClickObservable.Listener listener = new RxUtils.ViewClickObservable.Listener(this.view, observer);
            observer.onSubscribe(listener);
            this.view.setOnClickListener(listener);
         }
      }

      @g0_2(
         d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\b\u0002\u0018\u00002\u00020\u00012\u00020\u0002B\u001f\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0010\u0010\u0005\u001a\f\u0012\b\b\0\u0012\u0004\u0018\u00010\u00070\u0006\u00a2\u0006\u0002\u0010\bJ\u0010\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\u0004H\u0016J\b\u0010\f\u001a\u00020\nH\u0014R\u0018\u0010\u0005\u001a\f\u0012\b\b\0\u0012\u0004\u0018\u00010\u00070\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\r",
         d2 = {"Lcom/baijiayun/bjyutils/reactivex/RxUtils$ViewClickObservable$Listener;", "Lio/reactivex/android/MainThreadDisposable;", "Landroid/view/View$OnClickListener;", "view", "Landroid/view/View;", "observer", "Lio/reactivex/Observer;", "", "(Landroid/view/View;Lio/reactivex/Observer;)V", "onClick", "", "v", "onDispose", "android-utils_release"},
         k = 1, mv = {1, 7, 1}, xi = 48
      )
      public static final class Listener extends zw.a implements View.OnClickListener {
         @d_2
         private final View view;
         @d_2
         private final i0_2<? super Integer> observer;

         public Listener(@d_2 View view, @d_2 i0_2<? super Integer> observer) {
            super();
            this.view = view;
            this.observer = observer;
         }

         @Override
         public void onDispose() {
            this.view.setOnClickListener(null);
         }

         @Override
         public void onClick(@d_2 View v) {
            if (!this.isDisposed()) {
               this.observer.onNext(v.getId());
            }

         }
      }
   }
}
