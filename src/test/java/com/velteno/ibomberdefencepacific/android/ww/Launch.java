package com.velteno.ibomberdefencepacific.android.ww;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

// The start, with Robolectric as the host: starts the activity as the launcher does, gives it focus
// and stands in for the GL thread of the shown surface, first the download's, then the game's.
@RunWith(RobolectricTestRunner.class)
public class Launch {

    static ActivityController<iBomberDefensePacificActivity> start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(iBomberDefensePacificActivity.class, launcher).setup();
    }

    static void drawShownSurface(iBomberDefensePacificActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(content.getChildAt(0), "mRenderer");
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 800, 480);
        for (int frame = 0; frame < 3; frame++)
            renderer.onDrawFrame(null);
    }

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        iBomberDefensePacificActivity activity = start().windowFocusChanged(true).get();
        drawShownSurface(activity);
        drawShownSurface(activity);
    }
}
