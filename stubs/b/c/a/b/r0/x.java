// Stand-in: ExoPlayer 2.x Util, handing on to 2.19.1.
package b.c.a.b.r0;

import android.content.Context;

import com.google.android.exoplayer2.util.Util;

public class x {
    public static String v(Context context, String applicationName) {
        return Util.getUserAgent(context, applicationName);
    }
}
