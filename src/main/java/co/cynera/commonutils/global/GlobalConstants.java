package co.cynera.commonutils.global;

public class GlobalConstants {

    // Show the debugging messages or not
    public static final boolean IN_DEBUG_MODE = true;

    // Image Size Constants
    public static final int IMAGE_SIZE_WIDTH = 300;
    public static final int IMAGE_SIZE_HEIGHT = 300;

    // General Audio Settings Constants
    public static final int AUDIO_CHANNEL_NUMBER = 1;
    public static final int AUDIO_ENCODING_BIT_RATE = 16000;
    /**
     * Shared by Recorder and TrackPlayer, so changing the sampling rate affects both recording and
     * playback.
     */
    public static final int AUDIO_SAMPLING_RATE = 11025;
}
