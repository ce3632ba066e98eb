/*
 * Contract for the reader's content view. It covers loading documents and jumping to a position,
 * layout, font, colour and page-turn settings, ad and chapter-end views, character and DzSelection
 * selection, pausing, resuming and stopping, and text-to-speech with audio focus. ReaderPageView
 * uses its getContext and getReaderListener and passes the implementation into every PageAnim it
 * builds. setAdView and setChapterEndView have the same signatures as the ReaderPageOverlayLayout
 * methods of those names. Sizes come from getViewWidth and getViewHeight, and getMainView returns
 * the View that hosts the reader.
 */
package com.tormedex.reader.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.view.View;

import com.tormedex.reader.disposable.RenderManager;
import com.tormedex.reader.model.AkDocInfo;
import com.tormedex.reader.model.DzSelection;
import com.tormedex.reader.model.ReaderChar;
import com.tormedex.reader.model.TtsConfig;
import com.tormedex.reader.model.TtsSection;

import listener.ReaderListener;
import listener.TtsListener;

import reader.pageview.PageAnimator;
import reader.pageview.PageViewHost;

import java.util.List;

/*小说内容显示View类*/

public interface ReaderView {


    /*View绘制*/
    RenderManager getRenderManager();

    /*最顶层 Container*/
    PageViewHost getReaderContainer();

    /*阅读事件监听器*/
    ReaderListener getReaderListener();

    /**
     * 加载书籍文档
     */
    void loadDocument(final AkDocInfo akDocInfo);

    /*小说书籍*/
    AkDocInfo getDocument();

    /*上下文对象*/
    Context getContext();

    /*返回View主视图*/
    View getMainView();

    /*翻页动画View*/
    PageAnimator getReaderAnim();

    /*刷新绘制*/
    void postInvalidate();

    /*跳转到百分比位置*/
    void goToPercent(final float percentage);

    /*设置监听器*/
    void setReaderListener(ReaderListener listener);

    /*设置排版样式*/
    void setLayoutStyle(int type);

    /*设置翻页效果*/
    void setAnimStyle(int type);

    /*设置翻页速度*/
    void setSpeed(int speed);

    /*是否启用翻页缓存*/
    boolean getPageCurlCacheEnable();

    /*设置广告view*/
    void setAdView(View adView);

    /*设置结束页view*/
    void setChapterEndView(View chapterEndView);

    /*设置字体大小*/
    void setFontSize();

    /*设置阅读字体*/
    boolean setFonts(String path);

    /*设置配色方案*/
    void setColorStyle(int id);

    /*设置版权图片*/
    void setCopyrightImg(Bitmap bm);

    /*清除点击选择以及划线选择*/
    void clearSelect();

    /*清除组合划线选择*/
    void clearDzSelection();

    /*获取字符所在的划线选择*/
    DzSelection getDzSelection(ReaderChar c);

    /*添加划线选择*/
    void addDzSelection(DzSelection dzSelectionArg);

    /*获取起止字符之间的划线选择*/
    DzSelection getDzSelection(ReaderChar start, ReaderChar end);

    /*删除划线选择*/
    void deleteDzSelection(DzSelection dzSelectionArg);

    /*获取从起始字符到指定位置的选中字符*/
    List<ReaderChar> getSelectChars(ReaderChar start, int x, int y);

    /*是否在选择模式*/
    boolean isInSelectMode();

    /*获取字符所在段落*/
    List<ReaderChar> getSelectParagraph(ReaderChar c);

    /*显示当前页*/
    boolean showCurrentPage(boolean x);

    /*暂停*/
    void pause();

    /*继续*/
    void resume();

    /*停止*/
    void stop();

    /**
     * 得到选择的字符
     *
     * @param x 位置x
     * @param y 位置y
     * @return 字符信息
     */
    ReaderChar getSelectChar(int x, int y);

    /*获取已选中的字符*/
    List<ReaderChar> getSelectedChars();

    /**
     * 字符是否在当前页
     *
     * @param dzSelection 字符
     * @return boolean
     */
    boolean isInCurrentPage(ReaderChar dzSelection);

    /*获取划线选择对应的字符*/
    ReaderChar[] getDzSelectionChar(DzSelection dzSelection);

    /*申请音频焦点*/
    void requestAudioFocus(AudioManager.OnAudioFocusChangeListener listener);

    /*释放音频焦点*/
    void abandonAudioFocus(AudioManager.OnAudioFocusChangeListener listener);

    /*初始化TTS*/
    int initTts(TtsConfig mTtsConfig);

    /*设置一个语音监听器*/
    void setTtsListener(TtsListener listener);

    /*设置TTS语速*/
    void setTtsSpeed(String speedString);

    /*朗读*/
    void speak(TtsSection section);

    /*View宽度*/
    int getViewWidth();

    /*View高度*/
    int getViewHeight();

    /*设置语音类型*/
    void setVoicePlusType(int voicePlusType);

    /*是否支持长按*/
    boolean isLongPressSupport();

    /*设置本地语音类型*/
    void setVoiceLocalType(String voiceLocalType, String voiceSsml);

    /*是否在语音模式*/
    boolean isInVoiceMode();

    /*暂停TTS*/
    void pauseTts();

    /*继续TTS*/
    void resumeTts();

    /*停止TTS*/
    void stopTts();

    /*同步TTS段落*/
    void syncTtsSection(int startPage);

    /*当前TTS段落*/
    TtsSection getCurrentTtsSection();

    /*获取TTS段落*/
    TtsSection getTtsSection(int index);

    /**
     * Overload that looks up the TTS section by character instead of by index. The boolean is
     * passed to the implementation, which decides what happens when the character belongs to no
     * TTS section.
     */
    TtsSection getTtsSection(ReaderChar readerChar, boolean isShowIfNotTtsSection);

    /**
     * Turns one page forward. It returns nothing, so callers cannot tell from the call whether a
     * turn took place.
     */
    void turnNextPage();

    /**
     * Turns one page back; like turnNextPage, it reports no result.
     */
    void turnPrePage();
}
