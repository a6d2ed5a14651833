package com.baijiayun.livecore;

/**
 * The live SDK's entry: its settings.
 */
public class LiveSDK {

    /**
     * The prefix of the live servers' domain ("{prefix}.…") for a customer's own environment.
     */
    public static String customEnvironmentPrefix;
}
