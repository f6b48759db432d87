// Stand-in: ExoPlayer 2.x ExoPlaybackException: a callback parameter that nothing reads.
package b.c.a.b;

public class h {
}
