/*
 * A GL surface view that acts as its own renderer and passes drawing, touch and surface setup to
 * Native. It renders on demand: each swapBuffers call queues a frame, and onDrawFrame runs one
 * Native.step. The first onSurfaceChanged opens the app's package file and passes its descriptor,
 * length, the asset path and the surface size to Native.initialise; later size changes are
 * ignored.
 */
package com.velteno.ibomberdefencepacific.android.ww;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import java.io.IOException;
import java.io.RandomAccessFile;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class iBomberDefensePacificView extends GLSurfaceView implements GLSurfaceView.Renderer {

    private boolean initialised = false;

    public iBomberDefensePacificView(Context context) {
        super(context);
        setRenderer(this);
        // In this mode onDrawFrame runs only when a render is requested or the surface changes, so
        // swapBuffers sets the frame pace.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    // the engine calls this once it has drawn a frame
    public void swapBuffers() {
        requestRender();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // getEventTime is a long in milliseconds, and the cast keeps only its low 32 bits.
        int time = (int) event.getEventTime();
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN: Native.touchBegan(x, y, time); break;
            case MotionEvent.ACTION_MOVE: Native.touchMoved(x, y, time); break;
            // A cancelled gesture ends the same way as a lift; other actions, such as extra
            // pointers, are not reported.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: Native.touchEnded(x, y, time); break;
        }
        // Returning true claims every event, so the view keeps receiving the rest of each gesture.
        return true;
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if(initialised)
            return;
        initialised = true;
        // the game's data file is the app's package, left open for the engine
        try {
            RandomAccessFile data = new RandomAccessFile(getContext().getPackageResourcePath(), "r");
            // The engine reads the whole file: offset 0 and the file's full length.
            Native.initialise(data.getFD(), 0, data.length(), iBomberDefensePacificActivity.getAssetsPath(), width, height);
        } catch (IOException e) {
            // Renderer callbacks can't declare IOException, so the error is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    public void onDrawFrame(GL10 gl) {
        Native.step();
    }
}
