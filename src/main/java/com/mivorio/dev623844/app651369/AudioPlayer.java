/*
 * Holds only the playback state enum, and the class cannot be instantiated.
 */
package com.mivorio.dev623844.app651369;

final class AudioPlayer {
    enum AudioPlaybackState {
        Stopped, Preparing, Playing, Paused
    }

    private AudioPlayer() {
    }
}
