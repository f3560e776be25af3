// Replacement for the channel packer's helper, whose 2.x release is not served: it hands on to the
// served PackerCommon, which reads the channel from the installed APK's signing block.
package com.mcxiaoke.packer.helper;

import android.content.Context;

import com.mcxiaoke.packer.common.PackerCommon;

import java.io.File;

public class PackerNg {

    /**
     * Null where there is no APK, or it holds no channel.
     */
    public static String getChannel(Context context) {
        try {
            return PackerCommon.readChannel(new File(context.getApplicationInfo().sourceDir));
        } catch (Exception e) {
            return null;
        }
    }
}
