// Stand-in for the content-download library (outside code that can't be had here): it downloads
// nothing, but makes sure the asset folder exists and answers with it on the UI thread.
package com.eamobile.download;

import android.app.Activity;
import android.content.Context;

import java.io.File;

import javax.microedition.khronos.opengles.GL10;

public class DownloadActivity {

    private String assetPath;

    public DownloadActivity(Activity activity) {
    }

    public void setAssetPath(String assetPath, boolean option) {
        this.assetPath = assetPath;
    }

    public void init(Activity activity, Context context, IDownloadActivity listener, GL10 gl) {
        File folder = new File(assetPath);
        int result = folder.isDirectory() || folder.mkdirs() ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        activity.runOnUiThread(() -> listener.onResult(assetPath, result));
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void destroyDownloadActvity() {
    }
}
