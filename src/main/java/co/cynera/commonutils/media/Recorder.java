package co.cynera.commonutils.media;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

import co.cynera.commonutils.global.GlobalConstants;

/**
 * Recorder, helps a user record a voice sample to file
 */
public class Recorder {

    /**
     * The error is null on success. On failure the duration is 0 and the path is null.
     */
    public interface RecorderListener {
        void onStartRecording();

        void onStopRecording(String error, long duration, String filePath);
    }

    private Context context;
    private MediaRecorder mediaRecorder;
    private boolean isRecording;
    private long duration = 0;
    private RecorderListener recorderListener;
    private long startTime = 0;
    private String filePath;

    /**
     * Creates a Recorder object initialized with the specified parameters
     *
     * @param context          local android application context
     * @param recorderListener listener to be notified of recorder events
     * @return a new Recorder
     */
    public static Recorder newInstance(Context context, RecorderListener recorderListener) {
        // recorderListener is called without null checks, so it must be non-null.
        Recorder recorder = new Recorder();
        recorder.context = context;
        recorder.recorderListener = recorderListener;

        return recorder;
    }

    /**
     * Gets the file path for a recording
     *
     * @param context local android application context
     * @param argFileSuffix  to identify the recording
     */
    public static String getRecordFilePath(Context context, String argFileSuffix) {

        return new File(context.getFilesDir(), getRecordFileName(context, argFileSuffix)).getAbsolutePath();
    }

    /**
     * Gets the file path for a Tizen recording
     *
     * @param context local android application context
     * @param argFileSuffix  to identify the recording
     */
    public static String getRecordFilePathForTizen(Context context, String argFileSuffix) {

        return new File(context.getFilesDir(), getRecordFileNameForTizen(context, argFileSuffix)).getAbsolutePath();
    }

    /**
     * Gets the filename for a recording
     *
     * @param context local android application context
     * @param argFileSuffix  to identify the recording
     */
    public static String getRecordFileName(Context context, String argFileSuffix) {
        // e.g. suffix "42" gives "record42.3gp", placed in the app's files directory.
        return "record" + argFileSuffix + ".3gp";
    }



    /**
     * Gets the filename for a Tizen recording
     *
     * @param context local android application context
     * @param argFileSuffix  to identify the recording
     */
    public static String getRecordFileNameForTizen(Context context, String argFileSuffix) {
        // e.g. suffix "42" gives "recordTizen42.amr".
        return "recordTizen" + argFileSuffix + ".amr";
    }

    /* ----- Private Methods ----- */

    private void setup(String filePath) {

        File file = new File(filePath);
        // Removes any old file first, so a new recording never mixes with leftover data.
        if (file.exists()) {
            file.delete();
        }

        // MediaRecorder requires this order: source, then output format, then encoder and its
        // settings, then output file. prepare() comes later.
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        // AAC in a 3GP container, mono at 16 kbps and 11025 Hz, as set in GlobalConstants.
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setAudioChannels(GlobalConstants.AUDIO_CHANNEL_NUMBER);
        mediaRecorder.setAudioEncodingBitRate(GlobalConstants.AUDIO_ENCODING_BIT_RATE);
        mediaRecorder.setAudioSamplingRate(GlobalConstants.AUDIO_SAMPLING_RATE);

        mediaRecorder.setOutputFile(filePath);
    }

    /* ----- Public Methods ----- */
    /**
     * Sets up the recorder, and starts recording
     *
     * @param filePath path of recording
     */
    public void startRecording(String filePath) {
        this.filePath = filePath;
        // An existing recorder is reused as is. Setup runs only after a stop, a discard or a
        // failed start has cleared the field.
        if (mediaRecorder == null) {
            setup(filePath);//you should always call setup before recording, to make sure that the mediaRecorder isn't null default is filepath
        }

        if (mediaRecorder != null) {
            try {
                mediaRecorder.prepare();
                mediaRecorder.start();

                setRecording(true);
                recorderListener.onStartRecording();
                // Duration is measured from here, after start() and the start callback, using
                // wall-clock time.
                startTime = System.currentTimeMillis();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                recorderListener.onStopRecording(e.getMessage(), 0, null);
                // Releasing and clearing the field makes the next start call run setup again.
                mediaRecorder.release();
                mediaRecorder = null;//make sure to assign it to null, so that it gets set up in the next request
            } catch (IOException e) {
                e.printStackTrace();
                recorderListener.onStopRecording(e.getMessage(), 0, null);
                mediaRecorder.release();
                mediaRecorder = null;//make sure to assign it to null
            }
        }
    }

    /**
     * Stops the ongoing recording
     */
    public void stopRecording() {
        // Set only after stop() and release() succeed. A later exception, such as one thrown by
        // the listener, therefore does not produce a second callback.
        boolean isAlreadyRunOnStopRecordingCallback = false;
        if (mediaRecorder != null) {
            try {
                // stop() throws RuntimeException when no valid audio was captured, e.g. when
                // called right after start. The recorder is released either way.
                try {
                    mediaRecorder.stop();
                } finally {
                    mediaRecorder.release();
                }
                isAlreadyRunOnStopRecordingCallback = true;
                duration = (System.currentTimeMillis() - startTime);
                recorderListener.onStopRecording(null, duration, filePath);
            } catch (IllegalStateException e) {
                if (!isAlreadyRunOnStopRecordingCallback) {
                    e.printStackTrace();
                    recorderListener.onStopRecording(e.getMessage(), 0, null);
                }
            } catch (RuntimeException e) {
                if (!isAlreadyRunOnStopRecordingCallback) {
                    e.printStackTrace();
                    recorderListener.onStopRecording(e.getMessage(), 0, null);
                }
            }
        }

        // Cleared on every path, so the next start builds a fresh recorder.
        mediaRecorder = null;//make sure to assign it to null
        setRecording(false);
    }

    /**
     * Discards the ongoing recording by stopping and releasing the recorder
     */
    public void discardRecording() {

        if (mediaRecorder != null) {
            try {
                try {
                    mediaRecorder.stop();
                } finally {
                    mediaRecorder.release();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }

            // Reported as the error string "discard" with zero duration; the file on disk is left
            // in place.
            recorderListener.onStopRecording("discard", 0, null);
        }

        mediaRecorder = null;//make sure to assign it to null
        setRecording(false);
    }

    /**
     * Get's the isRecording state
     *
     * @return true if the object is currently recording, false otherwise
     */
    public boolean isRecording() {
        return isRecording;
    }

    private void setRecording(boolean isRecording) {
        this.isRecording = isRecording;
    }
}
