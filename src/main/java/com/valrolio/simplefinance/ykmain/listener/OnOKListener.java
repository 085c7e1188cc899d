/*
 * Single-method callback interface; implementers supply onOK, which takes no arguments and returns
 * nothing.
 */
package com.valrolio.simplefinance.ykmain.listener;

public interface OnOKListener {
    abstract void onOK();
}
