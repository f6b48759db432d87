// Stand-in: ExoPlayer 2.x ExtractorMediaSource, handing on to 2.19.1 ProgressiveMediaSource.
package b.c.a.b.n0;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public class d_2 {
    public final MediaSource source;

    d_2(MediaSource source) {
        this.source = source;
    }

    public static class b_2 {
        final ProgressiveMediaSource.Factory factory;

        public b_2(DataSource.Factory dataSourceFactory) {
            factory = new ProgressiveMediaSource.Factory(dataSourceFactory);
        }

        public d_2 a(Uri uri) {
            return new d_2(factory.createMediaSource(MediaItem.fromUri(uri)));
        }
    }
}
