/*
 * Streams raw PCM bytes from raw resources into one AudioTrack that the constructor builds as mono
 * 16-bit at the shared sampling rate. Each playSound starts a Play task: it calls the listener's
 * start callback before the background work, copies the resource into the track in 512-byte chunks
 * off the main thread, then calls the stop callback. Every Play task writes to the same track
 * until release stops and frees it.
 */
package co.cynera.commonutils.media;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;

import co.cynera.commonutils.global.GlobalConstants;

/**
 * TrackPlayer, streams raw audio resources through an AudioTrack
 */
public class TrackPlayer {

    private Context context;
    private AudioTrack mAudioTrack;


    public interface TrackPlayerListener {
        void onStartPlaying();

        void onStopPlaying();
    }

    public TrackPlayer(Context context) {

        /* Mono, 16-bit PCM stream */
        this.context = context;
        int channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;
        int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
        // Uses the platform's minimum buffer size for this rate, channel layout and encoding.
        int buffSize = AudioTrack.getMinBufferSize(GlobalConstants.AUDIO_SAMPLING_RATE, channelConfiguration, audioEncoding);
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, GlobalConstants.AUDIO_SAMPLING_RATE, channelConfiguration, audioEncoding, buffSize, AudioTrack.MODE_STREAM);

    }

    public void playSound(int resID, TrackPlayerListener trackPlayerListener) {
        new Play(trackPlayerListener).execute(resID);
    }

    /**
     * Stops and frees the shared track once no more sounds will be played.
     */
    public void release() {
        mAudioTrack.stop();
        mAudioTrack.release();
    }

    public class Play extends AsyncTask<Integer, Void, Void> {

        TrackPlayerListener listener;

        public Play(TrackPlayerListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The listener is called without a null check, so playSound needs a non-null one.
            listener.onStartPlaying();
        }

        @Override
        protected Void doInBackground(Integer... params) {
            // play is called at the start of every task on the shared track.
            mAudioTrack.play();
            /* Read bytes from the given raw resource and write them to the track */
            byte[] buffer = new byte[512];
            int i;
            InputStream inputStream = context.getResources().openRawResource(params[0]);

            try {
                // read returns how many bytes it filled and -1 at the end; example, a 1100-byte
                // resource is written as 512, 512, then 76 bytes.
                while ((i = inputStream.read(buffer)) != -1) {
                    mAudioTrack.write(buffer, 0, i);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Closing runs even after a read error, which only stops the copy loop early.
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Called on the main thread once every byte has been written to the track.
            listener.onStopPlaying();
        }
    }
}
