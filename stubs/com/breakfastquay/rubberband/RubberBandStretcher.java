// Stand-in for the Rubber Band pitch shifter (a native library that can't be had here): a plain
// Java version of the one thing the app asks of it, command("-p <semitones> <in.wav> <out.wav>"),
// which writes a copy of a 16-bit PCM WAV file with the pitch moved by that many semitones and the
// length kept. The shift is the simple kind: each stretch of sound is read faster or slower
// (resampled) in overlapping windowed grains that are laid back at their own places.
package com.breakfastquay.rubberband;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RubberBandStretcher {
    private static final int kGrain = 2048;

    /** The callers pass zeros; all settings come with command(). */
    public RubberBandStretcher(int sampleRate, int channels, int options, double initialTimeRatio,
            double initialPitchScale) {
    }

    /** Returns 0 when the shifted file was written, 1 for a bad command, 2 for a file it can't read or write. */
    public int command(String args) {
        String[] parts = args.trim().split("\\s+");
        if (parts.length != 4 || !parts[0].equals("-p")) {
            return 1;
        }
        double semitones;
        try {
            semitones = Double.parseDouble(parts[1]);
        } catch (NumberFormatException e) {
            return 1;
        }
        try {
            shift(new File(parts[2]), new File(parts[3]), Math.pow(2.0, semitones / 12.0));
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return 2;
        }
    }

    private static void shift(File in, File out, double ratio) throws IOException {
        byte[] wav = readAll(in);
        if (wav.length < 12 || !new String(wav, 0, 4, "US-ASCII").equals("RIFF")
                || !new String(wav, 8, 4, "US-ASCII").equals("WAVE")) {
            throw new IOException("not a WAV file: " + in);
        }
        int channels = 0, sampleRate = 0, bits = 0, format = 0, dataStart = -1, dataLength = 0;
        for (int pos = 12; pos + 8 <= wav.length; ) {
            String id = new String(wav, pos, 4, "US-ASCII");
            int size = le32(wav, pos + 4);
            if (id.equals("fmt ")) {
                format = le16(wav, pos + 8);
                channels = le16(wav, pos + 10);
                sampleRate = le32(wav, pos + 12);
                bits = le16(wav, pos + 22);
            } else if (id.equals("data")) {
                dataStart = pos + 8;
                // A stream writer may leave the size unset; the rest of the file is the data then.
                dataLength = (size <= 0 || size > wav.length - dataStart) ? wav.length - dataStart : size;
                break;
            }
            pos += 8 + size + (size & 1);
        }
        if (format != 1 || bits != 16 || channels < 1 || dataStart < 0) {
            throw new IOException("not 16-bit PCM: " + in);
        }

        int frames = dataLength / (2 * channels);
        byte[] data = new byte[frames * 2 * channels];
        int hop = kGrain / 2;
        double[] window = new double[kGrain];
        for (int i = 0; i < kGrain; i++) {
            window[i] = 0.5 - 0.5 * Math.cos(2 * Math.PI * i / kGrain);
        }
        for (int ch = 0; ch < channels; ch++) {
            double[] x = new double[frames];
            for (int i = 0; i < frames; i++) {
                x[i] = (short) le16(wav, dataStart + (i * channels + ch) * 2);
            }
            double[] y = new double[frames];
            // Hann windows at half-grain steps add up to one, so the level stays the same.
            for (int start = -hop; start < frames; start += hop) {
                for (int i = 0; i < kGrain; i++) {
                    int t = start + i;
                    if (t < 0 || t >= frames) {
                        continue;
                    }
                    // Each grain is read around its own middle, faster or slower by the ratio.
                    double p = start + hop + (i - hop) * ratio;
                    int p0 = (int) Math.floor(p);
                    if (p0 < 0 || p0 + 1 >= frames) {
                        continue;
                    }
                    double s = x[p0] + (x[p0 + 1] - x[p0]) * (p - p0);
                    y[t] += s * window[i];
                }
            }
            for (int i = 0; i < frames; i++) {
                int v = (int) Math.round(Math.max(-32768, Math.min(32767, y[i])));
                int at = (i * channels + ch) * 2;
                data[at] = (byte) v;
                data[at + 1] = (byte) (v >> 8);
            }
        }

        OutputStream os = new FileOutputStream(out);
        try {
            byte[] header = new byte[44];
            System.arraycopy("RIFF".getBytes("US-ASCII"), 0, header, 0, 4);
            put32(header, 4, 36 + data.length);
            System.arraycopy("WAVEfmt ".getBytes("US-ASCII"), 0, header, 8, 8);
            put32(header, 16, 16);
            put16(header, 20, 1);
            put16(header, 22, channels);
            put32(header, 24, sampleRate);
            put32(header, 28, sampleRate * channels * 2);
            put16(header, 32, channels * 2);
            put16(header, 34, 16);
            System.arraycopy("data".getBytes("US-ASCII"), 0, header, 36, 4);
            put32(header, 40, data.length);
            os.write(header);
            os.write(data);
        } finally {
            os.close();
        }
    }

    private static byte[] readAll(File file) throws IOException {
        InputStream is = new FileInputStream(file);
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) > 0) {
                bos.write(buffer, 0, n);
            }
            return bos.toByteArray();
        } finally {
            is.close();
        }
    }

    private static int le16(byte[] b, int at) {
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8;
    }

    private static int le32(byte[] b, int at) {
        return le16(b, at) | le16(b, at + 2) << 16;
    }

    private static void put16(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
    }

    private static void put32(byte[] b, int at, int v) {
        put16(b, at, v);
        put16(b, at + 2, v >> 16);
    }
}
