/*
 * Captures 44.1 kHz mono 16-bit microphone audio on its own thread and hands fixed-size frames to
 * a DataCallback, amplified when a positive gain is set. start() sets the shared volatile running
 * flag and launches the inner runnable; stop() clears it. The recording loop and the silence loop
 * both exit on their next pass, after which the recorder is released. If the recorder cannot be
 * initialized, or a read fails, zero-filled frames are delivered instead at roughly real-time
 * pace. The StartCallback fires when capture or the silence fallback begins.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.util.concurrent.ArrayBlockingQueue;

public class AudioPoller {

    DataCallback dataCallback;
    public static long lastTimestamp;
    final boolean muted = false;
    private final float gain;

    public PollingRunnable poller = new PollingRunnable();

    public void setDataCallback(DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    public void setStartCallback(StartCallback startCallback) {
        this.startCallback = startCallback;
    }

    private StartCallback startCallback;
    private volatile boolean running = false;

    public class PollingRunnable implements Runnable {

        public int bufferSize;
        public int frameSize = 1024 * 2;
        public int errorCount = 0;
        public int frameCount = 0;
        ArrayBlockingQueue<byte[]> buffers = new ArrayBlockingQueue<>(50);
        int readResult = 0;

        @Override
        public void run() {
            int minBufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // Starts at 24 frames (49152 bytes). If the device minimum is larger, it is rounded up
            // to whole frames and doubled: a minimum of 60000 gives (29+1)*2048*2 = 122880 bytes.
            bufferSize = frameSize * 24;
            if (bufferSize < minBufferSize) {
                bufferSize = ((minBufferSize / frameSize) + 1) * frameSize * 2;
            }

            // Pre-fills a pool of 25 frame buffers. The read loop takes from this pool and
            // allocates a fresh frame once it is empty.
            for (int i = 0; i < 25; i++) {
                buffers.add(new byte[frameSize]);
            }

            AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                // recorder could not be initialized, feed silence instead
                notifyStarted();
                startFallback();
            } else {
                recordLoop(audioRecord);

            }
            audioRecord.setRecordPositionUpdateListener(null);
            audioRecord.release();
            Log.i("AudioSoftwarePoller", "stopped");
        }

        private void recordLoop(AudioRecord audioRecord) {
            audioRecord.startRecording();
            notifyStarted();
            while (running) {
                long timestamp = System.nanoTime();
                byte[] data = buffers.isEmpty() ? new byte[frameSize] : buffers.poll();
                readResult = audioRecord.read(data, 0, frameSize);
                boolean silence = false;
                // After a read error the loop hands over to pumpSilence, which keeps running until
                // stop(), so the microphone is not read again in this run.
                if (readResult == AudioRecord.ERROR_BAD_VALUE || readResult == AudioRecord.ERROR_INVALID_OPERATION) {
                    Log.e("AudioSoftwarePoller", "Read error");
                    pumpSilence();
                    silence = true;
                }
                if(!silence) {
                    frameCount++;
                    if (dataCallback != null) {
                        // Gain is applied only when positive, and the amplified samples are copied
                        // back into the same frame array before delivery.
                        if (gain > 0) {
                            short[] shortData = toShorts(data);
                            short[] gainedData = applyGain(shortData, gain);
                            byte[] gainedBytes = toBytes(gainedData);
                            System.arraycopy(gainedBytes, 0, data, 0, data.length);
                        }
                        dataCallback.onData(data, timestamp);
                    }
                }
            }
        }

        private void startFallback() {
            pumpSilence();
        }

        private void pumpSilence() {
            while (running) {
                long timestamp = System.nanoTime();
                byte[] data = new byte[frameSize];
                frameCount++;
                dataCallback.onData(data, timestamp);
                try {
                    // 2048 bytes are 1024 16-bit samples, about 23.2 ms at 44100 Hz, so sleeping
                    // 23 ms paces silent frames near real time.
                    Thread.sleep(23);
                } catch (InterruptedException e) {
                    Logger.log(e);
                }
            }
        }

    }

    public AudioPoller(float gain) {
        this.gain = gain;
    }

    public void start() {
        // Set before the thread starts, so a stop() that comes first is not overwritten.
        running = true;
        new Thread(poller).start();
    }

    public void stop() {
        running = false;
    }

    private void notifyStarted() {
        if (startCallback != null) {
            startCallback.onStarted();
        }
    }


    public interface DataCallback {
        void onData(byte[] data, long timestamp);
    }

    /**
     * Scales each sample and clamps it to the short range: 20000 at gain 2.0 gives 40000, which is
     * stored as 32767.
     */
    public static short[] applyGain(short[] data, float gain) {
        int size = data.length;
        short[] newData = new short[size];
        for (int i = 0; i < size; i++) {
            int value = (int) (data[i] * gain);
            if (value > Short.MAX_VALUE) {
                value = Short.MAX_VALUE;
            } else if (value < Short.MIN_VALUE) {
                value = Short.MIN_VALUE;
            }
            newData[i] = (short)value;
        }
        return newData;
    }

    public static short[] toShorts(byte[] data) {
        int size = data.length;
        short[] converted = new short[size / 2];
        for (int i = 0; i < size; i += 2) {
            // Little-endian decode. The low byte is masked to stay unsigned and the high byte
            // keeps its sign, so bytes 0x34, 0x12 give 0x1234.
            converted[i/2] = (short)((data[i] & 0xff) | (data[i + 1] << 8));
        }
        return converted;
    }

    public static byte[] toBytes(short[] data) {
        int size = data.length;
        byte[] converted = new byte[size * 2];
        for (int i = 0; i < size; i++) {
            converted[i * 2] = (byte) ((data[i] & 0xff));
            converted[i * 2 + 1] = (byte) ((data[i] >> 8));
            // Clears the input array as it converts, so the caller's shorts are zero afterwards.
            data[i] = 0;
        }
        return converted;
    }
}
