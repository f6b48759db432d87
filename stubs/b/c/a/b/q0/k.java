// Stand-in: ExoPlayer 2.x DefaultBandwidthMeter, handing on to 2.19.1.
package b.c.a.b.q0;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public class k {
    final DefaultBandwidthMeter meter = new DefaultBandwidthMeter.Builder(null).build();
}
