package com.baijiayun.livebase.context;

public class LPConstants {

    public enum LPEndType {
        Android
    }

    public enum LPUserType {
        Teacher, Assistant
    }

    public enum LPUserState {
        Online, Invisible
    }

    /**
     * The deployment the SDK talks to; its type indexes the host lists (test, beta, product).
     */
    public enum LPDeployType {
        Test(0), Beta(1), Product(2);

        private final int type;

        LPDeployType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
