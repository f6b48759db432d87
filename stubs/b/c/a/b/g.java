// Stand-in: ExoPlayer 2.x DefaultRenderersFactory, handing on to 2.19.1.
package b.c.a.b;

import android.content.Context;

import com.google.android.exoplayer2.DefaultRenderersFactory;

public class g extends DefaultRenderersFactory {
    final Context context;

    public g(Context context) {
        super(context);
        this.context = context;
    }
}
