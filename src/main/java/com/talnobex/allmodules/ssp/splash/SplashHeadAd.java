/*
 * Checks the activity, container and ad space id, then builds an SspSplashAd and hands it the
 * listener and the container. Handing over the container starts the ad request and display.
 */
package com.talnobex.allmodules.ssp.splash;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * ssp开屏的对外接口类 传入必要数据，包括监听器，构造之后即可自动完成请求和展现
 */

public class SplashHeadAd {
    public SplashHeadAd(Activity context, ViewGroup vg,String appToken,String sign,SplashParentIBiz listener, String adspaceid) {
        this(context, vg,appToken,sign,listener, adspaceid, true);
    }

    public SplashHeadAd(Activity context, ViewGroup vg,String appToken,String sign,SplashParentIBiz listener, String adspaceid,boolean serverhigh ) {
        // If any required input is missing, nothing is requested. A short toast appears only when
        // the activity itself is present.
        if (context==null|| vg==null || adspaceid==null){
            if (context != null) {
                Toast.makeText(context,"数据不能为空",Toast.LENGTH_SHORT).show();
            }
        }else{
            AfterGetSplashIBiz af = new SspSplashAd(context,appToken,sign,adspaceid);
            // The listener must be set before addParentGroup, because that call starts the network
            // requests whose callbacks use it.
            af.setListener(listener);
            af.addParentGroup(vg);
        }
    }
}
