package nativelibs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in helper for the shadows of the app's native media libraries (libzenffmpeg, libmediaapi,
 * libffmpeg, libvtrimmer): runs the machine's ffmpeg/ffprobe (Debian packages) as processes.
 */
public final class Ffmpeg {
    private Ffmpeg() {}

    /** Runs ffmpeg with the given arguments; returns its exit code (-1 if it could not start). */
    public static int run(String... args) {
        try {
            Process p = start(args);
            p.getOutputStream().close();
            return finish(p);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /** Starts ffmpeg (quiet, overwriting; its stdout readable); stderr goes to a temp file that finish() prints on failure. */
    public static Process start(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-hide_banner", "-loglevel", "error", "-y"));
        cmd.addAll(Arrays.asList(args));
        File log = File.createTempFile("ffmpeg", ".log");
        log.deleteOnExit();
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectError(log);
        Process p = pb.start();
        LOGS.put(p, log);
        return p;
    }

    private static final java.util.Map<Process, File> LOGS = new java.util.concurrent.ConcurrentHashMap<>();

    /** Waits for a started ffmpeg; prints its errors when it failed. */
    public static int finish(Process p) throws Exception {
        int code = p.waitFor();
        File log = LOGS.remove(p);
        if (code != 0 && log != null) {
            System.err.println("ffmpeg exit " + code + ": " + new String(Files.readAllBytes(log.toPath())));
        }
        if (log != null) log.delete();
        return code;
    }

    /** ffprobe's format and streams of a file, or null when it cannot read it. */
    public static JSONObject probe(String path) {
        try {
            String out = output("ffprobe", "-v", "error", "-show_format", "-show_streams", "-of", "json", path);
            JSONObject json = out == null ? null : new JSONObject(out);
            return json != null && json.has("format") ? json : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** What a command (ffprobe) prints, or null when it fails. */
    static String output(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = p.getInputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return p.waitFor() == 0 ? out.toString("UTF-8") : null;
    }

    /** The first stream of the given type ("video", "audio"), or null. */
    public static JSONObject stream(JSONObject probe, String type) {
        JSONArray streams = probe.optJSONArray("streams");
        for (int i = 0; streams != null && i < streams.length(); i++) {
            JSONObject s = streams.optJSONObject(i);
            if (type.equals(s.optString("codec_type"))) return s;
        }
        return null;
    }

    /** A stream's duration in seconds, else the file's. */
    public static double duration(JSONObject probe, JSONObject stream) {
        double d = stream == null ? Double.NaN : stream.optDouble("duration");
        if (Double.isNaN(d)) d = probe.optJSONObject("format").optDouble("duration");
        return Double.isNaN(d) ? 0 : d;
    }
}
