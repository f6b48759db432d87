// Stand-in: ExoPlayer 2.x DefaultLoadControl, handing on to 2.19.1.
package b.c.a.b;

import com.google.android.exoplayer2.DefaultLoadControl;

import b.c.a.b.q0.j;

public class e extends DefaultLoadControl {
    // 2.19.1 rejects a rebuffer wait longer than minBufferMs, which 2.x accepted
    public e(j allocator, int minBufferMs, int maxBufferMs, int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs, int targetBufferBytes, boolean prioritizeTime) {
        super(allocator.allocator, minBufferMs, maxBufferMs, bufferForPlaybackMs, Math.min(bufferForPlaybackAfterRebufferMs, minBufferMs), targetBufferBytes, prioritizeTime, 0, false);
    }
}
