/*
 * Stateless string helpers: trimming amount decimals, empty checks over several values, a feedback
 * check, emoji detection by code point, and adding or replacing a URL query parameter.
 */
package com.tormedex.lib.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 字符串工具：金额格式、空值判断、表情检查和 URL 参数。
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * 去掉金额小数部分末尾的 0 和多余的小数点，如 "40.00" 为 "40"，"1.50" 为 "1.5"。
     * 不是数字的文字（含空串、null）原样返回。
     */
    public static String formatAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return amount;
        }
        String value = amount.trim();
        // The pattern needs a dot, so whole numbers such as "40" or text like "abc" come back
        // untouched; only matched input is returned trimmed.
        if (!value.matches("-?\\d+\\.\\d*")) {
            return amount;
        }
        int end = value.length();
        // The loop stops at the dot at the latest, since the pattern puts digits before it:
        // "40.00" drops to end 3, then the dot check gives "40"; "1.50" gives "1.5".
        while (value.charAt(end - 1) == '0') {
            end--;
        }
        if (value.charAt(end - 1) == '.') {
            end--;
        }
        return value.substring(0, end);
    }

    /**
     * 数字显示，同 formatAmount
     */
    public static String formatNumber(String number) {
        return formatAmount(number);
    }

    /**
     * 任一为空（null 或长度 0）
     */
    public static boolean isAnyEmpty(CharSequence... values) {
        if (values == null) {
            return true;
        }
        // An empty argument list returns false here, while isAllEmpty returns true for it.
        for (CharSequence value : values) {
            if (TextUtils.isEmpty(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 全部为空（null 或长度 0）
     */
    public static boolean isAllEmpty(CharSequence... values) {
        if (values == null) {
            return true;
        }
        for (CharSequence value : values) {
            if (!TextUtils.isEmpty(value)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 反馈无效：既没选反馈类型，也没填内容（只有空白也算没填）
     */
    public static boolean isFeedbackInvalid(String selectedId, String content) {
        return TextUtils.isEmpty(selectedId) && (content == null || content.trim().isEmpty());
    }

    /**
     * 是否含表情符号（表情、符号与图形、杂项符号、装饰符号等区段，以及变体选择符）
     */
    public static boolean containsEmoji(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // The loop steps by code point, so a character above 0xFFFF, which is stored as two chars,
        // is tested as one value.
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (isEmoji(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF) // 麻将、扑克、表情、交通、符号与图形
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)  // 杂项符号、装饰符号
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)  // 箭头、星形等
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)  // 变体选择符
                || codePoint == 0x200D                           // 零宽连接符（组合表情）
                || codePoint == 0x20E3;                          // 组合用键帽
    }

    /**
     * 给 URL 加上（或替换）一个查询参数，值做 URL 编码；#片段保持在最后。url 为空时原样返回。
     */
    public static String appendParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        String fragment = "";
        String base = url;
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            base = url.substring(0, hash);
        }
        String pair = key + "=" + Uri.encode(value == null ? "" : value);
        int query = base.indexOf('?');
        if (query < 0) {
            return base + "?" + pair + fragment;
        }
        // 已有同名参数时替换它的值
        String[] params = base.substring(query + 1).split("&", -1);
        StringBuilder rebuilt = new StringBuilder(base.substring(0, query + 1));
        boolean replaced = false;
        for (int i = 0; i < params.length; i++) {
            String param = params[i];
            // Only the first pair with this key, with or without "=", is replaced; any later
            // duplicate is kept as it was.
            if (!replaced && (param.equals(key) || param.startsWith(key + "="))) {
                param = pair;
                replaced = true;
            }
            if (param.isEmpty()) {
                continue;
            }
            // An "&" goes in only when something already follows the "?".
            if (rebuilt.charAt(rebuilt.length() - 1) != '?') {
                rebuilt.append('&');
            }
            rebuilt.append(param);
        }
        // When no pair matched, the new one is added at the end of the query.
        if (!replaced) {
            if (rebuilt.charAt(rebuilt.length() - 1) != '?') {
                rebuilt.append('&');
            }
            rebuilt.append(pair);
        }
        return rebuilt + fragment;
    }

    public static String addQueryParam(String url, String key, String value) {
        return appendParam(url, key, value);
    }
}
