package com.dranevia.bean;

/**
 * The user's token for downloading a video of the video service (parsed by Gson).
 */
public class BjyTokenData {
    private String token;

    public String getToken() {
        return token;
    }
}
