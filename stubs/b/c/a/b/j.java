// Stand-in: ExoPlayer 2.x ExoPlayerFactory, handing on to 2.19.1.
package b.c.a.b;

import com.google.android.exoplayer2.ExoPlayer;

import b.c.a.b.p0.c_2;

public class j {
    public static f0 a(g renderersFactory, c_2 trackSelector, e loadControl) {
        return new f0(new ExoPlayer.Builder(renderersFactory.context, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).build());
    }
}
