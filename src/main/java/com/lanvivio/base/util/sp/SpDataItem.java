/*
 * Holds one persisted setting as observable data. Values set on it are kept in memory by
 * SpLiveData and written at once through SpDao: Integer, Float, Long, String and Boolean as they
 * are, any other type as JSON. Reads prefer the in-memory value and fall back to storage, while
 * sub-key values go straight to storage. itemKey and valueType come from SpData.init.
 */
package com.lanvivio.base.util.sp;

import android.os.Looper;
import android.text.TextUtils;

import com.lanvivio.base.util.DzLog;
import com.lanvivio.base.util.JsonUtil;
import com.lanvivio.base.util.network.engine.AppException;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * 配置项
 */
public class SpDataItem<T> extends SpLiveData<T> implements Serializable {
    public String itemKey;
    public T defaultValue;
    public KeyMaker keyMaker;
    public Type valueType;
    /**
     * These cover the gap after a background setValue: postValue delivers the value to the main
     * thread later, and until then getValue returns pendingValue.
     */
    private transient volatile boolean pending;
    private transient volatile T pendingValue;

    public static <T> SpDataItem<T> buildItem(T defaultValue) {
        SpDataItem<T> item = new SpDataItem<>();
        item.setDefaultValue(defaultValue);
        return item;
    }

    private boolean checkIsBaseType() {
        if(valueType instanceof Class){
            Class theValueClass = (Class)valueType;
            // Only these exact classes count, so a Double or a parameterized type such as
            // List<String> takes the JSON path.
            return theValueClass==Integer.class
                    ||theValueClass==Float.class
                    ||theValueClass==Long.class
                    ||theValueClass==String.class
                    ||theValueClass==Boolean.class;
        }
        return false;
    }

    private T parseJsonToBean(String key){
        try {
            String json = SpDao.get(key,"");
            // A missing or empty entry gives null, and a parse failure is reported with code 5 and
            // also gives null.
            if (!TextUtils.isEmpty(json)) {
               return JsonUtil.fromJson(json,valueType);
            }
        } catch (Exception e) {
            DzLog.e(e.getMessage(), e);
            new AppException(e).setErrorMessage("Resolve local cache errors").setErrorCode("5").reportException();
        }
        return null;
    }

    private void saveBeanToJson(String key,T newValue){
        if (newValue == null) {
            SpDao.remove(key);
        }else{
            SpDao.put(key, JsonUtil.objectToJson(newValue));
        }
    }

    private void setValueInMain(T data){
        // Unlike setValue, a null here is ignored rather than removing the stored value.
        if (data == null) {
            return;
        }
        if(checkIsBaseType()){
            SpDao.put(itemKey, data);
        }else{
            saveBeanToJson(itemKey,data);
        }
    }

    @Override
    public T getValue() {
        T value = pending ? pendingValue : super.getValue();
        if (value == null) {
            // defaultValue only applies to base types; a non-base item with nothing stored returns
            // null.
            value = checkIsBaseType()?SpDao.get(itemKey, defaultValue):parseJsonToBean(itemKey);
        }
        return value;
    }

    /**
     * 获取某一子项的值
     */
    public T getValue(String subKey) {
        // For itemKey com.x.Cfg.count and sub key 7 with no keyMaker the key is com.x.Cfg.count_7;
        // with a keyMaker its result replaces the 7.
        String key;
        if(keyMaker!=null){
            String makeKey = keyMaker.makeKey(subKey);
             key = itemKey+"_"+makeKey;
             if(!checkIsBaseType()){
                 return parseJsonToBean(key);
             }
        }else{
            key = itemKey+"_"+subKey;
            if(!checkIsBaseType()){
                return parseJsonToBean(key);
            }
        }
        return SpDao.get(key, defaultValue);
    }

    public boolean isMainThread(){
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public SpDataItem setDefaultValue(T value) {
        this.defaultValue = value;
        return this;
    }

    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }

    public SpDataItem setKeyMaker(KeyMaker keyMaker) {
        this.keyMaker = keyMaker;
        return this;
    }

    @Override
    public void setValue(T v) {
        if(isMainThread()){
            pending = false;
            super.setValue(v);
        }else{
            // pendingValue is written before the volatile pending flag, so a reader that sees
            // pending true also sees the new value; pending stays true until the next main-thread
            // setValue.
            pendingValue = v;
            pending = true;
            super.postValue(v);
        }
        // A null value also removes the stored value, so a later read falls back to the default.
        T data = v;
        if (data == null) {
            SpDao.remove(itemKey);
            return;
        }
        // Storage is written synchronously on the caller's thread, before a posted value reaches
        // observers.
        if(checkIsBaseType()){
            SpDao.put(itemKey, data);
        }else{
            saveBeanToJson(itemKey,data);
        }
    }

    public void setValue(String subKey,T v) {
        String key;
        if(keyMaker!=null){
            String makeKey = keyMaker.makeKey(subKey);
            key = itemKey+"_"+makeKey;
            if(checkIsBaseType()){
                SpDao.put(key, v);
                return;
            }
        }else{
            key = itemKey+"_"+subKey;
            if(checkIsBaseType()){
                SpDao.put(key, v);
                return;
            }
        }
        // Non-base types from either branch reach this line; a null value removes the sub key.
        saveBeanToJson(key,v);
    }

    public void setValueType(Type valueType) {
        this.valueType = valueType;
    }

    public interface KeyMaker {
        String makeKey(String subKey);
    }
}
