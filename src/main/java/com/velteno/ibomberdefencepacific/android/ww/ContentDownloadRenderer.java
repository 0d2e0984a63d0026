/*
 * A GL renderer that draws nothing; it only hands the GL object to
 * iBomberDefensePacificActivity.startDownloadActivity when the first surface is created.
 */
package com.velteno.ibomberdefencepacific.android.ww;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ContentDownloadRenderer implements GLSurfaceView.Renderer {

    /**
     * Keeps the download from starting a second time if the surface is created again; it is set
     * before the call, so it stays set even if the call throws.
     */
    private boolean started = false;

    public ContentDownloadRenderer(Activity activity) {
    }

    // the downloader needs a GL context, so it starts with the first one
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if(!started)
        {
            started = true;
            iBomberDefensePacificActivity.startDownloadActivity(gl);
        }
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    public void onDrawFrame(GL10 gl) {
    }
}
