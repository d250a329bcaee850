/*
 * Declares one native call taking input file paths and an output path.
 */
package com.qu.mp4saver;

public class NativeVideoStitch {
    public static native int stitchVideo(String[] inputFiles, String outFile);
}
