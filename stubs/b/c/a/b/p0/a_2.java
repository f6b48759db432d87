// Stand-in: ExoPlayer 2.x AdaptiveTrackSelection: a_3 is its Factory, handing on to 2.19.1.
package b.c.a.b.p0;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;

import b.c.a.b.q0.k;

public class a_2 {
    public static class a_3 extends AdaptiveTrackSelection.Factory {
        // 2.19.1 hands the bandwidth meter in when it selects tracks
        public a_3(k bandwidthMeter) {
        }
    }
}
