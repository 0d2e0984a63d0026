/*
 * Bridges Java to the native library "game", which is loaded when the class is first used. The
 * activity forwards lifecycle, touch, back-key and accelerometer events through these static
 * methods.
 */
package com.velteno.ibomberdefencepacific.android.ww;

import java.io.FileDescriptor;

public class Native {

    public static native void initialise(FileDescriptor fd, long offset, long length, String path, int width, int height);
    public static native void resume();
    public static native void step();
    public static native void suspend();
    public static native void touchBegan(int x, int y, int time);
    public static native void touchMoved(int x, int y, int time);
    public static native void touchEnded(int x, int y, int time);
    public static native void quit();
    public static native void backPressed();
    public static native void setAccelerometer(float x, float y, float z);
    
    static {
        // Loading here means no native method can be called before the library is in place.
        System.loadLibrary("game");
    }
}
