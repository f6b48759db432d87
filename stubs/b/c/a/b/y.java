// Stand-in: ExoPlayer 2.x Player: b_2 is its EventListener; f0 delivers c (onPlayerStateChanged).
package b.c.a.b;

import b.c.a.b.n0.n;
import b.c.a.b.p0.g;

public class y {
    public interface b_2 {
        void c(boolean playWhenReady, int playbackState);
        void b(w parameters);
        void i(n trackGroups, g selections);
        void e(boolean isLoading);
        void f(int reason);
        void l(int repeatMode);
        void m(h error);
        void j(boolean shuffleModeEnabled);
        void o();
        void k(g0 timeline, Object manifest, int reason);
    }
}
