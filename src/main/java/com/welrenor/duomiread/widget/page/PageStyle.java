package com.welrenor.duomiread.widget.page;

/**
 * 页面配色（文字色、背景色）。The first five follow the order of the reader's background
 * choices (read_bg_1..5); NIGHT is used while night mode is on.
 */
public enum PageStyle {
    BG_0(0xFF333333, 0xFFF6F1E7),
    BG_1(0xFF2F3A2B, 0xFFDCEBD2),
    BG_2(0xFF3E3222, 0xFFEAD9BC),
    BG_3(0xFF23323F, 0xFFD4E2EE),
    BG_4(0xFF3D2C31, 0xFFF2DCE1),
    NIGHT(0xFF8C8C8C, 0xFF1D1D1F);

    private final int fontColor;
    private final int bgColor;

    PageStyle(int fontColor, int bgColor) {
        this.fontColor = fontColor;
        this.bgColor = bgColor;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getBgColor() {
        return bgColor;
    }
}
