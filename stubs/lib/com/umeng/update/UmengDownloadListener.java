/*
 * Stand-in for the Umeng update service (com.umeng.update): the progress of startDownload().
 * OnDownloadEnd gets 1 and the file's path when there is a file, 0 and null when there is none.
 */
package com.umeng.update;

public interface UmengDownloadListener {

    void OnDownloadStart();

    void OnDownloadUpdate(int progress);

    void OnDownloadEnd(int result, String file);
}
