// Stand-in for the com.github.mvp library (no registry serves it): MvpConfig, the look the mvp base
// activities apply: the title bar's base colour and the theme.
package com.github.mvp.bean;

public class MvpConfig {

    /** Colour resource of the tool bar and the status bar; 0 keeps the theme's colorPrimary. */
    private int baseColor;
    /** Style resource set as the activities' theme; 0 keeps the manifest's. */
    private int mStyle;

    public int getBaseColor() {
        return baseColor;
    }

    public void setBaseColor(int baseColor) {
        this.baseColor = baseColor;
    }

    public int getmStyle() {
        return mStyle;
    }

    public void setmStyle(int mStyle) {
        this.mStyle = mStyle;
    }
}
