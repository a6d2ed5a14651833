package com.baijiayun.constant;

/**
 * The definitions a video may be offered in; the server names them by type ("low", "high", …).
 */
public enum VideoDefinition {
    SD(0, "low"), HD(1, "high"), SHD(2, "superHD"), _720P(3, "720p"), _1080P(4, "1080p"), Audio(5, "audio");

    private final int type;
    private final String name;

    VideoDefinition(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    /**
     * The definition of a server type name, null for an unknown one.
     */
    public static VideoDefinition from(String name) {
        for (VideoDefinition definition : values()) {
            if (definition.name.equals(name)) {
                return definition;
            }
        }
        return null;
    }
}
