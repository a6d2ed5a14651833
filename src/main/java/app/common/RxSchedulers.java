package app.common;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {
  /**
   * Subscription and disposal run on the io scheduler, and results arrive on the main thread.
   */
  public static <T> ObservableTransformer<T, T> applySchedulers() {
    return upstream -> upstream
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }
}
