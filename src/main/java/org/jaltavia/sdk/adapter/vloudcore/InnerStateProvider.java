package org.jaltavia.sdk.adapter.vloudcore;

/**
 * What the engine's helpers read of its state.
 */
public interface InnerStateProvider {
    /** Whether the main camera faces the user (its local preview is mirrored then). */
    boolean isFrontCamera();
}
