/*
 * Parses a client configuration response into up to twelve optional section objects, one for each
 * key c1 to c12 under data.reqJson. parseJSON runs the parent's parsing first and continues only
 * on success. It then keeps the whole data object as text for toString, reads status, and builds
 * each section only when its key holds a JSON object. A null section field therefore means the
 * server sent no such section, while a section sent with missing keys gets the defaults coded for
 * each key. Sections c2, c8 and c11 hand their nested objects to FreeRecommendBean.libParse and
 * TaskListsBannerBean.parseJSON.
 */
package hw.sdk.net.bean.vip.infoflow;

import android.text.TextUtils;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

// 免费0充客户端配置控制
public class FreeClientConfigBean extends HwPublicBean<FreeClientConfigBean> {

    public QqGroupConfig c1Object;// 联系客服
    public BookRecommendConfig c2Object;// 书籍推荐
    public GameCenterConfig c3Object;// 游戏中心
    public GameBannerConfig c4Object;// 游戏banner
    public ReaderChargeTipsConfig c5Object;// 充值提示
    public MsgContentConfig c6Object;// 消息内容
    public FreeCatalogAdConfig c7Object;// 免费看广告控制
    public BannerConfig c8Object;// banner
    public RawJsonConfig c9Object;
    public QuitDialogConfig c10Object;// 退出弹窗
    public TaskListsConfig c11Object;// 活动
    public WithdrawConfig c12Object;// 提现控制

    /**
     * Text of the whole data object, set only on a successful parse with a data object; otherwise
     * it stays null, and toString returns null.
     */
    private String jsonStr;
    /**
     * Defaults to 0 when status is missing or cannot be read as a number.
     */
    private int status;

    @Override
    public FreeClientConfigBean parseJSON(JSONObject data) {
        // The parent's parsing runs before isSuccess is checked; on a failed response every
        // section field stays null.
        super.parseJSON(data);
        if (isSuccess()) {
            JSONObject json = data.optJSONObject("data");
            if (json != null) {
                jsonStr = json.toString();
                // reqJson holds the c1..c12 sections; status is read even when reqJson is missing.
                JSONObject reqJson = json.optJSONObject("reqJson");
                status = json.optInt("status", 0);
                if (reqJson != null) {
                    JSONObject c1 = reqJson.optJSONObject("c1");
                    if (c1 != null) {
                        c1Object = new QqGroupConfig();
                        c1Object.qqGroupkey = c1.optString("qqGroupkey");
                        c1Object.qqGroupNum = c1.optString("qqGroupNum");
                    }
                    JSONObject c2 = reqJson.optJSONObject("c2");
                    if (c2 != null) {
                        c2Object = new BookRecommendConfig();
                        JSONObject books = c2.optJSONObject("books");
                        // recommendBean stays null when c2 has no books object, but showType is
                        // still set.
                        if (books != null) {
                            c2Object.recommendBean = new FreeRecommendBean();
                            c2Object.recommendBean.libParse(books);
                        }
                        // Defaults to 1 when showType is absent.
                        c2Object.showType = c2.optInt("showType", 1);
                    }
                    JSONObject c3 = reqJson.optJSONObject("c3");
                    if (c3 != null) {
                        c3Object = new GameCenterConfig();
                        // The show flags of c3, c4 and c5 default to true, so a section sent
                        // without its key still turns the feature on.
                        c3Object.showGameCenter = c3.optBoolean("showGameCenter", true);
                    }
                    JSONObject c4 = reqJson.optJSONObject("c4");
                    if (c4 != null) {
                        c4Object = new GameBannerConfig();
                        c4Object.showGameBanner = c4.optBoolean("showGameBanner", true);
                    }
                    JSONObject c5 = reqJson.optJSONObject("c5");
                    if (c5 != null) {
                        c5Object = new ReaderChargeTipsConfig();
                        c5Object.showReaderChargeTips = c5.optBoolean("showReaderChargeTips", true);
                    }
                    JSONObject c6 = reqJson.optJSONObject("c6");
                    if (c6 != null) {
                        c6Object = new MsgContentConfig();
                        c6Object.msgContent = c6.optString("msgContent");
                    }
                    JSONObject c7 = reqJson.optJSONObject("c7");
                    if (c7 != null) {
                        c7Object = new FreeCatalogAdConfig();
                        // Kept as raw strings; FreeCatalogAdConfig turns them into booleans by
                        // comparing them with "1", and a missing key gives an empty string, which
                        // reads as false.
                        c7Object.freeCatalogCanShowAd = c7.optString("freeCatalogCanShowAd");
                        c7Object.limitFreeCatalogCanShowAd = c7.optString("limitFreeCatalogCanShowAd"); // 限免章节是否展示广告，1是，0否
                    }
                    JSONObject c8 = reqJson.optJSONObject("c8");
                    if (c8 != null) {
                        c8Object = new BannerConfig();
                        // c8 and c11 both nest their payload under a "data" key and parse it with
                        // TaskListsBannerBean; without it the config object exists but its bean is
                        // null.
                        JSONObject banner = c8.optJSONObject("data");
                        if (banner != null) {
                            c8Object.bannerBean = new TaskListsBannerBean();
                            c8Object.bannerBean.parseJSON(banner);
                        }
                    }
                    JSONObject c9 = reqJson.optJSONObject("c9");
                    if (c9 != null) {
                        c9Object = new RawJsonConfig();
                        // c9 is not split into fields; its whole object is kept as JSON text.
                        c9Object.rawJson = c9.toString();
                    }
                    JSONObject c10 = reqJson.optJSONObject("c10");
                    if (c10 != null) {
                        c10Object = new QuitDialogConfig();
                        // All six quit dialog values stay strings, the counts included; a missing
                        // key yields an empty string.
                        c10Object.isShowQuitAppDialog = c10.optString("isShowQuitAppDialog");
                        c10Object.isShowQuitReaderDialog = c10.optString("isShowQuitReaderDialog");
                        c10Object.quitAppPvNum = c10.optString("quitAppPvNum");
                        c10Object.quitReadePvNum = c10.optString("quitReadePvNum");
                        c10Object.lookBookCid = c10.optString("lookBookCid");
                        c10Object.lookMoreCid = c10.optString("lookMoreCid");
                    }
                    JSONObject c11 = reqJson.optJSONObject("c11");
                    if (c11 != null) {
                        c11Object = new TaskListsConfig();
                        JSONObject taskLists = c11.optJSONObject("data");
                        if (taskLists != null) {
                            c11Object.taskListsBean = new TaskListsBannerBean();
                            c11Object.taskListsBean.parseJSON(taskLists);
                        }
                    }
                    JSONObject c12 = reqJson.optJSONObject("c12");
                    if (c12 != null) {
                        c12Object = new WithdrawConfig();
                        // Both withdraw flags default to true; showTips becomes empty text when
                        // missing.
                        c12Object.showWithdrawDialog = c12.optBoolean("showWithdrawDialog", true);
                        c12Object.showWithdrawBtn = c12.optBoolean("showWithdrawBtn", true);
                        c12Object.showTips = c12.optString("showTips");
                    }
                }
            }
        }
        // Returns this in every case, so callers tell outcomes apart through isSuccess or null
        // section fields.
        return this;
    }

    /**
     * The sections are non-static inner classes, so each one needs an enclosing
     * FreeClientConfigBean instance, as parseJSON provides.
     */
    public class QqGroupConfig {
        public String qqGroupkey, qqGroupNum;
    }

    public class BookRecommendConfig {
        public int showType;
        public FreeRecommendBean recommendBean;
    }

    public class GameCenterConfig {
        public boolean showGameCenter;
    }

    public class GameBannerConfig {
        public boolean showGameBanner;
    }

    public class ReaderChargeTipsConfig {
        public boolean showReaderChargeTips;
    }

    public class MsgContentConfig {
        public String msgContent;
    }

    public class FreeCatalogAdConfig {
        // 1是，0否
        public String freeCatalogCanShowAd, limitFreeCatalogCanShowAd;

        public boolean isFreeCatalogCanShowAd() {
            // True only for the exact string "1"; null, empty or "0" all give false.
            return TextUtils.equals("1", freeCatalogCanShowAd);
        }

        public boolean isLimitFreeCatalogCanShowAd() {
            return TextUtils.equals("1", limitFreeCatalogCanShowAd);
        }
    }

    public class BannerConfig {
        public TaskListsBannerBean bannerBean;
    }

    @Override
    public String toString() {
        // Returns the data object's JSON text rather than a field dump.
        return jsonStr;
    }

    // c9的原始json
    public class RawJsonConfig {
        public String rawJson;
    }

    public class QuitDialogConfig {
        // 退出弹窗逻辑
        public String isShowQuitAppDialog, isShowQuitReaderDialog;
        // 退出弹窗次数
        public String quitAppPvNum, quitReadePvNum;
        public String lookBookCid, lookMoreCid;
    }

    // 任务活动
    public class TaskListsConfig {
        public TaskListsBannerBean taskListsBean;
    }

    // 提现控制
    public class WithdrawConfig {
        // 展示提现弹窗
        public boolean showWithdrawDialog;
        // 显示提现按钮
        public boolean showWithdrawBtn;
        // 提示文案
        public String showTips;
    }

}
