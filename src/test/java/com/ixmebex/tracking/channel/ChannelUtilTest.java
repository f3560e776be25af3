/*
 * Checks how ChannelUtil.getChannel picks the app's channel. A value saved in preferences wins
 * over one found in the APK, and the channel written into the APK's signing block wins over the
 * META-INF entry. When the APK has neither, the caller's default is returned. installApk builds
 * the APK for each step and resets the static channel fields, so no earlier answer carries over.
 */
package com.ixmebex.tracking.channel;

import android.content.Context;

import com.ixmebex.tracking.ChannelFile;
import com.mcxiaoke.packer.common.PackerCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChannelUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * An APK with the channel entry META-INF/channel_<entry>, and where packer is given, a signing
     * block that PackerNg's writer puts that channel into.
     */
    private String installApk(String entry, String packer) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // With no entry name the zip holds only classes.dex, so the APK has no channel at all.
            out.putNextEntry(new ZipEntry(entry == null ? "classes.dex" : "META-INF/channel_" + entry));
            out.closeEntry();
        }
        byte[] bytes = zip.toByteArray();
        File apk = File.createTempFile("app", ".apk");
        if (packer == null) {
            Files.write(apk.toPath(), bytes);
        } else {
            ByteBuffer in = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            // With no zip comment, the end-of-central-directory record is the file's last 22
            // bytes, and its 4-byte central directory offset sits 6 bytes from the end.
            int centralDirectory = in.getInt(bytes.length - 6);
            // size, one v2 pair (length, id, 4 bytes), size, magic
            ByteBuffer block = ByteBuffer.allocate(48).order(ByteOrder.LITTLE_ENDIAN);
            // 8 + 8 + 4 + 4 + 8 + 16 = 48 bytes; each size, 40, counts the bytes after the first
            // size field.
            block.putLong(40).putLong(8).putInt(0x7109871a).putInt(0).putLong(40).put("APK Sig Block 42".getBytes());
            ByteBuffer out = ByteBuffer.allocate(bytes.length + 48).order(ByteOrder.LITTLE_ENDIAN);
            out.put(bytes, 0, centralDirectory).put(block.array()).put(bytes, centralDirectory, bytes.length - centralDirectory);
            // The block now sits before the central directory, so the central directory's offset
            // grows by 48.
            out.putInt(out.capacity() - 6, centralDirectory + 48);
            Files.write(apk.toPath(), out.array());
            PackerCommon.writeChannel(apk, packer);
        }
        context.getApplicationInfo().sourceDir = apk.getPath();
        ChannelUtil.cachedChannel = null;
        ChannelFile.channel = null;
        return apk.getPath();
    }

    private String saved() {
        return context.getSharedPreferences("TianJi-SP", Context.MODE_PRIVATE).getString("KEY_CHANNEL", "");
    }

    @Test
    public void preferencesThenPackerThenApkEntryElseDefault() throws Exception {
        installApk(null, null);
        assertEquals("default", ChannelUtil.getChannel(context, "default"));
        // The default is returned but not saved.
        assertEquals("", saved());

        installApk("entry", "packer");
        assertEquals("packer", ChannelUtil.getChannel(context, "default"));
        assertEquals("packer", saved());

        installApk("entry", null);
        // This APK has only the entry, yet the saved "packer" still wins.
        assertEquals("packer", ChannelUtil.getChannel(context, "default"));

        context.getSharedPreferences("TianJi-SP", Context.MODE_PRIVATE).edit().clear().commit();
        installApk("entry", null);
        assertEquals("entry", ChannelUtil.getChannel(context, "default"));
        assertEquals("entry", saved());
    }
}
