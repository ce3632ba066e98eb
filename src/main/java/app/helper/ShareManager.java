package app.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.download.BaseActivity;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.tormedex.activity.person.OtherLoginConstant;

import java.io.ByteArrayOutputStream;

import app.toast.ToastHelper;

/**
 * Shares a web page or an image to WeChat (a friend or the moments) through the WeChat SDK; the
 * answer comes back to the wxapi entry screen as a WXLoginEventMessage. QQ and Weibo shares go to
 * their SDKs' stand-ins, where the user cancels.
 */
public class ShareManager {

    /** The share scenes the callers pass: 3 the moments, 4 a friend. */
    private static final int SCENE_TIMELINE = 3;
    /** The share types of the invite page: 0 a WeChat friend, 1 the moments. */
    private static final int TYPE_TIMELINE = 1;
    private static final int THUMB_SIZE = 150;

    private static volatile ShareManager instance;

    public static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    /**
     * A web page with the bitmap as its thumbnail, to the moments (scene 3) or a friend (other
     * scenes); thumbKb bounds the thumbnail's size. False when the share could not be handed to
     * WeChat.
     */
    public boolean share(Activity activity, int type, String url, String title, String desc, Bitmap thumb, int scene,
                      boolean recycle, int thumbKb) {
        byte[] thumbBytes = thumb == null ? null : compress(thumb, thumbKb);
        if (recycle && thumb != null && !thumb.isRecycled()) {
            thumb.recycle();
        }
        return sendWebPage(activity, scene == SCENE_TIMELINE, title, desc, url, thumbBytes);
    }

    /**
     * An image (a poster) to a WeChat friend.
     */
    public void share(Activity activity, int type, byte[] imageBytes, boolean toFriend) {
        sendImage(activity, !toFriend, imageBytes);
    }

    /**
     * An image to a WeChat friend (shareType 0) or the moments (1).
     */
    public void shareImageBytes(Activity activity, int shareType, byte[] imageBytes) {
        sendImage(activity, shareType == TYPE_TIMELINE, imageBytes);
    }

    /**
     * A web page with a ready thumbnail to a WeChat friend (shareType 0) or the moments (1).
     */
    public void shareWebPage(Activity activity, int shareType, String title, String desc, String url, byte[] thumbBytes, int from) {
        sendWebPage(activity, shareType == TYPE_TIMELINE, title, desc, url, thumbBytes);
    }

    /**
     * A web page to QQ or Weibo: their stand-ins answer that the user cancelled.
     */
    public void shareWebPageWithIcon(Activity activity, String title, String desc, String url, String icon, int from) {
        getTencentListenerFor(activity).onCancel();
    }

    /**
     * A saved image to QQ: the stand-in answers that the user cancelled.
     */
    public void shareLocalImage(Activity activity, String path, String url, int shareType) {
        getTencentListenerFor(activity).onCancel();
    }

    /**
     * A poster to Weibo: the stand-in answers that the user cancelled.
     */
    public void sharePoster(Activity activity, byte[] imageBytes) {
        getWbShareCallbackFor(activity).onWbShareCancel();
    }

    /**
     * What a QQ share result is told to.
     */
    public IUiListener getTencentListener() {
        return getTencentListenerFor(null);
    }

    /**
     * What a Weibo share result is told to.
     */
    public WbShareCallback getWbShareCallback() {
        return getWbShareCallbackFor(null);
    }

    private IUiListener getTencentListenerFor(final Activity activity) {
        return new IUiListener() {
            @Override
            public void onComplete(Object response) {
                done(activity, "分享成功");
            }

            @Override
            public void onError(UiError error) {
                done(activity, "分享失败");
            }

            @Override
            public void onCancel() {
                done(activity, "分享已取消");
            }
        };
    }

    private WbShareCallback getWbShareCallbackFor(final Activity activity) {
        return new WbShareCallback() {
            @Override
            public void onWbShareSuccess() {
                done(activity, "分享成功");
            }

            @Override
            public void onWbShareCancel() {
                done(activity, "分享已取消");
            }

            @Override
            public void onWbShareFail() {
                done(activity, "分享失败");
            }
        };
    }

    private boolean sendWebPage(Activity activity, boolean timeline, String title, String desc, String url, byte[] thumbBytes) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = desc;
        message.thumbData = thumbBytes;
        return send(activity, message, timeline, "webpage");
    }

    private void sendImage(Activity activity, boolean timeline, byte[] imageBytes) {
        if (imageBytes == null || imageBytes.length == 0) {
            fail(activity);
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(imageBytes));
        Bitmap image = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        if (image != null) {
            message.thumbData = compress(Bitmap.createScaledBitmap(image, THUMB_SIZE, THUMB_SIZE * image.getHeight() / Math.max(1, image.getWidth()), true), 32);
        }
        send(activity, message, timeline, "img");
    }

    /**
     * Hands the message to WeChat; without WeChat (or when it refuses) the share fails at once.
     */
    private boolean send(Activity activity, WXMediaMessage message, boolean timeline, String kind) {
        String key = OtherLoginConstant.getWXKey(AppConfig2.getInstance().getAppType());
        IWXAPI api = WXAPIFactory.createWXAPI(activity, key, false);
        boolean sent = false;
        try {
            if (api.isWXAppInstalled()) {
                api.registerApp(key);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = kind + System.currentTimeMillis();
                req.message = message;
                req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                sent = api.sendReq(req);
            }
        } catch (Exception e) {
            sent = false;
        }
        if (sent) {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).dissMissDialog();
            }
        } else {
            fail(activity);
        }
        return sent;
    }

    private void fail(Activity activity) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).shareFail(-1, true);
        } else {
            ToastHelper.showToast("分享失败，请先安装微信");
        }
    }

    private void done(Activity activity, String message) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dissMissDialog();
        }
        ToastHelper.showToast(message);
    }

    /**
     * JPEG bytes of the bitmap, at lower quality until they fit in maxKb.
     */
    private static byte[] compress(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        do {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (maxKb > 0 && out.size() > maxKb * 1024 && quality > 10);
        return out.toByteArray();
    }
}
