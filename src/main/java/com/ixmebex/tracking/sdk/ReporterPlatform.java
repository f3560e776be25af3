package com.ixmebex.tracking.sdk;

/**
 * Each platform's name, the key of its param in SDKParameters, and the IReporter that Tracker
 * loads for it.
 */
public enum ReporterPlatform {
    TIAN_JI("TianJi", "com.ixmebex.tracking.tianji.TianJiReporter"),
    TOU_TIAO("TouTiao", "com.ixmebex.tracking.tt.TouTiaoReporter"),
    GDT("GDT", "com.ixmebex.tracking.gdt.GDTReporter");

    private final String mName;
    private final String mClassName;

    ReporterPlatform(String name, String className) {
        mName = name;
        mClassName = className;
    }

    public String getName() {
        return mName;
    }

    public String getClassName() {
        return mClassName;
    }
}
