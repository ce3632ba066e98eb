/*
 * Shares task content either as a prepared poster image or as a web-page card. Each public method
 * first shows loading dialog type 2 on the activity, then chooses the poster or link path by
 * usePoster. The link path needs icon, title, desc and shareUrl all non-empty. In shareImage the
 * link path downloads the icon as a thumbnail, falling back to a bundled drawable. shareBitmap
 * writes the poster to a cache file on a background thread and shares that file from the main
 * thread.
 */
package com.tormedex.task;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tormedex.lib.utils.PrefsHelper;
import com.tormedex.lib.utils.StringUtils;

import app.thread.ThreadUtils;
import app.helper.ColorUtil;
import app.helper.ImageLoader;
import app.helper.ShareManager;
import com.download.BaseActivity;

import java.io.File;

/**
 * 分享助手类
 */
public class TaskShareHelper {
    /**
     * Created on the first getInstance call and reused afterwards; the helper keeps no per-share
     * state.
     */
    private static TaskShareHelper instance = null;

    private TaskShareHelper() {

    }

    public static TaskShareHelper getInstance() {
        if (instance == null) {
            instance = new TaskShareHelper();
        }
        return instance;
    }

    /**
     * The poster path shares imageBytes with the given shareType. The link path calls
     * shareFail(-1, true) when any text field is empty.
     */
    public void shareImage(final BaseActivity activity, final int shareType, boolean usePoster, String icon, final String title,
                           final String desc, final String shareUrl, final byte[] imageBytes) {
        activity.showDialogByType(2);
        if (usePoster) {
            ShareManager.getInstance().shareImageBytes(activity, shareType, imageBytes);
        } else {
            if (StringUtils.isAnyEmpty(icon, title, desc, shareUrl)) {
                activity.shareFail(-1, true);
            } else {
                shareUrlWithThumb(activity, shareType, icon, title, desc, shareUrl);
            }
        }
    }

    /**
     * The thumbnail is compressed with bitmapToBytes(activity, bt, 30, false) and passed along
     * with 1. If the icon fails to load, a bundled drawable is loaded instead. If that also fails,
     * neither a share call nor shareFail follows.
     */
    private void shareUrlWithThumb(final BaseActivity activity, final int shareType, String icon, final String title,
                                   final String desc, final String shareUrl) {
        ImageLoader.getInstance().loadBitmap(activity, icon, new ImageLoader.BitmapCallback() {

            @Override
            public void downloadSuccess(Bitmap bt) {
                ShareManager.getInstance().shareWebPage(activity, shareType, title, desc, shareUrl,
                        ColorUtil.bitmapToBytes(activity, bt, 30, false),
                        1);
            }

            @Override
            public void downloadFailed() {
                ImageLoader.getInstance().loadBitmap(activity, "drawable://2131165731", new ImageLoader.BitmapCallback() {
                    @Override
                    public void downloadSuccess(Bitmap bt) {
                        ShareManager.getInstance().shareWebPage(activity, shareType, title, desc, shareUrl,
                                ColorUtil.bitmapToBytes(activity, bt, 30, false),
                                1);
                    }

                    @Override
                    public void downloadFailed() {

                    }
                }, false);
            }
        }, false);
    }

    /**
     * The poster path saves and shares the bitmap with share type 0. Unlike shareImage, empty link
     * fields make this method do nothing after showing the dialog.
     */
    public void shareBitmap(BaseActivity activity, boolean usePoster, String icon, String title, String desc,
                            String shareUrl, Bitmap bitmap) {
        activity.showDialogByType(2);
        if (usePoster) {
            saveBitmapAndShare(activity, 0, shareUrl, bitmap);
        } else {
            if (!StringUtils.isAnyEmpty(icon, title, desc, shareUrl)) {
                ShareManager.getInstance().shareWebPageWithIcon(activity, title, desc, shareUrl, icon, 4);
            }
        }

    }

    private void saveBitmapAndShare(final BaseActivity activity, final int shareType, final String shareUrl,
                                    final Bitmap bitmap) {

        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The cache directory is created when missing. Every call writes the same
                // shareqq.jpg, so each save replaces the previous one.
                String picDirOut = PrefsHelper.getInstance().getStorageDir() + File.separator + ".ishugui/Cache/";
                final String path = picDirOut + "/shareqq.jpg";
                File file = new File(picDirOut);
                if (!file.exists()) {
                    file.mkdirs();
                }
                ColorUtil.saveBitmap(bitmap, path);
                // The share call is posted back to the main thread only after the file has been
                // written.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(path)) {
                            ShareManager.getInstance().shareLocalImage(activity, path, shareUrl, shareType);
                        }
                    }
                });
            }
        });
    }


    /**
     * Same as shareImage, except that the poster path uses sharePoster with no share type and the
     * link path passes the icon URL straight to shareWebPageWithIcon with 4.
     */
    public void shareBytes(final TaskShareActivity activity, boolean usePoster, String icon, final String title, final String desc,
                           final String shareUrl, final byte[] imageBytes) {
        activity.showDialogByType(2);
        if (usePoster) {
            ShareManager.getInstance().sharePoster(activity, imageBytes);
        } else {
            if (StringUtils.isAnyEmpty(icon, title, desc, shareUrl)) {
                activity.shareFail(-1, true);
            } else {
                ShareManager.getInstance().shareWebPageWithIcon(activity, title, desc, shareUrl, icon, 4);
            }
        }
    }

    /**
     * Same routing as shareBytes, for the invite-friends screen.
     */
    public void shareInviteBytes(final TaskInviteFriendsActivity activity, boolean usePoster, String icon, final String title,
                                 final String desc,
                                 final String shareUrl, final byte[] imageBytes) {
        activity.showDialogByType(2);
        if (usePoster) {
            ShareManager.getInstance().sharePoster(activity, imageBytes);
        } else {
            if (StringUtils.isAnyEmpty(icon, title, desc, shareUrl)) {
                activity.shareFail(-1, true);
            } else {
                ShareManager.getInstance().shareWebPageWithIcon(activity, title, desc, shareUrl, icon, 4);
            }
        }
    }
}
