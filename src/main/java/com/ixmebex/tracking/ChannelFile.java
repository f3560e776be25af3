package com.ixmebex.tracking;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The channel written into the APK as an empty entry META-INF/channel_<name>.
 */
public class ChannelFile {

    /**
     * Null until the APK was read; then the channel found, or empty.
     */
    public static String channel;

    public static class ApkReader {

        public static String getApkPath(Context context) {
            return context.getApplicationInfo().sourceDir;
        }

        public static String readChannel(File apk) throws IOException {
            try (ZipFile zipFile = new ZipFile(apk)) {
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement().getName();
                    if (name.startsWith("META-INF/channel_")) {
                        return name.substring("META-INF/channel_".length());
                    }
                }
            }
            return null;
        }
    }
}
