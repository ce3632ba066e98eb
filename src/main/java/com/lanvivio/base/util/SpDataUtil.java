/*
 * Caches one instance per SpData subclass, created by reflection and initialized on first request,
 * behind a double-checked singleton. init must pass the Application so SpDao is set up before
 * SpData objects are used.
 */
package com.lanvivio.base.util;

import android.app.Application;

import com.lanvivio.base.util.network.engine.AppException;
import com.lanvivio.base.util.sp.SpDao;
import com.lanvivio.base.util.sp.SpData;

import java.util.HashMap;

public class SpDataUtil {

    public Application application;

    /**
     * Cache keyed by class; a plain HashMap with no locking.
     */
    public HashMap<Class<? extends SpData>, SpData> spDataMap = new HashMap<>();

    public static SpDataUtil instance;

    public static SpDataUtil getInstance() {
        if (instance == null) {
            synchronized (SpDataUtil.class) {
                if (instance == null) {
                    instance = new SpDataUtil();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
        SpDao.init(application);
    }


    public <T> T getSpData(Class<T> clazz) {
        try {
            SpData spData = spDataMap.get(clazz);

            if (spData == null) {
                // newInstance needs an accessible no-argument constructor, and a class that is not
                // an SpData fails at this cast with ClassCastException, caught below.
                spData = (SpData) clazz.newInstance();
                spData.init();
                spDataMap.put((Class<? extends SpData>) clazz, spData);
            }
            return (T) spData;
        } catch (Exception e) {
            // Any failure is logged, reported with code "5" and null is returned; nothing is
            // cached, so the next call tries again.
            DzLog.e(e.getMessage(), e);
            new AppException(e)
                    .setErrorMessage("Error when getting Sp data")
                    .setErrorCode("5")
                    .reportException();
        }
        return null;
    }
}
