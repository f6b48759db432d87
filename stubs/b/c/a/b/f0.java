// Stand-in: ExoPlayer 2.x SimpleExoPlayer: a real Player handing on to 2.19.1.
package b.c.a.b;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ForwardingPlayer;
import com.google.android.exoplayer2.Player;

import b.c.a.b.n0.d_2;

public class f0 extends ForwardingPlayer {
    final ExoPlayer player;

    f0(ExoPlayer player) {
        super(player);
        this.player = player;
    }

    public void G(d_2 source) {
        player.setMediaSource(source.source);
        player.prepare();
    }

    public void e(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    public void i(final y.b_2 listener) {
        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                listener.c(playWhenReady, playbackState);
            }
        });
    }

    public int u() {
        return player.getPlaybackState();
    }

    public void a() {
        player.release();
    }
}
