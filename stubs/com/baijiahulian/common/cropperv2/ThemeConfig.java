package com.baijiahulian.common.cropperv2;

/**
 * Stand-in for the photo picker's look (the stand-in picker shows nothing, so its colours go
 * unused).
 */
public class ThemeConfig {

    public static class Builder {
        public Builder setMainElementsColor(int color) {
            return this;
        }

        public ThemeConfig build() {
            return new ThemeConfig();
        }
    }
}
