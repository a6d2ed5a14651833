/*
 * Uses an anonymous EventProvider whose start reports start, data and finish in that order, and a
 * listener that records each callback as text, to check what reaches the listener and that a null
 * listener silences everything.
 */
package provider.events;

import android.os.Bundle;

import model.ProviderData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class EventProviderTest {

    /**
     * JUnit builds a new test instance per test method, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    private Bundle lastBundle;

    private final EventProvider provider = new EventProvider() {
        @Override
        public void start(ProviderData data) {
            notifyStart(new Bundle());
            notifyWithData(data);
            notifyFinished();
        }

        @Override
        public void cancel() {
        }

        @Override
        public void destroy() {
        }
    };

    private final Provider.ProviderListener listener = new Provider.ProviderListener() {
        @Override
        public void onMessage(int code, Bundle kv) {
            events.add("message " + code);
        }

        @Override
        public void onFinished() {
            events.add("finished");
        }

        @Override
        public void onFailure(int code, Bundle error) {
            events.add("failure " + code);
            lastBundle = error;
        }
    };

    @Test
    public void startReportsToTheListener() {
        provider.setOnProviderListener(listener);
        ProviderData data = new ProviderData();
        provider.start(data);
        // Start arrives as message -77003. The data arrives as failure -77001, before finished.
        assertEquals(List.of("message -77003", "failure -77001", "finished"), events);
        // The very ProviderData object passed to start is expected under "serializable_data", not
        // a copy.
        assertSame(data, lastBundle.getSerializable("serializable_data"));

        provider.notifyMessage(7, new Bundle());
        provider.notifyLegacyError(new Bundle());
        // Entries 3 and 4 follow the three from start, and a legacy error is expected to report
        // failure -77001.
        assertEquals(List.of("message 7", "failure -77001"), events.subList(3, 5));
    }

    @Test
    public void withoutListenerNotificationsAreDropped() {
        provider.setOnProviderListener(listener);
        // Setting null after a real listener detaches it, so neither start nor a direct failure is
        // recorded.
        provider.setOnProviderListener(null);
        provider.start(new ProviderData());
        provider.notifyFailure(1, new Bundle());
        assertEquals(List.of(), events);
    }
}
