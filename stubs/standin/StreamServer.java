/*
 * Stand-in for the live-show streaming server (stubs/), part of the stand-in backend: the app's
 * LiveshowRecorder publishes a show with FFmpeg's RTSP muxer over TCP to url_funhunt_publish (the
 * show id is the last path segment). This plain ingest answers the publish handshake (OPTIONS,
 * ANNOUNCE, SETUP per stream, RECORD, TEARDOWN) and keeps what is published, the SDP and the
 * interleaved RTP/RTCP packets as they came. Nothing is transcoded: the watch URL
 * (liveshow_replay_bucket) and the replay URL (liveshow_replay_url/<id>.all.m3u8) serve the kept
 * bytes back through BackendServer.
 */
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

final class StreamServer {
    private final ServerSocket socket;
    private final ExecutorService pool;
    private final String livePrefix, liveSuffix, replayPrefix;
    /** The kept stream of each show: its SDP, then its interleaved packets. */
    private final Map<String, ByteArrayOutputStream> kept = new HashMap<>();

    /** Listens on the port of url_funhunt_publish; serves under the paths of the two watch URLs. */
    StreamServer(Map<String, String> strings, ExecutorService pool) throws IOException {
        this.pool = pool;
        String live = BackendServer.pathOf(strings.getOrDefault("liveshow_replay_bucket", "/liveshow/live/%1$s.m3u8").replace("%1$s", "ID"));
        livePrefix = live.substring(0, live.lastIndexOf("ID"));
        liveSuffix = live.substring(live.lastIndexOf("ID") + 2);
        replayPrefix = BackendServer.pathOf(strings.getOrDefault("liveshow_replay_url", "/liveshow/replay")) + "/";
        URI publish = URI.create(strings.getOrDefault("url_funhunt_publish", "rtsp://localhost:8554/live/%1$s").replace("%1$s", "ID"));
        socket = new ServerSocket(publish.getPort() < 0 ? 554 : publish.getPort());
        pool.execute(this::accept);
    }

    void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    /** The kept bytes of the show that an HTTP path names, or null when the path is not a watch URL. */
    synchronized byte[] watch(String path) {
        String id = null;
        if (path.startsWith(livePrefix) && path.endsWith(liveSuffix)) {
            id = path.substring(livePrefix.length(), path.length() - liveSuffix.length());
        } else if (path.startsWith(replayPrefix) && path.endsWith(".all.m3u8")) {
            id = path.substring(replayPrefix.length(), path.length() - ".all.m3u8".length());
        }
        ByteArrayOutputStream b = id == null ? null : kept.get(id);
        return id == null ? null : b == null ? new byte[0] : b.toByteArray();
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                pool.execute(() -> session(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One publisher: RTSP requests until RECORD, then interleaved packets ('$', channel, length) until TEARDOWN. */
    private void session(Socket s) {
        try (Socket closing = s) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            OutputStream out = s.getOutputStream();
            String id = null;
            while (true) {
                int first = in.read();
                if (first < 0) return;
                if (first == '$') {
                    int channel = in.readUnsignedByte(), length = in.readUnsignedShort();
                    byte[] packet = new byte[length];
                    in.readFully(packet);
                    keep(id, new byte[] {'$', (byte) channel, (byte) (length >> 8), (byte) length}, packet);
                    continue;
                }
                Map<String, String> head = new LinkedHashMap<>();
                String line = (char) first + readLine(in);
                String[] request = line.split(" ");
                for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                    int colon = h.indexOf(':');
                    if (colon > 0) head.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
                }
                byte[] body = new byte[Integer.parseInt(head.getOrDefault("content-length", "0"))];
                in.readFully(body);
                String method = request[0], uri = request.length > 1 ? request[1] : "";
                StringBuilder reply = new StringBuilder("RTSP/1.0 200 OK\r\nCSeq: ").append(head.getOrDefault("cseq", "0")).append("\r\n");
                if (method.equals("OPTIONS")) {
                    reply.append("Public: ANNOUNCE, SETUP, RECORD, TEARDOWN\r\n");
                } else if (method.equals("ANNOUNCE")) {
                    String path = URI.create(uri).getPath();
                    id = path.substring(path.lastIndexOf('/') + 1);
                    synchronized (this) {
                        kept.put(id, new ByteArrayOutputStream());
                    }
                    keep(id, body);
                } else if (method.equals("SETUP")) {
                    reply.append("Transport: ").append(head.getOrDefault("transport", "")).append("\r\nSession: ").append(id).append("\r\n");
                } else if (method.equals("RECORD")) {
                    reply.append("Session: ").append(id).append("\r\n");
                } else if (method.equals("TEARDOWN")) {
                    return;
                } else {
                    reply = new StringBuilder("RTSP/1.0 405 Method Not Allowed\r\nCSeq: ").append(head.getOrDefault("cseq", "0")).append("\r\n");
                }
                out.write(reply.append("Content-Length: 0\r\n\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
        } catch (IOException ignored) {
            // the publisher went away
        }
    }

    private synchronized void keep(String id, byte[]... parts) throws IOException {
        ByteArrayOutputStream b = id == null ? null : kept.get(id);
        if (b != null) {
            for (byte[] p : parts) b.write(p);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') b.append((char) c);
        }
        return b.toString();
    }
}
