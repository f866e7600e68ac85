package com.h2y.android.shop.activity.utils;

import android.graphics.Bitmap;

/**
 * 图片模糊处理 (box blur)
 * <p>
 * Each pass averages every pixel with its neighbours within RADIUS along one axis; a horizontal
 * and a vertical pass make one iteration, and ITERATIONS iterations approximate a Gaussian blur.
 * The source bitmap is left unchanged.
 */
public class BoxBlurFilterUtil {

    /**
     * 水平方向模糊半径
     */
    private static final int H_RADIUS = 10;
    /**
     * 竖直方向模糊半径
     */
    private static final int V_RADIUS = 10;
    /**
     * 模糊迭代次数
     */
    private static final int ITERATIONS = 3;

    public static Bitmap BoxBlurFilter(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] inPixels = new int[width * height];
        int[] outPixels = new int[width * height];
        bmp.getPixels(inPixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < ITERATIONS; i++) {
            // Each pass writes transposed, so two passes restore the original orientation.
            blur(inPixels, outPixels, width, height, H_RADIUS);
            blur(outPixels, inPixels, height, width, V_RADIUS);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(inPixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Blurs each row of in (width x height) with a running sum over 2 * radius + 1 pixels, edges
     * clamped, and writes the row as a column of out (height x width).
     */
    private static void blur(int[] in, int[] out, int width, int height, int radius) {
        int widthMinus1 = width - 1;
        int tableSize = 2 * radius + 1;
        int[] divide = new int[256 * tableSize];
        for (int i = 0; i < 256 * tableSize; i++) {
            divide[i] = i / tableSize;
        }

        int inIndex = 0;
        for (int y = 0; y < height; y++) {
            int outIndex = y;
            int ta = 0, tr = 0, tg = 0, tb = 0;

            for (int i = -radius; i <= radius; i++) {
                int rgb = in[inIndex + clamp(i, 0, width - 1)];
                ta += (rgb >> 24) & 0xff;
                tr += (rgb >> 16) & 0xff;
                tg += (rgb >> 8) & 0xff;
                tb += rgb & 0xff;
            }

            for (int x = 0; x < width; x++) {
                out[outIndex] = (divide[ta] << 24) | (divide[tr] << 16) | (divide[tg] << 8) | divide[tb];

                int i1 = x + radius + 1;
                if (i1 > widthMinus1) {
                    i1 = widthMinus1;
                }
                int i2 = x - radius;
                if (i2 < 0) {
                    i2 = 0;
                }
                int rgb1 = in[inIndex + i1];
                int rgb2 = in[inIndex + i2];

                ta += ((rgb1 >> 24) & 0xff) - ((rgb2 >> 24) & 0xff);
                tr += ((rgb1 & 0xff0000) - (rgb2 & 0xff0000)) >> 16;
                tg += ((rgb1 & 0xff00) - (rgb2 & 0xff00)) >> 8;
                tb += (rgb1 & 0xff) - (rgb2 & 0xff);
                outIndex += height;
            }
            inIndex += width;
        }
    }

    private static int clamp(int x, int a, int b) {
        return (x < a) ? a : (x > b) ? b : x;
    }
}
