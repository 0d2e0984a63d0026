package com.velteno.ibomberdefencepacific.android.ww;

import static com.velteno.ibomberdefencepacific.android.ww.Launch.drawShownSurface;
import static com.velteno.ibomberdefencepacific.android.ww.Launch.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class iBomberDefensePacificActivityTest {

    private static List<String> engine() {
        return ShadowLog.getLogsForTag("game").stream().map(line -> line.msg).collect(Collectors.toList());
    }

    private static Object shown(iBomberDefensePacificActivity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static iBomberDefensePacificActivity startGame() {
        iBomberDefensePacificActivity activity = start().windowFocusChanged(true).get();
        drawShownSurface(activity);
        ShadowLog.clear();
        return activity;
    }

    @Test
    public void downloadWithFocusHandsOnToGameView() {
        iBomberDefensePacificActivity activity = startGame();
        assertTrue(shown(activity) instanceof iBomberDefensePacificView);
        assertTrue(iBomberDefensePacificActivity.areAssetsOk());
        assertEquals(activity.getExternalFilesDir(null).getAbsolutePath(), iBomberDefensePacificActivity.getAssetsPath());
    }

    @Test
    public void gameViewWaitsForFocus() {
        ActivityController<iBomberDefensePacificActivity> controller = start().windowFocusChanged(false);
        drawShownSurface(controller.get());
        assertTrue(iBomberDefensePacificActivity.areAssetsOk());
        assertFalse(shown(controller.get()) instanceof iBomberDefensePacificView);
        controller.windowFocusChanged(true);
        assertTrue(shown(controller.get()) instanceof iBomberDefensePacificView);
    }

    @Test
    public void gameSurfaceInitialisesAndStepsEngine() {
        iBomberDefensePacificActivity activity = startGame();
        drawShownSurface(activity);
        List<String> lines = engine();
        assertTrue(lines.get(0).matches("initialise \\d+ 0 [1-9]\\d* " + iBomberDefensePacificActivity.getAssetsPath() + " 800 480"));
        assertEquals("step", lines.get(1));
    }

    @Test
    public void touchReachesEngine() {
        startGame();
        iBomberDefensePacificActivity.gameView.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_DOWN, 10, 20, 0));
        iBomberDefensePacificActivity.gameView.dispatchTouchEvent(MotionEvent.obtain(0, 6, MotionEvent.ACTION_MOVE, 30, 40, 0));
        iBomberDefensePacificActivity.gameView.dispatchTouchEvent(MotionEvent.obtain(0, 7, MotionEvent.ACTION_UP, 30, 40, 0));
        assertEquals(List.of("touchBegan 10 20 5", "touchMoved 30 40 6", "touchEnded 30 40 7"), engine());
    }

    private static SensorEvent reading(float... values) {
        return SensorEventBuilder.newBuilder().setValues(values)
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).build();
    }

    @Test
    public void tiltReachesEngineScaledOnceGameViewExists() {
        iBomberDefensePacificActivity activity = start().get();
        activity.onSensorChanged(reading(1, 1, 1));
        assertEquals(List.of(), engine());
        activity = startGame();
        activity.onSensorChanged(reading(5, -5, 2));
        activity.onSensorChanged(reading(20, 10, -4));
        activity.onSensorChanged(reading(5, -5, 2));
        assertEquals(List.of("setAccelerometer -0.50 0.50 -0.20", "setAccelerometer -1.00 -0.50 0.20",
                "setAccelerometer -0.25 0.25 -0.10"), engine());
    }

    @Test
    public void lifecycleReachesEngine() {
        ActivityController<iBomberDefensePacificActivity> controller = start().windowFocusChanged(true);
        drawShownSurface(controller.get());
        ShadowLog.clear();
        controller.pause().resume();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        assertEquals(List.of("suspend", "resume", "backPressed", "suspend", "quit"), engine());
    }

    @Test
    public void openUrlStartsViewIntent() {
        iBomberDefensePacificActivity activity = start().get();
        iBomberDefensePacificActivity.openUrl("https://example.com/more");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/more", intent.getDataString());
    }
}
