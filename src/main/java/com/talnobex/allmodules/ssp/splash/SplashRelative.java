/*
 * Splash ad view that inflates one layout holding an image, a skip/countdown text, a video surface
 * and a web view, and shows one kind of content at a time through setImageView, showHtml or
 * setVedio. Clicks and touches go to the AdTouchListener given to setListener, and most paths call
 * it without a null check, so it must be set before content is shown. A video is not streamed: it
 * is looked up by file name in a local download directory, played in a loop, and deleted on
 * teardown unless its name matches the requested one. onTouchEvent records down/up coordinates in
 * public fields that the owning ad reads when it reports a click.
 */
package com.talnobex.allmodules.ssp.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnobex.allmodules.R;
import com.talnobex.allmodules.util.AdTouchListener;
import com.talnobex.allmodules.util.CustomWebview;
import com.talnobex.allmodules.util.PathUtil;

import java.io.File;

/**
 * 开屏广告布局的封装类，负责图片、网页、视频的展示以及点击和跳过
 */
public class SplashRelative extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private ImageView iv;
    private TextView tv, tvShow;
    private SurfaceView surface;
    private CustomWebview showHtmlData;
    private MediaPlayer player;
    private AdTouchListener iBiz;
    /**
     * Local path of the video being played. destroyPlayer deletes this file unless its name
     * matches webUrl.
     */
    private String keepUrl;
    private String webUrl;
    /**
     * Touch coordinates in view pixels. -999 means no event has been recorded yet.
     */
    public float downX = -999;
    public float downY = -999;
    public float upX = -999;
    public float upY = -999;

    public SplashRelative(Context context) {
        super(context);
        initView(context);
    }

    public SplashRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SplashRelative(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.customrelative, this);
        this.context = context;
        iv = (ImageView) findViewById(R.id.customre_iv);
        tv = (TextView) findViewById(R.id.customre_tv);
        tvShow = (TextView) findViewById(R.id.customre_wf);
        surface = (SurfaceView) findViewById(R.id.customre_sv);
        showHtmlData = (CustomWebview) findViewById(R.id.showHtml);
        iv.setOnClickListener(this);
        tv.setOnClickListener(this);
        // Touches inside the web content are forwarded as an ad click.
        showHtmlData.setTouchCallback(new CustomWebview.TouchCallback() {
            @Override
            public void touchBack() {
                Log.d("SplashRelative", "touchBack: ");
                iBiz.touchEvent();
            }
        });
        surface.setOnClickListener(this);
    }

    /**
     * Chooses the cached video in a directory. It returns "" for a missing or empty directory and
     * the sole entry when there is exactly one. Otherwise it returns the file whose name matches
     * webUrl and deletes every other plain file. Example: a.mp4 and b.mp4 with webUrl "/b.mp4"
     * returns b.mp4's path and deletes a.mp4. With no match, every file is deleted and "" is
     * returned.
     */
    private String isLocalHas(String path) {
        String finallyFile = "";
        File file = new File(path);
        File[] files = file.listFiles();
        if (files==null||files.length==0){
            return finallyFile;
        }
        int bossFile = files.length;
        // A single entry is returned without checking its name or whether it is a directory.
        if (bossFile==1){
            return files[0].getAbsolutePath();
        }else if (bossFile>1){
            for (int i = 0;i<bossFile;i++){
                if (files[i].isDirectory()){
                    continue;
                }
                if (("/" + files[i].getName()).equals(webUrl)){
                    finallyFile=files[i].getAbsolutePath();
                    continue;
                }
                new File(files[i].getAbsolutePath()).delete();
            }
        }
        return finallyFile;
    }

    /**
     * Switches the layout to video mode, then prepares a MediaPlayer on the local file. Playback
     * itself begins in the prepared listener.
     */
    private void playVedio(String localPath) {
        keepUrl = localPath;
        if (surface == null) {
            surface = findViewById(R.id.customre_sv);
        }
        surface.setVisibility(View.VISIBLE);
        tvShow.setVisibility(View.VISIBLE);
        showHtmlData.setVisibility(View.GONE);
        tv.setVisibility(View.VISIBLE);
        iv.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(localPath)) {
            player = new MediaPlayer();
            try {
                player.setDataSource(context, Uri.parse(localPath));
                // The surface may not exist yet, so the display is attached later in
                // MyCallBack.surfaceCreated.
                surface.getHolder().addCallback(new MyCallBack());
                player.prepare();
                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        if (iBiz != null) {
                            iBiz.vedioReflux("视频流错误");
                        }
                        return false;
                    }
                });
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        player.start();
                        // start() lets the owner report success, send win notices and begin the
                        // countdown. Playback then loops until the player is destroyed.
                        iBiz.start();
                        player.setLooping(true);
                    }
                });
            } catch (Exception e) {
                // A failed data source or prepare is reported with the exception text. The
                // teardown that follows also deletes the file unless it matches webUrl.
                e.printStackTrace();
                if (e != null) {
                    iBiz.vedioReflux(e.toString());
                } else {
                    iBiz.vedioReflux("视频格式错误");
                }
                destroyPlayer();
            }
        } else {
            // An empty path is reported without creating a player.
            iBiz.vedioReflux("视频初始化异常");
        }
    }

    /**
     * 销毁播放器，且删除已经播放的视频
     */
    public void destroyPlayer() {
        // Compares the slash-prefixed name of the played file with webUrl, so the cached copy of
        // the currently requested video is kept. Nulling player makes repeat calls harmless for
        // the player part.
        if (!TextUtils.isEmpty(keepUrl)&&!keepUrl.substring(keepUrl.lastIndexOf("/")).equals(webUrl)) {
            new File(keepUrl).delete();
        }
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Any click on the image, surface or countdown text stops the video first, then becomes
        // either an ad click or a skip.
        destroyPlayer();
        if (v.getId() == R.id.customre_iv || v.getId() == R.id.customre_sv) {
            iBiz.touchEvent();
        } else if (v.getId() == R.id.customre_tv) {
            iBiz.skipEvent();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the context reference once the view leaves the window.
        if (context != null) {
            context = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only records coordinates for click reporting. Returning false leaves the event
        // unconsumed by this view.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return false;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();
                break;
        }
        return false;
    }

    /**
     * Image mode: the countdown text stays visible, while the video, its overlay and the web view
     * are hidden.
     */
    public void setImageView(Bitmap bitmap) {
        iv.setImageBitmap(bitmap);
        tv.setVisibility(View.VISIBLE);
        surface.setVisibility(View.GONE);
        tvShow.setVisibility(View.GONE);
        showHtmlData.setVisibility(View.GONE);
        iv.setVisibility(View.VISIBLE);
    }

    public void setListener(AdTouchListener iBiz) {
        this.iBiz = iBiz;
    }

    /**
     * Sets the countdown label, for example "5 跳过" from the owner's timer.
     */
    public void setTextView(String s) {
        tv.setText(s);
    }

    public void setVedio(String vedioUrl) {
        // The remote URL is used only for its file name; the video must already sit in the
        // download directory. When no local file is found, the listener gets a reflux message
        // instead.
        webUrl = vedioUrl.substring(vedioUrl.lastIndexOf("/"));
        String localUrl = isLocalHas(PathUtil.getInstance().getVideoPath().getAbsolutePath());
        if (!TextUtils.isEmpty(localUrl)) {
            playVedio(localUrl);
        } else {
            iBiz.vedioReflux("路径错误");
        }
    }

    /**
     * HTML mode: the string is loaded as inline HTML with no base URL, and JavaScript and DOM
     * storage are enabled.
     */
    public void showHtml(String content) {
        tv.setVisibility(View.VISIBLE);
        surface.setVisibility(View.GONE);
        tvShow.setVisibility(View.GONE);
        showHtmlData.setVisibility(View.VISIBLE);
        iv.setVisibility(View.GONE);
        WebSettings ws = showHtmlData.getSettings();
        // Images load automatically only on KitKat and later and are switched off below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            ws.setLoadsImagesAutomatically(true);
        } else {

            ws.setLoadsImagesAutomatically(false);
        }
        ws.setJavaScriptEnabled(true);

        ws.setDomStorageEnabled(true);

        showHtmlData.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

    }

    /**
     * Ties the player to the surface lifecycle: the display is attached when the surface is
     * created. When the surface is destroyed, the player is torn down and the owner is told the ad
     * ended.
     */
    private class MyCallBack implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (player != null) {
                player.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            destroyPlayer();
            iBiz.end();
        }
    }
}
