/*
 * Exercises RxUtils' scheduler transformers, its view click Observable, and its dispose and
 * onError helpers under Robolectric. Work moved to the io scheduler runs on a real background
 * thread while results come back through the paused main looper, so the tests pump that looper
 * themselves; idleUntil does this in a bounded loop.
 */
package com.baijiayun.bjyutils;

import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.baijiayun.bjyutils.reactivex.RxUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.observers.TestObserver;
import io.reactivex.subscribers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RxUtilsTest {

    /** Runs the main looper until the background work has posted its result. */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Sleeps and idles at most 500 times, about 5 seconds in total, and returns without
        // failing if the condition never holds; the assertions that follow then report the
        // failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void transformersWorkOnIoAndDeliverOnMain() throws Exception {
        Thread main = Thread.currentThread();
        String[] deliveredOn = new String[2];
        // The callable records the thread it ran on and doOnNext the thread it was delivered on,
        // so one value checks both halves of the transformer.
        TestObserver<String> observer = Observable.fromCallable(() -> Thread.currentThread().getName())
                .compose(RxUtils.<String>observableIO2Main())
                .doOnNext(v -> deliveredOn[0] = Thread.currentThread().getName())
                .test();
        TestSubscriber<String> subscriber = Flowable.fromCallable(() -> Thread.currentThread().getName())
                .compose(RxUtils.<String>flowableIO2Main())
                .doOnNext(v -> deliveredOn[1] = Thread.currentThread().getName())
                .test();
        idleUntil(() -> observer.valueCount() == 1 && subscriber.valueCount() == 1);

        // RxJava's io scheduler names its threads with this prefix.
        assertTrue(observer.values().get(0).startsWith("RxCachedThreadScheduler"));
        assertTrue(subscriber.values().get(0).startsWith("RxCachedThreadScheduler"));
        assertEquals(main.getName(), deliveredOn[0]);
        assertEquals(main.getName(), deliveredOn[1]);
    }

    @Test
    public void clicksEmitTheViewIdUntilDisposed() throws Exception {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setId(42);
        TestObserver<Integer> clicks = RxUtils.clicks(view).test();
        view.performClick();
        clicks.assertValue(42);

        // The main looper is idled before the check, so a listener removal posted to the main
        // thread also counts.
        clicks.dispose();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(view.hasOnClickListeners());

        TestObserver<Integer> offMain = new TestObserver<>();
        // Subscribing from a thread other than main delivers an IllegalStateException through
        // onError instead of throwing.
        Thread other = new Thread(() -> RxUtils.clicks(view).subscribe(offMain));
        other.start();
        other.join();
        offMain.assertError(IllegalStateException.class);
    }

    @Test
    public void disposeAndOnErrorSkipWhatIsAlreadyGone() {
        RxUtils.dispose(null);
        Disposable disposable = Disposables.empty();
        RxUtils.dispose(disposable);
        assertTrue(disposable.isDisposed());

        Throwable boom = new RuntimeException("boom");
        ObservableEmitter<?>[] emitter = new ObservableEmitter<?>[1];
        TestObserver<Object> observer = Observable.create(e -> emitter[0] = e).test();
        // The first call ends the stream with this error; the second, on an already terminated
        // emitter, is skipped and never reaches the observer.
        RxUtils.onError(emitter[0], boom);
        observer.assertError(boom);
        RxUtils.onError(emitter[0], new RuntimeException("late"));
        assertEquals(1, observer.errorCount());
    }
}
