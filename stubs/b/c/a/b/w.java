// Stand-in: ExoPlayer 2.x PlaybackParameters: a callback parameter that nothing reads.
package b.c.a.b;

public class w {
}
