package com.qq.e.ads.nativ;

/** Stand-in for the GDT ad SDK (not the real SDK): requested native ad size in dp. */
public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;
    final int width, height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
