package com.calvavo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Reads the wrapped stream gzip-compressed: the upload helpers hand it to a multipart part in
 * place of the raw file. The source is compressed on the first read.
 */
public class GZIPCompressorInputStream extends InputStream {
    private final InputStream source;
    private InputStream compressed;

    public GZIPCompressorInputStream(InputStream source) {
        this.source = source;
    }

    private InputStream compressed() throws IOException {
        if (compressed == null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bytes);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = source.read(buffer)) != -1) {
                gzip.write(buffer, 0, n);
            }
            gzip.close();
            compressed = new ByteArrayInputStream(bytes.toByteArray());
        }
        return compressed;
    }

    @Override
    public int read() throws IOException {
        return compressed().read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return compressed().read(b, off, len);
    }

    @Override
    public void close() throws IOException {
        source.close();
    }
}
