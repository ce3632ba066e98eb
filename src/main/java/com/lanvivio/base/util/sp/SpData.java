/*
 * Sets up a settings class's SpDataItem fields by reflection: init gives each one a storage key
 * built from the class and field name, and a value type taken from the field's generic argument.
 * It must run after those fields are assigned, since null fields are skipped.
 */
package com.lanvivio.base.util.sp;

import com.lanvivio.base.util.DzLog;
import com.lanvivio.base.util.network.engine.AppException;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class SpData implements Serializable {
    public void init(){
        try {
            Class selfClass = this.getClass();
            Field[] fields = selfClass.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                Object object = field.get(this);
                if (object instanceof SpDataItem) {
                    SpDataItem item = (SpDataItem) object;
                    // For a field count declared as SpDataItem<Integer> in class com.x.Cfg, the
                    // key is com.x.Cfg.count and the value type is Integer.
                    item.setItemKey(selfClass.getName() + "." + field.getName());
                    Type fc = field.getGenericType(); // 关键的地方，如果是List<T>这样的，这个应该返回List<T>
                    if (fc instanceof ParameterizedType) { // 如果是泛型参数的类型
                        ParameterizedType pt = (ParameterizedType) fc;
                        Type[] types = pt.getActualTypeArguments(); // 得到泛型里的class类型对象。
                        if (types.length > 0) {
                            item.setValueType(types[0]);
                        }
                    }
                }
            }
        } catch (Exception e) {
            DzLog.e(e.getMessage(), e);
            new AppException(e).setErrorCode("5").setErrorMessage("SpData initialization error").reportException();
        }
    }
}
