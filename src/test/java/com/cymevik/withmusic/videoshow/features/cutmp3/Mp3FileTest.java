/*
 * Builds tiny MPEG audio files byte by byte and checks what Mp3File reads from them and writes
 * back. The frame helper puts the header, the global gain and an optional tag at fixed offsets, so
 * the frame count, sample rate, gains and exact bytes of a cut are known in advance. Bytes with no
 * frame sync must make the read fail.
 */
package com.cymevik.withmusic.videoshow.features.cutmp3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

public class Mp3FileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** An MPEG-1 Layer III stereo frame, 128 kbps at 44.1 kHz (417 bytes, 418 padded). */
    private static byte[] frame(boolean padded, int gain, String tag) {
        byte[] frame = new byte[padded ? 418 : 417];
        frame[0] = (byte) 0xff;
        frame[1] = (byte) 0xfb;
        frame[2] = (byte) (padded ? 0x92 : 0x90);
        frame[3] = (byte) 0x44;
        // global_gain sits at bits 41..48 of the side info (which starts at byte 4).
        frame[4 + 5] = (byte) (gain >> 1);
        // Byte 9 has just taken gain's top seven bits, and byte 10's high bit gets its lowest, so
        // gain 151 gives 75 and 0x80.
        frame[4 + 6] = (byte) (gain << 7);
        // Offset 36 comes right after the 4-byte header and the 32-byte stereo side info.
        if (tag != null) System.arraycopy(tag.getBytes(), 0, frame, 36, 4);
        return frame;
    }

    @Test
    public void readsFramesAfterTagAndInfoFrameAndCopiesWholeFrames() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // ID3v2 tag with a 20-byte body (syncsafe size).
        bytes.write(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 20});
        bytes.write(new byte[20]);
        bytes.write(frame(false, 0, "Info"));
        byte[][] frames = {frame(false, 100, null), frame(true, 200, null), frame(false, 150, null)};
        for (byte[] f : frames) bytes.write(f);
        bytes.write("TAG".getBytes());
        File in = folder.newFile("in.mp3");
        Files.write(in.toPath(), bytes.toByteArray());

        Mp3File mp3 = Mp3File.read(in);
        // Three, not four: the Info frame after the ID3 tag is not counted, and neither is the
        // trailing TAG.
        assertEquals(3, mp3.getNumFrames());
        assertEquals(44100, mp3.getSampleRate());
        assertArrayEquals(new int[]{100, 200, 150}, mp3.getFrameGains());
        assertEquals(1152.0 / 44100, mp3.frameToSeconds(1), 1e-9);
        // 0.05 s is 0.05 * 44100 / 1152 = 1.91 frames and is expected as 1, while 60 s is far past
        // the end and is expected to give the frame count, 3.
        assertEquals(1, mp3.secondsToFrame(0.05));
        assertEquals(3, mp3.secondsToFrame(60));

        File out = folder.newFile("out.mp3");
        mp3.writeFile(out, 1, 2);
        byte[] expected = new byte[frames[1].length + frames[2].length];
        System.arraycopy(frames[1], 0, expected, 0, frames[1].length);
        System.arraycopy(frames[2], 0, expected, frames[1].length, frames[2].length);
        assertArrayEquals(expected, Files.readAllBytes(out.toPath()));
    }

    @Test(expected = IOException.class)
    public void fileWithoutFramesIsRefused() throws IOException {
        File in = folder.newFile("text.mp3");
        byte[] text = new byte[2000];
        Arrays.fill(text, (byte) 'a');
        Files.write(in.toPath(), text);
        Mp3File.read(in);
    }
}
