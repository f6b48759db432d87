// Stand-in: ExoPlayer 2.x TrackSelectionArray: a callback parameter that nothing reads.
package b.c.a.b.p0;

public class g {
}
