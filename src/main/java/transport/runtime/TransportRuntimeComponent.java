/*
 * Abstract component that supplies a TransportRuntime and, on close, closes the object returned by
 * c(); its Builder takes the application context.
 */
package transport.runtime;

import android.content.Context;

import java.io.Closeable;
import java.io.IOException;

import w1.d_2;

abstract class TransportRuntimeComponent implements Closeable {

    abstract TransportRuntime e();
    abstract d_2 c();

    @Override
    public void close() throws IOException {
        c().close();
    }

    interface Builder {
        TransportRuntimeComponent build();
        Builder a(Context applicationContext);
    }
}
