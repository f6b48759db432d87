// Stand-in: ExoPlayer 2.x DefaultDataSourceFactory, handing on to 2.19.1.
package b.c.a.b.q0;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public class m implements DataSource.Factory {
    final DefaultDataSourceFactory factory;

    public m(Context context, String userAgent, k listener) {
        factory = new DefaultDataSourceFactory(context, userAgent, listener.meter);
    }

    @Override
    public DataSource createDataSource() {
        return factory.createDataSource();
    }
}
