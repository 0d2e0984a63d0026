/*
 * Robolectric tests that start the activity through Launch and check the engine's calls by reading
 * the messages logged under the tag "game". Most tests begin with startGame. It gives the activity
 * focus, draws the download surface so the game view takes over, and clears the log, so each check
 * sees only engine calls made after the hand-over. Focus, touch, tilt, lifecycle and openUrl are
 * each checked against the exact message lines expected.
 */
package com.velteno.ibomberdefencepacific.android.ww;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class iBomberDefensePacificActivityTest {

    private static List<String> engine() {
        return ShadowLog.getLogsForTag("game").stream().map(line -> line.msg).toList();
    }

    private static boolean showsGame(ActivityController<iBomberDefensePacificActivity> game) {
        ViewGroup content = game.get().findViewById(android.R.id.content);
        // The first child is the surface that Launch.drawShownSurface draws, and only the game
        // view counts here.
        return content.getChildAt(0) instanceof iBomberDefensePacificView;
    }

    // started with focus, past the download, with the engine's log cleared
    private static ActivityController<iBomberDefensePacificActivity> startGame() {
        var game = Launch.start().windowFocusChanged(true);
        Launch.drawShownSurface(game.get());
        // Clearing removes whatever the download phase logged, so engine() starts empty.
        ShadowLog.clear();
        return game;
    }

    @Test
    public void downloadWithFocusHandsOnToGameView() {
        var game = startGame();
        assertTrue(showsGame(game) && iBomberDefensePacificActivity.areAssetsOk());
        assertEquals(game.get().getExternalFilesDir(null).getPath(), iBomberDefensePacificActivity.getAssetsPath());
    }

    @Test
    public void gameViewWaitsForFocus() {
        var game = Launch.start().windowFocusChanged(false);
        Launch.drawShownSurface(game.get());
        // The assets are ready once the download finishes, but without focus the game view stays
        // hidden; gaining focus then shows it.
        assertTrue(iBomberDefensePacificActivity.areAssetsOk() && !showsGame(game));
        assertTrue(showsGame(game.windowFocusChanged(true)));
    }

    @Test
    public void gameSurfaceInitialisesAndStepsEngine() {
        Launch.drawShownSurface(startGame().get());
        String folder = iBomberDefensePacificActivity.getAssetsPath();
        // The descriptor may be any number, the offset must be 0 and the length positive, and 800
        // 480 is the size drawShownSurface passes.
        assertTrue(engine().get(0).matches("initialise \\d+ 0 [1-9]\\d* " + folder + " 800 480"));
        assertEquals("step", engine().get(1));
    }

    @Test
    public void touchReachesEngine() {
        startGame();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_CANCEL};
        // Event i happens at time i at point (i, 2i), so each expected line reads x, y, time, for
        // example "touchMoved 1 2 1".
        for (int i = 0; i < 3; i++)
            iBomberDefensePacificActivity.gameView.dispatchTouchEvent(MotionEvent.obtain(0, i, actions[i], i, 2 * i, 0));
        assertEquals(List.of("touchBegan 0 0 0", "touchMoved 1 2 1", "touchEnded 2 4 2"), engine());
    }

    private static void tilt(ActivityController<iBomberDefensePacificActivity> game, float... values) {
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        game.get().onSensorChanged(SensorEventBuilder.newBuilder(sensor, values).build());
    }

    @Test
    public void tiltReachesEngineScaledOnceGameViewExists() {
        // A tilt before the game view exists is expected to leave no message.
        tilt(Launch.start(), 1, 1, 1);
        assertEquals(List.of(), engine());
        var game = startGame();
        // Each reading is expected with its sign flipped and scaled down, for example 5 becomes
        // -0.50.
        tilt(game, 5, -5, 2);
        tilt(game, 20, 10, -4);
        assertEquals(List.of("setAccelerometer -0.50 0.50 -0.20", "setAccelerometer -1.00 -0.50 0.20"), engine());
    }

    @Test
    public void lifecycleReachesEngine() {
        var game = startGame().pause();
        var sensors = Shadows.shadowOf(game.get().getSystemService(SensorManager.class));
        // Pausing unregisters the activity as a sensor listener, and resuming registers it again.
        assertTrue(!sensors.hasListener(game.get()) && sensors.hasListener(game.resume().get()));
        game.get().onBackPressed();
        game.pause().stop().destroy();
        // Pause suspends, resume resumes, and back is passed on; the second pause suspends again,
        // stop adds nothing, and destroy quits.
        assertEquals(List.of("suspend", "resume", "backPressed", "suspend", "quit"), engine());
    }

    @Test
    public void openUrlStartsViewIntent() {
        iBomberDefensePacificActivity activity = Launch.start().get();
        // openUrl is static, so the view intent is looked for on the activity just started.
        iBomberDefensePacificActivity.openUrl("https://example.com/");
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/", intent.getDataString());
    }
}
