package org.jaltavia.webrtc.sdk;

/**
 * Stand-in for the native RTC core's join parameters: of room, app, user, role, the custom info
 * sent with the join and the field trials, the stand-in core reads only the role.
 */
public class BRTCCoreRoomParams {
    public final BRTCCoreRoleType roleType;

    public enum BRTCCoreRoleType {
        ANCHOR,
        AUDIENCE
    }

    private BRTCCoreRoomParams(Builder builder) {
        roleType = builder.roleType;
    }

    public static class Builder {
        private BRTCCoreRoleType roleType = BRTCCoreRoleType.ANCHOR;

        public Builder withRoomId(String roomId) {
            return this;
        }

        public Builder withAppId(String appId) {
            return this;
        }

        public Builder withUserId(String userId) {
            return this;
        }

        public Builder withRoleType(BRTCCoreRoleType roleType) {
            this.roleType = roleType;
            return this;
        }

        public Builder withCustomInfo(String customInfo) {
            return this;
        }

        public Builder withFieldTrial(String fieldTrial) {
            return this;
        }

        public BRTCCoreRoomParams build() {
            return new BRTCCoreRoomParams(this);
        }
    }
}
