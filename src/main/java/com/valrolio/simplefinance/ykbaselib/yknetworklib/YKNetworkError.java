package com.valrolio.simplefinance.ykbaselib.yknetworklib;

import com.valrolio.simplefinance.ykbaselib.ykjsonprotocol.YKErrorCodeType;

/**
 * @class YKNetworkError
 * @abstract 网络请求的错误类
 *
 * 网络错误类的属性
 * > 错误类型
 * > 错误信息
 * > 请求结果对象
 */
public class YKNetworkError {
    /**
     * 网络不可用时的错误信息
     */
    public static final String KYKNETERRORMESSAGE = "您的网络信号不给力，请稍后重试。";

    /**
     * 网络服务器错误(500)
     */
    public static final String KYKServerErrorMessage = "您的网络服务繁忙，请稍后重试。";

    /**
     * @attribute mErrorType
     * @abstract 错误类型
     *
     * 当没有网络错误时默认为：0
     */
    private int mErrorType;

    /**
     * @attribute mErrorMessage
     * @abstract 错误信息
     *
     * 当没有网络错误时默认为：null
     */
    private String mErrorMessage;

    /**
     * @attribute mErrorObject
     * @abstract 请求结果对象
     *
     * 当没有发生错误时默认为：null
     */
    private Object mErrorObject;

    /**
     * @method 构造方法
     * @abstract
     */
    public YKNetworkError() {
    }

    /**
     * Builds an error with a type and a message. The error object stays null.
     */
    public YKNetworkError(int aErrorType , String aErrorMessage) {
        mErrorType = aErrorType;
        mErrorMessage = aErrorMessage;
    }

    /**
     * @method 获取请求错误的类型
     * @abstract
     *
     * @return mErrorType 请求错误的类型
     */
    public int getmErrorType() {
        // Returns 0 when no type was set. The type holds either an HTTP status of 500 or more or a
        // code from YKErrorCodeType.
        return mErrorType;
    }

    /**
     * @method 设置请求错误的类型
     * @abstract
     *
     * @param mErrorType 请求错误的类型
     */
    public void setErrorType(int mErrorType) {
        this.mErrorType = mErrorType;
    }

    /**
     * @method 获取请求错误的信息
     * @abstract
     *
     * @return mErrorMessage 请求错误的信息
     */
    public String getmErrorMessage() {
        return mErrorMessage;
    }

    /**
     * @method 设置请求错误的信息
     * @abstract
     *
     * @param mErrorMessage 请求错误的信息
     */
    public void setmErrorMessage(String mErrorMessage) {
        this.mErrorMessage = mErrorMessage;
    }

    /**
     * @method 获取请求结果对象
     * @abstract
     *
     * @return mErrorObject 请求结果对象
     */
    public Object getErrorObject() {
        return  mErrorObject;
    }

    /**
     * @method 设置请求结果对象
     * @abstract
     *
     * @param errorObject 请求结果对象
     */
    public void setErrorObject(Object errorObject) {
        mErrorObject = errorObject;
    }

    /**
     * 判断网络服务器是否异常
     *
     * @return 服务器异常为true
     */
    public boolean isServerError() {
        // Any type of 500 or more counts as a server error. As a side effect, a match overwrites
        // the message with the server-busy text.
        boolean retVal = false;
        if (mErrorType >= 500) {
            mErrorMessage = KYKServerErrorMessage;
            retVal = true;
        }
        return retVal;
    }

    /**
     * 判断网络是否异常
     *
     * @return 网络异常为true
     */
    public boolean isNetError() {
        // A match on the network-error code likewise replaces the message with the network text.
        // Calling it has effects beyond the return value.
        boolean retVal = false;
        if (mErrorType == YKErrorCodeType.KYKErrorCodeTypeNetError) {
            mErrorMessage = KYKNETERRORMESSAGE;
            retVal = true;
        }
        return retVal;
    }
}
