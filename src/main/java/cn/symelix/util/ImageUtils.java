/*
 * Queries the OpenGL maximum texture size once, when the class loads, and exposes it as a height
 * limit of at least 2048; a query that leaves zero yields 2048.
 */
package cn.symelix.util;

import android.opengl.GLES10;

public class ImageUtils {

    private static final int DEFAULT_MAX_BITMAP_DIMENSION = 2048;

    private static int maxHeight = 0;

    static {
        int[] maxSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        maxHeight = Math.max(maxSize[0], DEFAULT_MAX_BITMAP_DIMENSION);
    }

    public static int getMaxHeight() {
        return maxHeight;
    }
}
