// Stand-in: ExoPlayer 2.x Timeline: a callback parameter that nothing reads.
package b.c.a.b;

public class g0 {
}
