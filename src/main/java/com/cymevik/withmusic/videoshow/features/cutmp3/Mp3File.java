package com.cymevik.withmusic.videoshow.features.cutmp3;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * The MP3 as the cutter sees it: its MPEG audio Layer III frames (an ID3v2 tag ahead of them and
 * a Xing/Info header frame are skipped), each frame's level for the waveform (its first granule's
 * global gain), and a copy of whole frames into a new file.
 */
public class Mp3File {

    private static final int[] BITRATES_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] BITRATES_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final int[] SAMPLE_RATES_V1 = {44100, 48000, 32000};

    private final byte[] data;
    private int[] offsets;
    private int[] lengths;
    private int[] gains;
    private int numFrames;
    private int sampleRate;
    private int samplesPerFrame;

    private Mp3File(byte[] data) {
        this.data = data;
    }

    /**
     * Reads the file; throws IOException when it holds no MP3 frame.
     */
    public static Mp3File read(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
        }
        Mp3File mp3 = new Mp3File(data);
        mp3.parse();
        if (mp3.numFrames == 0) {
            throw new IOException("No MP3 frames in " + file);
        }
        return mp3;
    }

    private void parse() {
        offsets = new int[256];
        lengths = new int[256];
        gains = new int[256];
        int pos = 0;
        if (data.length >= 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            pos = 10 + ((data[6] & 0x7f) << 21 | (data[7] & 0x7f) << 14 | (data[8] & 0x7f) << 7 | (data[9] & 0x7f))
                    + ((data[5] & 0x10) != 0 ? 10 : 0);
        }
        while (pos + 4 <= data.length) {
            int length = frameLength(pos);
            if (length <= 0 || pos + length > data.length) {
                pos++;
                continue;
            }
            int version = (data[pos + 1] >> 3) & 3;
            boolean mono = ((data[pos + 3] >> 6) & 3) == 3;
            int sideInfo = version == 3 ? (mono ? 17 : 32) : (mono ? 9 : 17);
            int crc = (data[pos + 1] & 1) == 0 ? 2 : 0;
            if (numFrames == 0 && isInfoFrame(pos + 4 + crc + sideInfo)) {
                pos += length;
                continue;
            }
            if (numFrames == 0) {
                int rateIndex = (data[pos + 2] >> 2) & 3;
                sampleRate = SAMPLE_RATES_V1[rateIndex] / (version == 3 ? 1 : version == 2 ? 2 : 4);
                samplesPerFrame = version == 3 ? 1152 : 576;
            }
            // global_gain of granule 0, channel 0: after main_data_begin, the private bits, scfsi
            // (MPEG-1 only), part2_3_length (12 bits) and big_values (9 bits).
            int gainBit = version == 3 ? (mono ? 39 : 41) : (mono ? 30 : 31);
            addFrame(pos, length, readBits(pos + 4 + crc, gainBit, 8));
            pos += length;
        }
    }

    /**
     * Length in bytes of the Layer III frame whose header starts at pos, or 0 when none does.
     */
    private int frameLength(int pos) {
        int b1 = data[pos + 1] & 0xff;
        int b2 = data[pos + 2] & 0xff;
        if ((data[pos] & 0xff) != 0xff || (b1 & 0xe0) != 0xe0) return 0;
        int version = (b1 >> 3) & 3;
        int layer = (b1 >> 1) & 3;
        int bitrateIndex = b2 >> 4;
        int rateIndex = (b2 >> 2) & 3;
        if (version == 1 || layer != 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) return 0;
        // Every frame must match the first one's version and sample rate.
        if (numFrames > 0 && (((data[offsets[0] + 1] >> 3) & 3) != version
                || ((data[offsets[0] + 2] >> 2) & 3) != rateIndex)) return 0;
        int rate = SAMPLE_RATES_V1[rateIndex] / (version == 3 ? 1 : version == 2 ? 2 : 4);
        int padding = (b2 >> 1) & 1;
        if (version == 3) {
            return 144000 * BITRATES_V1[bitrateIndex] / rate + padding;
        }
        return 72000 * BITRATES_V2[bitrateIndex] / rate + padding;
    }

    private boolean isInfoFrame(int pos) {
        if (pos + 4 > data.length) return false;
        String tag = "" + (char) data[pos] + (char) data[pos + 1] + (char) data[pos + 2] + (char) data[pos + 3];
        return tag.equals("Xing") || tag.equals("Info");
    }

    private int readBits(int bytePos, int bitOffset, int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            int bit = bitOffset + i;
            int index = bytePos + bit / 8;
            int b = index < data.length ? data[index] : 0;
            value = (value << 1) | ((b >> (7 - bit % 8)) & 1);
        }
        return value;
    }

    private void addFrame(int offset, int length, int gain) {
        if (numFrames == offsets.length) {
            offsets = Arrays.copyOf(offsets, numFrames * 2);
            lengths = Arrays.copyOf(lengths, numFrames * 2);
            gains = Arrays.copyOf(gains, numFrames * 2);
        }
        offsets[numFrames] = offset;
        lengths[numFrames] = length;
        gains[numFrames] = gain;
        numFrames++;
    }

    public int getNumFrames() {
        return numFrames;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    /**
     * One level per frame, 0 to 255.
     */
    public int[] getFrameGains() {
        return Arrays.copyOf(gains, numFrames);
    }

    public double frameToSeconds(int frame) {
        return (double) frame * samplesPerFrame / sampleRate;
    }

    /**
     * The frame that starts at or just before the given time, within 0..getNumFrames().
     */
    public int secondsToFrame(double seconds) {
        int frame = (int) (seconds * sampleRate / samplesPerFrame + 1e-9);
        return Math.max(0, Math.min(numFrames, frame));
    }

    /**
     * Writes the frames [startFrame, startFrame + count) as a new MP3 file.
     */
    public void writeFile(File out, int startFrame, int count) throws IOException {
        try (OutputStream stream = new FileOutputStream(out)) {
            for (int i = startFrame; i < startFrame + count && i < numFrames; i++) {
                stream.write(data, offsets[i], lengths[i]);
            }
        }
    }
}
