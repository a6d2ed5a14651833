package org.jaltavia.webrtc.sdk;

/**
 * Stand-in for the native RTC core's join parameters: room, app, user, role, the custom info sent
 * with the join and the field trials.
 */
public class BRTCCoreRoomParams {
    public final String roomId;
    public final String appId;
    public final String userId;
    public final BRTCCoreRoleType roleType;
    public final String customInfo;
    public final String fieldTrial;

    public enum BRTCCoreRoleType {
        ANCHOR,
        AUDIENCE
    }

    private BRTCCoreRoomParams(Builder builder) {
        roomId = builder.roomId;
        appId = builder.appId;
        userId = builder.userId;
        roleType = builder.roleType;
        customInfo = builder.customInfo;
        fieldTrial = builder.fieldTrial;
    }

    public static class Builder {
        private String roomId;
        private String appId;
        private String userId;
        private BRTCCoreRoleType roleType = BRTCCoreRoleType.ANCHOR;
        private String customInfo;
        private String fieldTrial;

        public Builder withRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        public Builder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder withRoleType(BRTCCoreRoleType roleType) {
            this.roleType = roleType;
            return this;
        }

        public Builder withCustomInfo(String customInfo) {
            this.customInfo = customInfo;
            return this;
        }

        public Builder withFieldTrial(String fieldTrial) {
            this.fieldTrial = fieldTrial;
            return this;
        }

        public BRTCCoreRoomParams build() {
            return new BRTCCoreRoomParams(this);
        }
    }
}
