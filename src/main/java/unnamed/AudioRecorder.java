/*
 * Records microphone audio to a file under the app's external music directory and plays recordings
 * or assets back through one MediaPlayer field. Recording state lives in the recording and paused
 * flags plus startTime and elapsedMillis. While recording, a ticker on the main-thread Handler
 * recomputes elapsed time about once a second, reports progress to the listener, and calls
 * stopRecording once maxDurationMillis is reached. Pause stores elapsedMillis so that resume can
 * shift startTime back by it, and setOutputFile takes effect at the next startRecording, which
 * reads outputPath.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class AudioRecorder{

    private static final String TAG = "AudioRecorderUtils";

    private MediaRecorder recorder;
    private MediaPlayer player;
    private String outputPath;
    private long startTime;
    /**
     * Limit in milliseconds checked by each tick; setMaxDuration caps it at 120 seconds.
     */
    private long maxDurationMillis = 60 * 1000; // default 1 minute
    /**
     * Bound to the main Looper, so ticks, and the listener calls they make, run on the main
     * thread.
     */
    private Handler handler;
    private Runnable tickRunnable;

    private boolean recording = false;
    private boolean paused = false;
    /**
     * Milliseconds recorded so far, excluding time spent paused; it is rewritten by each tick, by
     * pause and by both stop methods.
     */
    private long elapsedMillis;

    private Context context;

    /**
     * Progress fires from the ticker, finished from stopRecording (including the automatic stop at
     * the limit), aborted from stopRecordingAndNotify, and paused from pauseRecording.
     */
    public interface RecordingListener {
        void onRecordingProgress(long elapsedMillis);
        void onRecordingAborted(String filePath);
        void onRecordingPaused(long elapsedMillis);

        void onRecordingFinished(String filePath);
    }

    private RecordingListener listener;

    /**
     * Builds the default path AudioRecordings/recording.m4a right away, creating the directory if
     * needed; the context is kept for MediaRecorder on newer APIs and for asset access.
     */
    public AudioRecorder(Context context) {
        this.outputPath = buildOutputPath(context);
        this.handler = new Handler(Looper.getMainLooper());
        this.context = context;
    }

    // --- RECORDING ---

    public void setOutputFile(Context context, String filename) {
        // Same directory as buildOutputPath; mkdirs creates any missing parent directories too.
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "AudioRecordings");
        if (!dir.exists()) dir.mkdirs();
        this.outputPath = new File(dir, filename).getAbsolutePath();
    }

    public void setMaxDuration(int maxSeconds) {
        // setMaxDuration(90) gives 90000 ms, while setMaxDuration(300) is clamped to 120 and gives
        // 120000 ms; the product is computed as an int before widening to long.
        this.maxDurationMillis = Math.min(maxSeconds, 120) * 1000; // max 2 minutes
    }

    public void setListener(RecordingListener listener) {
        this.listener = listener;
    }

    public void startRecording() {
        if (recording) {
            Log.w(TAG, "Already recording");
            return;
        }

        // From Android S the recorder is built with the context; below that the no-argument
        // constructor is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            recorder = new MediaRecorder(context);
        } else {
            recorder = new MediaRecorder();
        }

        // MediaRecorder needs this order: source, then output format, then encoder, then file; any
        // failure here releases the recorder and leaves recording false.
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

            // ".mp3" paths are written as MPEG-4/AAC, all others as 3GPP/AMR-NB
            if (outputPath.endsWith(".mp3")) {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            } else {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            }

            recorder.setOutputFile(outputPath);

        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            return;
        }

        // Flags and startTime are set only after start succeeds, so a failed prepare leaves the
        // object idle and ready for another attempt.
        try {
            recorder.prepare();
            recorder.start();
            recording = true;
            paused = false;
            startTime = System.currentTimeMillis();
            startTicker();
            Log.d(TAG, "Recording started");
        } catch (IOException e) {
            Log.e(TAG, "Failed to start recording", e);
            releaseRecorder();
        }
    }

    public void stopRecording() {
        if (!recording) {
            Log.w(TAG, "Not recording");
            return;
        }

        // When the ticker itself calls this at the limit, it has not reposted, so stopTicker has
        // nothing pending to cancel.
        stopAndReleaseRecorder();
        recording = false;
        paused = false;
        elapsedMillis = System.currentTimeMillis() - startTime;
        if (listener != null) listener.onRecordingFinished(outputPath);
        stopTicker();
        Log.d(TAG, "Recording stopped");
    }

    /**
     * Same teardown as stopRecording, but reports onRecordingAborted instead of
     * onRecordingFinished.
     */
    public void stopRecordingAndNotify() {
        if (!recording) {
            Log.w(TAG, "Not recording");
            return;
        }

        stopAndReleaseRecorder();
        recording = false;
        paused = false;
        elapsedMillis = System.currentTimeMillis() - startTime;
        if (listener != null) listener.onRecordingAborted(outputPath);
        stopTicker();
        Log.d(TAG, "Recording stopped");
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void pauseRecording() {
        // Needs an active, unpaused recording; the ticker is removed, so no progress report or
        // limit check runs while paused.
        if (recording && !paused) {
            recorder.pause();
            paused = true;
            elapsedMillis = System.currentTimeMillis() - startTime;
            if (listener != null) listener.onRecordingPaused(elapsedMillis);
            stopTicker();
            Log.d(TAG, "Recording paused");
        } else {
            Log.w(TAG, "Not recording or already paused");
        }
    }

    public void resumeRecording() {
        if (paused) {
            try{
                recorder.resume();
                recording = true;
                paused = false;
                // Paused at 20000 ms and resumed at clock 100000, startTime becomes 80000, so the
                // next tick continues from 20000 ms.
                startTime = System.currentTimeMillis() - elapsedMillis;
                startTicker();
            }catch(Exception e){e.printStackTrace();}
            Log.d(TAG, "Recording resumed");
        } else {
            Log.w(TAG, "Not paused");
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isPaused() {
        return paused;
    }

    // --- PLAYBACK ---

    public void playLastRecording() {
        // Any existing player is stopped and released first, so only one MediaPlayer is held at a
        // time.
        if (player != null) stopPlayback();
        player = new MediaPlayer();
        try {
            // Plays whatever is at outputPath, prepared synchronously on the calling thread.
            player.setDataSource(outputPath);
            player.prepare();
            player.start();
            Log.d(TAG, "Playing started");
        } catch (IOException e) {
            Log.e(TAG, "Failed to start playing", e);
            releasePlayer();
        }
    }

    public void playFile(String filepath) {
        if (player != null) stopPlayback();
        player = new MediaPlayer();
        try {
            player.setDataSource(filepath);
            // Prepares asynchronously; playback begins in onPrepared once the source is ready.
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });

            Log.d(TAG, "Playing started");
        } catch (IOException e) {
            Log.e(TAG, "Failed to start playing", e);
            releasePlayer();
        }
    }

    /**
     * A new player is made only when none is held; otherwise a player that is not playing rewinds
     * to 0 and restarts with the source it already has, ignoring filepath, and a playing one is
     * left alone.
     */
    public void playAsset(String filepath) {
        AssetFileDescriptor descriptor;
        try {
            if (player == null){
                player = new MediaPlayer();
                descriptor = context.getAssets().openFd(filepath);
                player.setDataSource(descriptor);
                descriptor.close();
                player.prepare();
                player.start();
            }
            else if(!player.isPlaying()){
                player.seekTo(0);
                player.start();
            }
        }catch(IOException ie){ie.printStackTrace(); releasePlayer();}
    }

    public void resumePlayback() {
        if (player != null && !player.isPlaying()) {
            player.start();
            Log.d(TAG, "Playing resumed");
        }
    }

    public void pausePlayback() {
        if (player != null) {
            player.pause();
            Log.d(TAG, "Playing stopped");
        }
    }

    public void stopPlayback() {
        if (player != null) {
            // Stop, then release; releasePlayer also nulls the field so later calls see no player.
            player.stop();
            releasePlayer();
            Log.d(TAG, "Playing stopped");
        }
    }

    /**
     * Stops if still playing, releases, and nulls the field; with no player it does nothing.
     */
    public void releasePlayer() {
        if (player != null) {
            if (player.isPlaying()) player.stop();
            player.release();
            player = null;
        }
    }

    /** A stop right after start throws; it is logged, and the recorder is released either way. */
    private void stopAndReleaseRecorder() {
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "Failed to stop recording", e);
        }
        releaseRecorder();
    }

    /**
     * Nulling the field makes later calls do nothing.
     */
    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    /**
     * The first tick runs at once, and each tick reposts itself after 1000 ms; with a 60000 ms
     * limit, the first tick reading 60000 or more calls stopRecording instead of reporting
     * progress.
     */
    private void startTicker() {
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                elapsedMillis = System.currentTimeMillis() - startTime;
                if (elapsedMillis >= maxDurationMillis) {
                    stopRecording();
                } else {
                    if (listener != null) listener.onRecordingProgress(elapsedMillis);
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler.post(tickRunnable);
    }

    private void stopTicker() {
        // Removes only the runnable currently stored in tickRunnable.
        if (tickRunnable != null) handler.removeCallbacks(tickRunnable);
    }

    private String buildOutputPath(Context context) {
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "AudioRecordings");
        if (!dir.exists()) dir.mkdirs();
        return new File(dir, "recording.m4a").getAbsolutePath();
    }
}
