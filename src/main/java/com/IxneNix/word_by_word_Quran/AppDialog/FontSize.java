/*
 * Holds one choice for the font-size dialog: the sample text to preview and the size passed to
 * TextView.setTextSize, which is in sp.
 */
package com.IxneNix.word_by_word_Quran.AppDialog;

public class FontSize {
    private String fontsample;
    private int fontsize;

    public String getFontsample() {
        return fontsample;
    }

    public void setFontsample(String fontsample) {
        this.fontsample = fontsample;
    }

    public int getFontsize() {
        return fontsize;
    }

    public void setFontsize(int fontsize) {
        this.fontsize = fontsize;
    }
}
