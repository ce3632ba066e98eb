/*
 * Null-safe emptiness check for lists: null and size zero both count as empty.
 */
package app.helper;

import java.util.List;

public class ListUtils {
    public static boolean isEmpty(List<?> list){
        return list==null||list.size()==0;
    }
}
