/*
 * Rewinds the MediaPlayer to position 0 each time playback completes.
 */
package com.pelnolor.activity;

import android.media.MediaPlayer;

 class ReplayOnCompletionListener implements MediaPlayer.OnCompletionListener{
	
	final CaptureActivity activity;
	 
	
	ReplayOnCompletionListener( final CaptureActivity activity) {
		super();
		this.activity = activity;
		
	}
	@Override
	public void onCompletion(final MediaPlayer player) {
		player.seekTo(0);
	}

}
