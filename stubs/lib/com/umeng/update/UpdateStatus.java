/*
 * Stand-in for the Umeng update service (com.umeng.update): the answers update() gives.
 */
package com.umeng.update;

public class UpdateStatus {

    public static final int Yes = 0;
    public static final int No = 1;
}
