package com.selsafen.sip.media;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Plays the ring tone of an incoming call on the ring stream.
 */
public class AudioControl {

	private ToneGenerator ringer = null;

	public void startRinging() {
		stopRinging();
		ringer = new ToneGenerator(AudioManager.STREAM_RING, ToneGenerator.MAX_VOLUME);
		ringer.startTone(ToneGenerator.TONE_SUP_RINGTONE);
	}

	public void stopRinging() {
		if (ringer != null) {
			ringer.stopTone();
			ringer.release();
			ringer = null;
		}
	}
}
