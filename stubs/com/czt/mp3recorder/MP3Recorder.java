// Stand-in for the czt MP3Recorder (microphone to an MP3 file through native LAME): records the
// microphone into the given file with the platform's MediaRecorder. The platform has no MP3 encoder,
// so the file holds AAC (ADTS), which the platform's MediaPlayer plays back.
// Names as the callers use them: a() starts recording, e() stops it.
package com.czt.mp3recorder;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

public class MP3Recorder {
    private final File file;
    private MediaRecorder recorder;

    public MP3Recorder(File file) {
        this.file = file;
    }

    /** Starts recording into the file. */
    public synchronized void a() throws IOException {
        if (recorder != null) {
            return;
        }
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setOutputFile(file.getAbsolutePath());
            r.prepare();
            r.start();
        } catch (IOException | RuntimeException e) {
            r.release();
            throw e;
        }
        recorder = r;
    }

    /** Stops recording and closes the file; nothing happens when not recording. */
    public synchronized void e() {
        MediaRecorder r = recorder;
        recorder = null;
        if (r == null) {
            return;
        }
        try {
            r.stop();
        } catch (RuntimeException ignored) {
            // Stopped right after starting: nothing was recorded; the recorder is released all the same.
        } finally {
            r.release();
        }
    }
}
