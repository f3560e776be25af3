/*
 * Identifies the ad channel that a build targets by its short name string.
 */
package com.ixmebex.tracking.sdk;

public enum Channel {
    KS("ks"),
    TT("tt"),
    GDT("eqq"),
    CUSTOM("custom");

    private String mName;
    Channel(String name){
        mName  = name;
    }

    public String getName() {
        return mName;
    }

    private void setName(String name){
        mName = name;
    }

    /**
     * CUSTOM is one shared constant, so the last name set here applies to every holder.
     */
    public static Channel custom(String name){
        CUSTOM.setName(name);
        return CUSTOM;
    }
}
