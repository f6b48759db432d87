// Stand-in: ExoPlayer 2.x TrackGroupArray: a callback parameter that nothing reads.
package b.c.a.b.n0;

public class n {
}
