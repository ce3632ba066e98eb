/*
 * Caches findViewById results in a SparseArray kept as the parent view's tag, so repeated lookups
 * of the same id skip the tree search. The view's tag is reserved for this; any other tag value
 * breaks the cast.
 */
package app.helper;

import android.util.SparseArray;
import android.view.View;

/**
 * FindViewCache
 * 
 */
public class ViewCache {
	/**
	 * findViewCached
	 * @param view view
	 * @param id  id
	 * @param <T> T
	 * @return   View
	 */
	@SuppressWarnings("unchecked")  
    public static <T extends View> T findViewCached(View view, int id) {  
        SparseArray <View> viewHolder = (SparseArray <View>) view.getTag();  
        if(viewHolder == null) {  
            viewHolder = new SparseArray <View>();  
            view.setTag(viewHolder);  
        }  
        View childView = viewHolder.get(id);  
        // A null result is stored but treated as a miss, so missing ids are searched again on
        // every call.
        if(childView == null) {  
            childView = view.findViewById(id);  
            viewHolder.put( id, childView );  
        }  
        return (T) childView;  
    }  
}
