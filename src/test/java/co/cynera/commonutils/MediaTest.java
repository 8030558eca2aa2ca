/*
 * Robolectric tests of the media helpers: AudioPlayer playing files and resources, Recorder
 * recording, stopping and discarding, TrackPlayer streaming a resource into an AudioTrack, and
 * VibratorFactory calling back after a pattern. Listener callbacks append strings to the shared
 * calls list, and the assertions check its order and size. Background work is awaited with
 * SensorServiceTest's waitFor, and main-looper delays are advanced with idleFor.
 */
package co.cynera.commonutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static phuc.waveunlock.wavetounlock.SensorServiceTest.waitFor;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.Vibrator;

import co.cynera.commonutils.media.AudioPlayer;
import co.cynera.commonutils.media.Recorder;
import co.cynera.commonutils.media.TrackPlayer;
import co.cynera.commonutils.os.VibratorFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

import phuc.waveunlock.wavetounlock.R;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    /**
     * JUnit creates a new instance for each test, so each test starts with an empty list;
     * listeners and the uncaught-exception handler all append to it.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * The player passed to onStartPlaying is kept in started[0] so the test can read its volume
     * through the shadow; stops are recorded as "stop <error> <fileUrl>".
     */
    private AudioPlayer.AudioPlayerListener audioListener(MediaPlayer[] started) {
        return new AudioPlayer.AudioPlayerListener() {
            public void onStartPlaying(MediaPlayer mediaPlayer) {
                started[0] = mediaPlayer;
                calls.add("start");
            }

            public void onStopPlaying(String error, String fileUrl) {
                calls.add("stop " + error + " " + fileUrl);
            }
        };
    }

    @Test
    public void audioPlayerPlaysFilesAndResources() throws Exception {
        // Every source reports a duration of 1000 ms, so idling the main looper by 1000 ms plays a
        // file to completion.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A crash on a background thread is recorded in calls, where it would break the exact
        // indexes and the final count of five.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> calls.add("crash " + e));
        Activity activity = Robolectric.setupActivity(Activity.class);
        File file = new File(activity.getFilesDir(), "sound.3gp");
        // An empty file is created so that the path exists; the shadow player takes its duration
        // from the provider above.
        new FileOutputStream(file).close();
        MediaPlayer[] started = new MediaPlayer[1];
        AudioPlayer player = AudioPlayer.newInstance(activity, audioListener(started));

        player.play(file.getPath());
        waitFor(() -> calls.contains("start"));
        assertTrue(player.isPlaying());
        player.mute();
        assertEquals(0f, shadowOf(started[0]).getLeftVolume(), 0f);
        player.unmute();
        assertEquals(1f, shadowOf(started[0]).getLeftVolume(), 0f);
        // Completion reports a null error with the file path, and the player is then no longer
        // playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("stop null " + file.getPath(), calls.get(1));
        assertFalse(player.isPlaying());
        player.play(file.getPath());
        waitFor(() -> calls.size() == 3);
        // With invalid-state emulation on the last started player, an empty path leaves the player
        // stopped and adds no entry: the next entry, at index 3, is the missing-file error.
        shadowOf(started[0]).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        player.play("");
        assertFalse(player.isPlaying());

        player.play(new File(activity.getFilesDir(), "missing.3gp").getPath());
        waitFor(() -> calls.size() == 4);
        // A prepare failure carries an error text and a null file URL.
        assertEquals("stop Failed to prepare media player null", calls.get(3));
        // The checks further down on index 4 and a size of five expect this application-context
        // player and the first resource play to add nothing to calls, although both are given
        // recording listeners.
        AudioPlayer appPlayer = AudioPlayer.newInstance(activity.getApplication(), audioListener(started));
        appPlayer.play(file.getPath());
        waitFor(appPlayer::isPlaying);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(appPlayer.isPlaying());

        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        player.play(R.drawable.flag_de, audioListener(started));
        waitFor(player::isPlaying);
        player.stop();
        assertFalse(player.isPlaying());
        // A stop right after a play with no listener is expected to hold: after 300 ms the player
        // is still not playing.
        player.play(R.drawable.flag_de, null);
        player.stop();
        Thread.sleep(300);
        assertFalse(player.isPlaying());
        // With no media info for the source, the player is expected to stay idle 300 ms later.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        player.play(R.drawable.flag_de, null);
        Thread.sleep(300);
        assertFalse(player.isPlaying());
        // In silent ringer mode, play reports "stop null null" before it returns, with no start
        // and no waiting.
        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        player.play(R.drawable.flag_de, audioListener(started));
        assertEquals("stop null null", calls.get(4));
        assertFalse(player.isPlaying());
        assertEquals(5, calls.size());
        // Setting the default handler to null removes the recording handler so it does not outlive
        // this test.
        Thread.setDefaultUncaughtExceptionHandler(null);

        assertFalse(AudioPlayer.isConnectedToWiredHeadsetOrBluetoothMediaDevice(audioManager));
        audioManager.setWiredHeadsetOn(true);
        assertTrue(AudioPlayer.isConnectedToWiredHeadsetOrBluetoothMediaDevice(audioManager));
    }

    /**
     * Stops are recorded as "stop <error> <duration > 0> <filePath>", so a duration shows only as
     * positive or not.
     */
    private Recorder.RecorderListener recorderListener() {
        return new Recorder.RecorderListener() {
            public void onStartRecording() {
                calls.add("start");
            }

            public void onStopRecording(String error, long duration, String filePath) {
                calls.add("stop " + error + " " + (duration > 0) + " " + filePath);
            }
        };
    }

    @Test
    public void recorderRecordsStopsAndDiscards() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String path = Recorder.getRecordFilePath(context, "42");
        assertEquals(new File(context.getFilesDir(), "record42.3gp").getPath(), path);
        Recorder recorder = Recorder.newInstance(context, recorderListener());

        recorder.startRecording(path);
        assertTrue(recorder.isRecording());
        // The short sleep makes the measured duration positive, which the "true" in the stop entry
        // checks.
        Thread.sleep(5);
        recorder.stopRecording();
        assertFalse(recorder.isRecording());
        assertEquals("start", calls.get(0));
        assertEquals("stop null true " + path, calls.get(1));

        recorder.startRecording(path);
        // Discarding reports the error "discard" with no positive duration and a null path; index
        // 3 follows the second "start" at index 2.
        recorder.discardRecording();
        assertEquals("stop discard false null", calls.get(3));
    }

    /** A recorder whose microphone may be busy and whose recordings are too short to stop. */
    @Implements(MediaRecorder.class)
    public static class FailingMediaRecorder extends ShadowMediaRecorder {
        /**
         * These fields are static so the test can set and read them without a handle on the shadow
         * instance that Robolectric creates.
         */
        static boolean microphoneBusy;
        static int released;

        @Implementation
        protected void prepare() {
            // The exception message becomes the error text that the stop callback reports.
            if (microphoneBusy) throw new IllegalStateException("no microphone");
        }

        @Implementation
        protected void stop() {
            // Under this shadow each stopRecording ends in an error reported as "too short".
            throw new RuntimeException("too short");
        }

        @Implementation
        protected void release() {
            released++;
        }
    }

    @Test
    @Config(shadows = FailingMediaRecorder.class)
    public void failingRecorderReportsErrorAndReleases() {
        Context context = RuntimeEnvironment.getApplication();
        Recorder recorder = Recorder.newInstance(context, recorderListener());
        String path = Recorder.getRecordFilePath(context, "1");
        FailingMediaRecorder.microphoneBusy = true;
        // Expected sequence: a prepare failure reports a stop with no start, a failing stop still
        // reports its message, and discard reports "discard". Each of the three ended attempts
        // releases the recorder once, giving 3.
        recorder.startRecording(path);
        assertFalse(recorder.isRecording());
        FailingMediaRecorder.microphoneBusy = false;
        recorder.startRecording(path);
        recorder.stopRecording();
        recorder.startRecording(path);
        recorder.discardRecording();
        assertEquals(List.of("stop no microphone false null", "start", "stop too short false null", "start", "stop discard false null"), calls);
        assertEquals(3, FailingMediaRecorder.released);
    }

    @Test
    public void trackPlayerStreamsRawResource() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AtomicInteger written = new AtomicInteger();
        AudioTrack[] tracks = new AudioTrack[1];
        // Summing the bytes written lets the test compare them with the resource length, and the
        // kept track is checked after release.
        ShadowAudioTrack.addAudioDataListener((track, audioData, format) -> {
            tracks[0] = track;
            written.addAndGet(audioData.length);
        });
        TrackPlayer trackPlayer = new TrackPlayer(context);
        // The drawable resource is streamed as raw bytes. onStartPlaying runs before playSound
        // returns, while onStopPlaying comes later and is awaited with waitFor.
        trackPlayer.playSound(R.drawable.flag_de, new TrackPlayer.TrackPlayerListener() {
            public void onStartPlaying() {
                calls.add("start");
            }

            public void onStopPlaying() {
                calls.add("stop");
            }
        });
        assertEquals("start", calls.get(0));
        waitFor(() -> calls.size() == 2);
        // Reading the resource byte by byte gives the length that all written chunks must add up
        // to.
        int size = 0;
        try (InputStream in = context.getResources().openRawResource(R.drawable.flag_de)) {
            while (in.read() != -1) size++;
        }
        assertEquals(size, written.get());
        trackPlayer.release();
        assertEquals(AudioTrack.STATE_UNINITIALIZED, tracks[0].getState());
    }

    @Test
    public void vibratorCallsBackAfterPatternOrAtOnceWithoutVibrator() {
        Context context = RuntimeEnvironment.getApplication();
        AtomicInteger done = new AtomicInteger();
        // The callback waits for the pattern: after 469 ms of main-looper time it has not run, and
        // one more millisecond runs it, so the wait is 470 ms.
        new VibratorFactory(context).vibrateForStopRecording(done::incrementAndGet);
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        assertArrayEquals(VibratorFactory.PATTERN_STOP_RECORDING, shadowOf(vibrator).getPattern());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(469));
        assertEquals(0, done.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, done.get());

        // Without a vibrator the callback runs before vibrate returns; -1 is the platform's
        // no-repeat index.
        shadowOf(vibrator).setHasVibrator(false);
        new VibratorFactory(context).vibrate(VibratorFactory.PATTERN_SOS, -1, done::incrementAndGet);
        assertEquals(2, done.get());
    }
}
