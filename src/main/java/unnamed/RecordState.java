/*
 * Recording state machine advanced once per rendered frame through apply. Each state acts on the
 * StateContext's encoder and may replace c.state. STARTING sends texture, touch point, config and
 * the first frame, then becomes STARTED. STARTED forwards each frame, and STOPPING stops the
 * encoder and any orientation detector, then returns to IDLE. isRecording is false only for IDLE.
 */
package unnamed;

public enum RecordState {
    IDLE {
        @Override
        void apply(StateContext c, int texId, float[] srcMatrix, float cx, float cy, long timeStamp) {

        }

        @Override
        boolean isRecording() {
            return false;
        }

    },
    STARTING {
        @Override
        void apply(StateContext c, int texId, float[] srcMatrix, float cx, float cy, long timeStamp) {
            c.encoder.setTextureId(texId);
            c.encoder.sendTouchPoint(cx, cy);
            c.encoder.queueConfigChange(c.config);
            c.encoder.frameAvailable(srcMatrix, timeStamp);
            // Switching after the first frame means the setup calls are sent once per recording.
            c.state = STARTED;
        }

        @Override
        boolean isRecording() {
            return true;
        }

    },
    STARTED {
        @Override
        void apply(StateContext c, int texId, float[] srcMatrix, float cx, float cy, long timeStamp) {
            c.encoder.frameAvailable(srcMatrix, timeStamp);

        }

        @Override
        boolean isRecording() {
            return true;
        }

    },
    STOPPING {
        @Override
        void apply(StateContext c, int texId, float[] srcMatrix, float cx, float cy, long timeStamp) {
            c.encoder.stopRecording();
            if (c.orientationListening) {
                c.orientationDetector.stopListening();
            }
            // Back to IDLE within the same call, so STOPPING acts on a single apply only.
            c.state = IDLE;
        }

        @Override
        boolean isRecording() {
            return true;
        }
    };

    abstract void apply(StateContext c, int texId, float[] srcMatrix, float cx, float cy, long timeStamp);

    abstract boolean isRecording();
}
