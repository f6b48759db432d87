// Stand-in: ExoPlayer 2.x DefaultAllocator, handing on to 2.19.1.
package b.c.a.b.q0;

import com.google.android.exoplayer2.upstream.DefaultAllocator;

public class j {
    public final DefaultAllocator allocator;

    public j(boolean trimOnReset, int individualAllocationSize) {
        allocator = new DefaultAllocator(trimOnReset, individualAllocationSize);
    }
}
