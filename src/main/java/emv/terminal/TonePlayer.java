/*
 * Plays short synthesized contactless success and error beeps on the notification stream. play
 * runs on the calling thread and skips the tone when Do Not Disturb filters sounds and the app
 * lacks policy access. It raises a low notification volume for the beep and registers a
 * VolumeRestorer, given the old level, as the listener for the end marker. samplesFor builds the
 * sample arrays once and keeps them in static fields. setContext must be called before play or
 * isRingerOn.
 */
package emv.terminal;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;


class TonePlayer {
    /**
     * Shared by every call; play and isRingerOn both read system services through it.
     */
    private static Context context;

    private static short[] successSamples;
    private static short[] errorSamples;

    enum ToneType{
        ContactlessSuccess,
        ContactlessError
    }

    static void setContext(Context context){
        TonePlayer.context = context;
    }

    static void play(final ToneType tone){
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    // On API levels below 23 this check is skipped.
                    if (Build.VERSION.SDK_INT >= 23 && !notificationManager.isNotificationPolicyAccessGranted() && notificationManager.getCurrentInterruptionFilter() != android.app.NotificationManager.INTERRUPTION_FILTER_ALL) {
                        return;
                    }

                    short[] samples = samplesFor(tone);

                    // The buffer is samples.length * 2 bytes, two per 16-bit sample, so the whole
                    // tone fits in one write.
                    @SuppressWarnings("deprecation")
                    AudioTrack audioTrack = new AudioTrack(
                            AudioManager.STREAM_NOTIFICATION,
                            SAMPLE_RATE,
                            AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT,
                            samples.length * 2,
                            AudioTrack.MODE_STREAM);

                    int originalVolume = -1;

                    if (context != null) {
                        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        originalVolume = am.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                        // The target is half the maximum. A lower current level is raised to 1.5
                        // times that, truncated to an int: with a maximum of 15, the target 7
                        // becomes 10.
                        int targetVolume = am.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION) / 2;

                        if (originalVolume < targetVolume) {
                            targetVolume *= 1.5;
                            am.setStreamVolume(AudioManager.STREAM_NOTIFICATION, targetVolume, 0);
                        } else {
                            // -1 marks that the volume was not changed, and that is the value
                            // VolumeRestorer receives.
                            originalVolume = -1;
                        }

                        // The marker sits at the last frame, so the listener fires once the whole
                        // tone has played.
                        audioTrack.setNotificationMarkerPosition(samples.length);
                        VolumeRestorer listener = new VolumeRestorer(am, originalVolume);
                        audioTrack.setPlaybackPositionUpdateListener(listener);
                    }

                    // In stream mode play starts the track and write then feeds it; write blocks
                    // until the samples are queued.
                    audioTrack.play();
                    audioTrack.write(samples, 0, samples.length);
                } catch (SecurityException e) {
                    ErrorLogger.error(e, "Failed to play device tone [tone=%s]", tone);
                } catch (Exception e) {
                    ErrorLogger.fatal(e);
                    throw e;
                }
            }
        };
        // Runs inline rather than on a new thread, so the caller waits for the write to finish.
        r.run();
    }

    public static boolean isRingerOn() {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Vibrate mode counts as on; only silent mode gives false.
        return am != null && am.getRingerMode() != AudioManager.RINGER_MODE_SILENT;
    }

    private static short[] generateTone(double freq, int sampleRate, int toneDuration){
        // Converts milliseconds to samples: 500 ms at 44100 Hz gives 22050.
        int numSamples = toneDuration * sampleRate / 1000;
        short samples[] = new short[numSamples];

        for(int i = 0; i < numSamples; i++) {
            double t = i * 2.0 * Math.PI * freq / sampleRate;
            // A full-scale sine wave.
            samples[i] = (short) (Math.sin(t) * Short.MAX_VALUE);
        }
        return samples;
    }

    private final static int SAMPLE_RATE = 44100;

    private static short[] samplesFor(ToneType type){
        // Each array is built on first use and cached; null is returned only for a type not
        // listed.
        switch(type){
            case ContactlessError:
                if (errorSamples == null){
                    short[] errorSoundSamples = generateTone(750, SAMPLE_RATE, 600);
                    // silence the middle third to split the tone in two
                    int break_point = errorSoundSamples.length / 3;
                    // For 600 ms there are 26460 samples, and 8820 to 17639 are zeroed, leaving
                    // two 200 ms beeps with a 200 ms gap.
                    for (int i = break_point; i < break_point * 2; i++){
                        errorSoundSamples[i] = 0;
                    }
                    errorSamples = errorSoundSamples;
                }
                return errorSamples;
            case ContactlessSuccess:
                if (successSamples == null) {
                    successSamples = generateTone(1500, SAMPLE_RATE, 500);
                }
                return successSamples;
        }
        return null;
    }
}
