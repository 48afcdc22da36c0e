/*
 * Each task's result video and output path feed the next task. prepare starts the first task, and
 * each task reports back through onComplete because addTask makes the chain its listener. The
 * first error, or the last result, goes to the chain's own listener via the Handler. cancel stops
 * further tasks and suppresses that callback.
 */
package unnamed;

import android.os.Handler;

import com.cymevik.withmusic.videoshow.model.LocalVideo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 很简单的任务列表，在一个子线程中顺序执行这些任务，
 * 前一个任务完成后再执行下一个。
 */

public class TaskChain extends MergeTask implements ProcessCallback {
    private List<MergeTask> tasks = new ArrayList<>();
    private Handler handler = new Handler();
    private AtomicBoolean cancelled = new AtomicBoolean(false);
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Tasks run in the order added, and each is removed from the front when it starts.
     */
    public TaskChain addTask(MergeTask task) {
        tasks.add(task);
        task.setListener(this);
        return this;
    }

    public void setCallback(ProcessCallback callback) {
        setListener(callback);
    }

    public void cancel() {
        cancelled.set(true);
        // A task under way still finishes; its thread then ends.
        executor.shutdown();
    }

    @Override
    public void prepare(final LocalVideo video, final String output) {
        super.prepare(video, output);
        runTask(video, output);
    }

    @Override
    public void onComplete(MergeTask task, Exception e, LocalVideo result, String outputPath) {

        // 外部回调的Error跳过了队列，直接结束
        if (e != null) {
            notifyComplete(e, result, outputPath);
            return;
        }

        // 没有等待的任务，直接成功结束
        if (tasks.size() == 0) {
            notifyComplete(null, result, outputPath);
            return;
        }

        // When the chain is cancelled with tasks left, neither the next task nor any callback
        // follows.
        if (!cancelled.get()) {
            // 执行下一个任务
            runTask(result, outputPath);
        }
    }

    private void runTask(final LocalVideo video, final String output) {
        executor.submit(() -> {
            if (cancelled.get()) {
                return;
            }

            try {
                // With an empty queue, remove throws IndexOutOfBoundsException, which is reported
                // as the chain's error.
                MergeTask task = tasks.remove(0);
                task.prepare(video, output);
            } catch (Exception e) {
                Logger.logException(e);
                System.out.println("======== ps 5");
                notifyComplete(e, video, output);
            }
        });
    }

    @Override
    protected void notifyComplete(Exception e, LocalVideo video, String output) {
        // The chain is over, so its thread may end.
        executor.shutdown();
        // The cancelled flag is checked on the Handler's thread at delivery, so a cancel made
        // after posting still suppresses the callback.
        handler.post(() -> {
            if (!cancelled.get()) {
                System.out.println("======== ps 6");
                super.notifyComplete(e, video, output);
            }
        });
    }
}
