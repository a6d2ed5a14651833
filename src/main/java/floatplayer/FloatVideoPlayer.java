package floatplayer;

/**
 * The small video window that keeps playing over other screens; nothing in the build opens one yet, so
 * there is none to close.
 */
public class FloatVideoPlayer {

    public static void close() {
    }
}
