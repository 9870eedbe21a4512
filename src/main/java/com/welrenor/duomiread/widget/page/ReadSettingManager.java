/*
 * Keeps the reader's display and control settings in one lazily created singleton. Each get and
 * set method for a saved value reads or writes SPUtils.INSTANCE under a fixed key, so nothing is
 * cached in the object. Each getter supplies its own default when the key has never been written.
 * getTextSize(level), plusTextsize and minusTextsize never touch storage and only do arithmetic on
 * the TEXTSIZE table. Page style is saved by enum ordinal and page mode by enum name, so
 * reordering PageStyle constants or renaming PageMode constants changes what a saved value maps
 * to.
 */
package com.welrenor.duomiread.widget.page;

import com.zennorex.appbase.utils.SPUtils;

/**
 * 阅读设置，保存在 SPUtils 里。
 */
public class ReadSettingManager {

    /** 字号表 (sp)，下标为字号等级 */
    public static final int[] TEXTSIZE = {14, 16, 18, 20, 22};
    /** 行距表（字号的倍数），下标为行距等级：紧凑、标准、宽松 */
    static final float[] LINE_MARGIN = {0.3f, 0.6f, 1.0f};

    /**
     * These strings are the stored names, so renaming one leaves values saved under the old name
     * unread.
     */
    private static final String KEY_PAGE_STYLE = "read_page_style";
    private static final String KEY_PAGE_MODE = "read_page_mode";
    private static final String KEY_BRIGHTNESS = "read_brightness";
    private static final String KEY_BRIGHTNESS_AUTO = "read_brightness_auto";
    private static final String KEY_NIGHT_MODE = "read_night_mode";
    private static final String KEY_TEXT_SIZE_LEVEL = "read_text_size_level";
    private static final String KEY_LINE_MARGIN_LEVEL = "read_line_margin_level";
    private static final String KEY_TYPEFACE = "read_typeface";
    private static final String KEY_VOLUME_TURN_PAGE = "read_volume_turn_page";
    private static final String KEY_FULL_SCREEN = "read_full_screen";
    private static final String KEY_HAVE_TAB = "read_have_tab";
    private static final String KEY_AUTO_LOCK = "read_auto_lock";

    /**
     * The field is volatile so that the double-checked locking in getInstance hands other threads
     * a fully constructed instance.
     */
    private static volatile ReadSettingManager sInstance;
    private final SPUtils sp = SPUtils.INSTANCE;

    /**
     * The outer null check skips the lock once the instance exists. The inner check, made under
     * the lock, stops two threads that both saw null from each creating an instance.
     */
    public static ReadSettingManager getInstance() {
        if (sInstance == null) {
            synchronized (ReadSettingManager.class) {
                if (sInstance == null) {
                    sInstance = new ReadSettingManager();
                }
            }
        }
        return sInstance;
    }

    public PageStyle getPageStyle() {
        // The saved ordinal indexes PageStyle.values() directly, and the default 0 is the first
        // constant. A saved number outside the array throws ArrayIndexOutOfBoundsException.
        return PageStyle.values()[sp.getInt(KEY_PAGE_STYLE, 0)];
    }

    public void setPageStyle(PageStyle pageStyle) {
        sp.putInt(KEY_PAGE_STYLE, pageStyle.ordinal());
    }

    public PageMode getPageMode() {
        // valueOf throws IllegalArgumentException if the saved name matches no constant. The
        // default is SIMULATION.
        return PageMode.valueOf(sp.getString(KEY_PAGE_MODE, PageMode.SIMULATION.name()));
    }

    public void setPageMode(PageMode mode) {
        sp.putString(KEY_PAGE_MODE, mode.name());
    }

    /** 亮度 0-255 */
    public int getBrightness() {
        // Returns 125 when nothing is saved. The setter stores any int as given.
        return sp.getInt(KEY_BRIGHTNESS, 125);
    }

    public void setBrightness(int brightness) {
        sp.putInt(KEY_BRIGHTNESS, brightness);
    }

    public boolean isBrightnessAuto() {
        return sp.getBoolean(KEY_BRIGHTNESS_AUTO, true);
    }

    public void setAutoBrightness(boolean auto) {
        sp.putBoolean(KEY_BRIGHTNESS_AUTO, auto);
    }

    public boolean isNightMode() {
        return sp.getBoolean(KEY_NIGHT_MODE, false);
    }

    public void setNightMode(boolean nightMode) {
        sp.putBoolean(KEY_NIGHT_MODE, nightMode);
    }

    /** 当前字号 (sp) */
    public int getTextSize() {
        // Looks up the saved level in TEXTSIZE. With the default level 2 this gives 18.
        return getTextSize(getTextSizeLevel());
    }

    public int getTextSize(int level) {
        // The level must be in 0 to TEXTSIZE.length - 1, which is 0 to 4. Any other value throws
        // ArrayIndexOutOfBoundsException.
        return TEXTSIZE[level];
    }

    public int getTextSizeLevel() {
        return sp.getInt(KEY_TEXT_SIZE_LEVEL, 2);
    }

    public void setTextSizeLevel(int level) {
        // Callers must pass a level from 0 to 4, because getTextSize() indexes TEXTSIZE with
        // whatever is stored here.
        sp.putInt(KEY_TEXT_SIZE_LEVEL, level);
    }

    /** 大一级的字号等级；已是最大时为 -1 */
    public int plusTextsize(int level) {
        // For example, level 3 gives 4, and level 4 gives -1 because 5 is not below the table
        // length of 5.
        return level + 1 < TEXTSIZE.length ? level + 1 : -1;
    }

    /** 小一级的字号等级；已是最小时为 -1 */
    public int minusTextsize(int level) {
        // Level 1 gives 0 and level 0 gives -1, so callers must check for -1 before saving the
        // result.
        return level > 0 ? level - 1 : -1;
    }

    public int getLineMarginLevel() {
        // Defaults to level 1. Nothing here checks the stored level against the three entries of
        // LINE_MARGIN.
        return sp.getInt(KEY_LINE_MARGIN_LEVEL, 1);
    }

    public void setLineMarginLevel(int level) {
        sp.putInt(KEY_LINE_MARGIN_LEVEL, level);
    }

    /** 字体文件路径，"" 为系统字体 */
    public String getTypeface() {
        return sp.getString(KEY_TYPEFACE, "");
    }

    public void setTypeface(String path) {
        sp.putString(KEY_TYPEFACE, path);
    }

    public boolean isVolumeTurnPage() {
        return sp.getBoolean(KEY_VOLUME_TURN_PAGE, false);
    }

    public void setVolumeTurnPage(boolean volumeTurnPage) {
        sp.putBoolean(KEY_VOLUME_TURN_PAGE, volumeTurnPage);
    }

    public boolean isFullScreen() {
        return sp.getBoolean(KEY_FULL_SCREEN, false);
    }

    public void setFullScreen(boolean fullScreen) {
        sp.putBoolean(KEY_FULL_SCREEN, fullScreen);
    }

    public boolean isHaveTab() {
        return sp.getBoolean(KEY_HAVE_TAB, false);
    }

    public void setHaveTab(boolean haveTab) {
        sp.putBoolean(KEY_HAVE_TAB, haveTab);
    }

    public boolean isAutoLock() {
        return sp.getBoolean(KEY_AUTO_LOCK, false);
    }

    public void setAutoLock(boolean autoLock) {
        sp.putBoolean(KEY_AUTO_LOCK, autoLock);
    }
}
