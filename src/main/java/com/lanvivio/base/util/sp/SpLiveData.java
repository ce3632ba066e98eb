package com.lanvivio.base.util.sp;

import androidx.lifecycle.MutableLiveData;

/**
 * The observable value a stored setting item is.
 */
public class SpLiveData<T> extends MutableLiveData<T> {
}
