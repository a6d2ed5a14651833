package com.baijiayun.livecore.models.launch;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.models.LPAdminAuthModel;

import java.util.Arrays;
import java.util.List;

/**
 * The web server's answer to entering a room (appapi/room/enter): the room, its parent room when
 * it is a class of one, the partner's settings, the user as the room knows them and the token that
 * the room server accepts.
 */
public class LPEnterRoomNative {
    public LPRoomInfo roomInfo;
    public LPParentRoomInfo parentRoomInfo;
    public LPPartnerConfig partnerConfig;
    public LPUserModel user;
    public String token;
    public String partnerId;
    public boolean isAudition;
    /**
     * The message and its second line shown when a trial ends.
     */
    public String[] auditionEndInfo;

    public static class LPRoomInfo {
        public long roomId;
        public String title;
        public LPConstants.LPRoomType roomType;
        public int classSubType;
        public boolean isLongTerm;
        public boolean isPushLive;
        public int newGroupLive;
        public int enablePullAudioOnly;
        public int autoStartCloudRecord;
        public int webRTCType;
        public Object recordSignal;
        public String startTime;
        public String endTime;
        /**
         * The scheduled start, in milliseconds.
         */
        public long startTimets;
        public boolean isMockLive;
        /**
         * Students may raise their hands to speak.
         */
        public boolean hasStudentRaise;
        public LPAdminAuthModel assistantPermissionDetail;
        /**
         * Audio alone, or audio and video (null).
         */
        public LPConstants.LPMediaType mediaType;
        // group class: the layout of a small class
        public LPConstants.SmallClassTemplateType smallClassTemplateType;
    }

    public static class LPParentRoomInfo {
        public long roomId;
        public LPRoomConfig roomConfig = new LPRoomConfig();
    }

    public static class LPRoomConfig {
        public int enableMixStreamPad;
    }

    public static class LPCustomerBroadcast {
        /**
         * The partner's own broadcast keys, comma separated.
         */
        public String keys;
        public int maxLength;
    }

    public static class LPPartnerConfig {
        public boolean autoCloudRecordOnStartTime;
        public LPAwardConfig[] awardConfig;
        public int cloudRecordType;
        public LPCustomerBroadcast customerBroadcast;
        /**
         * Students may not turn past the page the teacher shows.
         */
        public boolean disableOverTeacherMaxPage;
        public boolean enableAssistantRollCall;
        public boolean enableHomework;
        /** Uploaded pictures may be shown as documents. */
        public boolean enableImageShowAsDoc;
        public int enableLiveQuestionAnswer;
        public boolean enableLiveRoomSendVirtualChat;
        public boolean enableLiveSellInteractionLike;
        public boolean enableLiveSellUserPublicButton;
        public boolean enableMultiWhiteboard;
        public boolean enableSwitchMirrorMode;
        public int industryType;
        public int isVideoMain;
        public String liveDefaultMixTemplate;
        /** The room's own word for "product" (empty: the default). */
        public String productCustomRename;
        public boolean liveRoomBroadcast;
        public int liveStudentDisablePageChangeDefault;
        public String reportSDKUrl;
        public LPRoomConfig roomConfig = new LPRoomConfig();
        public int selfStudyTeachQuickly;
        public LPConstants.TemplateType templateName;
        public boolean useSecretCloudRecord;
        /**
         * The live show: the error page's message for contacting support, whether an invitation
         * to speak forces the user to speak (1), whether product-link clicks in the chat are
         * reported, the partner's names for the teacher and assistant roles.
         */
        public String customerDefaultExceptionMessage;
        public int inviteSpeakType;
        public boolean enableProductLinkClickDataReport;
        public String customizeTeacherLabel;
        public String customizeAssistantLabel;
        // The live-room UI's settings (live UI base)
        /**
         * Switching PPT and video in the main area is done for everyone.
         */
        public boolean syncPPTVideo;
        /**
         * A user who comes on stage turns the camera on.
         */
        public boolean autoOpenCamera;
        /**
         * While chat is forbidden to all, students may still whisper to the teacher.
         */
        public boolean enableWhisperToTeacherInForbidAll;
        /**
         * The room runs the enterprise edition's screens.
         */
        public boolean liveEE;
        /**
         * This partner's screens hide the main video's options.
         */
        public boolean hideFunctionXunlong;
        // group class: what the partner allows
        public boolean enableOperateAllMic, enableSwitchRoomLayout, enableForbidRaiseHand, enableStudentOpenMic,
                enableStudentShowUserList, enableEraseTeacherPaint, livePainterShowTraceBeforeDraw,
                enableStrengthenSpeakingStyle, enableUseBonusPoints, enableUseHandWritingBoard, enableTutorMode,
                enableDiscussMode, enableSingleTutor, enable1v1TeacherOffStage, enableFixChatPanel1v1;
        public int enableUseHomeWork, liveStudentDefaultAudioOn, disableRecordStatus;
        /**
         * Packet loss is averaged over this many statistics reports.
         */
        public int packetLossDuration;
        public LPPacketLossRate packetLossRate = new LPPacketLossRate();

        /**
         * The cloud recording's state is not shown.
         */
        public boolean disableRecordStatus() {
            return disableRecordStatus == 1;
        }
    }

    /**
     * The packet loss rates (percent, rising) from which the network is shown as weaker: the five
     * levels.
     */
    public static class LPPacketLossRate {
        public List<Integer> packetLossRateLevel = Arrays.asList(5, 10, 20, 30, 40);
    }
}
