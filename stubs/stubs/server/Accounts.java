package stubs.server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the replacement for the app's own server, which can't be had: its users and what they
 * do, kept in memory. Users are found by phone number (or a sign-in id); the SMS code a real
 * server would text is written to the log (stdout). A login hands out a token, which later
 * requests carry in the "token" header.
 */
final class Accounts {

    /** Gold earned by tasks converts to cash at this rate (10000 gold = 1 yuan). */
    static final int GOLD_PER_YUAN = 10000;

    static final class User {
        final String id;
        final long created = System.currentTimeMillis();
        String phone = "";
        String name;
        String photo = "";
        String qq = "";
        String wx = "";
        String wb = "";
        String wxNickName = "";
        /** "1" while a cancellation is pending. */
        String logoutStatus = "0";
        /** Recharge balance (看点) and task gold. */
        int remain;
        int gold;
        long vipExpire;
        boolean autoRenew;
        /** Shelf: book id to the time it was added, newest last. */
        final Map<String, Long> shelf = new LinkedHashMap<>();
        /** Reading records: book id to {chapter id, time}. */
        final Map<String, Object[]> records = new LinkedHashMap<>();
        /** Gold and balance movements: {amount (signed), what, time}. */
        final List<Object[]> goldLog = new ArrayList<>();
        final List<Coupon> coupons = new ArrayList<>();
        /** Days signed in, "yyyy-MM-dd". */
        final List<String> signDays = new ArrayList<>();
        /** Rewards taken: task id + "@" + day (daily tasks) or task id (once-only tasks). */
        final Set<String> rewards = new HashSet<>();
        final List<Map<String, Object>> withdrawals = new ArrayList<>();
        /** Gifts got with gift codes: {giftName, content, time}. */
        final List<Map<String, Object>> gifts = new ArrayList<>();
        int readMinutes;
        /** The id of the user whose invite code this one used. */
        String invitedBy;
        /** Days the user opened an info-flow article ("article@" + day) or the mini-game ("game@" + day). */
        final Set<String> done = ConcurrentHashMap.newKeySet();

        User(String id) {
            this.id = id;
            this.name = "书友" + id.substring(id.length() - 4);
        }

        boolean isVip() {
            return vipExpire > System.currentTimeMillis();
        }

        int couponTotal() {
            int total = 0;
            for (Coupon coupon : coupons) {
                if (coupon.usable()) {
                    total += coupon.remain;
                }
            }
            return total;
        }

        void addGold(int amount, String what) {
            gold += amount;
            goldLog.add(new Object[]{amount, what, System.currentTimeMillis()});
        }

        int goldToday() {
            int total = 0;
            String today = day(System.currentTimeMillis());
            for (Object[] entry : goldLog) {
                if ((Integer) entry[0] > 0 && today.equals(day((Long) entry[2]))) {
                    total += (Integer) entry[0];
                }
            }
            return total;
        }

        /** Days signed in a row up to today (or yesterday when today is not signed yet). */
        int continuousDays() {
            long dayMs = 24L * 3600 * 1000;
            long t = System.currentTimeMillis();
            if (!signDays.contains(day(t))) {
                t -= dayMs;
            }
            int days = 0;
            while (signDays.contains(day(t))) {
                days++;
                t -= dayMs;
            }
            return days;
        }
    }

    static final class Coupon {
        final String id;
        final String what;
        final int amount;
        int remain;
        final long expire;

        Coupon(String id, String what, int amount, long expire) {
            this.id = id;
            this.what = what;
            this.amount = amount;
            this.remain = amount;
            this.expire = expire;
        }

        boolean usable() {
            return remain > 0 && expire > System.currentTimeMillis();
        }
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    /** Phone number to the last code sent to it. */
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();
    private int nextUserId = 100001;
    private int nextCouponId = 1;

    static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    static String time(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    synchronized User byToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    synchronized User byId(String id) {
        return users.get(id);
    }

    /** The user whose id the mini-game's cuid is the MD5 of (QxcRemoteApi sends MD5(userId)), or null. */
    synchronized User byCuid(String cuid) {
        for (User user : users.values()) {
            try {
                byte[] md5 = MessageDigest.getInstance("MD5").digest(user.id.getBytes(StandardCharsets.UTF_8));
                if (String.format("%032x", new BigInteger(1, md5)).equals(cuid)) {
                    return user;
                }
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    /** Makes a six-digit code for the phone and writes what a real server would text to the log. */
    synchronized String sendSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        ReplacementServer.log("SMS to " + phone + ": 验证码 " + code);
        return code;
    }

    /** A code is good once. */
    synchronized boolean checkSmsCode(String phone, String code) {
        String sent = smsCodes.get(phone);
        if (sent != null && sent.equals(code)) {
            smsCodes.remove(phone);
            return true;
        }
        return false;
    }

    /**
     * The user with this phone number, QQ, WeChat or Weibo id (by authType 1-4), made on first
     * sight with a welcome coupon.
     */
    synchronized User findOrCreate(int authType, String authInfo) {
        User found = find(authType, authInfo);
        if (found != null) {
            return found;
        }
        User user = new User(String.valueOf(nextUserId++));
        bind(user, authType, authInfo);
        user.coupons.add(newCoupon("新人礼券", 500, 7));
        users.put(user.id, user);
        ReplacementServer.log("new user " + user.id + " (" + authType + ":" + authInfo + ")");
        return user;
    }

    /** The user with this phone number, QQ, WeChat or Weibo id, or null. */
    synchronized User find(int authType, String authInfo) {
        for (User user : users.values()) {
            if (authInfo.equals(account(user, authType))) {
                return user;
            }
        }
        return null;
    }

    synchronized Coupon newCoupon(String what, int amount, int days) {
        return new Coupon(String.valueOf(nextCouponId++), what, amount, System.currentTimeMillis() + days * 24L * 3600 * 1000);
    }

    static String account(User user, int authType) {
        switch (authType) {
            case 1: return user.phone;
            case 2: return user.qq;
            case 3: return user.wx;
            case 4: return user.wb;
            default: return "";
        }
    }

    static void bind(User user, int authType, String authInfo) {
        switch (authType) {
            case 1: user.phone = authInfo; break;
            case 2: user.qq = authInfo; break;
            case 3:
                user.wx = authInfo;
                user.wxNickName = user.name;
                break;
            case 4: user.wb = authInfo; break;
            default:
        }
    }

    /** A new token for the user; earlier tokens stay good. */
    synchronized String login(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    synchronized void logout(User user) {
        tokens.values().removeIf(u -> u == user);
    }
}
