/*
 * Stand-in for the Umeng update service (com.umeng.update): the answer to update().
 */
package com.umeng.update;

public interface UmengUpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
