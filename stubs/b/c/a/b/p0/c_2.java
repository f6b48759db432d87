// Stand-in: ExoPlayer 2.x DefaultTrackSelector, handing on to 2.19.1.
package b.c.a.b.p0;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class c_2 extends DefaultTrackSelector {
    public c_2(a_2.a_3 trackSelectionFactory) {
        super(Parameters.DEFAULT_WITHOUT_CONTEXT, trackSelectionFactory);
    }
}
