/*
 * Keeps a long-lived TCP link open to port 81 of a host whose name is the last line of the body
 * fetched from the given URL. start() runs one LooperThread plus a LooperKeeper, which waits for
 * that thread and then starts a fresh LooperThread each time the previous one ends. close() clears
 * the keeper's flag, interrupts the current loop thread and joins the keeper. Each loop thread
 * connects without blocking, writes a one-line JSON greeting or registration, then reads
 * newline-separated text and calls AlarmService_Service.forcePull() for every "ping" line. A
 * select timeout triggers another write, and after kMaxPingNumber writes the thread ends so the
 * keeper reconnects.
 */
package com.calvavo;

import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.channels.spi.SelectorProvider;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class LongConnection {
    private static final String Tag = LongConnection.class.getName();

    /**
     * Number of writes one loop thread makes, counting the first one after connecting, before it
     * ends and the keeper opens a new connection.
     */
    private static int kMaxPingNumber       = 5;
    /**
     * run() multiplies this by 1000, giving a select timeout of 240000 ms.
     */
    private static int kMaxPingIntervalInSeconds  = 4 * 60;

    private static int kDestPort            = 81;
    private boolean running                 = false;
    /**
     * Only read() uses this buffer, on the loop thread, so one read takes at most 1024 bytes and
     * longer data arrives over several reads.
     */
    private ByteBuffer readBuffer           = ByteBuffer.allocate(1024);

    /**
     * Volatile because start() sets it, the keeper thread replaces it, and close() reads it from
     * the caller's thread.
     */
    private volatile LooperThread looperThread = null;
    private LooperKeeper looperKeeper       = null;
    private URL url                         = null;

    public LongConnection(URL url) {
        this.url = url;
    }

    /**
     * A call made while already running does nothing. The method is synchronized with close() so
     * the flag and both threads change together.
     */
    final synchronized void start() {
        if (running) {
            return;
        }

        running = true;
        // The loop thread must be assigned before the keeper starts, because the keeper's first
        // step is to join it.
        looperThread = new LooperThread();
        looperThread.start();

        looperKeeper = new LooperKeeper();
        looperKeeper.start();
    }

    /* This method close the connection. You should invoke start() again if you
       want to reconnect */
    final synchronized void close() {
        if (!running) {
            return;
        }

        running = false;
        // Cleared before the interrupt so the keeper starts no further loop thread once the
        // current one ends.
        looperKeeper.keeping.set(false);
        looperThread.interrupt();
        try {
            // Only the keeper is joined, but it joins the last loop thread itself, so both have
            // ended when this returns.
            looperKeeper.join();
        } catch (Exception e) {
            e.printStackTrace();
        }
        looperKeeper = null;
        looperThread = null;
    }

    private final class LooperThread extends Thread {
        @Override
        public final void run() {
            Selector selector = null;
            SocketChannel sc = null;

            try {
                selector = SelectorProvider.provider().openSelector();
                sc = SocketChannel.open();

                sc.configureBlocking(false);
                // getDestHost() does a blocking HTTP read on this thread; the connect itself
                // completes later through OP_CONNECT.
                sc.connect(new InetSocketAddress(getDestHost(), kDestPort));

                // The StringBuffer attachment holds the text of an unfinished line between reads.
                SelectionKey key = sc.register(
                    selector, SelectionKey.OP_CONNECT, new StringBuffer());

                int ping_count = 0;
                while (ping_count < kMaxPingNumber) {
                    // The channel will wake up in time to accept bytes or may
                    // be interrupted by another thread.
                    if (selector.select(kMaxPingIntervalInSeconds * 1000) == 0) {
                        // timeout or interrupted
                        key.interestOps(SelectionKey.OP_WRITE);
                        continue;
                    }

                    Set<SelectionKey> keys = selector.selectedKeys();
                    // Only one key is registered, so it is tested directly and the selected set is
                    // just emptied for the next select.
                    keys.clear();

                    if (!key.isValid()) {
                        break;
                    }

                    // One ready operation is handled per pass; each handler changes the interest
                    // set to move on to the next step.
                    if (key.isConnectable()) {
                        if (!finishConnection(key)) {
                            break;
                        }
                    } else if (key.isReadable()) {
                        if (!read(key)) {
                            break;
                        }
                    } else if (key.isWritable()) {
                        write(key);
                        ping_count++;
                    }
                }
            } catch (Exception e) {
                log("internalLoop exception: " + e.toString());
                e.printStackTrace();
            } finally {
                try {
                    if (sc != null) {
                        sc.close();
                    }

                    if (selector != null) {
                        selector.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private final class LooperKeeper extends Thread {
        AtomicBoolean keeping = new AtomicBoolean(true);

        @Override
        public final void run() {
            try {
                // Waits for the loop thread made by start() before making any replacement.
                looperThread.join();
            } catch (Exception e) {
                e.printStackTrace();
            }

            while (keeping.get()) {
                looperThread = new LooperThread();

                looperThread.start();
                // close() may have run between the loop test and start(), so its interrupt could
                // have hit the previous thread; the new thread is interrupted here instead.
                if (!keeping.get()) {
                    looperThread.interrupt();
                }
                try {
                    // Joining here keeps only one loop thread alive at a time.
                    looperThread.join();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the last line of the response body, so a body of "x\ny" gives "y" and an empty body
     * gives "". I/O errors propagate to run().
     */
    private String getDestHost() throws Exception {
        String ret = "";
        URLConnection urlc = url.openConnection();

        BufferedReader rd = new BufferedReader(
            new InputStreamReader(urlc.getInputStream()));
        String line;

        while (null != (line = rd.readLine())) {
            ret = line;
        }
        rd.close();

        return ret;
    }

    /**
     * If the connect failed, cancels the key and returns false, which ends the loop. On success it
     * switches to OP_WRITE so the next pass sends the greeting.
     */
    private static boolean finishConnection(SelectionKey key) throws IOException {
        SocketChannel sc = (SocketChannel) key.channel();

        try {
            sc.finishConnect();
        } catch (IOException e) {
            System.out.println(e);
            key.cancel();
            return false;
        }

        key.interestOps(SelectionKey.OP_WRITE);
        AlarmService_Service.forcePull();

        return true;
    }

    /**
     * Sends a registration line when LoginSession has a user id, otherwise a welcome line naming
     * the device maker and model, then switches the key to OP_READ.
     */
    private static void write(SelectionKey key) throws IOException {
        String userId = LoginSession.getUserId();

        String str = (null == userId)?
            String.format("{\"welcome\":\"%s\"}\n", "Hello from " +
                Build.MANUFACTURER + " " + Build.MODEL) :
            String.format("{\"register_userId\":\"%s\"}\n", userId);

        ByteBuffer buf = ByteBuffer.wrap(str.getBytes());
        SocketChannel sc = (SocketChannel) key.channel();

        // A non-blocking write may send only part of the buffer, so it repeats until nothing
        // remains.
        do {
            sc.write(buf);
            log("write buf, remaining: " + buf.remaining());
        } while (buf.remaining() > 0);

        key.interestOps(SelectionKey.OP_READ);
    }

    /**
     * Returns false, with the key cancelled, when the read throws or the peer ends the stream,
     * which ends the loop. Otherwise it appends the decoded text to the key's StringBuffer and
     * consumes whole lines.
     */
    private boolean read(SelectionKey key) throws IOException {
        SocketChannel sc = (SocketChannel) key.channel();
        ((Buffer) readBuffer).clear();

        int n = 0;
        try {
            n = sc.read(readBuffer);
        } catch (IOException e) {
            log("read exception: " + e.toString());
            e.printStackTrace();
            key.cancel();
            sc.close();
            return false;
        }

        if (-1 == n) {
            key.channel().close();
            key.cancel();
            return false;
        }

        StringBuffer sb = (StringBuffer) key.attachment();
        ((Buffer) readBuffer).flip();
        Charset charset = Charset.forName("UTF-8");
        CharsetDecoder decoder = charset.newDecoder();
        String str = decoder.decode(readBuffer).toString();
        ((Buffer) readBuffer).clear();
        sb.append(str);

        BufferedReader bufReader = new BufferedReader(new StringReader(sb.toString()));
        String line = null;
        while((line = bufReader.readLine()) != null) {
            // A piece that is all that remains had no newline yet, so it is kept. For example,
            // "ping\npi" consumes "ping" plus its newline (5 chars) and keeps "pi" for the next
            // read.
            if (sb.length() <= line.length()) {
                break;
            }
            // The extra 1 removes the newline that readLine stripped.
            sb.delete(0, line.length() + 1);

            if (line.equals("ping")) {
                AlarmService_Service.forcePull();
            }
        }

        return true;
    }

    private static void log(String log) {
        // Logging is disabled.
    }
}
