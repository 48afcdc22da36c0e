/*
 * Puts the chosen audio onto a recorded video by building a TaskChain of steps and reports through
 * a VideoExportListener. export signals start first, then startExport assembles the chain.
 * Conversion and merging are added only when there is audio, followed by a merge step and a skip
 * step, and the chain is then prepared with the video and the selected path. The chain's callback
 * clears the task reference and reports either success with the resulting video or failure with
 * null.
 */
package unnamed;

import android.content.Context;

import com.cymevik.withmusic.videoshow.model.LocalVideo;

public class VideoExporter {
    private TaskChain exportTask;
    private String selectedPath;
    private Context context;

    private VideoExportListener callback;

    public VideoExporter(Context context, VideoExportListener listener) {
        callback = listener;
        this.context = context;
    }

    public void export(AudioModel dub, LocalVideo originalVideo) {
        // Start is always signalled. When the audio's source path is not "type.local", neither
        // startExport nor onExportResult follows.
        callback.onExportStart();
        if (dub != null) {
            ResourceInfo source = dub.getSource();
            if ("type.local".equals(source.getSourcePath())) {
                // selectedPath is set only for local audio; without audio, prepare receives
                // whatever value the field already holds.
                selectedPath = source.getDestPath();
                startExport(dub, originalVideo);
            }
        } else {
            startExport(dub, originalVideo);
        }
    }



    private void startExport(AudioModel dub, LocalVideo originalVideo) {
        exportTask = new TaskChain();
        exportTask.setCallback(new ProcessCallback() {
            @Override
            public void onComplete(MergeTask task, Exception e, LocalVideo video, String outputPath) {
                // The reference is cleared before the listener is notified, so the exporter keeps
                // no finished chain.
                exportTask = null;
                if (e != null) {
                    // error
                    Logger.log(e);
                    System.out.println("========== 2");
                    callback.onExportResult(false, null);
                } else {
                    //success
                    System.out.println("========== 1 " + video.getAudio());
                    callback.onExportResult(true, video);
                }
            }
        });

        if (dub != null) {
            // && binds tighter than ||, so conversion runs for dubs, or for local audio that is
            // not a template.
            if (AudioModel.isDubs(dub) || TemplateAudioModel.isLocal(dub) && !TemplateAudioModel.isTemplate(dub)) {
                exportTask.addTask(new AudioToMp4Converter(context));
            }
            // The merger is added for any non-null audio.
            exportTask.addTask(new VideoMerger(context));
        }

        TemplateAudioModel.isTemplate(dub);

        System.out.println("=========== " + dub);


        // The audio is attached to the video before prepare, and it is null when there is no
        // music.
        originalVideo.setAudio(dub);
        // Without audio, the chain holds only VideoMergeStep and SkipMergeTask.
        exportTask.addTask(new VideoMergeStep())
                .addTask(new SkipMergeTask())
                .prepare(originalVideo, selectedPath);
    }
}
