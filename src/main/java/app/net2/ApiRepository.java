/*
 * Wraps one NetApi object and turns its string responses into typed beans for the rest of the app.
 * Most methods follow one path: pass the caller's arguments to the matching NetApi request method,
 * build an org.json JSONObject from the returned string, and return whatever a fresh bean's
 * parseJSON produces. A few methods add a side step. Two store a successful response in BookCache,
 * one sends no request unless a user is logged in, and several log the raw response first. The
 * raw-config and H5 header methods return NetApi's string without parsing it. Callers reach
 * everything through the shared instance from getInstance, and each method returns only after
 * NetApi hands back its string, so the calling thread waits for the request.
 */
package app.net2;

import android.content.Context;
import android.util.Log;

import com.dz.ad.bean.ADMain;
import com.tormedex.bean.BookStatus;
import com.tormedex.bean.ChapterEndRecommendBean;
import com.tormedex.database.bean.HttpCacheInfo;
import com.tormedex.lib.utils.ALog;
import com.tormedex.lib.utils.PrefsHelper;
import com.tormedex.task.bean.ShumengBean;
import com.tormedex.task.bean.TaskGetGoldBean;
import com.tormedex.task.bean.TaskInviteFriendsBean;
import com.tormedex.task.bean.TaskListsBean;
import com.tormedex.task.bean.WatchVideoTaskBean;
import com.dalreren.recharge.netbean.CoinDetailBean;
import com.dalreren.recharge.netbean.CouponListsBean;
import com.dalreren.recharge.netbean.ExpensesRecordBean;
import com.dalreren.recharge.netbean.FreeCoinRecordBean;
import com.dalreren.recharge.netbean.FreeVipPayInfoBean;
import com.dalreren.recharge.netbean.FreeVipPayRecordBean;
import com.dalreren.recharge.netbean.LoadChaptersCommonBeanInfo;

import app.helper.BookCache;
import app.helper.LoginChecker;

import hw.sdk.net.bean.ActivityCenterBean;
import hw.sdk.net.bean.BeanAccountBind;
import hw.sdk.net.bean.BeanAccountOper;
import hw.sdk.net.bean.BeanChapterCatalog;
import hw.sdk.net.bean.BeanCidUpload;
import hw.sdk.net.bean.BeanGoWithdrawInfo;
import hw.sdk.net.bean.BeanInitApp;
import hw.sdk.net.bean.BeanLoginVerifyCode;
import hw.sdk.net.bean.BeanLogoutPhoneVerify;
import hw.sdk.net.bean.BeanMarqueeData;
import hw.sdk.net.bean.BeanRankTopBooks;
import hw.sdk.net.bean.BeanRankTopResBeanInfo;
import hw.sdk.net.bean.BeanRankTopResV2;
import hw.sdk.net.bean.BeanRechargeActivityInfo;
import hw.sdk.net.bean.BeanRechargeInfo;
import hw.sdk.net.bean.BeanSignInitInfo;
import hw.sdk.net.bean.BeanSmsVerifyCode;
import hw.sdk.net.bean.BeanSwitchPhoneNum;
import hw.sdk.net.bean.BeanWithdrawInfo;
import hw.sdk.net.bean.BeanWithdrawRecord;
import hw.sdk.net.bean.FastOpenBook;
import hw.sdk.net.bean.FinishTaskBean;
import hw.sdk.net.bean.HwPublicBean;
import hw.sdk.net.bean.bookDetail.BeanBookDetail;
import hw.sdk.net.bean.bookDetail.BeanCommentAction;
import hw.sdk.net.bean.bookDetail.BeanCommentCheck;
import hw.sdk.net.bean.bookDetail.BeanCommentMore;
import hw.sdk.net.bean.bookDetail.BeanCommentResult;
import hw.sdk.net.bean.cloudshelf.BeanCloudShelfPageListInfo;
import hw.sdk.net.bean.consume.ConsumeBookSumBeanInfo;
import hw.sdk.net.bean.consume.ConsumeSecondBeanInfo;
import hw.sdk.net.bean.consume.ConsumeThirdBeanInfo;
import hw.sdk.net.bean.gift.GiftListBeanInfo;
import hw.sdk.net.bean.reader.BeanBookRecomment;
import hw.sdk.net.bean.reader.MissContentBeanInfo;
import hw.sdk.net.bean.reader.MoreRecommendBook;
import hw.sdk.net.bean.record.RechargeRecordBeanInfo;
import hw.sdk.net.bean.seach.BeanSearch;
import hw.sdk.net.bean.seach.BeanSearchHot;
import hw.sdk.net.bean.seach.BeanSuggest;
import hw.sdk.net.bean.shelf.BeanBookUpdateInfo;
import hw.sdk.net.bean.shelf.BeanBuiltInBookListInfo;
import hw.sdk.net.bean.shelf.BeanShelfActivityInfo;
import hw.sdk.net.bean.shelf.BeanShelfActivityInfoV2;
import hw.sdk.net.bean.shelf.ShelfBookUpdateItem;
import hw.sdk.net.bean.store.BeanGetBookInfo;
import hw.sdk.net.bean.store.BeanTempletsInfo;
import hw.sdk.net.bean.task.FinishTask;
import hw.sdk.net.bean.tts.Plugins;
import hw.sdk.net.bean.type.BeanMainType;
import hw.sdk.net.bean.type.BeanMainTypeDetail;
import hw.sdk.net.bean.vip.VipAutoRenewStatus;
import hw.sdk.net.bean.vip.VipBeanInfo;
import hw.sdk.net.bean.vip.VipCancelAutoRenewBeanInfo;
import hw.sdk.net.bean.vip.VipContinueOpenHisBeanInfo;
import hw.sdk.net.bean.vip.VipWellInfo;
import hw.sdk.net.bean.vip.infoflow.FreeClientConfigBean;
import hw.sdk.net.bean.vip.infoflow.FreeRecommendBean;
import hw.sdk.net.bean.vip.infoflow.InfoFlowDetailBean;
import hw.sdk.net.bean.vip.infoflow.InfoFlowHotShareBean;
import hw.sdk.net.bean.vip.infoflow.InfoFlowListBean;
import hw.sdk.net.bean.vip.infoflow.InfoFlowTypeBean;
import hw.sdk.net.bean.vip.infoflow.InitAdConfig;
import hw.sdk.net.bean.vip.infoflow.MarketingBean;
import hw.sdk.net.bean.vip.infoflow.ShelfMarqueeBean;
import hw.sdk.net.bean.vip.infoflow.ShelfTopRecommendBean;
import hw.sdk.net.bean.vip.infoflow.TaskBookDetailBean;
import hw.sdk.net.bean.vip.infoflow.TaskConfigBean;
import hw.sdk.net.bean.vip.infoflow.TaskInviteDetailBean;
import hw.sdk.net.bean.vouchers.VouchersListBeanInfo;

import java.util.ArrayList;

import org.json.JSONObject;

public class ApiRepository {
    /**
     * Holds the one shared repository. It is volatile so that the double-checked lock in
     * getInstance never lets another thread see a reference to a half-built object.
     */
    private volatile static ApiRepository instance = null;
    /**
     * The NetApi that every wrapper method in this class goes through. It is set once in the
     * private constructor and is never reassigned here, so all callers share one request object.
     */
    private NetApi api = null;

    /**
     * Private, so getInstance is the only way to obtain an instance, and only one NetApi is
     * created through this class.
     */
    private ApiRepository() {
        api = new NetApi();
    }

    /**
     * Uses double-checked locking. The unsynchronized first check skips the lock once the instance
     * exists. The second check inside the lock stops two threads that both saw null from each
     * building an instance. Without volatile on the field, that second check would not be enough.
     */
    public static ApiRepository getInstance() {
        if (instance == null) {
            synchronized (ApiRepository.class) {
                if (instance == null) {
                    instance = new ApiRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Exposes the shared NetApi for callers that need a request this class does not wrap. It is
     * the same object every method here uses, so any state NetApi keeps is shared with them.
     */
    public NetApi getApi() {
        return api;
    }

    /*写入本地日志*/
    public static void writeLog(String content) {
        // Static, so it works without getInstance. The log file path is PrefsHelper's root path
        // with a fixed hidden log path appended, so where the file lands depends entirely on that
        // root path.
        ALog.logToFile(PrefsHelper.getInstance().getRootPath() + "/.ishugui/.log/_log.txt", content);
    }

    /**
     * 获取分类
     */
    public BeanMainType getMainType() throws Exception {
        // The response string is parsed as one JSON object. If it is not valid JSON, the
        // JSONObject constructor throws JSONException, which leaves through the throws Exception
        // clause. The same holds for every method below that builds a JSONObject, so callers see a
        // parse failure as an exception rather than a null bean.
        String s = api.requestMainType();
        JSONObject jsonObject = new JSONObject(s);
        BeanMainType bean = new BeanMainType();
        return bean.parseJSON(jsonObject);
    }

    /**
     * 获取分类详情
     */
    public BeanMainTypeDetail getMainTypeDetail(String mSex, String id, String isFinished, String chargeMode, String page, String bookLength, String sortType) throws Exception {
        // All seven values are strings and are forwarded in the same order they arrive. Page
        // numbers and filter codes are therefore formatted by the caller; nothing here checks or
        // converts them.
        String s = api.requestMainTypeDetail(mSex, id, isFinished, chargeMode, page, bookLength, sortType);
        JSONObject jsonObject = new JSONObject(s);
        BeanMainTypeDetail bean = new BeanMainTypeDetail();
        return bean.parseJSON(jsonObject);
    }

    /*获取内置书籍*/
    public BeanBuiltInBookListInfo getBuiltInBookList() throws Exception {
        // Takes no arguments, so the request is fully decided inside NetApi.
        String s = api.requestBuiltInBookList();
        JSONObject jsonObject = new JSONObject(s);
        BeanBuiltInBookListInfo bean = new BeanBuiltInBookListInfo();
        return bean.parseJSON(jsonObject);
    }

    /*更新书架信息接口*/
    public BeanBookUpdateInfo updateShelfBooks(String isex, String formType, ArrayList<ShelfBookUpdateItem> listItem) throws Exception {
        // The raw response is logged at info level under the "shelfBookUpdate" tag before it is
        // parsed. It therefore shows up in logcat even when the parse that follows throws.
        String s = api.requestShelfBookUpdate(isex, formType, listItem);
        Log.i("shelfBookUpdate", s);
        JSONObject jsonObject = new JSONObject(s);
        BeanBookUpdateInfo bean = new BeanBookUpdateInfo();
        return bean.parseJSON(jsonObject);
    }

    /**
     * Only when parsing yields a non-null bean whose isSuccess is true does this store the raw
     * response string in BookCache, through the given context. NetApi receives (id, sex, method),
     * which is not this method's parameter order. An unsuccessful or unparseable response skips
     * the cache write, and the bean, or the exception, reaches the caller either way.
     */
    public BeanTempletsInfo getTempletsCached(Context context, String sex, String id, String method) throws Exception {
        String s = api.requestTemplets(id, sex, method);
        JSONObject jsonObject = new JSONObject(s);
        BeanTempletsInfo bean = new BeanTempletsInfo().parseJSON(jsonObject);
        if (bean != null && bean.isSuccess()) {
            // Written fully qualified even though HttpCacheInfo is also imported. Both name the
            // same class.
            com.tormedex.database.bean.HttpCacheInfo cachInfo = new com.tormedex.database.bean.HttpCacheInfo();
            // The cache key is the literal prefix joined with sex, so each sex value gets its own
            // entry. For example, sex "1" yields the key "11601", and a later successful call with
            // the same sex replaces it.
            cachInfo.url = "1160" + sex;
            cachInfo.response = s;
            // Stores the current System.currentTimeMillis value as a decimal string, since
            // gmt_create is filled as text.
            cachInfo.gmt_create = "" + System.currentTimeMillis();
            BookCache.saveHttpCache(context, cachInfo);
        }
        return bean;
    }

    public BeanTempletsInfo getTemplets(String sex, String id, String page) throws Exception {
        // NetApi takes page first, then sex, then id, so the order is rearranged here. All three
        // are strings, so a wrong order would still compile and only show up as a bad request.
        String s = api.requestTempletsPage(page, sex, id);
        JSONObject jsonObject = new JSONObject(s);
        BeanTempletsInfo bean = new BeanTempletsInfo();
        return bean.parseJSON(jsonObject);
    }

    public BeanTempletsInfo getTempletsById(String mId) throws Exception {
        // Looks up a single template set by id. Unlike getTempletsCached, nothing is written to
        // BookCache.
        String s = api.requestTempletsById(mId);

        JSONObject jsonObject = new JSONObject(s);
        BeanTempletsInfo bean = new BeanTempletsInfo();
        return bean.parseJSON(jsonObject);
    }

    /**
     * isEnd and perName are forwarded as ints and w as the search text. No trimming or empty-text
     * check happens here.
     */
    public BeanSearch search(String w, int isEnd, int perName, String orderBy) throws Exception {
        String s = api.requestSearch(w, isEnd, perName, orderBy);
        JSONObject jsonObject = new JSONObject(s);
        BeanSearch bean = new BeanSearch();
        return bean.parseJSON(jsonObject);
    }

    /**
     * Each call makes a fresh request for the partial text w. There is no caching or debouncing in
     * this layer.
     */
    public BeanSuggest getSearchSuggest(String w) throws Exception {
        String s = api.requestSearchSuggest(w);
        JSONObject jsonObject = new JSONObject(s);
        BeanSuggest bean = new BeanSuggest();
        return bean.parseJSON(jsonObject);
    }

    /**
     * pageNo and pageSize go to NetApi unchanged, and nothing here checks their range.
     */
    public MoreRecommendBook getMoreRecommend(String mBookId, int isBookend, int pageNo, int pageSize) throws Exception {
        String s = api.requestMoreRecommend(mBookId, isBookend, pageNo, pageSize);
        JSONObject jsonObject = new JSONObject(s);
        MoreRecommendBook bean = new MoreRecommendBook();
        return bean.parseJSON(jsonObject);
    }

    /**
     * Like getTempletsCached, this caches the raw response only after a successful parse, but the
     * key is one fixed literal. Every type value therefore shares a single entry, and the last
     * successful call overwrites it. The method has no Context parameter, so it uses the
     * application context from AppContext2. Reassigning bean to the parse result matters, because
     * that result, which may be null, is what gets checked and returned.
     */
    public BeanSearchHot getSearchHot(int type) throws Exception {
        String s = api.requestSearchHot(type);
        JSONObject jsonObject = new JSONObject(s);
        BeanSearchHot bean = new BeanSearchHot();
        bean = bean.parseJSON(jsonObject);
        if (bean != null && bean.isSuccess()) {
            com.tormedex.database.bean.HttpCacheInfo cachInfo = new com.tormedex.database.bean.HttpCacheInfo();
            cachInfo.url = "1143";
            cachInfo.response = s;
            cachInfo.gmt_create = "" + System.currentTimeMillis();
            BookCache.saveHttpCache(com.tormedex.AppContext2.getContext(), cachInfo);

        }
        return bean;
    }

    public BeanBookDetail getBookDetail(String bookId) throws Exception {
        // Parses the whole detail response in one step; bookId is not checked locally.
        String s = api.requestBookDetail(bookId);
        JSONObject jsonObject = new JSONObject(s);
        BeanBookDetail bean = new BeanBookDetail();
        return bean.parseJSON(jsonObject);
    }

    /* 仅在已登录时请求，否则返回 null */
    public FinishTask getFinishTask(String mBookId, int lineType) throws Exception {
        // When a user is logged in, a malformed response throws instead of leaving this null. A
        // null return therefore comes only from the logged-out branch or from parseJSON itself
        // returning null.
        FinishTask finishTaskBeanInfo = null;
        if (LoginChecker.getInstance().isLoggedIn()) {
            String s = api.requestFinishTask(mBookId, lineType);
            JSONObject jsonObject = new JSONObject(s);
            FinishTask bean = new FinishTask();
            finishTaskBeanInfo = bean.parseJSON(jsonObject);
        }
        return finishTaskBeanInfo;
    }

    /**
     * Fetches comments for one book, page by page. getCommentMoreByPage below fills the same bean
     * type without a book id.
     */
    public BeanCommentMore getCommentMore(String bookId, int pageNo, int pageSize) throws Exception {
        String s = api.requestCommentMore(bookId, pageNo, pageSize);
        JSONObject jsonObject = new JSONObject(s);
        BeanCommentMore bean = new BeanCommentMore();
        return bean.parseJSON(jsonObject);
    }

    public BeanCommentMore getCommentMoreByPage(int pageNo, int pageSize) throws Exception {
        // Same bean and paging ints as getCommentMore, but the request carries no book id.
        String s = api.requestCommentMoreByPage(pageNo, pageSize);
        JSONObject jsonObject = new JSONObject(s);
        BeanCommentMore bean = new BeanCommentMore();
        return bean.parseJSON(jsonObject);
    }

    public BeanCommentCheck getCommentCheck(String bookId) throws Exception {
        // Forwards only bookId and returns the parsed check result as is.
        String s = api.requestCommentCheck(bookId);
        JSONObject jsonObject = new JSONObject(s);
        BeanCommentCheck bean = new BeanCommentCheck();
        return bean.parseJSON(jsonObject);
    }

    public BeanCommentAction doCommentAction(int doType, String commentId, String sex) throws Exception {
        // doType, commentId and sex are forwarded in this order. What each doType value means is
        // left to NetApi and the server.
        String s = api.requestCommentAction(doType, commentId, sex);
        JSONObject jsonObject = new JSONObject(s);
        BeanCommentAction bean = new BeanCommentAction();
        return bean.parseJSON(jsonObject);
    }

    public BeanCommentResult submitComment(String bookId, String contentText, int segmentFinish, String starlevel, int readProgreess, String globalID) throws Exception {
        // Forwards all six values in their declared order. starlevel stays a string while
        // readProgreess stays an int, to match NetApi's signature.
        String s = api.requestSubmitComment(bookId, contentText, segmentFinish, starlevel, readProgreess,
                globalID);
        JSONObject jsonObject = new JSONObject(s);
        BeanCommentResult bean = new BeanCommentResult();
        return bean.parseJSON(jsonObject);
    }

    public BeanChapterCatalog getChapterCatalog(String id, String offset, String num, String sort, String commentSwitch) throws Exception {
        // offset, num, sort and commentSwitch all stay strings end to end, so the caller decides
        // their formatting.
        String s = api.requestChapterCatalog(id, offset, num, sort, commentSwitch);
        JSONObject jsonObject = new JSONObject(s);
        BeanChapterCatalog bean = new BeanChapterCatalog();
        return bean.parseJSON(jsonObject);
    }

    public BeanBookRecomment getBookRecommend(String bookId) throws Exception {
        String s = api.requestBookRecommend(bookId);
        JSONObject jsonObject = new JSONObject(s);
        BeanBookRecomment bean = new BeanBookRecomment();
        return bean.parseJSON(jsonObject);
    }

    /*快速打开书籍*/
    public FastOpenBook getFastOpenBook(String url, String param) throws Exception {
        // url and param are passed straight to NetApi with no validation in this layer.
        String s = api.requestFastOpenBook(url, param);

        JSONObject jsonObject = new JSONObject(s);
        FastOpenBook bean = new FastOpenBook();
        return bean.parseJSON(jsonObject);
    }

    public LoadChaptersCommonBeanInfo loadChapters(String bookId, ArrayList<String> chapterIds, String timestamp) throws Exception {
        // Requests the chapters named in the chapterIds list. loadChaptersExt and
        // loadChaptersSimple fill the same LoadChaptersCommonBeanInfo from other request shapes: a
        // single index string, or a single chapter id with no timestamp.
        String s = api.requestLoadChapters(bookId, chapterIds, timestamp);
        JSONObject jsonObject = new JSONObject(s);
        LoadChaptersCommonBeanInfo bean = new LoadChaptersCommonBeanInfo();
        return bean.parseJSON(jsonObject);
    }

    public LoadChaptersCommonBeanInfo loadChaptersExt(String bookId, String index, String timestamp) throws Exception {
        // index is a string, not an int, and is forwarded together with the timestamp.
        String s = api.requestLoadChaptersExt(bookId, index, timestamp);
        JSONObject jsonObject = new JSONObject(s);
        LoadChaptersCommonBeanInfo bean = new LoadChaptersCommonBeanInfo();
        return bean.parseJSON(jsonObject);
    }

    public LoadChaptersCommonBeanInfo loadChaptersSimple(String bookId, String chapterId) throws Exception {
        // Takes only a book id and a chapter id, with no timestamp.
        String s = api.requestLoadChaptersSimple(bookId, chapterId);
        JSONObject jsonObject = new JSONObject(s);
        LoadChaptersCommonBeanInfo bean = new LoadChaptersCommonBeanInfo();
        return bean.parseJSON(jsonObject);
    }

    public BeanGetBookInfo getBookInfo(String sex, String bookId, String from) throws Exception {
        // sex comes first, then bookId and from, all forwarded in the same order.
        String s = api.requestBookInfo(sex, bookId, from);
        JSONObject jsonObject = new JSONObject(s);
        BeanGetBookInfo bean = new BeanGetBookInfo();
        return bean.parseJSON(jsonObject);
    }


    /*获取短信验证码*/
    public BeanLoginVerifyCode getLoginVerifyCode(String phoneNumber) throws Exception {
        // Only the phone number is sent; the result is parsed into BeanLoginVerifyCode.
        String s = api.requestLoginVerifyCode(phoneNumber);
        JSONObject jsonObject = new JSONObject(s);
        BeanLoginVerifyCode bean = new BeanLoginVerifyCode();
        return bean.parseJSON(jsonObject);
    }

    /*获取短信验证码*/
    public BeanSmsVerifyCode getSmsVerifyCode(String mobileNo, String method) throws Exception {
        // The method string is forwarded alongside the number, and the result uses a different
        // bean type from the login variant.
        String s = api.requestSmsVerifyCode(mobileNo, method);
        JSONObject jsonObject = new JSONObject(s);
        BeanSmsVerifyCode bean = new BeanSmsVerifyCode();
        return bean.parseJSON(jsonObject);
    }

    public BeanLoginVerifyCode getLoginVerifyCodeByType(int type, String encrypt, String phoneNumber) throws Exception {
        // Fills the same bean type as getLoginVerifyCode, but NetApi also receives type and
        // encrypt ahead of the phone number.
        String s = api.requestLoginVerifyCodeByType(type, encrypt, phoneNumber);
        JSONObject jsonObject = new JSONObject(s);
        BeanLoginVerifyCode bean = new BeanLoginVerifyCode();
        return bean.parseJSON(jsonObject);
    }


    /*获取切换手机号码*/
    public BeanSwitchPhoneNum getSwitchPhoneNum() throws Exception {
        // Takes no arguments and parses the response into BeanSwitchPhoneNum.
        String s = api.requestSwitchPhoneNum();
        JSONObject jsonObject = new JSONObject(s);
        BeanSwitchPhoneNum bean = new BeanSwitchPhoneNum();
        return bean.parseJSON(jsonObject);
    }

    /**
     * 根据书籍id获取书籍列表信息
     */
    public BeanGetBookInfo getBookInfoList(ArrayList<String> ids) throws Exception {
        // Passes the whole id list in a single request. The response fills one BeanGetBookInfo,
        // the same type that getBookInfo and getBookInfoById return.
        String s = api.requestBookInfoList(ids);
        JSONObject jsonObject = new JSONObject(s);
        BeanGetBookInfo bean = new BeanGetBookInfo();
        return bean.parseJSON(jsonObject);
    }

    /*获取书架页中的书籍列表*/
    public BeanCloudShelfPageListInfo getCloudShelfPage(String mIsex, String tiem, String pageNo) throws Exception {
        // tiem and pageNo are forwarded as strings. getCloudShelfPageSimple issues the other
        // request without a page number and parses into the same bean type.
        String s = api.requestCloudShelfPage(mIsex, tiem, pageNo);
        JSONObject jsonObject = new JSONObject(s);
        BeanCloudShelfPageListInfo bean = new BeanCloudShelfPageListInfo();
        return bean.parseJSON(jsonObject);
    }

    public BeanCloudShelfPageListInfo getCloudShelfPageSimple(String mIsex, String tiem) throws Exception {
        String s = api.requestCloudShelfPageSimple(mIsex, tiem);
        JSONObject jsonObject = new JSONObject(s);
        BeanCloudShelfPageListInfo bean = new BeanCloudShelfPageListInfo();
        return bean.parseJSON(jsonObject);
    }

    public Plugins getPlugins() throws Exception {
        // Takes no arguments and parses into Plugins.
        String s = api.requestPlugins();
        JSONObject jsonObject = new JSONObject(s);
        Plugins bean = new Plugins();
        return bean.parseJSON(jsonObject);
    }

    public CoinDetailBean getCoinDetail() throws Exception {
        // Takes no arguments; the result is parsed into CoinDetailBean.
        String s = api.requestCoinDetail();
        JSONObject jsonObject = new JSONObject(s);
        CoinDetailBean bean = new CoinDetailBean();
        return bean.parseJSON(jsonObject);
    }

    public BeanGetBookInfo getBookInfoById(String bookId) throws Exception {
        // A single-id lookup that returns the same bean type as getBookInfoList.
        String s = api.requestBookInfoById(bookId);
        JSONObject jsonObject = new JSONObject(s);
        BeanGetBookInfo bean = new BeanGetBookInfo();
        return bean.parseJSON(jsonObject);
    }

    public MissContentBeanInfo getMissContent(String ssid, String pageNo) throws Exception {
        // ssid and pageNo are both forwarded as strings.
        String s = api.requestMissContent(ssid, pageNo);
        JSONObject jsonObject = new JSONObject(s);
        MissContentBeanInfo bean = new MissContentBeanInfo();
        return bean.parseJSON(jsonObject);
    }

    public RechargeRecordBeanInfo getRechargeRecord(String mPage, String mRows) throws Exception {
        // mPage and mRows are strings, so the caller supplies them already formatted.
        String s = api.requestRechargeRecord(mPage, mRows);
        JSONObject jsonObject = new JSONObject(s);
        RechargeRecordBeanInfo bean = new RechargeRecordBeanInfo();
        return bean.parseJSON(jsonObject);
    }

    public VouchersListBeanInfo getVouchersList(String ssid) throws Exception {
        // Forwards only ssid.
        String s = api.requestVouchersList(ssid);
        JSONObject jsonObject = new JSONObject(s);
        VouchersListBeanInfo bean = new VouchersListBeanInfo();
        return bean.parseJSON(jsonObject);
    }

    public GiftListBeanInfo getGiftList(String ssid) throws Exception {
        // Uses the same ssid-only request shape as getVouchersList, but goes to its own NetApi
        // request and bean.
        String s = api.requestGiftList(ssid);
        JSONObject jsonObject = new JSONObject(s);
        GiftListBeanInfo bean = new GiftListBeanInfo();
        return bean.parseJSON(jsonObject);
    }

    /**
     * Exchanges a gift code; a refused code comes back with its reason in retMsg.
     */
    public HwPublicBean exchangeGift(String code) throws Exception {
        // Returns the generic HwPublicBean rather than a gift-specific type, so the caller reads
        // the outcome from that bean's common fields.
        String s = api.requestGiftExchange(code);
        JSONObject jsonObject = new JSONObject(s);
        HwPublicBean bean = new HwPublicBean();
        return bean.parseJSON(jsonObject);
    }

    public ConsumeBookSumBeanInfo getConsumeBookSum(String fromDate, String endDate) throws Exception {
        // fromDate and endDate go through as given; their format is not checked in this layer.
        String s = api.requestConsumeBookSum(fromDate, endDate);
        JSONObject jsonObject = new JSONObject(s);
        ConsumeBookSumBeanInfo beanInfo = new ConsumeBookSumBeanInfo();
        return beanInfo.parseJSON(jsonObject);
    }

    public ConsumeSecondBeanInfo getConsumeSecond(String source, String fromDate, String endDate, String bookId) throws Exception {
        // Takes source first, then the date range, then bookId.
        String s = api.requestConsumeSecond(source, fromDate, endDate, bookId);
        JSONObject jsonObject = new JSONObject(s);
        ConsumeSecondBeanInfo bean = new ConsumeSecondBeanInfo();
        return bean.parseJSON(jsonObject);
    }

    public ConsumeThirdBeanInfo getConsumeThird(String bookId, String fromDate, String endDate, String source) throws Exception {
        // Takes bookId first and source last, the reverse of getConsumeSecond. Each method
        // forwards its arguments in its own order.
        String s = api.requestConsumeThird(bookId, fromDate, endDate, source);
        JSONObject jsonObject = new JSONObject(s);
        ConsumeThirdBeanInfo bean = new ConsumeThirdBeanInfo();
        return bean.parseJSON(jsonObject);
    }

    /*vip自动续费修改信息*/
    public VipAutoRenewStatus getVipAutoRenewStatus() throws Exception {
        // Takes no arguments and parses into VipAutoRenewStatus.
        String s = api.requestVipAutoRenewStatus();
        JSONObject jsonObject = new JSONObject(s);
        VipAutoRenewStatus bean = new VipAutoRenewStatus();
        return bean.parseJSON(jsonObject);
    }

    /*取消自动续费*/
    public VipCancelAutoRenewBeanInfo getVipCancelAutoRenew() throws Exception {
        // Sends the cancel request with no arguments; the outcome comes back in
        // VipCancelAutoRenewBeanInfo.
        String s = api.requestVipCancelAutoRenew();
        JSONObject jsonObject = new JSONObject(s);
        VipCancelAutoRenewBeanInfo bean = new VipCancelAutoRenewBeanInfo();
        return bean.parseJSON(jsonObject);
    }

    public String getRawConfigJson() throws Exception {
        // Returns NetApi's response string without parsing it. Unlike the bean methods, a
        // malformed body does not throw here; the caller parses it and handles any failure.
        return api.requestRawConfigJson();
    }

    public String getRawConfigJsonAlt() throws Exception {
        // The same raw passthrough as getRawConfigJson, over a second NetApi request.
        return api.requestRawConfigJsonAlt();
    }

    public ADMain getAdMain() throws Exception {
        // The result is an ADMain from the ad library, parsed the same way as the other beans.
        String s = api.requestAdMain();
        JSONObject jsonObject = new JSONObject(s);
        ADMain bean = new ADMain();
        return bean.parseJSON(jsonObject);
    }

    public VipContinueOpenHisBeanInfo getVipContinueOpenHis(String sns) throws Exception {
        // sns is passed to requestVipOpenRecord, and the response is parsed into the
        // continuous-open history bean.
        String s = api.requestVipOpenRecord(sns);
        JSONObject jsonObject = new JSONObject(s);
        VipContinueOpenHisBeanInfo bean = new VipContinueOpenHisBeanInfo();
        return bean.parseJSON(jsonObject);
    }

    public FreeVipPayRecordBean getFreeVipPayRecord(String type) throws Exception {
        String s = api.requestVipOpenRecord(type);
        JSONObject jsonObject = new JSONObject(s);
        FreeVipPayRecordBean bean = new FreeVipPayRecordBean();
        return bean.parseJSON(jsonObject);
    }

    public FreeCoinRecordBean getFreeCoinRecord(String type) throws Exception {
        // type is forwarded unchanged to requestFreeCoinRecord.
        String s = api.requestFreeCoinRecord(type);
        JSONObject jsonObject = new JSONObject(s);
        FreeCoinRecordBean bean = new FreeCoinRecordBean();
        return bean.parseJSON(jsonObject);
    }

    public ActivityCenterBean getActivityCenter() throws Exception {
        // Takes no arguments and parses into ActivityCenterBean.
        String s = api.requestActivityCenter();
        JSONObject jsonObject = new JSONObject(s);
        ActivityCenterBean bean = new ActivityCenterBean();
        return bean.parseJSON(jsonObject);
    }

    public String getH5AddSignHeader(String headerKey, String cpid) {
        // Declares no checked exception. NetApi returns the header string directly, and ALog logs
        // it before it is returned unparsed.
        String headerData = api.requestH5AddSignHeader(headerKey, cpid);
        ALog.log("getH5AddSignHeaderData:" + headerData);
        return headerData;
    }

    public BeanRankTopResBeanInfo getRankTopRes(String tyoe, String isEnd, int offset, int num) throws Exception {
        // The type and isEnd strings and the int offset and num are forwarded unchanged.
        // getRankTopBooks takes identical arguments and differs only in its NetApi request and
        // bean type.
        String s = api.requestRankTopRes(tyoe, isEnd, offset, num);
        JSONObject jsonObject = new JSONObject(s);
        BeanRankTopResBeanInfo bean = new BeanRankTopResBeanInfo();
        return bean.parseJSON(jsonObject);
    }

    public BeanRankTopBooks getRankTopBooks(String tyoe, String isEnd, int offset, int num) throws Exception {
        // Same parameters as getRankTopRes, but parsed into BeanRankTopBooks.
        String s = api.requestRankTopBooks(tyoe, isEnd, offset, num);
        JSONObject jsonObject = new JSONObject(s);
        BeanRankTopBooks bean = new BeanRankTopBooks();
        return bean.parseJSON(jsonObject);
    }

    /**
     * 榜单页面数据v2
     *
     * @return BeanRankTopResV2
     * @throws Exception Exception
     */

    public BeanRankTopResV2 getRankTopResV2() throws Exception {
        // Takes no arguments, unlike the two earlier rank methods.
        String s = api.requestRankTopResV2();
        JSONObject jsonObject = new JSONObject(s);
        BeanRankTopResV2 bean = new BeanRankTopResV2();
        return bean.parseJSON(jsonObject);
    }

    /**
     * 上传cid
     */
    public BeanCidUpload uploadCid(String cid) throws Exception {
        // Sends the given cid string and returns the parsed upload result.
        String s = api.requestCidUpload(cid);
        JSONObject jsonObject = new JSONObject(s);
        BeanCidUpload bean = new BeanCidUpload();
        return bean.parseJSON(jsonObject);
    }

    /**
     * 充值列表新
     */
    public BeanRechargeInfo getRecharge() throws Exception {
        // Takes no arguments; the response is parsed into BeanRechargeInfo.
        String s = api.requestRechargeInfo();
        JSONObject jsonObject = new JSONObject(s);
        BeanRechargeInfo bean = new BeanRechargeInfo();
        return bean.parseJSON(jsonObject);
    }

    public BeanRechargeActivityInfo getRechargeActivity(String tyoe) throws Exception {
        // The type string is forwarded as is, and the response is parsed into
        // BeanRechargeActivityInfo.
        String s = api.requestRechargeActivity(tyoe);
        JSONObject jsonObject = new JSONObject(s);
        BeanRechargeActivityInfo bean = new BeanRechargeActivityInfo();
        return bean.parseJSON(jsonObject);
    }

    public VipBeanInfo getVip() throws Exception {
        // getVip and getVipWell each take no arguments and parse into their own VIP bean types.
        String s = api.requestVipInfo();
        JSONObject jsonObject = new JSONObject(s);
        VipBeanInfo bean = new VipBeanInfo();
        return bean.parseJSON(jsonObject);
    }

    public VipWellInfo getVipWell() throws Exception {
        String s = api.requestVipWell();
        JSONObject jsonObject = new JSONObject(s);
        VipWellInfo bean = new VipWellInfo();
        return bean.parseJSON(jsonObject);
    }

    public HwPublicBean getHwPublic(String tyoe, String isEnd, String s, String sns, JSONObject jsonObject, String isSwitchOrder, String
            switchOrderId) throws Exception {
        // The response is kept in s2 and parsed into jsonObject1 because s and jsonObject are
        // already parameter names. The jsonObject parameter is request data handed to NetApi; it
        // is not the parsed response.
        String s2 = api.requestHwPublic(tyoe, isEnd, s, sns, jsonObject, isSwitchOrder, switchOrderId);
        JSONObject jsonObject1 = new JSONObject(s2);
        HwPublicBean publicBean = new HwPublicBean();
        return publicBean.parseJSON(jsonObject1);
    }

    public HwPublicBean getHwPublicExt(String pt, String tvcode, String position, String tt, JSONObject jsonObject, String sns, String type,
                                       String isSwitchOrder, String
                                               switchOrderId) throws Exception {
        // Uses the same naming as getHwPublic to avoid clashing with parameters, and forwards all
        // nine values in NetApi's order.
        String s2 = api.requestHwPublicExt(pt, tvcode, position, tt, jsonObject, sns, type, isSwitchOrder, switchOrderId);
        JSONObject jsonObject1 = new JSONObject(s2);
        HwPublicBean publicBean = new HwPublicBean();
        return publicBean.parseJSON(jsonObject1);
    }

    /**
     * 上传头像
     */

    public HwPublicBean uploadPhoto(String user, String icon) throws Exception {
        String s = api.requestUploadPhoto(user, icon);
        // The raw response is written through ALog.debug before it is parsed, so it is logged even
        // if parsing then throws.
        ALog.debug("243:uploadPhoto2Server:json:" + s);
        JSONObject jsonObject = new JSONObject(s);
        HwPublicBean publicBean = new HwPublicBean();
        return publicBean.parseJSON(jsonObject);
    }

    public BeanInitApp getInitApp(String param, int type) throws Exception {
        String s = api.requestInitApp(param, type);
        // Prints the raw init response through ALog.print before parsing. param and type are
        // forwarded in that order.
        ALog.print(("requestInitAppData--" + s));
        JSONObject jsonObject = new JSONObject(s);
        BeanInitApp bean = new BeanInitApp();
        return bean.parseJSON(jsonObject);
    }

    public BeanAccountOper getAccountOper(int tyoe, int authtype, String authInfo, String tt) throws Exception {
        // The type and authtype ints, plus the authInfo and tt strings, are forwarded in order.
        String s = api.requestAccountOper(tyoe, authtype, authInfo, tt);
        JSONObject jsonObject = new JSONObject(s);
        BeanAccountOper bean = new BeanAccountOper();
        return bean.parseJSON(jsonObject);
    }

    public BeanAccountBind getAccountBind() throws Exception {
        // Takes no arguments; the result is parsed into BeanAccountBind.
        String s = api.requestAccountBind();
        JSONObject jsonObject = new JSONObject(s);
        BeanAccountBind bean = new BeanAccountBind();
        return bean.parseJSON(jsonObject);
    }

    public InfoFlowTypeBean getInfoFlowType() throws Exception {
        String s = api.requestInfoFlowType();
        JSONObject jsonObject = new JSONObject(s);
        InfoFlowTypeBean bean = new InfoFlowTypeBean();
        return bean.parseJSON(jsonObject);
    }

    public InfoFlowListBean getInfoFlowList(int offset, String firstTypeId) throws Exception {
        // offset is an int while firstTypeId stays a string; both are forwarded unchanged.
        String s = api.requestInfoFlowList(offset, firstTypeId);
        JSONObject jsonObject = new JSONObject(s);
        InfoFlowListBean bean = new InfoFlowListBean();
        return bean.parseJSON(jsonObject);
    }

    public InfoFlowDetailBean getInfoFlowDetail(String tid) throws Exception {
        // A single-item lookup by tid, parsed into InfoFlowDetailBean.
        String s = api.requestInfoFlowDetail(tid);
        JSONObject jsonObject = new JSONObject(s);
        InfoFlowDetailBean bean = new InfoFlowDetailBean();
        return bean.parseJSON(jsonObject);
    }

    public FreeRecommendBean getFreeRecommend() throws Exception {
        // getFreeRecommend, getShelfTopRecommend and getShelfMarquee take no arguments and each
        // parse into their own bean type.
        String s = api.requestFreeRecommend();
        JSONObject jsonObject = new JSONObject(s);
        FreeRecommendBean bean = new FreeRecommendBean();
        return bean.parseJSON(jsonObject);
    }

    public ShelfTopRecommendBean getShelfTopRecommend() throws Exception {
        String s = api.requestShelfTopRecommend();
        JSONObject jsonObject = new JSONObject(s);
        ShelfTopRecommendBean bean = new ShelfTopRecommendBean();
        return bean.parseJSON(jsonObject);
    }

    public ShelfMarqueeBean getShelfMarquee() throws Exception {
        String s = api.requestShelfMarquee();
        JSONObject jsonObject = new JSONObject(s);
        ShelfMarqueeBean bean = new ShelfMarqueeBean();
        return bean.parseJSON(jsonObject);
    }

    /*获取书架活动*/
    public BeanShelfActivityInfo getShelfActivity() throws Exception {
        // Logs under the same "shelfBookUpdate" tag as updateShelfBooks, so both responses appear
        // together under one logcat filter.
        String s = api.requestShelfActivity();
        Log.i("shelfBookUpdate", s);
        JSONObject jsonObject = new JSONObject(s);
        // The declared return type is BeanShelfActivityInfo, but parsing goes through
        // BeanShelfActivityInfoV2. That parseJSON result must therefore be assignable to
        // BeanShelfActivityInfo, so changing the type relationship between these two classes
        // breaks this method at compile time.
        BeanShelfActivityInfoV2 bean = new BeanShelfActivityInfoV2();
        return bean.parseJSON(jsonObject);
    }


    public BookStatus getBookStatus(String bookId) throws Exception {
        // Forwards only bookId and parses the result into BookStatus.
        String s = api.requestBookStatus(bookId);
        JSONObject jsonObject = new JSONObject(s);
        BookStatus bean = new BookStatus();
        return bean.parseJSON(jsonObject);
    }

    public ChapterEndRecommendBean getChapterEndRecommend(String mBookId, String mId, int isBookend) throws Exception {
        // The two ids are strings and isBookend is an int, all forwarded in order.
        String s = api.requestChapterEndRecommend(mBookId, mId, isBookend);
        JSONObject jsonObject = new JSONObject(s);
        ChapterEndRecommendBean bean = new ChapterEndRecommendBean();
        return bean.parseJSON(jsonObject);
    }

    public MarketingBean getMarketing(String cpid, String tid) throws Exception {
        // cpid and tid are forwarded as given.
        String s = api.requestMarketing(cpid, tid);
        JSONObject jsonObject = new JSONObject(s);
        MarketingBean bean = new MarketingBean();
        return bean.parseJSON(jsonObject);
    }

    public FreeClientConfigBean getFreeClientConfig() throws Exception {
        String s = api.requestFreeClientConfig();
        JSONObject jsonObject = new JSONObject(s);
        FreeClientConfigBean bean = new FreeClientConfigBean();
        return bean.parseJSON(jsonObject);
    }

    public TaskConfigBean getTaskConfig() throws Exception {
        String s = api.requestTaskConfig();
        JSONObject jsonObject = new JSONObject(s);
        TaskConfigBean bean = new TaskConfigBean();
        return bean.parseJSON(jsonObject);
    }

    public InitAdConfig getInitAdConfig() throws Exception {
        // InitAdConfig is parsed through a static parseJSON. Unlike the other methods, no bean
        // instance is created first; the static call builds the result itself.
        String s = api.requestInitAdConfig();
        JSONObject jsonObject = new JSONObject(s);
        return InitAdConfig.parseJSON(jsonObject);
    }

    public FreeVipPayInfoBean getFreeVipPayInfo() throws Exception {
        // Takes no arguments and parses into FreeVipPayInfoBean.
        String s = api.requestFreeVipPayInfo();
        JSONObject jsonObject = new JSONObject(s);
        FreeVipPayInfoBean bean = new FreeVipPayInfoBean();
        return bean.parseJSON(jsonObject);
    }

    public InfoFlowHotShareBean getInfoFlowHotShare(String sns) throws Exception {
        // sns is the only value forwarded.
        String s = api.requestInfoFlowHotShare(sns);
        JSONObject jsonObject = new JSONObject(s);
        InfoFlowHotShareBean bean = new InfoFlowHotShareBean();
        return bean.parseJSON(jsonObject);
    }

    public TaskBookDetailBean getTaskBookDetail(String tid) throws Exception {
        String s = api.requestTaskBookDetail(tid);
        JSONObject jsonObject = new JSONObject(s);
        TaskBookDetailBean bean = new TaskBookDetailBean();
        return bean.parseJSON(jsonObject);
    }

    public FinishTaskBean getFinishTaskInfo(String pt) throws Exception {
        // pt is forwarded unchanged. Note that this returns FinishTaskBean, a different type from
        // the FinishTask that getFinishTask returns, and it has no login check.
        String s = api.requestFinishTaskInfo(pt);
        JSONObject jsonObject = new JSONObject(s);
        FinishTaskBean bean = new FinishTaskBean();
        return bean.parseJSON(jsonObject);
    }

    public TaskInviteDetailBean getTaskInviteDetail() throws Exception {
        String s = api.requestTaskInviteDetail();
        JSONObject jsonObject = new JSONObject(s);
        TaskInviteDetailBean bean = new TaskInviteDetailBean();
        return bean.parseJSON(jsonObject);
    }

    public BeanWithdrawInfo getWithdrawInfo() throws Exception {
        // Takes no arguments and parses into BeanWithdrawInfo.
        String s = api.requestWithdrawInfo();
        JSONObject jsonObject = new JSONObject(s);
        BeanWithdrawInfo bean = new BeanWithdrawInfo();
        return bean.parseJSON(jsonObject);
    }

    public BeanGoWithdrawInfo getGoWithdrawInfo(String amountIndex, String name, String wechatAccout) throws Exception {
        // Forwards amountIndex, name and wechatAccout exactly as given. Nothing here validates
        // them before the request.
        String s = api.requestGoWithdraw(amountIndex, name, wechatAccout);
        JSONObject jsonObject = new JSONObject(s);
        BeanGoWithdrawInfo bean = new BeanGoWithdrawInfo();
        return bean.parseJSON(jsonObject);
    }

    public BeanWithdrawRecord getWithdrawRecord(String tt) throws Exception {
        // getWithdrawRecord, getExpensesRecord and getCouponLists each take a single tt string and
        // forward it unchanged.
        String s = api.requestWithdrawRecord(tt);
        JSONObject jsonObject = new JSONObject(s);
        BeanWithdrawRecord bean = new BeanWithdrawRecord();
        return bean.parseJSON(jsonObject);
    }

    public TaskListsBean getTaskLists() throws Exception {
        String s = api.requestTaskLists();
        JSONObject jsonObject = new JSONObject(s);
        TaskListsBean bean = new TaskListsBean();
        return bean.parseJSON(jsonObject);
    }

    public TaskGetGoldBean getTaskGold(String tt, String tvcode) throws Exception {
        String s = api.requestTaskGold(tt, tvcode);
        // Logs the raw response at info level before parsing. getTaskGoldAlt sends the other
        // request without this log but parses into the same TaskGetGoldBean.
        Log.i("获取金币----", s);
        JSONObject jsonObject = new JSONObject(s);
        TaskGetGoldBean bean = new TaskGetGoldBean();
        return bean.parseJSON(jsonObject);
    }

    public ExpensesRecordBean getExpensesRecord(String tt) throws Exception {
        String s = api.requestExpensesRecord(tt);
        JSONObject jsonObject = new JSONObject(s);
        ExpensesRecordBean bean = new ExpensesRecordBean();
        return bean.parseJSON(jsonObject);
    }

    public CouponListsBean getCouponLists(String tt) throws Exception {
        String s = api.requestCouponLists(tt);
        JSONObject jsonObject = new JSONObject(s);
        CouponListsBean bean = new CouponListsBean();
        return bean.parseJSON(jsonObject);
    }

    public TaskGetGoldBean getTaskGoldAlt(String tt, String tvcode) throws Exception {
        // Takes the same tt and tvcode arguments as getTaskGold, but goes through a different
        // NetApi request.
        String s = api.requestTaskGoldAlt(tt, tvcode);
        JSONObject jsonObject = new JSONObject(s);
        TaskGetGoldBean bean = new TaskGetGoldBean();
        return bean.parseJSON(jsonObject);
    }

    public TaskInviteFriendsBean getTaskInviteFriends() throws Exception {
        String s = api.requestTaskInviteFriends();
        JSONObject jsonObject = new JSONObject(s);
        TaskInviteFriendsBean bean = new TaskInviteFriendsBean();
        return bean.parseJSON(jsonObject);
    }

    public ShumengBean getShumeng(String deviceToken) throws Exception {
        // deviceToken is forwarded unchanged and the reply is parsed into ShumengBean.
        String s = api.requestShumeng(deviceToken);
        JSONObject jsonObject = new JSONObject(s);
        ShumengBean bean = new ShumengBean();
        return bean.parseJSON(jsonObject);
    }

    public BeanMarqueeData getMarquee() throws Exception {
        // Takes no arguments; the result is parsed into BeanMarqueeData.
        String s = api.requestMarquee();
        JSONObject jsonObject = new JSONObject(s);
        BeanMarqueeData bean = new BeanMarqueeData();
        return bean.parseJSON(jsonObject);
    }

    public WatchVideoTaskBean getWatchVideoTask() throws Exception {
        String s = api.requestWatchVideoTask();
        // Logs under the same tag as getTaskGold, so both responses appear together in logcat.
        Log.i("获取金币----", s);
        JSONObject jsonObject = new JSONObject(s);
        WatchVideoTaskBean bean = new WatchVideoTaskBean();
        return bean.parseJSON(jsonObject);
    }

    /**
     * Sends an invite code found on the clipboard.
     */
    public HwPublicBean checkClipCode(String code) throws Exception {
        String s = api.requestCheckClipCode(code);
        // The same parse steps as the other methods, with construction and parseJSON chained in
        // one expression. A malformed response still throws from the JSONObject constructor.
        return new HwPublicBean().parseJSON(new JSONObject(s));
    }

    public BeanSignInitInfo getSignInit() throws Exception {
        String s = api.requestSignInit();
        // The raw sign-in init response is logged before parsing.
        Log.i("getSignInitData", s);
        JSONObject jsonObject = new JSONObject(s);
        BeanSignInitInfo bean = new BeanSignInitInfo();
        return bean.parseJSON(jsonObject);
    }

    public BeanLogoutPhoneVerify getLogoutPhoneVerify(String mobileNo, String flowsn) throws Exception {
        String s = api.requestLogoutPhoneVerify(mobileNo, flowsn);
        // Logs the raw response under the bean's own name. getLogoutPhoneVerifyAlt fills the same
        // bean from a second request without this log.
        Log.i("BeanLogoutPhoneVerify", s);
        JSONObject jsonObject = new JSONObject(s);
        BeanLogoutPhoneVerify bean = new BeanLogoutPhoneVerify();
        return bean.parseJSON(jsonObject);
    }

    public BeanLogoutPhoneVerify getLogoutPhoneVerifyAlt(String mobileNo, String flowsn) throws Exception {
        // Takes the same mobileNo and flowsn as getLogoutPhoneVerify, but goes through a different
        // NetApi request, with no logging.
        String s = api.requestLogoutPhoneVerifyAlt(mobileNo, flowsn);
        JSONObject jsonObject = new JSONObject(s);
        BeanLogoutPhoneVerify bean = new BeanLogoutPhoneVerify();
        return bean.parseJSON(jsonObject);
    }
}
