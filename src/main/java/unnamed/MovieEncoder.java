/*
 * Contract for an encoder fed the preview's texture: render settings, start and stop, a per-frame
 * call with a float array and nanosecond timestamp, and a state listener.
 */
package unnamed;

public interface MovieEncoder {

    void setRenderConfig(EffectConfig config);

    void setTextureId(int textureId);

    void startRecording(RecordingParams param);

    void queueConfigChange(EffectConfig config);

    void frameAvailable(float[] currentSource, long currentTimestampNanos);

    void stopRecording();

    void sendTouchPoint(float cx, float cy);

    void setListener(RecordingListener listener);

}
