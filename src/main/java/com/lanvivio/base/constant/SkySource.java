/*
 * Names the ad sources, split into server-side API_ and QAPP_ sources and the nine client SDK_
 * sources, and converts them to and from fixed string keys. getEnum and getStrName are inverses
 * over every value except UNKNOWN. isApi and compareEnum both treat the SDK_ values as one group,
 * set apart from all the others.
 */
package com.lanvivio.base.constant;

public enum SkySource {

    /**
     * 未知类型
     */
    UNKNOWN,

    /**
     * 自家sky广告
     */
    API_DZ,

    /**
     * 百度
     */
    API_BAIDU,

    /**
     * MOB
     */
    API_MOB,

    /**
     * 星谷
     */
    API_XINGU,

    /**
     * 广点通
     */
    API_GDT,

    /**
     * 推啊
     */
    API_TUIA,

    /**
     * vivo联盟
     */
    API_VIVO,

    /**
     * 华为联盟
     */
    API_HUAWEI,

    /**
     * 科大讯飞
     */
    API_KDXF,

    /**
     * 信亿
     */
    API_XINYI,

    /**
     * 容联云
     */
    API_RGYUN,

    /**
     * BXM
     */
    API_BXM,

    /**
     * 格盟matrix DSP API
     */
    API_GDMM,

    /**
     * 范式视觉
     */
    API_FANCY,

    /**
     * 拼多多
     */
    API_PDD,

    /**
     * 京东
     */
    API_JD,

    /**
     * oppo联盟
     */
    API_OPPO,

    /**
     * readdsp
     */
    API_READDSP,

    /**
     * QAPP_VIVO
     */
    QAPP_VIVO,

    /**
     * QAPP_OPPO
     */
    QAPP_OPPO,

    /**
     * QAPP_HUAWEI
     */
    QAPP_HUAWEI,

    /**
     * 穿山甲
     */
    SDK_TT,

    /**
     * 广点通
     */
    SDK_GDT,

    /**
     * 华为
     */
    SDK_PPS,

    /**
     * 百度
     */
    SDK_BAIDU,

    /**
     * 自家SDK
     */
    SDK_DZ,

    /**
     * 星谷
     */
    SDK_XINGU,

    /**
     * 快手
     */
    SDK_KUAISHOU,

    /**
     * oppo
     */
    SDK_OPPO,

    /**
     * vivo
     */
    SDK_VIVO;

    /**
     * String keys used by getEnum and getStrName. Most equal the constant's own name, but
     * STR_SDK_TT is SDK_CSJ and STR_SDK_PPS is SDK_HUAWEI. So SkySource.valueOf on those keys
     * throws IllegalArgumentException, and getEnum("SDK_TT") returns null; convert through getEnum
     * and getStrName rather than name() or valueOf. STR_UNKNOWN is not matched by getEnum.
     */
    public static final String STR_UNKNOWN = "UNKNOWN";
    public static final String STR_API_DZ = "API_DZ";
    public static final String STR_API_BAIDU = "API_BAIDU";
    public static final String STR_API_MOB = "API_MOB";
    public static final String STR_API_XINGU = "API_XINGU";
    public static final String STR_API_GDT = "API_GDT";
    public static final String STR_API_TUIA = "API_TUIA";
    public static final String STR_API_VIVO = "API_VIVO";
    public static final String STR_API_HUAWEI = "API_HUAWEI";
    public static final String STR_API_KDXF = "API_KDXF";
    public static final String STR_API_XINYI = "API_XINYI";
    public static final String STR_API_RGYUN = "API_RGYUN";
    public static final String STR_API_BXM = "API_BXM";
    public static final String STR_API_GDMM = "API_GDMM";
    public static final String STR_API_FANCY = "API_FANCY";
    public static final String STR_API_PDD = "API_PDD";
    public static final String STR_API_JD = "API_JD";
    public static final String STR_API_OPPO = "API_OPPO";
    public static final String STR_API_READDSP = "API_READDSP";
    public static final String STR_QAPP_VIVO = "QAPP_VIVO";
    public static final String STR_QAPP_HUAWEI = "QAPP_HUAWEI";
    public static final String STR_QAPP_OPPO = "QAPP_OPPO";
    public static final String STR_SDK_BAIDU = "SDK_BAIDU";
    public static final String STR_SDK_GDT = "SDK_GDT";
    public static final String STR_SDK_TT = "SDK_CSJ";
    public static final String STR_SDK_PPS = "SDK_HUAWEI";
    public static final String STR_SDK_DZ = "SDK_DZ";
    public static final String STR_SDK_KUAISHOU = "SDK_KUAISHOU";
    public static final String STR_SDK_XINGU = "SDK_XINGU";
    public static final String STR_SDK_OPPO = "SDK_OPPO";
    public static final String STR_SDK_VIVO = "SDK_VIVO";


    /**
     * Decides whether targetSource is accepted under sourcePrecedence. When sourcePrecedence is
     * one of the nine SDK_ values, only that exact same source is accepted. For every API_, QAPP_
     * or UNKNOWN precedence, only SDK_DZ is accepted. For example, (SDK_TT, SDK_TT) gives true and
     * (SDK_TT, SDK_DZ) gives false; (API_GDT, SDK_DZ) gives true and (API_GDT, API_GDT) gives
     * false.
     */
    public static boolean compareEnum(SkySource sourcePrecedence, SkySource targetSource) {
        boolean take = false;
        // A null on either side yields false instead of reaching the switch, which would throw
        // NullPointerException on a null enum.
        if (sourcePrecedence == null || targetSource == null) {
            return take;
        }
        switch (sourcePrecedence) {
            case SDK_DZ:
            case SDK_TT:
            case SDK_GDT:
            case SDK_PPS:
            case SDK_BAIDU:
            case SDK_XINGU:
            case SDK_KUAISHOU:
            case SDK_OPPO:
            case SDK_VIVO:
                if (sourcePrecedence == targetSource) {
                    take = true;
                }
                break;
            default:
                if (targetSource == SkySource.SDK_DZ) {
                    take = true;
                }
                break;
        }
        return take;
    }

    /**
     * Parses a string key back to its constant and is the inverse of getStrName. Matching is exact
     * and case-sensitive, and an unmatched key returns null, not UNKNOWN, so callers must handle
     * null. For example "SDK_CSJ" gives SDK_TT, while "SDK_TT", "UNKNOWN" and "sdk_dz" all give
     * null.
     */
    public static SkySource getEnum(String targetSource) {
        // Needed because a switch on a null String throws NullPointerException.
        if (targetSource == null) {
            return null;
        }
        switch (targetSource) {
            case STR_SDK_DZ:
                return SkySource.SDK_DZ;
            case STR_SDK_TT:
                return SkySource.SDK_TT;
            case STR_SDK_GDT:
                return SkySource.SDK_GDT;
            case STR_SDK_PPS:
                return SkySource.SDK_PPS;
            case STR_SDK_BAIDU:
                return SkySource.SDK_BAIDU;
            case STR_SDK_XINGU:
                return SDK_XINGU;
            case STR_SDK_KUAISHOU:
                return SDK_KUAISHOU;
            case STR_SDK_OPPO:
                return SDK_OPPO;
            case STR_SDK_VIVO:
                return SDK_VIVO;

            case STR_API_DZ:
                return SkySource.API_DZ;
            case STR_API_BAIDU:
                return SkySource.API_BAIDU;
            case STR_API_XINGU:
                return SkySource.API_XINGU;
            case STR_API_GDT:
                return SkySource.API_GDT;
            case STR_API_MOB:
                return SkySource.API_MOB;
            case STR_API_TUIA:
                return SkySource.API_TUIA;
            case STR_API_VIVO:
                return SkySource.API_VIVO;
            case STR_API_HUAWEI:
                return SkySource.API_HUAWEI;
            case STR_API_KDXF:
                return SkySource.API_KDXF;
            case STR_API_XINYI:
                return SkySource.API_XINYI;
            case STR_API_RGYUN:
                return SkySource.API_RGYUN;
            case STR_API_BXM:
                return SkySource.API_BXM;
            case STR_API_GDMM:
                return SkySource.API_GDMM;
            case STR_API_FANCY:
                return SkySource.API_FANCY;
            case STR_API_PDD:
                return SkySource.API_PDD;
            case STR_API_JD:
                return SkySource.API_JD;
            case STR_API_OPPO:
                return SkySource.API_OPPO;
            case STR_API_READDSP:
                return SkySource.API_READDSP;
            case STR_QAPP_VIVO:
                return QAPP_VIVO;
            case STR_QAPP_HUAWEI:
                return QAPP_HUAWEI;
            case STR_QAPP_OPPO:
                return QAPP_OPPO;
        }
        return null;
    }

    /**
     * Returns the string key for this constant, so getEnum(x.getStrName()) == x holds for each of
     * the thirty values other than UNKNOWN. UNKNOWN has no case and falls to the default empty
     * string, which getEnum maps to null.
     */
    public String getStrName() {
        switch (this) {
            case SDK_DZ:
                return STR_SDK_DZ;
            case SDK_XINGU:
                return STR_SDK_XINGU;
            case SDK_KUAISHOU:
                return STR_SDK_KUAISHOU;
            case SDK_TT:
                return STR_SDK_TT;
            case SDK_GDT:
                return STR_SDK_GDT;
            case SDK_PPS:
                return STR_SDK_PPS;
            case SDK_BAIDU:
                return STR_SDK_BAIDU;
            case SDK_OPPO:
                return STR_SDK_OPPO;
            case SDK_VIVO:
                return STR_SDK_VIVO;

            case API_DZ:
                return SkySource.STR_API_DZ;
            case API_BAIDU:
                return SkySource.STR_API_BAIDU;
            case API_XINGU:
                return STR_API_XINGU;
            case API_GDT:
                return SkySource.STR_API_GDT;
            case API_MOB:
                return SkySource.STR_API_MOB;
            case API_TUIA:
                return SkySource.STR_API_TUIA;
            case API_VIVO:
                return SkySource.STR_API_VIVO;
            case API_HUAWEI:
                return SkySource.STR_API_HUAWEI;
            case API_KDXF:
                return SkySource.STR_API_KDXF;
            case API_XINYI:
                return SkySource.STR_API_XINYI;
            case API_RGYUN:
                return SkySource.STR_API_RGYUN;
            case API_BXM:
                return SkySource.STR_API_BXM;
            case API_GDMM:
                return SkySource.STR_API_GDMM;
            case API_FANCY:
                return SkySource.STR_API_FANCY;
            case API_PDD:
                return SkySource.STR_API_PDD;
            case API_JD:
                return SkySource.STR_API_JD;
            case API_OPPO:
                return SkySource.STR_API_OPPO;
            case API_READDSP:
                return SkySource.STR_API_READDSP;
            case QAPP_VIVO:
                return STR_QAPP_VIVO;
            case QAPP_OPPO:
                return STR_QAPP_OPPO;
            case QAPP_HUAWEI:
                return STR_QAPP_HUAWEI;

            default:
                return "";
        }
    }

    /**
     * The nine SDK_ values return false and every API_ and QAPP_ value returns true. A constant
     * added later lands in the default branch and counts as API unless it is listed with the SDK
     * cases.
     */
    public boolean isApi() {
        switch (this) {
            case UNKNOWN:
                // This compares the constant with itself, so it evaluates to false and UNKNOWN is
                // reported as not API.
                return UNKNOWN != SkySource.UNKNOWN;
            case SDK_DZ:
            case SDK_XINGU:
            case SDK_KUAISHOU:
            case SDK_TT:
            case SDK_GDT:
            case SDK_PPS:
            case SDK_BAIDU:
            case SDK_OPPO:
            case SDK_VIVO:
                return false;
            default:
                return true;
        }
    }
}
