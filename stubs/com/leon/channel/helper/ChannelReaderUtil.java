// Stand-in for the channel reader (not served): the channel is written into the APK when it is
// packed for a market; a build here is packed for none, so there is no channel.
package com.leon.channel.helper;

import android.content.Context;

public final class ChannelReaderUtil {
    public static String getChannel(Context context) {
        return null;
    }
}
