// Stand-in for the com.github.mvp library (no registry serves it): Mvp, holds the MvpConfig that the
// Application sets once for all mvp base activities.
package com.github.mvp.bean;

public class Mvp {

    private static MvpConfig config = new MvpConfig();

    public static void init(MvpConfig mvpConfig) {
        config = mvpConfig;
    }

    public static MvpConfig getConfig() {
        return config;
    }
}
