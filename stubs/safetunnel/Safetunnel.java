package safetunnel;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the native tunnel SDK, which can't be had here; it carries no traffic. newInstance
 * answers 1 when the folder holds the checksum file, else an error code; start listens on
 * 127.0.0.1 at a free port and tells each callback.
 */
public final class Safetunnel {
    private static final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private static ServerSocket socket;

    public static int newInstance(String dir) {
        return new File(dir, "checksum").isFile() ? 1 : -1;
    }

    public static int start() throws IOException {
        synchronized (Safetunnel.class) {
            if (socket == null) socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        }
        for (Callback callback : callbacks) callback.onSFStart();
        return 1;
    }

    public static synchronized int getPort() {
        return socket == null ? 0 : socket.getLocalPort();
    }

    public static void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public static void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }
}
