/*
 * Resolves the app's distribution channel string by trying, in order, an in-memory cache, the
 * "TianJi-SP" shared preferences, PackerNg, and finally reading the channel from the APK through
 * ChannelFile. A non-empty result is written back to preferences so later launches stop at the
 * second step, while the static fields keep repeat calls within a process cheap.
 */
package com.ixmebex.tracking.channel;

import android.content.Context;
import android.text.TextUtils;

import com.mcxiaoke.packer.helper.PackerNg;
import com.ixmebex.tracking.ChannelFile;

import java.io.File;

public class ChannelUtil {
    /**
     * Stays empty when every source fails, so each such call repeats the whole lookup.
     */
    public static String cachedChannel;

    public static String getChannel(Context context){
        return getChannel(context,"");
    }

    /**
     * Returns defaultChannel only when all sources yield an empty string, and that default is
     * never cached or persisted.
     */
    public static String getChannel(Context context, String defaultChannel) {
        // 从已获取的本地变量中拿取
        if (!TextUtils.isEmpty(cachedChannel)) return cachedChannel;

        // 从本地配置中拿取已存在的本地变量
        cachedChannel = context.getSharedPreferences("TianJi-SP",Context.MODE_PRIVATE).getString("KEY_CHANNEL","");
        if (!TextUtils.isEmpty(cachedChannel)) return cachedChannel;

        // 先拿返回的渠道号
        cachedChannel = PackerNg.getChannel(context);

        // 接口方式取不到换本地文件方式
        if (TextUtils.isEmpty(cachedChannel)) {
            String fileChannel;
            // Locking on ChannelFile.class makes concurrent callers read the APK at most once and
            // share the result.
            synchronized (ChannelFile.class) {
                if (ChannelFile.channel == null) {
                    String readChannel;
                    try {
                        String apkPath = ChannelFile.ApkReader.getApkPath(context);
                        readChannel = ChannelFile.ApkReader.readChannel(new File(apkPath));
                    } catch (Exception e) {
                        readChannel = null;
                    }
                    // A failed or null read is stored as "" rather than null, so the null check
                    // above stops any later call from reading the APK again.
                    ChannelFile.channel = readChannel != null ? readChannel : "";
                }
                fileChannel = ChannelFile.channel;
            }
            cachedChannel = fileChannel;
        }

        // 缓存渠道号
        if (!TextUtils.isEmpty(cachedChannel)){
            // apply() writes asynchronously, so the value may not yet be on disk when this method
            // returns.
            context.getSharedPreferences("TianJi-SP",Context.MODE_PRIVATE).edit().putString("KEY_CHANNEL",cachedChannel).apply();
            return cachedChannel;
        }else {
            return defaultChannel;
        }
    }
}
