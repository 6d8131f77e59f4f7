/*
 * Stand-in for the vendor Fresco fork's ImageDecodeBitmapConfigStrategy (the image pipeline cannot
 * run here): the process-wide choice of how decoded images are stored. MEMORY_AT_LEAST asks for
 * the least memory per image. The choice is kept for whoever reads it; null until one is set.
 */
package com.facebook.imagepipeline.common;

public enum ImageDecodeBitmapConfigStrategy {

    MEMORY_AT_LEAST;

    private static volatile ImageDecodeBitmapConfigStrategy sStrategy;

    public static void setStrategy(ImageDecodeBitmapConfigStrategy strategy) {
        sStrategy = strategy;
    }

    public static ImageDecodeBitmapConfigStrategy getStrategy() {
        return sStrategy;
    }
}
