package com.Velnenor.plugins.eventHandle;

/**
 * MovieClip adds up IT to step its frames at a fixed interval.
 */
public interface IOnGameEnterFrame {
	/** @param IT milliseconds since the last frame */
	void onGameEnterFrame(int IT);
}
