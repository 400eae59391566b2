// Stand-in for me.xiaopan.java.io.IOUtils (xiaopan's Java utilities), a library no registry here
// serves. Only close: closes quietly, ignoring null and a failing close.
package me.xiaopan.java.io;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

    public static void close(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException ignored) {
            // Nothing left to do with a stream that cannot be closed.
        }
    }
}
