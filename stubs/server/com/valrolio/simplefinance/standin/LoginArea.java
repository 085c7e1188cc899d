/*
 * Backend stand-in (the app's server, not rebuilt): SMS codes and login.
 */
package com.valrolio.simplefinance.standin;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * sendAuthCode (YKRequestSmsBuilder) and regLoginAccount (YKLoginRequestBuilder).
 */
public class LoginArea {

    /** The key YKLoginRequestBuilder signs with: sign = MD5(phoneNumber + authCode + key). */
    private static final String SIGN_KEY = "YOUR_APP_SIGN_KEY";

    public static void register(StandIn standIn) {
        // 301: SMS sent (never 102, which the code screen takes for a login)
        standIn.route("sendAuthCode?", 301, LoginArea::sendAuthCode);
        standIn.route("regLoginAccount?", 102, LoginArea::regLoginAccount);
    }

    private static JsonObject sendAuthCode(Form form, State state) {
        String phone = requirePhoneNumber(form);
        boolean isNew = state.userByPhone(phone) == null;
        state.sendSmsCode(phone);
        JsonObject data = new JsonObject();
        data.addProperty("isNew", isNew ? "1" : "0");
        if (isNew) {
            data.addProperty("description", "首次登录将为您自动注册账户");
        }
        return data;
    }

    private static JsonObject regLoginAccount(Form form, State state) {
        String phone = requirePhoneNumber(form);
        String code = form.require("authCode");
        if (!form.require("sign").equalsIgnoreCase(md5Hex(phone + code + SIGN_KEY))) {
            throw new AppError(AppError.MISS_PARAMETERS, "签名错误");
        }
        state.useSmsCode(phone, code);
        return userData(state, state.login(phone));
    }

    /** The reply data as YKUser reads it: isBindCard, account{...}, tokenInfo{token}. */
    public static JsonObject userData(State state, User user) {
        JsonObject account = new JsonObject();
        account.addProperty("userId", user.userId);
        account.addProperty("balance", user.balance);
        account.addProperty("phoneNumber", user.phone);
        account.addProperty("privilegePrincipal", user.privilegePrincipal);
        account.addProperty("nickName", "");
        account.addProperty("name", user.realName);
        account.addProperty("bankName", user.bankName);
        account.addProperty("identityCard", user.idNo);
        account.addProperty("balanceDescription", "");
        account.addProperty("url", state.pageUrl("privilege"));
        account.addProperty("bankCard", user.cardNo);
        account.addProperty("demand", user.holding);
        account.addProperty("chatGroup", state.pageUrl("chatGroup"));
        account.addProperty("myMessage", state.pageUrl("myMessage"));
        account.addProperty("tqUrl", state.pageUrl("tq"));
        account.addProperty("balanceUrl", state.pageUrl("balance"));
        account.addProperty("myCashUrl", state.pageUrl("myCash"));
        account.addProperty("myInvitation", state.pageUrl("myInvitation"));
        account.addProperty("commonProblem", state.pageUrl("commonProblem"));
        account.addProperty("dealRecordUrl", state.pageUrl("dealRecord"));
        account.addProperty("privilegePrincipalShowFlg", user.privilegePrincipalShowFlg);
        account.addProperty("messageCount", user.messageCount);
        account.addProperty("verifyStatus", user.verifyStatus);
        JsonObject tokenInfo = new JsonObject();
        tokenInfo.addProperty("token", user.token);
        JsonObject data = new JsonObject();
        data.addProperty("isBindCard", user.hasCard() ? "1" : "0");
        data.add("account", account);
        data.add("tokenInfo", tokenInfo);
        return data;
    }

    private static String requirePhoneNumber(Form form) {
        String phone = form.require("phoneNumber");
        if (!State.isPhoneNumber(phone)) {
            throw new AppError(AppError.MISS_PARAMETERS, "手机号码格式不正确");
        }
        return phone;
    }

    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
