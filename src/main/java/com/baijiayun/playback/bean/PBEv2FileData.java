package com.baijiayun.playback.bean;

/**
 * What the decoder needs to read an encrypted (.ev2) video: the key decrypted from the file's last
 * bytes and the file's length.
 */
public class PBEv2FileData {
    public final char[] xorKeyChars;
    public final long fileLength;

    public PBEv2FileData(char[] xorKeyChars, long fileLength) {
        this.xorKeyChars = xorKeyChars;
        this.fileLength = fileLength;
    }
}
