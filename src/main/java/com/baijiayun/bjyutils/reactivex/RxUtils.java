package com.baijiayun.bjyutils.reactivex;

import android.view.View;

import androidx.annotation.CheckResult;

import com.baijiayun.bjyutils.kt.UtilsKt;

import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.Metadata;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(
   d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0004\u0018\0 \u00032\u00020\u0001:\u0002\u0003\u0004B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0005",
   d2 = {"Lcom/baijiayun/bjyutils/reactivex/RxUtils;", "", "()V", "Companion", "ViewClickObservable", "android-utils_release"},
   k = 1, mv = {1, 7, 1}, xi = 48
)
public final class RxUtils {
   @NotNull
   public static final RxUtils.Companion Companion = new RxUtils.Companion(null);

   @JvmStatic
   @CheckResult
   @NotNull
   public static final Observable<Integer> clicks(@NotNull View view) {
      return Companion.clicks(view);
   }

   @JvmStatic
   public static final void dispose(@Nullable Disposable disposable) {
      Companion.dispose(disposable);
   }

   @JvmStatic
   @NotNull
   public static final <T> FlowableTransformer<T, T> flowableIO2Main() {
      return Companion.flowableIO2Main();
   }

   @JvmStatic
   @NotNull
   public static final <T> ObservableTransformer<T, T> observableIO2Main() {
      return Companion.observableIO2Main();
   }

   @JvmStatic
   public static final void onError(@NotNull ObservableEmitter<?> emitter, @Nullable Throwable throwable) {
      Companion.onError(emitter, throwable);
   }

   @Metadata(
      d1 = "\0D\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0003\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0018\u0010\u0003\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\u00050\u00042\u0006\u0010\u0006\u001a\u00020\u0007H\u0007J\u0012\u0010\b\u001a\u00020\t2\b\u0010\n\u001a\u0004\u0018\u00010\u000bH\u0007J\u001a\u0010\f\u001a\u000e\u0012\u0004\u0012\u0002H\u000e\u0012\u0004\u0012\u0002H\u000e0\r\"\u0004\b\0\u0010\u000eH\u0007J\u001a\u0010\u000f\u001a\u000e\u0012\u0004\u0012\u0002H\u000e\u0012\u0004\u0012\u0002H\u000e0\u0010\"\u0004\b\0\u0010\u000eH\u0007J\u001e\u0010\u0011\u001a\u00020\t2\n\u0010\u0012\u001a\u0006\u0012\u0002\b\u00030\u00132\b\u0010\u0014\u001a\u0004\u0018\u00010\u0015H\u0007\u00a8\u0006\u0016",
      d2 = {"Lcom/baijiayun/bjyutils/reactivex/RxUtils$Companion;", "", "()V", "clicks", "Lio/reactivex/Observable;", "", "view", "Landroid/view/View;", "dispose", "", "disposable", "Lio/reactivex/disposables/Disposable;", "flowableIO2Main", "Lio/reactivex/FlowableTransformer;", "T", "observableIO2Main", "Lio/reactivex/ObservableTransformer;", "onError", "emitter", "Lio/reactivex/ObservableEmitter;", "throwable", "", "android-utils_release"},
      k = 1, mv = {1, 7, 1}, xi = 48
   )
   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      @JvmStatic
      @CheckResult
      @NotNull
      public final Observable<Integer> clicks(@NotNull View view) {
         return new RxUtils.ViewClickObservable(view);
      }

      @JvmStatic
      public final void dispose(@Nullable Disposable disposable) {
         if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
         }

      }

      @JvmStatic
      @NotNull
      public final <T> FlowableTransformer<T, T> flowableIO2Main() {
         return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
      }

      @JvmStatic
      @NotNull
      public final <T> ObservableTransformer<T, T> observableIO2Main() {
         return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
      }

      @JvmStatic
      public final void onError(@NotNull ObservableEmitter<?> emitter, @Nullable Throwable throwable) {
         if (!emitter.isDisposed()) {
            Intrinsics.checkNotNull(throwable);
            emitter.onError(throwable);
         }

      }
   }

   @Metadata(
      d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0002\u0018\u00002\n\u0012\u0006\u0012\u0004\u0018\u00010\u00020\u0001:\u0001\nB\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\u001a\u0010\u0006\u001a\u00020\u00072\u0010\u0010\b\u001a\f\u0012\b\b\0\u0012\u0004\u0018\u00010\u00020\tH\u0014R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b",
      d2 = {"Lcom/baijiayun/bjyutils/reactivex/RxUtils$ViewClickObservable;", "Lio/reactivex/Observable;", "", "view", "Landroid/view/View;", "(Landroid/view/View;)V", "subscribeActual", "", "observer", "Lio/reactivex/Observer;", "Listener", "android-utils_release"},
      k = 1, mv = {1, 7, 1}, xi = 48
   )
   public static final class ViewClickObservable extends Observable<Integer> {
      @NotNull
      private final View view;

      public ViewClickObservable(@NotNull View view) {
         super();
         this.view = view;
      }

      @Override
      public void subscribeActual(@NotNull Observer<? super Integer> observer) {
         if (UtilsKt.checkMainThread(observer)) {
            RxUtils.ViewClickObservable.Listener listener = new RxUtils.ViewClickObservable.Listener(this.view, observer);
            observer.onSubscribe(listener);
            this.view.setOnClickListener(listener);
         }
      }

      @Metadata(
         d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\b\u0002\u0018\u00002\u00020\u00012\u00020\u0002B\u001f\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0010\u0010\u0005\u001a\f\u0012\b\b\0\u0012\u0004\u0018\u00010\u00070\u0006\u00a2\u0006\u0002\u0010\bJ\u0010\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\u0004H\u0016J\b\u0010\f\u001a\u00020\nH\u0014R\u0018\u0010\u0005\u001a\f\u0012\b\b\0\u0012\u0004\u0018\u00010\u00070\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\r",
         d2 = {"Lcom/baijiayun/bjyutils/reactivex/RxUtils$ViewClickObservable$Listener;", "Lio/reactivex/android/MainThreadDisposable;", "Landroid/view/View$OnClickListener;", "view", "Landroid/view/View;", "observer", "Lio/reactivex/Observer;", "", "(Landroid/view/View;Lio/reactivex/Observer;)V", "onClick", "", "v", "onDispose", "android-utils_release"},
         k = 1, mv = {1, 7, 1}, xi = 48
      )
      public static final class Listener extends MainThreadDisposable implements View.OnClickListener {
         @NotNull
         private final View view;
         @NotNull
         private final Observer<? super Integer> observer;

         public Listener(@NotNull View view, @NotNull Observer<? super Integer> observer) {
            super();
            this.view = view;
            this.observer = observer;
         }

         @Override
         public void onDispose() {
            this.view.setOnClickListener(null);
         }

         @Override
         public void onClick(@NotNull View v) {
            if (!this.isDisposed()) {
               this.observer.onNext(v.getId());
            }

         }
      }
   }
}
