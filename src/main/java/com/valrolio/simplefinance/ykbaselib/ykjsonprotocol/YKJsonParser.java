/*
 * Parses a response shaped as {control:{version,error,type,message}, data:{...}} with Gson into
 * fields. Unless the error code is the token error, it then calls the parseData hook so a subclass
 * can read getResultJsonObject. Only error, type and message are written to and read from a
 * Parcel.
 */
package com.valrolio.simplefinance.ykbaselib.ykjsonprotocol;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.valrolio.simplefinance.ykbaselib.yknetworklib.YKNetworkError;
import com.valrolio.simplefinance.ykbaselib.ykutils.YKUiHelper;

/**
 * describe:
 * 服务端返回json数据解析的基类
 */
public class YKJsonParser implements Parcelable{

    /**
     * Success is judged against 0 only; any other value, negative or positive, counts as a
     * failure.
     */
    private static final int KYKErrorCodeNone = 0;

    private String mJsonString;
    private String mVersion;
    private int mError;
    private int mType;
    private String mMessage;

    //data json数据
    private JsonObject mResultJsonObject;

    public String getVersion() {
        return mVersion;
    }

    public int getError() {
        return mError;
    }

    public int getType() {
        return mType;
    }

    public String getMessage() {
        return mMessage;
    }

    public JsonObject getResultJsonObject() {
        return mResultJsonObject;
    }

    //请求是否成功
    public boolean getIsSuccess() {
        return mError == KYKErrorCodeNone ? true : false;
    }

    //是否是token过期
    public boolean isTokenError() {
        return mError == YKErrorCodeType.YKTokenError ? true : false;
    }

    public void parseJsonData(String jsonData) {

        mJsonString = jsonData;

        try {
            JsonParser jsonParser = new JsonParser();
            // A syntax error goes to the catch below and is stored as a server error instead of
            // being thrown.
            JsonElement rootElement = jsonParser.parse(jsonData);
            Log.e("Data", jsonData);
            // A root that is not an object, such as an array, leaves every field as it was, so a
            // new parser still reports success with a null result.
            if (rootElement.isJsonObject()) {
                JsonObject rootJsonObject = rootElement.getAsJsonObject();

                //解析dic数据
                JsonObject jsonObject = rootJsonObject.getAsJsonObject("control");
                mVersion = jsonObject.get("version").getAsString();
                mError = jsonObject.get("error").getAsInt();
                mType = jsonObject.get("type").getAsInt();
                mMessage = jsonObject.get("message").getAsString();
                // data may be absent, in which case the result object is null and parseData must
                // handle that.
                mResultJsonObject = rootJsonObject.getAsJsonObject("data");

                //判断结果中是否有token过期
                if (isTokenError()) {
                    YKUiHelper.showTokenErrDialog(mMessage);
                }
                else {
                    //解析请求获取的data数
                    parseData();
                }

            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // A malformed or truncated body is a server error, not a success with no data.
            mError = YKErrorCodeType.KYKErrorCodeTypeServerError;
            mMessage = YKNetworkError.KYKServerErrorMessage;
        }
    }

    //子类实现---请求得到的信息中的具体数据的解析
    protected void parseData() {};



    public YKJsonParser() {

    }



    /**
     * Reads in the same order that writeToParcel writes: error, type, message. Version, raw JSON
     * and the data object stay null after this.
     */
    protected YKJsonParser(Parcel in) {
        mError = in.readInt();
        mType = in.readInt();
        mMessage = in.readString();
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order requires the same change in the Parcel constructor.
        dest.writeInt(mError);
        dest.writeInt(mType);
        dest.writeString(mMessage);
    }


}
