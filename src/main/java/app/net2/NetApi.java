package app.net2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.tormedex.AppContext2;
import com.tormedex.lib.event.EventBusUtils;

import app.helper.UserInfoManager;

import hw.sdk.net.bean.shelf.ShelfBookUpdateItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Requests to the app's own server, in the shape of app.request.AdApi: a JSON POST to
 * {@code <base>/glory/free/<command>?ver=<versionCode>&appVer=<versionName>&timestamp=<ms>} with
 * AdApi's headers (plus the login token). Each method blocks until the reply is back and returns
 * its text; a connection failure or an HTTP status other than 2xx throws. The base URL comes from
 * ServerConfig. The reply is the envelope {retCode, retMsg, isExpire, data} the beans parse.
 * <p>
 * Commands ("body" lists the JSON keys; the number is the one the code shows where it has one):
 * <pre>
 * method                          command             body
 * -- store, shelf, search --
 * requestMainType                 1165                -
 * requestMainTypeDetail           typeDetail          sex, cid, status, chargeMode, page, bookLength, sortType
 * requestBuiltInBookList          builtInBooks        -
 * requestShelfBookUpdate          shelfUpdate         chapterCode, from, bookCount
 * requestTemplets                 1160                userType, templetId, tabId
 * requestTempletsPage             templetPage         page, templetId, tabId
 * requestTempletsById             templetById         templetId
 * requestSearch                   search              keyword, page, size, type
 * requestSearchSuggest            searchSuggest       keyword
 * requestSearchHot                1143                type
 * requestMoreRecommend            moreRecommend       bookId, isEnd, page, size
 * requestBookDetail               bookDetail          bookId
 * requestBookRecommend            bookRecommend       bookId
 * requestBookStatus               bookStatus          bookId
 * requestBookInfoById             1110                bookId
 * requestBookInfo                 bookInfo            bookId, bookType, addShelf
 * requestBookInfoList             bookInfoList        bookIds[]
 * requestCloudShelfPage           cloudShelf          sex, time, page
 * requestCloudShelfPageSimple     cloudShelfAll       sex, time
 * requestShelfActivity            shelfActivity       -
 * requestShelfTopRecommend        shelfTopRecommend   -
 * requestShelfMarquee             shelfMarquee        -
 * requestRankTopRes               rankTop             rankCode, isEnd, offset, num
 * requestRankTopBooks             rankBooks           rankCode, isEnd, offset, num
 * requestRankTopResV2             rankTabs            -
 * requestMarketing                marketing           cpid, tid
 * -- reader, comments --
 * requestChapterCatalog           catalog             bookId, offset, num, sort, commentSwitch
 * requestFastOpenBook             fastOpen            url, param
 * requestLoadChapters             loadChapters        bookId, chapterIds[], timestamp
 * requestLoadChaptersExt          loadChaptersFrom    bookId, index, timestamp
 * requestLoadChaptersSimple       loadChapter         bookId, chapterId
 * requestMissContent              missContent         ssid, page
 * requestChapterEndRecommend      chapterEndRecommend bookId, chapterId, isBookend
 * requestFinishTask               readFinish          bookId, lineType
 * requestPlugins                  plugins             -
 * requestCommentMore              bookComments        bookId, page, size
 * requestCommentMoreByPage        comments            page, size
 * requestCommentCheck             commentCheck        bookId
 * requestCommentAction            commentAction       doType, commentId, sex
 * requestSubmitComment            commentSubmit       bookId, content, segmentFinish, star, progress, globalId
 * -- account --
 * requestSmsVerifyCode            smsCode             phone, appName
 * requestLoginVerifyCode          loginCode           phone
 * requestLoginVerifyCodeByType    loginCodeByType     type, encrypt, phone
 * requestSwitchPhoneNum           switchPhone         -
 * requestAccountOper              account             type (1 login, 2 bind), authType (1 phone, 2 QQ, 3 WX, 4 WB),
 *                                                     authInfo (phone number / openid / token), code (SMS code or token)
 * requestAccountBind              accountBind         -
 * requestLogoutPhoneVerify        logoutVerify        phone, code
 * requestLogoutPhoneVerifyAlt     logoutApply         status ("10" apply, "20" revoke), userId
 * requestUploadPhoto              uploadPhoto         user, icon
 * requestInitApp                  initApp             param, type
 * requestCidUpload                pushCid             cid
 * requestCheckClipCode            clipCode            code
 * requestShumeng                  shumeng             deviceToken
 * requestHwPublic                 public              action ("feedback"), subType, type, content, phone, images, extra
 * requestHwPublicExt              publicExt           action ("wrong"), reasonId, tvcode, content, sns, type, bookId, chapterId, extra
 * -- withdraw, tasks, free centre --
 * requestWithdrawInfo             withdrawInfo        -
 * requestGoWithdraw               withdraw            typeId, amountId, account
 * requestWithdrawRecord           withdrawRecord      page
 * requestMarquee                  marquee             -
 * requestTaskLists                taskList            -
 * requestTaskGold                 taskGold            taskId, type
 * requestTaskGoldAlt              taskGoldAlt         taskId, type
 * requestTaskInviteFriends        invite              -
 * requestTaskInviteDetail         inviteDetail        -
 * requestTaskBookDetail           taskBook            tid
 * requestFinishTaskInfo           taskFinishInfo      taskId
 * requestTaskConfig               taskConfig          -
 * requestWatchVideoTask           videoTask           -
 * requestSignInit                 signInit            -
 * requestInfoFlowType             infoFlowTypes       -
 * requestInfoFlowList             infoFlowList        offset, typeId
 * requestInfoFlowDetail           infoFlowDetail      tid
 * requestInfoFlowHotShare         hotShare            sns
 * requestFreeRecommend            freeRecommend       -
 * requestFreeClientConfig         freeConfig          -
 * requestActivityCenter           activityCenter      -
 * requestCoinDetail               coinDetail          -
 * requestFreeCoinRecord           coinRecord          page
 * -- recharge, VIP --
 * requestRechargeInfo             rechargeInfo        -
 * requestRechargeActivity         rechargeActivity    type ("01" reader, "02" list)
 * requestRechargeRecord           rechargeRecord      page, rows
 * requestVouchersList             vouchers            page
 * requestGiftList                 gifts               page
 * requestGiftExchange             giftExchange        code
 * requestConsumeBookSum           consumeBooks        fromDate, endDate
 * requestConsumeSecond            consumeChapters     source, fromDate, endDate, bookId
 * requestConsumeThird             consumeDetail       bookId, fromDate, endDate, source
 * requestExpensesRecord           expenses            lastId
 * requestCouponLists              coupons             page
 * requestVipInfo                  vipInfo             -
 * requestVipWell                  vipWell             -
 * requestVipAutoRenewStatus       vipAutoRenew        -
 * requestVipCancelAutoRenew       vipCancelRenew      -
 * requestVipOpenRecord            vipRecord           page
 * requestFreeVipPayInfo           vipPayInfo          -
 * requestOrder                    order               amount, channel (0 balance, 1 WeChat, 2 Alipay), type, info, mode, and
 *                                                     the order's params as the app set them
 * requestOrderNotify              orderNotify         orderNum, status (1 paid by the client's account, 2 failed), log, channel
 * requestOrderPage                orderPage           bookId, chapterId
 * requestLotOrderPage             lotOrderPage        bookId, chapterId
 * -- ads, config --
 * requestAdMain                   adMain              -
 * requestInitAdConfig             adConfig            -
 * requestRawConfigJson            config              -
 * requestRawConfigJsonAlt         1138                -
 * requestH5AddSignHeader          (no request: returns the headers as JSON text)
 * </pre>
 */
public class NetApi {

    /** Event sent when the server says the logged-in user's token has expired. */
    public static final int LOGIN_EXPIRED = 700031;

    private static final int TIMEOUT_MS = 15000;

    /*--------------------------------- store, shelf, search ---------------------------------*/

    public String requestMainType() throws Exception {
        return post("1165", body());
    }

    public String requestMainTypeDetail(String sex, String cid, String isFinished, String chargeMode, String page, String bookLength,
                                        String sortType) throws Exception {
        return post("typeDetail", body("sex", sex, "cid", cid, "status", isFinished, "chargeMode", chargeMode, "page", page,
                "bookLength", bookLength, "sortType", sortType));
    }

    public String requestBuiltInBookList() throws Exception {
        return post("builtInBooks", body());
    }

    /**
     * ShelfBookUpdateItem carries no fields of its own and the one caller passes null, so only the
     * number of items goes out.
     */
    public String requestShelfBookUpdate(String chapterCode, String from, ArrayList<ShelfBookUpdateItem> items) throws Exception {
        return post("shelfUpdate", body("chapterCode", chapterCode, "from", from, "bookCount", items == null ? 0 : items.size()));
    }

    public String requestTemplets(String userType, String templetId, String tabId) throws Exception {
        return post("1160", body("userType", userType, "templetId", templetId, "tabId", tabId));
    }

    public String requestTempletsPage(String page, String templetId, String tabId) throws Exception {
        return post("templetPage", body("page", page, "templetId", templetId, "tabId", tabId));
    }

    public String requestTempletsById(String templetId) throws Exception {
        return post("templetById", body("templetId", templetId));
    }

    public String requestSearch(String keyword, int page, int size, String type) throws Exception {
        return post("search", body("keyword", keyword, "page", page, "size", size, "type", type));
    }

    public String requestSearchSuggest(String keyword) throws Exception {
        return post("searchSuggest", body("keyword", keyword));
    }

    public String requestSearchHot(int type) throws Exception {
        return post("1143", body("type", type));
    }

    public String requestMoreRecommend(String bookId, int isEnd, int page, int size) throws Exception {
        return post("moreRecommend", body("bookId", bookId, "isEnd", isEnd, "page", page, "size", size));
    }

    public String requestBookDetail(String bookId) throws Exception {
        return post("bookDetail", body("bookId", bookId));
    }

    public String requestBookRecommend(String bookId) throws Exception {
        return post("bookRecommend", body("bookId", bookId));
    }

    public String requestBookStatus(String bookId) throws Exception {
        return post("bookStatus", body("bookId", bookId));
    }

    public String requestBookInfoById(String bookId) throws Exception {
        return post("1110", body("bookId", bookId));
    }

    public String requestBookInfo(String bookId, String bookType, String addShelf) throws Exception {
        return post("bookInfo", body("bookId", bookId, "bookType", bookType, "addShelf", addShelf));
    }

    public String requestBookInfoList(ArrayList<String> bookIds) throws Exception {
        return post("bookInfoList", body("bookIds", bookIds == null ? new JSONArray() : new JSONArray(bookIds)));
    }

    public String requestCloudShelfPage(String sex, String time, String page) throws Exception {
        return post("cloudShelf", body("sex", sex, "time", time, "page", page));
    }

    public String requestCloudShelfPageSimple(String sex, String time) throws Exception {
        return post("cloudShelfAll", body("sex", sex, "time", time));
    }

    public String requestShelfActivity() throws Exception {
        return post("shelfActivity", body());
    }

    public String requestShelfTopRecommend() throws Exception {
        return post("shelfTopRecommend", body());
    }

    public String requestShelfMarquee() throws Exception {
        return post("shelfMarquee", body());
    }

    public String requestRankTopRes(String rankCode, String isEnd, int offset, int num) throws Exception {
        return post("rankTop", body("rankCode", rankCode, "isEnd", isEnd, "offset", offset, "num", num));
    }

    public String requestRankTopBooks(String rankCode, String isEnd, int offset, int num) throws Exception {
        return post("rankBooks", body("rankCode", rankCode, "isEnd", isEnd, "offset", offset, "num", num));
    }

    public String requestRankTopResV2() throws Exception {
        return post("rankTabs", body());
    }

    public String requestMarketing(String cpid, String tid) throws Exception {
        return post("marketing", body("cpid", cpid, "tid", tid));
    }

    /*----------------------------------- reader, comments -----------------------------------*/

    public String requestChapterCatalog(String bookId, String offset, String num, String sort, String commentSwitch) throws Exception {
        return post("catalog", body("bookId", bookId, "offset", offset, "num", num, "sort", sort, "commentSwitch", commentSwitch));
    }

    public String requestFastOpenBook(String url, String param) throws Exception {
        return post("fastOpen", body("url", url, "param", param));
    }

    public String requestLoadChapters(String bookId, ArrayList<String> chapterIds, String timestamp) throws Exception {
        return post("loadChapters", body("bookId", bookId, "chapterIds", chapterIds == null ? new JSONArray() : new JSONArray(chapterIds),
                "timestamp", timestamp));
    }

    public String requestLoadChaptersExt(String bookId, String index, String timestamp) throws Exception {
        return post("loadChaptersFrom", body("bookId", bookId, "index", index, "timestamp", timestamp));
    }

    public String requestLoadChaptersSimple(String bookId, String chapterId) throws Exception {
        return post("loadChapter", body("bookId", bookId, "chapterId", chapterId));
    }

    public String requestMissContent(String ssid, String page) throws Exception {
        return post("missContent", body("ssid", ssid, "page", page));
    }

    public String requestChapterEndRecommend(String bookId, String chapterId, int isBookend) throws Exception {
        return post("chapterEndRecommend", body("bookId", bookId, "chapterId", chapterId, "isBookend", isBookend));
    }

    public String requestFinishTask(String bookId, int lineType) throws Exception {
        return post("readFinish", body("bookId", bookId, "lineType", lineType));
    }

    public String requestPlugins() throws Exception {
        return post("plugins", body());
    }

    public String requestCommentMore(String bookId, int page, int size) throws Exception {
        return post("bookComments", body("bookId", bookId, "page", page, "size", size));
    }

    public String requestCommentMoreByPage(int page, int size) throws Exception {
        return post("comments", body("page", page, "size", size));
    }

    public String requestCommentCheck(String bookId) throws Exception {
        return post("commentCheck", body("bookId", bookId));
    }

    public String requestCommentAction(int doType, String commentId, String sex) throws Exception {
        return post("commentAction", body("doType", doType, "commentId", commentId, "sex", sex));
    }

    public String requestSubmitComment(String bookId, String content, int segmentFinish, String star, int progress, String globalId)
            throws Exception {
        return post("commentSubmit", body("bookId", bookId, "content", content, "segmentFinish", segmentFinish, "star", star,
                "progress", progress, "globalId", globalId));
    }

    /*---------------------------------------- account ----------------------------------------*/

    public String requestSmsVerifyCode(String phone, String appName) throws Exception {
        return post("smsCode", body("phone", phone, "appName", appName));
    }

    public String requestLoginVerifyCode(String phone) throws Exception {
        return post("loginCode", body("phone", phone));
    }

    public String requestLoginVerifyCodeByType(int type, String encrypt, String phone) throws Exception {
        return post("loginCodeByType", body("type", type, "encrypt", encrypt, "phone", phone));
    }

    public String requestSwitchPhoneNum() throws Exception {
        return post("switchPhone", body());
    }

    public String requestAccountOper(int type, int authType, String authInfo, String code) throws Exception {
        return post("account", body("type", type, "authType", authType, "authInfo", authInfo, "code", code));
    }

    public String requestAccountBind() throws Exception {
        return post("accountBind", body());
    }

    public String requestLogoutPhoneVerify(String phone, String code) throws Exception {
        return post("logoutVerify", body("phone", phone, "code", code));
    }

    public String requestLogoutPhoneVerifyAlt(String status, String userId) throws Exception {
        return post("logoutApply", body("status", status, "userId", userId));
    }

    public String requestUploadPhoto(String user, String icon) throws Exception {
        return post("uploadPhoto", body("user", user, "icon", icon));
    }

    public String requestInitApp(String param, int type) throws Exception {
        return post("initApp", body("param", param, "type", type));
    }

    public String requestCidUpload(String cid) throws Exception {
        return post("pushCid", body("cid", cid));
    }

    public String requestCheckClipCode(String code) throws Exception {
        return post("clipCode", body("code", code));
    }

    public String requestShumeng(String deviceToken) throws Exception {
        return post("shumeng", body("deviceToken", deviceToken));
    }

    /**
     * The generic post; action names what it is ("feedback" from the feedback page, with the
     * feedback type, its text, the phone and the ';'-joined image URLs).
     */
    public String requestHwPublic(String subType, String type, String content, String action, JSONObject extra, String phone,
                                  String images) throws Exception {
        return post("public", body("action", action, "subType", subType, "type", type, "content", content, "phone", phone,
                "images", images, "extra", extra));
    }

    /**
     * The generic post about a book; action names what it is ("wrong": a chapter reported wrong,
     * reasonId being the reason picked).
     */
    public String requestHwPublicExt(String reasonId, String tvcode, String content, String action, JSONObject extra, String sns,
                                     String type, String bookId, String chapterId) throws Exception {
        return post("publicExt", body("action", action, "reasonId", reasonId, "tvcode", tvcode, "content", content, "sns", sns,
                "type", type, "bookId", bookId, "chapterId", chapterId, "extra", extra));
    }

    /*------------------------------ withdraw, tasks, free centre ------------------------------*/

    public String requestWithdrawInfo() throws Exception {
        return post("withdrawInfo", body());
    }

    public String requestGoWithdraw(String typeId, String amountId, String account) throws Exception {
        return post("withdraw", body("typeId", typeId, "amountId", amountId, "account", account));
    }

    public String requestWithdrawRecord(String page) throws Exception {
        return post("withdrawRecord", body("page", page));
    }

    public String requestMarquee() throws Exception {
        return post("marquee", body());
    }

    public String requestTaskLists() throws Exception {
        return post("taskList", body());
    }

    public String requestTaskGold(String taskId, String type) throws Exception {
        return post("taskGold", body("taskId", taskId, "type", type));
    }

    public String requestTaskGoldAlt(String taskId, String type) throws Exception {
        return post("taskGoldAlt", body("taskId", taskId, "type", type));
    }

    public String requestTaskInviteFriends() throws Exception {
        return post("invite", body());
    }

    public String requestTaskInviteDetail() throws Exception {
        return post("inviteDetail", body());
    }

    public String requestTaskBookDetail(String tid) throws Exception {
        return post("taskBook", body("tid", tid));
    }

    public String requestFinishTaskInfo(String taskId) throws Exception {
        return post("taskFinishInfo", body("taskId", taskId));
    }

    public String requestTaskConfig() throws Exception {
        return post("taskConfig", body());
    }

    public String requestWatchVideoTask() throws Exception {
        return post("videoTask", body());
    }

    public String requestSignInit() throws Exception {
        return post("signInit", body());
    }

    public String requestInfoFlowType() throws Exception {
        return post("infoFlowTypes", body());
    }

    public String requestInfoFlowList(int offset, String typeId) throws Exception {
        return post("infoFlowList", body("offset", offset, "typeId", typeId));
    }

    public String requestInfoFlowDetail(String tid) throws Exception {
        return post("infoFlowDetail", body("tid", tid));
    }

    public String requestInfoFlowHotShare(String sns) throws Exception {
        return post("hotShare", body("sns", sns));
    }

    public String requestFreeRecommend() throws Exception {
        return post("freeRecommend", body());
    }

    public String requestFreeClientConfig() throws Exception {
        return post("freeConfig", body());
    }

    public String requestActivityCenter() throws Exception {
        return post("activityCenter", body());
    }

    public String requestCoinDetail() throws Exception {
        return post("coinDetail", body());
    }

    public String requestFreeCoinRecord(String page) throws Exception {
        return post("coinRecord", body("page", page));
    }

    /*--------------------------------------- recharge, VIP ---------------------------------------*/

    public String requestRechargeInfo() throws Exception {
        return post("rechargeInfo", body());
    }

    public String requestRechargeActivity(String type) throws Exception {
        return post("rechargeActivity", body("type", type));
    }

    public String requestRechargeRecord(String page, String rows) throws Exception {
        return post("rechargeRecord", body("page", page, "rows", rows));
    }

    public String requestVouchersList(String page) throws Exception {
        return post("vouchers", body("page", page));
    }

    public String requestGiftList(String page) throws Exception {
        return post("gifts", body("page", page));
    }

    public String requestGiftExchange(String code) throws Exception {
        return post("giftExchange", body("code", code));
    }

    public String requestConsumeBookSum(String fromDate, String endDate) throws Exception {
        return post("consumeBooks", body("fromDate", fromDate, "endDate", endDate));
    }

    public String requestConsumeSecond(String source, String fromDate, String endDate, String bookId) throws Exception {
        return post("consumeChapters", body("source", source, "fromDate", fromDate, "endDate", endDate, "bookId", bookId));
    }

    public String requestConsumeThird(String bookId, String fromDate, String endDate, String source) throws Exception {
        return post("consumeDetail", body("bookId", bookId, "fromDate", fromDate, "endDate", endDate, "source", source));
    }

    public String requestExpensesRecord(String lastId) throws Exception {
        return post("expenses", body("lastId", lastId));
    }

    public String requestCouponLists(String page) throws Exception {
        return post("coupons", body("page", page));
    }

    public String requestVipInfo() throws Exception {
        return post("vipInfo", body());
    }

    public String requestVipWell() throws Exception {
        return post("vipWell", body());
    }

    public String requestVipAutoRenewStatus() throws Exception {
        return post("vipAutoRenew", body());
    }

    public String requestVipCancelAutoRenew() throws Exception {
        return post("vipCancelRenew", body());
    }

    public String requestVipOpenRecord(String page) throws Exception {
        return post("vipRecord", body("page", page));
    }

    public String requestFreeVipPayInfo() throws Exception {
        return post("vipPayInfo", body());
    }

    public String requestOrder(String amount, String channel, String type, String info, String mode, Map<String, String> params) throws Exception {
        // The order's params go along as the app set them (the VIP renewal flag is_vip_open_renew among them).
        return post("order", new JSONObject(params).put("amount", amount).put("channel", channel).put("type", type).put("info", info).put("mode", mode));
    }

    public String requestOrderNotify(String orderNum, int status, String log, int channel) throws Exception {
        return post("orderNotify", body("orderNum", orderNum, "status", status, "log", log, "channel", channel));
    }

    public String requestOrderPage(String bookId, String chapterId) throws Exception {
        return post("orderPage", body("bookId", bookId, "chapterId", chapterId));
    }

    public String requestLotOrderPage(String bookId, String chapterId) throws Exception {
        return post("lotOrderPage", body("bookId", bookId, "chapterId", chapterId));
    }

    /*----------------------------------------- ads, config -----------------------------------------*/

    public String requestAdMain() throws Exception {
        return post("adMain", body());
    }

    public String requestInitAdConfig() throws Exception {
        return post("adConfig", body());
    }

    public String requestRawConfigJson() throws Exception {
        return post("config", body());
    }

    public String requestRawConfigJsonAlt() throws Exception {
        return post("1138", body());
    }

    /**
     * The headers an H5 page adds to its own requests: the ones every request carries (sign
     * included) plus headerKey and cpid, as one JSON object text. Nothing is sent.
     */
    public String requestH5AddSignHeader(String headerKey, String cpid) {
        Map<String, String> headers = buildHeaders();
        headers.put("headerKey", headerKey);
        headers.put("cpid", cpid);
        return new JSONObject(headers).toString();
    }

    /*------------------------------------------- transport -------------------------------------------*/

    /**
     * Pairs of key and value; a null value leaves the key out.
     */
    private static JSONObject body(Object... keysAndValues) throws Exception {
        JSONObject json = new JSONObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            json.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return json;
    }

    private String post(String command, JSONObject json) throws Exception {
        String body = json.toString();
        String query = buildQuery();
        URL url = new URL(ServerConfig.getBaseUrl() + "/glory/free/" + command + "?" + query);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            for (Map.Entry<String, String> header : buildHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] bytes = body.getBytes("UTF-8");
            connection.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status + " from " + command);
            }
            String reply = readText(connection.getInputStream());
            noticeExpiredLogin(reply);
            return reply;
        } finally {
            connection.disconnect();
        }
    }

    /**
     * A reply that says the token has expired while a user is logged in is told to the main
     * screen (event LOGIN_EXPIRED), which clears the stale login.
     */
    private static void noticeExpiredLogin(String reply) {
        try {
            if (new JSONObject(reply).optInt("isExpire") == 1
                    && UserInfoManager.getInstance(AppContext2.getContext()).isLogin()) {
                EventBusUtils.sendMessage(LOGIN_EXPIRED);
            }
        } catch (Exception e) {
            // not an envelope: nothing to notice
        }
    }

    private static String readText(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * ver is the app's version code and appVer its version name; timestamp is fresh on every call.
     */
    private static String buildQuery() {
        StringBuilder query = new StringBuilder();
        PackageInfo info = getPackageInfo();
        if (info != null) {
            query.append("ver=").append(info.versionCode).append('&');
            if (!TextUtils.isEmpty(info.versionName)) {
                query.append("appVer=").append(info.versionName).append('&');
            }
        }
        query.append("timestamp=").append(System.currentTimeMillis());
        return query.toString();
    }

    /**
     * AdApi's header set with the app's own values: the logged-in user is uid plus token.
     */
    private static Map<String, String> buildHeaders() {
        Context context = AppContext2.getContext();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        headers.put("Accept", "application/json");
        headers.put("domain", "2");
        headers.put("app", "1");
        headers.put("model", Build.MODEL);
        headers.put("osVer", Build.VERSION.RELEASE);
        if (context != null) {
            UserInfoManager user = UserInfoManager.getInstance(context);
            headers.put("utdid", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            headers.put("channelCode", user.getChannelId());
            headers.put("uid", user.getUserId());
            headers.put("token", user.getToken());
            headers.put("sex", String.valueOf(user.getSexType()));
            headers.put("pname", context.getPackageName());
        }
        // AdApi signs query + body with RequestSigner (signType 1, HMAC-SHA256). Its HMAC key is
        // blank, which SecretKeySpec rejects, so that sign always comes out ""; it is sent as such
        // and the server checks none.
        headers.put("signType", "1");
        headers.put("sign", "");
        // A value the device lacks (no ANDROID_ID in a test run) is left out.
        headers.values().removeAll(Collections.singleton(null));
        return headers;
    }

    private static PackageInfo getPackageInfo() {
        Context context = AppContext2.getContext();
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
