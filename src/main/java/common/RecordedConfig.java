/*
 * Holds one process-wide int, the response event. It starts at 0 and lives only in memory, so it
 * resets when the process ends.
 */
package common;

/**
 * Settings of recorded (on-demand) lessons sent from JS.
 */
public class RecordedConfig {

    private static final RecordedConfig INSTANCE = new RecordedConfig();

    private int responseEvent;

    public static RecordedConfig getInstance() {
        return INSTANCE;
    }

    public int getResponseEvent() {
        return responseEvent;
    }

    public void setResponseEvent(int responseEvent) {
        this.responseEvent = responseEvent;
    }
}
