// Stand-in for the content-download library's listener (outside code that can't be had here).
package com.eamobile.download;

public interface IDownloadActivity {
    void onResult(String assetPath, int downloadResult);
}
