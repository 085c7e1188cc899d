/*
 * Checks and formats display strings: a phone number pattern, masked phone and card numbers, money
 * amounts, dates and countdown text. Money goes through BigDecimal.valueOf, which starts from the
 * double's shortest decimal text, and rounds half up. Grouped output always uses US symbols, so
 * comma and dot do not follow the device locale.
 */
package com.valrolio.simplefinance.ykbaselib.ykutils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串格式化工具类
 */
public class YKStringUtils {

    /**
     * 判断是否为手机号：11位，1开头，第二位3-9
     */
    public static boolean isMobileNO(String mobiles) {
        // matches needs the whole string to fit, so spaces or a leading +86 fail.
        return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
    }

    /**
     * 隐藏手机号中间四位："13812345678" -> "138****5678"
     */
    public static String PhonenNumberPwd(String phone) {
        if (phone == null) {
            return "";
        }
        // Spaces are removed first; if fewer than 7 characters remain they come back unmasked,
        // e.g. "12345" stays "12345".
        String number = phone.replace(" ", "");
        if (number.length() < 7) {
            return number;
        }
        return number.substring(0, 3) + "****" + number.substring(number.length() - 4);
    }

    /**
     * 隐藏银行卡号，只显示前四位和后四位："6222021234567890" -> "6222 **** **** 7890".
     * The card may come from a field that groups it with spaces.
     */
    public static String BankNumberPwd(String bankNumber) {
        if (bankNumber == null) {
            return "";
        }
        String number = bankNumber.replace(" ", "");
        // Numbers of 8 characters or fewer come back whole, since the first four and last four
        // would already cover them.
        if (number.length() <= 8) {
            return number;
        }
        return number.substring(0, 4) + " **** **** " + number.substring(number.length() - 4);
    }

    /**
     * 金额保留两位小数，不分组："1234.5" -> "1234.50". It is also put into an input field and
     * parsed back, so it has no separators.
     */
    public static String formatMoneyString(double money) {
        // E.g. 1.005 gives "1.01": valueOf yields exactly 1.005, and HALF_UP rounds it up.
        return BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 金额保留两位小数，千分位分组："1234567.8" -> "1,234,567.80"
     */
    public static String formatStrMoney(double money) {
        return formatGrouped(BigDecimal.valueOf(money));
    }

    /**
     * 同formatStrMoney："50000" -> "50,000.00"
     */
    public static String formatStr(double value) {
        return formatGrouped(BigDecimal.valueOf(value));
    }

    /**
     * 金额和单位分开返回：不足一万为{"1,234.50", "元"}，一万及以上以万为单位{"1.23", "万元"}
     */
    public static String[] formatMoney(double money) {
        BigDecimal value = BigDecimal.valueOf(money);
        // Compares the absolute value, so -20000 also switches to 万元; 12345 becomes 1.2345 and
        // prints as "1.23".
        if (value.abs().compareTo(BigDecimal.valueOf(10000)) >= 0) {
            return new String[]{formatGrouped(value.movePointLeft(4)), "万元"};
        }
        return new String[]{formatGrouped(value), "元"};
    }

    /**
     * "2016-03-08"
     */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * 倒计时秒数转为"分:秒"：299 -> "04:59"
     */
    public static String formatMinute(long seconds) {
        // Minutes are not capped: 3600 gives "60:00".
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * "03月08日 10:00"
     */
    public static String formatMonthDayHourMinuteChina(Date date) {
        return new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(date);
    }

    private static String formatGrouped(BigDecimal value) {
        // A new format for each call; the symbols come from Locale.US, so the output is "1,234.50"
        // on any device.
        DecimalFormat format = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }
}
