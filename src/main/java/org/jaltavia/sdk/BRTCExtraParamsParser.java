/*
 * Keeps one process-wide JSON store of the engine's extra parameters, grouped in named blocks of
 * fields. parse merges incoming blocks into that store under the instance lock and reports which
 * block and field pairs took a new value. The getters read single fields from a copied block,
 * falling back to a fixed default when the field is absent or of the wrong type. The store is
 * static and nothing here clears it, so values persist across rooms and engines until another
 * parse changes them.
 */
package org.jaltavia.sdk;

import com.baijiayun.Size;
import com.baijiayun.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The engine's extra parameters, set by JSON through {@link BRTCEx#callExperimentalAPI}: blocks
 * of fields, for example {"brtc.audio.config": {"builtInaec": true}}. Each parse merges the blocks
 * into what is known and reports the fields whose value changed. The blocks and their fields:
 * <ul>
 * <li>brtc.global.config: native_log (native log level, negative: off), hw_dec_limit ([{codec,
 * max}]), debug_view_back_color (bool), debug_debugging_information (0 hidden, 1 shown, 2 shown
 * landscape)</li>
 * <li>brtc.app.config: comments (sent with the join)</li>
 * <li>brtc.audio.config: builtInaec, builtInns, builtInagc, precreate_audiorecord,
 * use_legacy_audio_track (bool); android_builtinaec_whitelist (manufacturer+model),
 * android_audio_source_whitelist, android_audio_agc2_blacklist (models);
 * agc2_adaptive_digital_init_gain_db; sdk_default_microphone_volume, sdk_default_speaker_volume
 * (percent)</li>
 * <li>brtc.video.params: local_mirror, enc_mirror (mode index), codec_name,
 * auto_set_smallstream_ratio (bool), android_hardware_encode_blacklist (models),
 * android_hw_enc_except_manufactors, camera_enum_type, camera_to_texture (bool),
 * video_hw_decoder_limit ({width, height})</li>
 * <li>brtc.field.trials: field trial name to value</li>
 * </ul>
 */
public class BRTCExtraParamsParser {
    private static final String TAG = "BRTCExtraParamsParser";
    private static final String GLOBAL = "brtc.global.config";
    private static final String APP = "brtc.app.config";
    private static final String AUDIO = "brtc.audio.config";
    private static final String VIDEO = "brtc.video.params";
    private static final String TRIALS = "brtc.field.trials";
    /**
     * Created eagerly; every caller shares this one instance and its params.
     */
    private static final BRTCExtraParamsParser instance = new BRTCExtraParamsParser();

    /**
     * Block name to a JSONObject of fields; only parse writes to it, and only under the instance
     * lock.
     */
    private final JSONObject params = new JSONObject();

    public static BRTCExtraParamsParser getInstance() {
        return instance;
    }

    /** Merges the JSON's blocks; returns the fields that changed (none for JSON that doesn't parse). */
    public synchronized List<ChangedFieldInfo> parse(String json) {
        List<ChangedFieldInfo> changed = new ArrayList<>();
        try {
            // Input that is not a JSON object throws here, before anything is merged, so the
            // result is empty.
            JSONObject input = new JSONObject(json);
            for (Iterator<String> blocks = input.keys(); blocks.hasNext(); ) {
                String blockName = blocks.next();
                // A block whose value is not an object throws and ends the loop: blocks and fields
                // merged before it stay in params and are still returned as changed.
                JSONObject fields = input.getJSONObject(blockName);
                // Block names the getters do not know are stored like the known ones.
                JSONObject known = params.optJSONObject(blockName);
                if (known == null) {
                    known = new JSONObject();
                    params.put(blockName, known);
                }
                for (Iterator<String> names = fields.keys(); names.hasNext(); ) {
                    String fieldName = names.next();
                    Object value = fields.get(fieldName);
                    // Values are compared as text, so true and "true" count as equal while 1 and
                    // 1.0 do not; a field not yet known reads as "null". Example: the first parse
                    // of {"brtc.audio.config":{"builtInaec":true}} compares "true" with "null" and
                    // reports one change, and the same JSON again reports none. A JSON null for an
                    // unknown field also prints as "null", so it is neither stored nor reported.
                    if (!String.valueOf(value).equals(String.valueOf(known.opt(fieldName)))) {
                        known.put(fieldName, value);
                        changed.add(new ChangedFieldInfo(blockName, fieldName));
                    }
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "Not valid extra params: " + json);
        }
        return changed;
    }

    /**
     * Returns a deep copy made by re-parsing the block's text, so getters read a consistent
     * snapshot outside the lock and cannot change params; a missing block gives an empty object,
     * which makes each getter return its default.
     */
    private synchronized JSONObject block(String name) {
        JSONObject block = params.optJSONObject(name);
        try {
            return block != null ? new JSONObject(block.toString()) : new JSONObject();
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * A missing or non-array field gives an empty list; elements that are not strings come back as
     * their text through optString.
     */
    private List<String> strings(String blockName, String fieldName) {
        List<String> list = new ArrayList<>();
        JSONArray array = block(blockName).optJSONArray(fieldName);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public boolean isEnableNativeLog() {
        // An absent native_log reads as -1, so native logging stays off unless a level of 0 or
        // more was set.
        return getNativeLogLevel() >= 0;
    }

    public int getNativeLogLevel() {
        return block(GLOBAL).optInt("native_log", -1);
    }

    public List<HardwareDecoderLimitInfo> getHardwareDecoderLimitInfoList() {
        List<HardwareDecoderLimitInfo> list = new ArrayList<>();
        JSONArray array = block(GLOBAL).optJSONArray("hw_dec_limit");
        // Entries that are not objects are skipped; a missing codec reads as an empty string and a
        // missing max as 0.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject limit = array.optJSONObject(i);
            if (limit != null) {
                list.add(new HardwareDecoderLimitInfo(limit.optString("codec"), limit.optInt("max")));
            }
        }
        return list;
    }

    public boolean isUseCustomBkColorForVideoView() {
        return block(GLOBAL).optBoolean("debug_view_back_color");
    }

    public boolean isShowDebugPanel() {
        // Any positive value shows the panel, so both 1 and 2 do; the landscape check below
        // matches 2 only.
        return block(GLOBAL).optInt("debug_debugging_information") > 0;
    }

    public boolean isShowDebugPanelwithLandscape() {
        return block(GLOBAL).optInt("debug_debugging_information") == 2;
    }

    public String getComments() {
        return block(APP).optString("comments");
    }

    public boolean isEnableBuiltInAec() {
        return block(AUDIO).optBoolean("builtInaec");
    }

    public boolean isEnableBuiltInNs() {
        return block(AUDIO).optBoolean("builtInns");
    }

    public boolean isEnableBuiltInAgc() {
        return block(AUDIO).optBoolean("builtInagc");
    }

    public List<String> getForceBuiltInAecList() {
        return strings(AUDIO, "android_builtinaec_whitelist");
    }

    public List<String> getSpecialAudioSourcelList() {
        return strings(AUDIO, "android_audio_source_whitelist");
    }

    public List<String> getAudioAgc2BlackList() {
        return strings(AUDIO, "android_audio_agc2_blacklist");
    }

    public Number getAgc2AdaptiveDigitalInitGainDb() {
        // Returned boxed as a Double; 0 when absent or not numeric.
        return block(AUDIO).optDouble("agc2_adaptive_digital_init_gain_db", 0);
    }

    public int getDefaultMicVolume() {
        // 100 percent unless set, as for the speaker volume below.
        return block(AUDIO).optInt("sdk_default_microphone_volume", 100);
    }

    public int getDefaultSpeakerVolume() {
        return block(AUDIO).optInt("sdk_default_speaker_volume", 100);
    }

    public boolean isEnablePrecreateAudioRecord() {
        return block(AUDIO).optBoolean("precreate_audiorecord");
    }

    public boolean isUseLegacyAudioTrack() {
        return block(AUDIO).optBoolean("use_legacy_audio_track");
    }

    public int getLocalMirrorMode() {
        return block(VIDEO).optInt("local_mirror");
    }

    public int getEncodeMirrorMode() {
        return block(VIDEO).optInt("enc_mirror");
    }

    public String getVideoCodecNameCode() {
        return block(VIDEO).optString("codec_name");
    }

    public boolean isAutoSetSmallStreamRatio() {
        return block(VIDEO).optBoolean("auto_set_smallstream_ratio");
    }

    public List<String> getVideoHardwareEncoderBlackList() {
        return strings(VIDEO, "android_hardware_encode_blacklist");
    }

    public List<String> getVideoHwEncodeExceptionManufactors() {
        return strings(VIDEO, "android_hw_enc_except_manufactors");
    }

    public String getCameraType() {
        return block(VIDEO).optString("camera_enum_type");
    }

    public boolean isCameraToTexture() {
        // Unlike the other boolean fields, this one defaults to true when absent.
        return block(VIDEO).optBoolean("camera_to_texture", true);
    }

    public Size getVideoHardwareDecoderSizeLimit() {
        JSONObject limit = block(VIDEO).optJSONObject("video_hw_decoder_limit");
        // No limit object gives a 0 by 0 size; a limit missing width or height gets 0 for that
        // side.
        return limit == null ? new Size(0, 0) : new Size(limit.optInt("width"), limit.optInt("height"));
    }

    public Map<String, String> getFieldTrialsMap() {
        // Values are read as strings, so a number such as 5 becomes "5"; the map keeps the order
        // in which the block's keys iterate.
        Map<String, String> trials = new LinkedHashMap<>();
        JSONObject block = block(TRIALS);
        for (Iterator<String> names = block.keys(); names.hasNext(); ) {
            String name = names.next();
            trials.put(name, block.optString(name));
        }
        return trials;
    }

    public static class ChangedFieldInfo {
        public final String blockName;
        public final String fieldName;

        public ChangedFieldInfo(String blockName, String fieldName) {
            this.blockName = blockName;
            this.fieldName = fieldName;
        }
    }

    public static class HardwareDecoderLimitInfo {
        public final String codecName;
        public final int maxInstanceCount;

        public HardwareDecoderLimitInfo(String codecName, int maxInstanceCount) {
            this.codecName = codecName;
            this.maxInstanceCount = maxInstanceCount;
        }
    }
}
