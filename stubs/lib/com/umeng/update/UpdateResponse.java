/*
 * Stand-in for the Umeng update service (com.umeng.update): the newer version found by update().
 */
package com.umeng.update;

import java.io.Serializable;

public class UpdateResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    public String updateLog;
}
