/*
 * Listener for an AudioTrack that sets stream 5 back to a stored volume once the track's marker is
 * reached, then releases the track.
 */
package emv.terminal;

import android.media.AudioManager;
import android.media.AudioTrack;

class VolumeRestorer implements AudioTrack.OnPlaybackPositionUpdateListener {
    private int volume = -1;
    private AudioManager audioManager;

    public VolumeRestorer(AudioManager audioManager, int volume) {
        this.audioManager = audioManager;
        this.volume = volume;
    }

    public void onMarkerReached(AudioTrack track) {
        // A null AudioManager or a volume of -1 skips the restore. The track is released either
        // way, so it cannot play again.
        if (this.audioManager != null && this.volume != -1) {
            this.audioManager.setStreamVolume(5, this.volume, 0);
        }

        track.release();
    }

    public void onPeriodicNotification(AudioTrack track) {
    }
}
