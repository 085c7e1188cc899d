/*
 * Stand-in for the NetworkBench APM monitor (com.networkbench.agent): takes the click hook and does
 * nothing.
 */
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSEventTrace {

    public static void onClickEvent(View view) {
    }
}
