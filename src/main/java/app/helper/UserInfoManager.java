/*
 * Keeps the user's account, balance, reading and server-switch values in one private
 * SharedPreferences file behind a single shared instance obtained through getInstance. Each getter
 * reads its key with a default fixed in the method or passed by the caller, so an unwritten key
 * yields "", 0, false or the default the getter names. Setters edit one or two keys and write with
 * apply, except the two style setters, which use commit. Many differently named methods delegate
 * to one key, so a value written under one name is read back under every alias.
 */
package app.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tormedex.lib.utils.ALog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 用户信息与本地开关的 SharedPreferences 门面（单例，文件 {@value #PREFS_NAME}）。
 * <p>
 * 调用方对同一项数据有多种叫法，这里让它们读写同一个键：
 * <ul>
 * <li>令牌：getToken/getUserToken/getAppToken，setToken/setUserToken；</li>
 * <li>头像：getUserAvatar/getUserIconUrl/getAvatarUrl，由 setUserPhoto 写入；</li>
 * <li>昵称：getUserName/getNickname；</li>
 * <li>阅读性别（0 未选，1 男，2 女）：getSex/getSexType/getGender，由 setReaderGender 写入；</li>
 * <li>金币余额：getCurrentAmount/getGoldBalance；今日金币：getTodayGold；</li>
 * <li>通用值：getString/putString/saveValue，getBoolean/putBoolean/setBoolean，getInt/getIntValue/put。</li>
 * </ul>
 * 服务器下发的开关（书架跑马灯、运营位、任务页签等）没有写入方时取这里写明的默认值；
 * 配置加载方可以用 putBoolean/putString/put 按下面的 KEY_* 写入。
 */
public class UserInfoManager {

    /**
     * Package-private so other classes in this package can name the same file; the constructor
     * opens it in MODE_PRIVATE.
     */
    static final String PREFS_NAME = "hw_user_info";

    // ---- 账号
    private static final String KEY_LOGIN_STATUS = "dz.sp.login.status";
    /**
     * Set by setLoggedOut and reset only by setLoginStatus(true); while true it outweighs the
     * login flag in isLogin.
     */
    private static final String KEY_LOGGED_OUT = "dz.sp.logged.out";
    /**
     * Stored as a long; SharedPreferences throws ClassCastException when a key is read as a
     * different type, so it must be read with getLong.
     */
    private static final String KEY_LOGIN_TIME = "dz.sp.login.time";
    private static final String KEY_USER_ID = "dz.sp.user.id";
    private static final String KEY_ACCOUNT_ID = "dz.sp.account.id";
    private static final String KEY_TOKEN = "dz.sp.user.token";
    private static final String KEY_USER_KEY = "dz.sp.user.key";
    private static final String KEY_USER_NAME = "dz.sp.user.name";
    private static final String KEY_USER_PHOTO = "dz.sp.user.photo";
    private static final String KEY_USER_FLAG = "dz.sp.user.flag";
    private static final String KEY_ATIME = "dz.sp.user.atime";
    private static final String KEY_CTIME = "dz.sp.user.ctime";
    private static final String KEY_FISSION_USER = "dz.sp.fission.user";
    private static final String KEY_RECHARGED = "dz.sp.recharge.success";
    private static final String KEY_CHANNEL_ID = "dz.sp.channel.id";
    private static final String KEY_PROVINCE = "dz.sp.province";
    private static final String KEY_CITY = "dz.sp.city";

    // ---- VIP（VipOpenItemView 直接以这两个键写入）
    private static final String KEY_IS_VIP = "dz.sp.is.vip";
    /**
     * Holds date text whose first ten characters refreshUserInfo parses as yyyy-MM-dd.
     */
    private static final String KEY_VIP_EXPIRED_TIME = "dz.sp.vip.expired.time";
    private static final String KEY_VIP_OPEN_TIME = "dz.sp.vip.open.time";
    private static final String KEY_VIP_ORDER_TIME = "dz.sp.vip.order.time";

    // ---- 金币、余额、提现
    private static final String KEY_CURRENT_AMOUNT = "dz.sp.current.amount";
    private static final String KEY_TODAY_AMOUNT = "dz.sp.today.amount";
    private static final String KEY_COUPON_AMOUNT = "dz.sp.coupon.amount";
    private static final String KEY_DRAW_AMOUNT = "dz.sp.draw.amount";
    /**
     * Written together with the unit key by setRemain in one edit, so the amount and its unit are
     * applied as a pair.
     */
    private static final String KEY_REMAIN = "dz.sp.remain";
    private static final String KEY_REMAIN_UNIT = "dz.sp.remain.unit";
    /**
     * Read back by getRedTipTime with -1 as the default and copied into the viewed key by
     * clearRedTip.
     */
    private static final String KEY_DRAW_TIME = "dz.sp.draw.time";
    private static final String KEY_DRAW_VIEWED_TIME = "dz.sp.draw.viewed.time";
    private static final String KEY_WITHDRAW_TYPE_ID = "dz.sp.withdraw.type.id";
    private static final String KEY_WITHDRAW_TIP = "dz.sp.withdraw.tip";
    private static final String KEY_GOLD_TIPS_VALUE = "dz.sp.gold.tips.value";
    private static final String KEY_COUPON_INTRODUCE = "dz.sp.coupon.introduce";

    // ---- 任务中心会话（uid、seq 与令牌属于任务服务器，令牌不与账号共用）
    private static final String KEY_QXC_UID = "dz.sp.qxc.uid";
    private static final String KEY_QXC_SEQ = "dz.sp.qxc.seq";
    private static final String KEY_QXC_TOKEN = "dz.sp.qxc.token";

    // ---- 引导、性别、风格
    private static final String KEY_NEED_GUIDE = "dz.sp.need.guide";
    private static final String KEY_GENDER_CHOSEN = "dz.sp.gender.chosen";
    private static final String KEY_READER_GENDER = "dz.sp.reader.gender";
    private static final String KEY_STYLE_INDEX = "dz.sp.style.index";
    private static final String KEY_STYLE_NAME = "dz.sp.style.name";

    // ---- 阅读
    private static final String KEY_LAST_BOOK_ID = "dz.sp.last.book.id";
    private static final String KEY_CHAPTER_CODE = "dz.sp.chapter.code";
    private static final String KEY_READ_CHAPTER_COUNT = "dz.sp.read.chapter.count";
    /**
     * Ends with a dot because a book id is appended to make one key per book, e.g. book 123 gives
     * dz.sp.unlock.chapter.count.123.
     */
    private static final String KEY_UNLOCK_CHAPTER_COUNT = "dz.sp.unlock.chapter.count.";
    /**
     * Same per-book scheme as the unlock count: the book id is appended after the dot.
     */
    private static final String KEY_KEEP_SHOW_AD = "dz.sp.keep.show.ad.";
    private static final String KEY_READER_AD_ID = "dz.sp.reader.ad.id";
    /**
     * Read as a string with "1" as the default, so an unwritten switch counts as on.
     */
    private static final String KEY_RETAIN_SWITCH = "dz.sp.retain.alert.switch";
    private static final String KEY_RETAIN_SHOWN = "dz.sp.retain.alert.shown";
    private static final String KEY_RETAIN_MAX_CHAPTER = "dz.sp.retain.max.chapter";
    private static final String KEY_SIGN_INIT_JSON = "dz.sp.sign.init.json";
    private static final String KEY_QQ_GROUP = "dz.sp.qq.group";

    // ---- 服务器开关
    private static final String KEY_SHOW_OPERATION_SLOT = "dz.sp.shelf.operation.slot";
    /**
     * Independent of the marquee-open key below: this one defaults to false, the other to true,
     * and neither method reads the other.
     */
    private static final String KEY_MARQUEE_CLOSED = "dz.sp.shelf.marquee.closed";
    private static final String KEY_MARQUEE_OPEN = "dz.sp.shelf.marquee.open";
    private static final String KEY_SHELF_MARQUEE_ENABLED = "dz.sp.shelf.marquee.enabled";
    private static final String KEY_SHELF_TOP_HIDDEN = "dz.sp.shelf.top.hidden";
    private static final String KEY_SHELF_TOP_ENABLED = "dz.sp.shelf.top.enabled";
    private static final String KEY_SHELF_TOP_AVAILABLE = "dz.sp.shelf.top.available";
    /**
     * Stored as an int; getShelfTopCount falls back to DEFAULT_SHELF_TOP_COUNT when it is absent.
     */
    private static final String KEY_SHELF_TOP_COUNT = "dz.sp.shelf.top.count";
    private static final String KEY_TASK_TAB_ENABLED = "dz.sp.task.tab.enabled";
    private static final String KEY_SHOW_SPLASH = "dz.sp.show.splash";
    private static final String KEY_DOWNLOAD_SUPPORTED = "dz.sp.download.supported";

    /** 书架前 N 本的最小值，ShelfAdapter 取不到更大值时用它 */
    private static final int DEFAULT_SHELF_TOP_COUNT = 50;

    /**
     * volatile so the unsynchronized first read in getInstance sees a fully built object published
     * inside the synchronized block.
     */
    private static volatile UserInfoManager instance;

    private final SharedPreferences prefs;
    /**
     * Used only by getInstance to tell whether the cached instance was built for the same context
     * object; compared by identity, not equals.
     */
    private final Context appContext;

    private UserInfoManager(Context context) {
        appContext = context;
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 取单例，绑定到 context 所属的 Application（取其 ApplicationContext）；为 null 时用 Application。
     */
    public static UserInfoManager getInstance(Context context) {
        // Activities and services of one app share one application context, so calls from
        // different components reuse the instance instead of replacing it.
        Context app = context != null ? context.getApplicationContext() : null;
        if (app == null) {
            // Falls back to the passed context itself when it has no application context, and to
            // AppContext2's context only when null was passed.
            app = context != null ? context : com.tormedex.AppContext2.getContext();
        }
        UserInfoManager current = instance;
        // A different context object replaces the instance; the new one opens the same file name,
        // and Android hands out one SharedPreferences object per name in a process, so stored
        // values stay visible.
        if (current == null || current.appContext != app) {
            synchronized (UserInfoManager.class) {
                // Checked again under the lock because another thread may have replaced the
                // instance between the first read and entering the block.
                if (instance == null || instance.appContext != app) {
                    instance = new UserInfoManager(app);
                }
                // Read inside the lock so the returned object is the one this or a racing thread
                // just stored.
                current = instance;
            }
        }
        return current;
    }

    /** 供同包的 SharedPrefs 使用同一个文件 */
    SharedPreferences prefs() {
        return prefs;
    }

    // ================================================================ 通用读写

    public String getString(String key) {
        // An absent key yields "" rather than null, so callers can test with isEmpty.
        return prefs.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once, so a following get sees the new value, while
        // the file is written in the background.
        prefs.edit().putString(key, value).apply();
    }

    public void setString(String key, String value) {
        putString(key, value);
    }

    public void saveValue(String key, String value) {
        putString(key, value);
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    /**
     * The argument's static type picks the overload: a String is stored as a string and an int as
     * an int, and reading either with the other type's getter throws ClassCastException.
     */
    public void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        // Default 0, so an unset key and a stored 0 look the same.
        return prefs.getInt(key, 0);
    }

    public int getIntValue(String key) {
        return getInt(key);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    /**
     * 清空全部数据（注销账号时）；需要保留的值由调用方先读出再写回
     */
    public void clear() {
        // Removes every key, switches and style name included, so each getter falls back to its
        // default afterwards, e.g. isTaskTabEnabled becomes true and getShelfTopCount 50.
        prefs.edit().clear().apply();
    }

    // ================================================================ 登录状态

    /**
     * 已登录：登录标记为真，且令牌不为空也不是登出时写入的 "0"
     */
    public boolean isLogin() {
        // Either flag alone denies login: a stored true status still returns false while the
        // logged-out flag is true.
        if (!prefs.getBoolean(KEY_LOGIN_STATUS, false) || prefs.getBoolean(KEY_LOGGED_OUT, false)) {
            return false;
        }
        String token = getToken();
        // Tokens "" and "0" both mean logged out, e.g. status true with token "0" returns false,
        // with token "abc" true.
        return !TextUtils.isEmpty(token) && !"0".equals(token);
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    /**
     * 写登录标记；登录成功时同时清除账号注销标记
     */
    public void setLoginStatus(boolean login) {
        // Both keys go into one editor so a single apply writes them together;
        // setLoginStatus(false) leaves the logged-out flag as it is.
        SharedPreferences.Editor editor = prefs.edit().putBoolean(KEY_LOGIN_STATUS, login);
        if (login) {
            editor.putBoolean(KEY_LOGGED_OUT, false);
        }
        editor.apply();
    }

    /**
     * 账号已注销：为真时 isLogin 返回 false，直到下次 setLoginStatus(true)
     */
    public void setLoggedOut(boolean loggedOut) {
        prefs.edit().putBoolean(KEY_LOGGED_OUT, loggedOut).apply();
    }

    public void setLoginTime(long time) {
        prefs.edit().putLong(KEY_LOGIN_TIME, time).apply();
    }

    // ================================================================ 账号

    public String getUserId() {
        // Also returned by getSessionKey, so the task-centre session key is empty until a user id
        // is stored.
        return prefs.getString(KEY_USER_ID, "");
    }

    public void setUserId(String userId) {
        putString(KEY_USER_ID, userId);
    }

    public void setAccountId(String accountId) {
        putString(KEY_ACCOUNT_ID, accountId);
    }

    public String getToken() {
        return prefs.getString(KEY_TOKEN, "");
    }

    public void setToken(String token) {
        putString(KEY_TOKEN, token);
    }

    public String getUserToken() {
        return getToken();
    }

    public void setUserToken(String token) {
        setToken(token);
    }

    public String getAppToken() {
        return getToken();
    }

    public String getUserKey() {
        return prefs.getString(KEY_USER_KEY, "");
    }

    public String getUserName() {
        return prefs.getString(KEY_USER_NAME, "");
    }

    public void setUserName(String name) {
        putString(KEY_USER_NAME, name);
    }

    public String getNickname() {
        return getUserName();
    }

    /**
     * 头像地址
     */
    public void setUserPhoto(String url) {
        putString(KEY_USER_PHOTO, url);
    }

    public String getUserAvatar() {
        return prefs.getString(KEY_USER_PHOTO, "");
    }

    public String getUserIconUrl() {
        return getUserAvatar();
    }

    public String getAvatarUrl() {
        return getUserAvatar();
    }

    /**
     * 用户标记（注销账号时保留）
     */
    public int getUserFlag() {
        // Read as an int with default 0; setUserFlag writes it through the int overload of put.
        return prefs.getInt(KEY_USER_FLAG, 0);
    }

    public void setUserFlag(int flag) {
        put(KEY_USER_FLAG, flag);
    }

    /**
     * 登录时间（服务器字段 atime）
     */
    public void setAtime(String atime) {
        putString(KEY_ATIME, atime);
    }

    /**
     * 账号创建时间（服务器字段 ctime）
     */
    public void setCtime(String ctime) {
        putString(KEY_CTIME, ctime);
    }

    /**
     * 是否裂变用户（服务器 isFissionUser 为 "2"）
     */
    public void setIsFissionUser(boolean fission) {
        putBoolean(KEY_FISSION_USER, fission);
    }

    /**
     * 只有裂变用户能看到提现入口
     */
    public boolean hasWithdrawPermission() {
        // Reads the flag written by setIsFissionUser; false until it is written.
        return prefs.getBoolean(KEY_FISSION_USER, false);
    }

    /**
     * 用户类型：1 付费过的用户（充值成功后），0 其他
     */
    public int getUserType() {
        // Maps the stored boolean to a number; nothing in this class sets it back to false except
        // clear.
        return prefs.getBoolean(KEY_RECHARGED, false) ? 1 : 0;
    }

    /**
     * 记录充值成功，之后 getUserType 返回 1
     */
    public void markRechargeSuccess() {
        putBoolean(KEY_RECHARGED, true);
    }

    public String getChannelId() {
        return prefs.getString(KEY_CHANNEL_ID, "");
    }

    public String getProvince() {
        return prefs.getString(KEY_PROVINCE, "");
    }

    public void setProvince(String province) {
        putString(KEY_PROVINCE, province);
    }

    public void setCity(String city) {
        putString(KEY_CITY, city);
    }

    // ================================================================ VIP

    /**
     * VIP：键 dz.sp.is.vip 为 1（开通 VIP 后由 VipOpenItemView 写入）
     */
    public boolean isVip() {
        // Any stored value other than 1, an absent key included, means not VIP; refreshUserInfo
        // writes 0 to end it.
        return prefs.getInt(KEY_IS_VIP, 0) == 1;
    }

    /**
     * VIP 到期日期
     */
    public String getExpireTime() {
        return prefs.getString(KEY_VIP_EXPIRED_TIME, "");
    }

    public void setExpireTime(String expireTime) {
        putString(KEY_VIP_EXPIRED_TIME, expireTime);
    }

    /**
     * VIP 开通时长（服务器字段 openTime，可能带 "天"）
     */
    public void setOpenTime(String openTime) {
        putString(KEY_VIP_OPEN_TIME, openTime);
    }

    public String getOpenDays() {
        return prefs.getString(KEY_VIP_OPEN_TIME, "");
    }

    /**
     * VIP 订购时间；没有写入方时为空
     */
    public String getOrderTime() {
        return prefs.getString(KEY_VIP_ORDER_TIME, "");
    }

    /**
     * 重新核对本地用户状态：VIP 到期日期（yyyy-MM-dd 开头）已过时把 VIP 标记清为 0。
     * 余额等字段由调用方随后按服务器结果写入。
     */
    public void refreshUserInfo() {
        String expire = getExpireTime();
        // Skips the check for non-VIP users and for expiry text shorter than ten characters, which
        // cannot hold a full yyyy-MM-dd date.
        if (!isVip() || TextUtils.isEmpty(expire) || expire.length() < 10) {
            return;
        }
        try {
            // A local SimpleDateFormat is not shared between threads, which that class does not
            // support; the date is read as midnight in the device's default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // Only the first ten characters are parsed, so any time of day after the date is
            // ignored.
            Date end = format.parse(expire.substring(0, 10));
            // 到期日当天仍有效
            if (end != null && System.currentTimeMillis() >= end.getTime() + 24L * 60 * 60 * 1000) {
                // The cutoff is midnight of the expiry date plus 86,400,000 ms, i.e. the following
                // midnight; from that instant on the int flag is set to 0.
                put(KEY_IS_VIP, 0);
            }
        } catch (ParseException e) {
            // An unparseable date is only logged; the VIP flag stays as it was.
            ALog.printStackTrace(e);
        }
    }

    // ================================================================ 金币、余额、提现

    /**
     * 当前金币余额
     */
    public String getCurrentAmount() {
        // Returned as the stored text, with no parsing; "" when nothing was written.
        return prefs.getString(KEY_CURRENT_AMOUNT, "");
    }

    public void setCurrentAmount(String amount) {
        putString(KEY_CURRENT_AMOUNT, amount);
    }

    public String getGoldBalance() {
        return getCurrentAmount();
    }

    /**
     * 今日金币
     */
    public String getTodayGold() {
        return prefs.getString(KEY_TODAY_AMOUNT, "");
    }

    public void setTodayAmount(String amount) {
        putString(KEY_TODAY_AMOUNT, amount);
    }

    public void setCouponAmount(String amount) {
        putString(KEY_COUPON_AMOUNT, amount);
    }

    /**
     * 可提现金额
     */
    public void setDrawAmount(String amount) {
        putString(KEY_DRAW_AMOUNT, amount);
    }

    /**
     * 阅读余额和单位
     */
    public void setRemain(String remain, String unit) {
        // One edit and one apply for both keys, so the amount and unit never land separately.
        prefs.edit().putString(KEY_REMAIN, remain).putString(KEY_REMAIN_UNIT, unit).apply();
    }

    public void saveRemainAndUnit(String remain, String unit) {
        setRemain(remain, unit);
    }

    /**
     * 提现记录的最后更新时间；比上次查看的时间新时显示红点
     */
    public void setDrawTime(long time) {
        prefs.edit().putLong(KEY_DRAW_TIME, time).apply();
    }

    public void saveDrawTime(long time) {
        setDrawTime(time);
    }

    /**
     * 红点时间（提现更新时间），-1 表示没有
     */
    public long getRedTipTime() {
        // With defaults of -1 here and 0 for the viewed time, a draw time that was never written
        // is never newer than the viewed one.
        return prefs.getLong(KEY_DRAW_TIME, -1L);
    }

    /**
     * 上次查看提现记录时的红点时间
     */
    public long getLastViewedTime() {
        return prefs.getLong(KEY_DRAW_VIEWED_TIME, 0L);
    }

    /**
     * 看过提现记录：把当前红点时间记为已查看
     */
    public void clearRedTip() {
        // Copies whatever getRedTipTime returns, -1 included when no draw time exists, so the two
        // keys are equal right after the call.
        prefs.edit().putLong(KEY_DRAW_VIEWED_TIME, getRedTipTime()).apply();
    }

    public String getSelectedWithdrawTypeId() {
        return prefs.getString(KEY_WITHDRAW_TYPE_ID, "");
    }

    public void saveWithdrawTypeId(String typeId) {
        putString(KEY_WITHDRAW_TYPE_ID, typeId);
    }

    /**
     * 提现提示文字；不为空时点提现只弹提示
     */
    public String getWithdrawTip() {
        return prefs.getString(KEY_WITHDRAW_TIP, "");
    }

    public void setWithdrawTip(String tip) {
        putString(KEY_WITHDRAW_TIP, tip);
    }

    public boolean shouldShowWithdrawTip() {
        // Empty or absent tip text means no tip.
        return !TextUtils.isEmpty(getWithdrawTip());
    }

    public String getGoldTipsValue() {
        return prefs.getString(KEY_GOLD_TIPS_VALUE, "");
    }

    /**
     * 1元可充的看点数（充值页的提示）
     */
    public void setGoldTipsValue(String value) {
        putString(KEY_GOLD_TIPS_VALUE, value);
    }

    public String getCouponIntroduce() {
        return prefs.getString(KEY_COUPON_INTRODUCE, "");
    }

    // ================================================================ 任务中心会话

    public String getUid() {
        return prefs.getString(KEY_QXC_UID, "");
    }

    public void setUid(String uid) {
        putString(KEY_QXC_UID, uid);
    }

    /**
     * 任务中心会话的 token，与本应用的登录 token 分开保存
     */
    public String getQxcToken() {
        return prefs.getString(KEY_QXC_TOKEN, "");
    }

    public void setQxcToken(String token) {
        putString(KEY_QXC_TOKEN, token);
    }

    /**
     * 任务事件序号，每次上报加一
     */
    public int getSeq() {
        // Nothing here increments it; getSeq and setSeq only read and write the stored number,
        // with 0 before the first write.
        return prefs.getInt(KEY_QXC_SEQ, 0);
    }

    public void setSeq(int seq) {
        put(KEY_QXC_SEQ, seq);
    }

    /**
     * 创建任务中心会话所用的键：本应用的用户 id
     */
    public String getSessionKey() {
        return getUserId();
    }

    // ================================================================ 引导、性别、风格

    public boolean isNeedGuide() {
        // Default false, so guidance shows only after something stores true.
        return prefs.getBoolean(KEY_NEED_GUIDE, false);
    }

    public void setNeedGuide(boolean needGuide) {
        putBoolean(KEY_NEED_GUIDE, needGuide);
    }

    public boolean isGenderChosen() {
        return prefs.getBoolean(KEY_GENDER_CHOSEN, false);
    }

    public void setGenderChosen(boolean chosen) {
        putBoolean(KEY_GENDER_CHOSEN, chosen);
    }

    /**
     * 阅读偏好：0 未选，1 男，2 女
     */
    public void setReaderGender(int gender) {
        put(KEY_READER_GENDER, gender);
    }

    public int getSex() {
        // getSexType and getGender delegate here, so all three read the one int that
        // setReaderGender writes.
        return prefs.getInt(KEY_READER_GENDER, 0);
    }

    public int getSexType() {
        return getSex();
    }

    public int getGender() {
        return getSex();
    }

    /**
     * 界面风格序号（1 或 2）和名称（"style1"、"style2"，空为默认），由 ThemeConfig 按名称判断。
     * 调试页写入后立即重启进程，所以这两项同步写盘。
     */
    public void setStyleIndex(int index) {
        prefs.edit().putInt(KEY_STYLE_INDEX, index).commit();
    }

    public void setStyleName(String name) {
        prefs.edit().putString(KEY_STYLE_NAME, name).commit();
    }

    String getStyleName() {
        // Package-private for ThemeConfig; an empty default means no named style.
        return prefs.getString(KEY_STYLE_NAME, "");
    }

    // ================================================================ 阅读

    public void setLastBookId(String bookId) {
        putString(KEY_LAST_BOOK_ID, bookId);
    }

    /**
     * 检查书籍更新时上送的章节码
     */
    public int getChapterCode() {
        // Read as an int with default 0.
        return prefs.getInt(KEY_CHAPTER_CODE, 0);
    }

    public int getReadChapterCount() {
        return prefs.getInt(KEY_READ_CHAPTER_COUNT, 0);
    }

    public void setReadChapterCount(int count) {
        prefs.edit().putInt(KEY_READ_CHAPTER_COUNT, count).apply();
    }

    /**
     * 某本书已用广告解锁的章节数
     */
    public int getUnlockChapterCount(String bookId) {
        // The key is built by concatenation, so a null book id gives the suffix "null" rather than
        // an error.
        return prefs.getInt(KEY_UNLOCK_CHAPTER_COUNT + bookId, 0);
    }

    /**
     * 某本书是否保持显示广告
     */
    public boolean isKeepShowAd(String bookId) {
        return prefs.getBoolean(KEY_KEEP_SHOW_AD + bookId, false);
    }

    public boolean getKeepShowAd(String bookId) {
        return isKeepShowAd(bookId);
    }

    public String getReaderAdId() {
        return prefs.getString(KEY_READER_AD_ID, "");
    }

    /**
     * 退出阅读挽留弹窗开关，"1" 为开（未下发时为开，只展示一次）
     */
    public String getRetainAlertSwitch() {
        // The default "1" makes an unwritten switch count as on.
        return prefs.getString(KEY_RETAIN_SWITCH, "1");
    }

    public boolean isRetainAlertShown() {
        return prefs.getBoolean(KEY_RETAIN_SHOWN, false);
    }

    public void setRetainAlertShown(boolean shown) {
        putBoolean(KEY_RETAIN_SHOWN, shown);
    }

    /**
     * 挽留弹窗的章节上限（数字字符串），空时调用方用 5
     */
    public String getRetainMaxChapterNum() {
        // Returned as raw text; "" when the server sent nothing.
        return prefs.getString(KEY_RETAIN_MAX_CHAPTER, "");
    }

    /**
     * 签到初始化数据（JSON）
     */
    public void setSignInitJson(String json) {
        putString(KEY_SIGN_INIT_JSON, json);
    }

    public String getSignInitInfo() {
        return prefs.getString(KEY_SIGN_INIT_JSON, "");
    }

    public String getQqGroup() {
        return prefs.getString(KEY_QQ_GROUP, "");
    }

    public void setQqGroup(String group) {
        putString(KEY_QQ_GROUP, group);
    }

    // ================================================================ 服务器开关（默认值见各方法）

    /**
     * 书架是否显示运营位；默认否
     */
    public boolean isShowOperationSlot() {
        return prefs.getBoolean(KEY_SHOW_OPERATION_SLOT, false);
    }

    public boolean isShowOperationPosition() {
        return isShowOperationSlot();
    }

    /**
     * 用户是否关闭了书架跑马灯；默认否
     */
    public boolean isMarqueeClosed() {
        return prefs.getBoolean(KEY_MARQUEE_CLOSED, false);
    }

    /**
     * 书架跑马灯是否打开；默认是（有数据时才显示）
     */
    public boolean isMarqueeOpen() {
        // Default true while the closed flag defaults to false, so with nothing written the
        // marquee counts as open and not closed.
        return prefs.getBoolean(KEY_MARQUEE_OPEN, true);
    }

    public boolean isShelfMarqueeEnabled() {
        // Default true when the key was never written.
        return prefs.getBoolean(KEY_SHELF_MARQUEE_ENABLED, true);
    }

    public boolean isShelfTopHidden() {
        return prefs.getBoolean(KEY_SHELF_TOP_HIDDEN, false);
    }

    public boolean isShelfTopEnabled() {
        // Default true, whereas the hidden flag above defaults to false.
        return prefs.getBoolean(KEY_SHELF_TOP_ENABLED, true);
    }

    public boolean isShelfTopAvailable() {
        return prefs.getBoolean(KEY_SHELF_TOP_AVAILABLE, true);
    }

    /**
     * 书架保留的最多书籍数；默认 50
     */
    public int getShelfTopCount() {
        // An absent key gives DEFAULT_SHELF_TOP_COUNT, i.e. 50.
        return prefs.getInt(KEY_SHELF_TOP_COUNT, DEFAULT_SHELF_TOP_COUNT);
    }

    public int getShelfMaxBookCount() {
        return getShelfTopCount();
    }

    /**
     * 首页是否显示任务（福利）页签；默认是
     */
    public boolean isTaskTabEnabled() {
        return prefs.getBoolean(KEY_TASK_TAB_ENABLED, true);
    }

    /**
     * 引导后是否先进闪屏；默认否（直接进首页）
     */
    public boolean isShowSplash() {
        return prefs.getBoolean(KEY_SHOW_SPLASH, false);
    }

    /**
     * 是否支持下载管理；默认是
     */
    public boolean isDownloadSupported() {
        // Default true, so download management counts as supported until a false is stored.
        return prefs.getBoolean(KEY_DOWNLOAD_SUPPORTED, true);
    }
}
