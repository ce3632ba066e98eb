/*
 * Parses a list of share and task entries, each into its own InfoFlowHotShareBean, and answers
 * questions about an entry from its codes. The container built by parseJSON holds only shareBeans,
 * which isValid and isInvitePageValid inspect. The code checks such as isFinish and isJumpH5Type
 * read an entry's status, redirectType and typeCode. On the container those fields are null, so
 * every such check returns false there.
 */
package hw.sdk.net.bean.vip.infoflow;

import android.text.TextUtils;

import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoFlowHotShareBean extends HwPublicBean<InfoFlowHotShareBean> {

    public String content, ciphertext, typeCode, title, tip, status, h5RedirectUrl, iconUrl, redirectType,
            bookId, btnTip, QRBground, amount, cornerColor, cornerName, wxTitle, wxContent;
    public ArrayList<InfoFlowHotShareBean> shareBeans;

    @Override
    public InfoFlowHotShareBean parseJSON(JSONObject data) {
        if (data == null) {
            return null;
        }
        super.parseJSON(data);
        if (isSuccess()) {
            JSONObject json = data.optJSONObject("data");
            if (json != null) {
                // Entries sit in data.page; shareBeans stays null when that array is absent or
                // empty.
                JSONArray page = json.optJSONArray("page");
                if (page != null && page.length() > 0) {
                    shareBeans = new ArrayList<>();
                    for (int i = 0; i < page.length(); i++) {
                        JSONObject pageObj = page.optJSONObject(i);
                        // libParse builds and returns its own bean, and that returned bean is the
                        // one added to the list.
                        shareBeans.add(new InfoFlowHotShareBean().libParse(pageObj));
                    }
                }
            }
        }
        return this;
    }


    private InfoFlowHotShareBean libParse(JSONObject data) {
        InfoFlowHotShareBean shareBean = new InfoFlowHotShareBean();
        shareBean.content = data.optString("content");
        shareBean.ciphertext = data.optString("ciphertext");
        shareBean.typeCode = data.optString("typeCode");
        shareBean.title = data.optString("title");
        shareBean.tip = data.optString("tip");
        shareBean.status = data.optString("status");
        shareBean.h5RedirectUrl = data.optString("h5RedirectUrl");
        shareBean.iconUrl = data.optString("iconUrl");
        shareBean.redirectType = data.optString("redirectType");
        shareBean.bookId = data.optString("bookId");
        shareBean.btnTip = data.optString("btnTip");
        // The lower-case key qrbground fills QRBground; amount is kept as text.
        shareBean.QRBground = data.optString("qrbground");
        shareBean.amount = data.optString("amount");// 金额
        shareBean.cornerColor = data.optString("cornerColor");
        shareBean.cornerName = data.optString("cornerName");
        //分享的title
        shareBean.wxTitle = data.optString("wxTitle");
        //分享的content
        shareBean.wxContent = data.optString("wxContent");
        return shareBean;

    }

    public boolean isValid() {
        return shareBeans != null && shareBeans.size() > 0;
    }

    public boolean isInvitePageValid() {
        // Only the first entry's amount is checked; an empty or missing amount makes the invite
        // page invalid.
        return isValid() && !TextUtils.isEmpty(shareBeans.get(0).amount);
    }

    /**
     * 是否已完成
     */
    public boolean isFinish() {
        // Exact string matches: status "20" means finished, and redirectType "01", "02" and "03"
        // select H5, book and second page, with the leading zero required.
        return TextUtils.equals("20", status);
    }

    /**
     * 唤醒书籍
     */
    public boolean isJumpBookType() {
        return TextUtils.equals("02", redirectType);
    }

    /**
     * 唤醒h5
     */
    public boolean isJumpH5Type() {
        return TextUtils.equals("01", redirectType);
    }

    /**
     * 唤醒二级页面
     */
    public boolean isJumpSecondPage() {
        return TextUtils.equals("03", redirectType);
    }

    /**
     * 是否是邀请好友
     */
    public boolean isInviteFriend() {
        return TextUtils.equals(typeCode, "10014");
    }

    public boolean isInfoFlow() {
        return TextUtils.equals(typeCode, "10002");
    }

    /**
     * 不需要登录
     */
    public boolean noNeedLogin() {
        // True when typeCode is 10002 or 10014.
        return isInfoFlow() || isInviteFriend();
    }
}
