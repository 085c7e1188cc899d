/*
 * Names the single preferences file, YKAndroid, that SharedPreference opens through getFileName.
 */
package com.valrolio.simplefinance.ykmain.YKGestureUtils;

/**
 * Description:常量类,存放SharedPreference文件名
 */
public enum SharedPreFile {

    YKAndroid("YKAndroid");

    private String name;

    SharedPreFile(String name) {
        this.name = name;
    }

    public String getFileName() {
        return name;
    }

}
