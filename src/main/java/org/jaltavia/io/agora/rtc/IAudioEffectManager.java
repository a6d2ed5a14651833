package org.jaltavia.io.agora.rtc;

/**
 * Marks an engine that also manages the audio effects; its audio-mixing calls are those of
 * {@link RtcEngineEx}.
 */
public interface IAudioEffectManager {
}
