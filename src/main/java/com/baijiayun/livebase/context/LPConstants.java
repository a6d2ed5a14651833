package com.baijiayun.livebase.context;

/**
 * The live room's constants.
 */
public class LPConstants {

    public enum LPPPTShowWay {
        SHOW_FULL_SCREEN
    }

    public enum RoomLayoutMode {
        BOARD(0), GALLERY(1);

        private final int layoutMode;

        RoomLayoutMode(int layoutMode) {
            this.layoutMode = layoutMode;
        }

        public int getLayoutMode() {
            return layoutMode;
        }

        /**
         * The mode sent as the number; an unknown number is the board.
         */
        public static RoomLayoutMode from(int layoutMode) {
            for (RoomLayoutMode mode : values()) {
                if (mode.layoutMode == layoutMode) {
                    return mode;
                }
            }
            return BOARD;
        }
    }

    public enum LPForbidChatType {
        TYPE_GROUP, TYPE_ALL
    }

    public enum CloudRecordStatus {
        Stopped(0), Recording(1), Paused(2);

        private final int status;

        CloudRecordStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    public enum LPUserType {
        Student(0), Teacher(1), Assistant(2), Visitor(3);

        private final int type;

        LPUserType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public enum LPRoomType {
        OneOnOne(0), Single(1), Multi(2), DoubleTeachers(3), NewSmallGroup(4), SmallGroup(5);

        private final int type;

        LPRoomType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public enum TemplateType {
        VIDEO, LIVE_WALL
    }

    /**
     * A study room's mode: discussing or studying alone, where the room shows everyone's video
     * (gallery), or tutoring.
     */
    public enum StudyRoomMode {
        Discuss, SelfStudy, Tutor;

        public boolean isGalleryLayout() {
            return this != Tutor;
        }
    }

    public enum ComponentType {
        ;

        public String getComponentType() {
            return name();
        }
    }

    /**
     * What the room sends when it sends audio alone.
     */
    public enum LPMediaType {
        Audio
    }

    /**
     * The PPT area's tool: paging (Normal) or drawing shapes.
     */
    public enum PPTEditMode {
        Normal, ShapeMode
    }

    public enum ShapeType {
        Doodle, MarkerDoodle, Text, Mouse
    }

    public enum LPPKStatus {
        PK_END
    }

    public enum LPEndType {
        PC_H5, Android, iOS
    }

    public enum MessageType {
        Text, Emoji, Image, Reward
    }

    public enum LPUserState {
        Online, Invisible
    }

    public enum LPScreenShareState {
        START, STOP, ERROR
    }

    /**
     * The deployment the SDK talks to; its type indexes the host lists (test, beta, product).
     */
    public enum LPDeployType {
        Product(2);

        private final int type;

        LPDeployType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    // group class

    public enum SmallClassTemplateType {
        DEFAULT, ONEONONE
    }

    /**
     * A hand-writing board's connection.
     */
    public enum ZXYBConnectStatus {
        CONNECT_STATUS_CONNECTING, CONNECT_STATUS_SUCCESS
    }

    public enum ZXYBConnectType {
        TYPE_BLE
    }

    /**
     * A user's camera or microphone: working, failing, in an app in the background, or its
     * permission refused.
     */
    public enum MediaState {
        Normal, Unavailable, Backstage, PermissionDeny
    }

    public enum VolumeLevel {
        NONE, LOW, MIDDLE, HIGH
    }

    public enum LPAspectRatio {
        Fill, Fit
    }

    public enum MediaSourceType {
        MainCamera, ExtCamera
    }
}
