/*
 * Runs a GL download screen first; when the download succeeds, it records the asset path and
 * replaces that screen with the game view. Static fields hold the activity, context, focus and
 * asset state so that the static methods can reach them without an instance, which only works
 * after onCreate has set mActivity and mContext. The game view is built in onResult if the window
 * has focus, otherwise later in onWindowFocusChanged. Native events are forwarded only once
 * gameView exists, except quit, which runs unconditionally.
 */
package com.velteno.ibomberdefencepacific.android.ww;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

import com.eamobile.download.DownloadActivity;
import com.eamobile.download.IDownloadActivity;

import javax.microedition.khronos.opengles.GL10;

public class iBomberDefensePacificActivity extends Activity implements IDownloadActivity, SensorEventListener {
    
    private static String TAG = iBomberDefensePacificActivity.class.getSimpleName();
    
    /**
     * Package-private so that other classes in this package can reach the current game view.
     */
    static iBomberDefensePacificView gameView;
    private static DownloadActivity downloadActivity;
    private static GLSurfaceView downloadView;
    private static ContentDownloadRenderer renderer;
    
    private static boolean assetsOk;
    private static String assetsPath;
    
    static Context mContext;
    
    static iBomberDefensePacificActivity mActivity;
    
    /**
     * Written by onWindowFocusChanged and read by onResult to decide whether the view can be
     * created at once.
     */
    static boolean hasFocus = false;
    
    // controls if OpenGL surface is created onWindowFocusChanged or immediately in onResult
    boolean createViewUponFocus = false;
    
    // Accelerometer stuff
    private SensorManager   mSensorManager;
    private Sensor          mAccelerometer;
    private float           mRange;
    
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        mContext = getApplicationContext();
        mActivity = this;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        
        assetsOk = false;
        assetsPath = "";
        
        downloadActivity = new DownloadActivity(this);
        downloadActivity.setAssetPath(this.getExternalFilesDir(null).getAbsolutePath(), false);
        
        // this will be deleted once download is completed
        downloadView = new GLSurfaceView(this);
        renderer = new ContentDownloadRenderer(this);
        downloadView.setRenderer(renderer);
        
        setContentView(downloadView);
        
        gameView = null;
        
        // listen to accelerometer
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Starting scale, about one g; onSensorChanged only ever raises it.
        mRange = 10.0f;
    }
    
    /**
     * mRange grows to the largest absolute axis reading seen. Each axis is divided by it and
     * negated, so the output stays within -1 to 1. For example, a reading of 4.9 with range 10
     * gives -0.49, and a reading of 12 first raises the range to 12, giving -1.
     */
    public void onSensorChanged(SensorEvent event) {
        // update range
        for (int i = 0; i < 3; ++i)
        {
            if (Math.abs(event.values[i]) > mRange)
                mRange = Math.abs(event.values[i]);
        }
        float f = -1.0f / mRange;
        float x = f * event.values[0];
        float y = f * event.values[1];
        float z = f * event.values[2];
        if(gameView != null)
        {
            Native.setAccelerometer(x,y,z);
        }
    }
    
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
    
    
    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so sensor events stop while the activity is
        // paused.
        mSensorManager.unregisterListener(this);
        if(gameView != null)
        {
            Native.suspend();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        
        if(downloadActivity != null)
        {
            downloadActivity.onResume();
        }
        
        if(gameView != null)
        {
            gameView.onResume();
            Native.resume();
        }
    }
    
    @Override
    public void onBackPressed() {
        if(gameView != null)
        {
            Native.backPressed();
        }
    } 
    
    @Override
    public void onDestroy() {
        if(downloadActivity != null)
        {
            downloadActivity.onDestroy();
        }
        // Called even when the game view was never created.
        Native.quit();
        super.onDestroy();
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The parameter shadows the static field, so the class is named to reach it.
        iBomberDefensePacificActivity.hasFocus = hasFocus;
        // if download has completed but focus has been lost create view now
        if(iBomberDefensePacificActivity.hasFocus && createViewUponFocus)
        {
            createViewUponFocus = false;
            
            // Built with the application context, not the activity.
            gameView = new iBomberDefensePacificView(getApplication());
            setContentView(gameView);
        }
        
    }
    
    public static void openUrl(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        mActivity.startActivity(browserIntent);
    }
    
    public static String getExternalFilesDir() {
        return mContext.getExternalFilesDir(null).getAbsolutePath();
    }
    
    public static void quit() {
        Native.quit();
        // Ends the whole process after the native side has been told to quit.
        System.exit(0);
    }
    
    public static void swapBuffers() {
        // Throws if called before the game view exists; it is set only after a successful
        // download.
        gameView.swapBuffers();
    }
    
    public static boolean areAssetsOk() {
        return assetsOk;
    }


    public static String getAssetsPath() {
        return assetsPath;
    }
    
    public static boolean hasFocus() {
        return hasFocus;
    }


    public void onResult(String assetPath, int downloadResult) {
        // Only RESULT_OK counts as success. Any other result ends the process, since the game
        // cannot run without its assets.
        if(downloadResult == RESULT_OK)
        {
            Log.w(TAG, String.format("[JAVA] Yay, asset path = %s\n", assetPath));
            assetsPath = assetPath;
            assetsOk = true;

            // When there is no focus, creation is deferred and onWindowFocusChanged builds the
            // view later.
            if(hasFocus)
            {
                gameView = new iBomberDefensePacificView(getApplication());
                setContentView(gameView);
                createViewUponFocus = false;
            }
            else
            {
                // delay view creation until Window has focus
                createViewUponFocus = true;
            }
            // eitherway we can destroy this view
            downloadActivity.destroyDownloadActvity();
            // Dropping the reference lets the download surface be collected; the content view has
            // already been replaced or will be.
            downloadView = null;
        } else {
            Log.w(TAG, "[JAVA] No asset path returned :(\n");
            System.exit(0);
        }
        
    }//onResult()
    
    public static void startDownloadActivity(GL10 gl) {
        // Does nothing before onCreate has built the DownloadActivity.
        if (downloadActivity != null)
        {
            // The same activity instance is passed for three of the arguments, together with the
            // renderer's GL context.
            downloadActivity.init(mActivity, mActivity, mActivity, gl);
        }
    }
}
