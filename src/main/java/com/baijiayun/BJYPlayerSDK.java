package com.baijiayun;

import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.videoplayer.bean.VideoItem;

import java.util.List;

/**
 * The video player SDK's settings, set by the host app before players are built.
 */
public class BJYPlayerSDK {
    public static boolean IS_DEVELOP_MODE = false;
    /** Start and end videos (ads) configured for a video are played only when this is on. */
    public static boolean supportAD = false;
    public static boolean enableCustomPlaybackReport = false;
    public static boolean IS_ENCRYPT = false;
    public static boolean isVideoList = false;

    /** Error messages that replace the built-in ones when not empty. */
    public static String bjyVideoUrlError, bjyVideoUnknownError, bjyUnknownError, bjyVideoPlayError,
            bjyTokenInvalidError, bjyDefaultError;

    public static String customPlaybackStr;
    /** The web API hosts are "{customAPIPrefix}.{customEnvironmentSuffix}" (test-/beta- prefixed for those deployments). */
    public static String customAPIPrefix = "www";
    public static String customEnvironmentSuffix;
    /** A customer's own domain: "{CUSTOM_DOMAIN}.{customEnvironmentInfix}.{customEnvironmentSuffix}". */
    public static String CUSTOM_DOMAIN;
    public static String customEnvironmentInfix;
    public static String playerNumber;
    public static LPConstants.LPDeployType DEPLOY_TYPE = LPConstants.LPDeployType.Product;

    /** A watermark that replaces the one the server gives a video. */
    public static VideoItem.WaterMark waterMark;
    /** When set, only these definitions (of those a video offers) are offered, in this order. */
    public static List<VideoDefinition> filterDefinitionList;
}
