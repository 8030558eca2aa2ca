/*
 * Plays one sound at a time, either from a resource on a dedicated setup thread or from a file
 * path in an AsyncTask, keeping the current MediaPlayer in one field that every play and stop
 * releases first. The public methods lock the instance, and the resource setup thread takes the
 * same lock before publishing its player, so a counter raised by each play and stop tells a late
 * thread it has been superseded. When either path completes it calls stop and then notifies a
 * listener. Resource playback goes to the static currentStream, while file playback always uses
 * the music stream.
 */
package co.cynera.commonutils.media;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * AudioPlayer, plays an audio file or resource
 */
public class AudioPlayer {


    /**
     * The single live player, or null when idle. The resource path assigns it from the setup
     * thread under the lock, while play(String) assigns it at once before its task runs.
     */
    private MediaPlayer mediaPlayer;
    private Context context;
    private AudioPlayerListener audioPlayerListener;
    /**
     * Static, so it applies to the next resource play of every instance; it is read when the setup
     * thread starts its player.
     */
    public static int currentStream = AudioManager.STREAM_MUSIC;
    /**
     * Static and shared across instances, so a play on any instance interrupts and forgets the
     * most recent setup thread, whichever instance started it. The thread body never checks its
     * interrupt flag; setUpCount is what stops a superseded player.
     */
    private static Thread setUpMediaPlayerThread;
    /**
     * Raised by every play and stop. A setup thread whose count is no longer current releases its
     * player instead of starting it.
     */
    private int setUpCount;
    private AudioManager audioManager;
    /**
     * @param context            local context
     * @param audioPlayerListener listener to receive events for an about to be played audio object,
     *                            can be null
     */
    public static AudioPlayer newInstance(Context context, AudioPlayerListener audioPlayerListener) {

        AudioPlayer audioPlayer = new AudioPlayer();
        audioPlayer.context = context;
        audioPlayer.audioPlayerListener = audioPlayerListener;
        // Cached so each resource play can check the ringer mode without another service lookup.
        audioPlayer.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        return audioPlayer;
    }


    /**
     * True when any one of Bluetooth A2DP, Bluetooth SCO or a wired headset is reported as on.
     */
    public static boolean isConnectedToWiredHeadsetOrBluetoothMediaDevice(AudioManager audioManager) {

        boolean isConnected = false;
        if (audioManager.isBluetoothA2dpOn() ||
                audioManager.isBluetoothScoOn() ||
                audioManager.isWiredHeadsetOn()) {
            isConnected = true;
        }

        return isConnected;
    }

    public static boolean isRingerModeNormal(AudioManager audioManager){
        boolean canPlay = false;
        // Only RINGER_MODE_NORMAL sets true; silent, vibrate and any other value leave the default
        // false.
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:

                canPlay = false;
                break;
            case AudioManager.RINGER_MODE_VIBRATE:

                canPlay = false;
                break;
            case AudioManager.RINGER_MODE_NORMAL:

                canPlay = true;
                break;
        }
        return canPlay;
    }

    /**
     * Plays a resource given it's id
     *
     * @param audioRes      resource id of resource, play this on the stream given
     * @param audioListener a listener, this will override the existing class listener for this play
     *                      only, can be null
     */
    public synchronized void play(final int audioRes, final AudioPlayerListener audioListener) {


        // In silent or vibrate mode no player is created and the listener is told playback stopped
        // straight away.
        if(isRingerModeNormal(audioManager)) {


            try {
                // Releasing the previous player first keeps two sounds from overlapping.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if (setUpMediaPlayerThread != null) {
                    setUpMediaPlayerThread.interrupt();
                    setUpMediaPlayerThread = null;
                }
            } catch (Exception e) {


            }

            // Example: a play captures setUp 1; if stop raises the count to 2 before the thread
            // gets the lock, the thread sees 1 != 2 and releases its new player unplayed.
            final int setUp = ++setUpCount;
            setUpMediaPlayerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs off the calling thread; the player is created, started and assigned to
                    // the field here. create gives null for a resource it cannot play.
                    MediaPlayer player = MediaPlayer.create(context, audioRes);
                    synchronized (AudioPlayer.this) {
                        // A later play or stop has taken over, so this player is dropped.
                        if (player == null || setUp != setUpCount) {
                            if (player != null) player.release();
                            return;
                        }
                        mediaPlayer = player;
                        mediaPlayer.setAudioStreamType(currentStream);
                        mediaPlayer.start();
                        // On completion, stop raises the count and releases this player; only the
                        // per-call listener is then told, with null error and path, and the
                        // instance listener is not used on this path.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer arg0) {
                                stop();
                                if (audioListener != null)
                                    audioListener.onStopPlaying(null, null);
                            }
                        });
                    }
                }
            });
            setUpMediaPlayerThread.start();
        } else {
            if (audioListener != null)
                audioListener.onStopPlaying(null, null);
        }
    }

    /**
     * Plays an audio file given its path
     *
     * @param audioURI audio file path
     */
    public synchronized void play(String audioURI) {

        // Raising the count here makes any pending resource setup thread drop its player.
        setUpCount++;
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // For a null or empty path the old player is still released, but nothing starts and no
        // listener is called.
        if (audioURI != null && audioURI.length() > 0) {
            mediaPlayer = new MediaPlayer();
            // Player reads the mediaPlayer field, so it configures whichever instance the field
            // holds when doInBackground runs.
            new Player().execute(audioURI);
        }
    }

    public synchronized void stop() {
        // Raising the count also cancels a pending resource setup; calling stop while idle only
        // does this.
        setUpCount++;
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying())
                    mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Clears the field even when stop or release throws, so the next play starts
                // fresh.
                mediaPlayer = null;
            }
        }
    }
    /**
     * Sets both channels to 0 on the current player only; a new player created by a later play is
     * unaffected.
     */
    public synchronized void mute() {
        if(mediaPlayer != null){
            mediaPlayer.setVolume(0, 0);
        }
    }
    public synchronized void unmute() {
        if(mediaPlayer != null){
            mediaPlayer.setVolume(1, 1);
        }
    }

    public synchronized boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * Callbacks for when the audio starts playing and when it stops playing
     */
    public interface AudioPlayerListener {
        void onStartPlaying(MediaPlayer mediaPlayer);
        /**
         * error is null on normal completion; fileUrl carries the path for file playback and is
         * null for resource playback and failures.
         */
        void onStopPlaying(final String error, String fileUrl);
    }

    /**
     * AsyncTask that sets up and gets the media source
     */
    class Player extends AsyncTask<String, Void, Boolean> {
        public Player() {
            super();
        }

        @Override
        protected Boolean doInBackground(final String... param) {
            // Ends true only if every step of the try block finishes; any exception resets it to
            // false, which onPostExecute turns into a stop and an error callback.
            Boolean prepared = false;
            final String filePath = param[0];
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(new File(filePath));
                mediaPlayer.setDataSource(fis.getFD());
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.prepare();
                prepared = true;
                mediaPlayer.start();

                try {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(audioPlayerListener != null)
                                audioPlayerListener.onStartPlaying(mediaPlayer);
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer arg0) {

                        stop();
                        if (audioPlayerListener != null) {

                            // Guarded like the start callback: without an Activity the listener
                            // is skipped.
                            try {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (audioPlayerListener != null)
                                            audioPlayerListener.onStopPlaying(null, filePath);
                                    }
                                });
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });

            } catch (IllegalArgumentException e) {
                prepared = false;
                e.printStackTrace();
            } catch (SecurityException e) {
                prepared = false;
                e.printStackTrace();
            } catch (IllegalStateException e) {
                prepared = false;
                e.printStackTrace();
            } catch (IOException e) {
                prepared = false;
                e.printStackTrace();
            } catch (Exception e) {
                prepared = false;
                e.printStackTrace();
            } finally {
                // The stream is closed whether or not preparation succeeded; a failing close is
                // ignored.
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {

                }
            }

            return prepared;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Runs on the main thread; on failure stop releases the player and the instance
            // listener gets the error text with a null path.
            if (!result) {
                stop();
                if (audioPlayerListener != null)
                    audioPlayerListener.onStopPlaying("Failed to prepare media player", null);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
