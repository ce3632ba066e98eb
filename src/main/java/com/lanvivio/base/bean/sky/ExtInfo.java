/*
 * Exposes one extension setting, effect_optimization, as a string getter and setter.
 */
package com.lanvivio.base.bean.sky;

/**
 * 扩展参数
 */
public interface ExtInfo {
    String getEffect_optimization();

    void setEffect_optimization(String effect_optimization);
}
