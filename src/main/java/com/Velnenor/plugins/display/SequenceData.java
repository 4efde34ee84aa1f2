/*
 * Wraps the parsed JSON of one sequence and answers each lookup straight from it on every call.
 * Each state getter walks from "states" to the named state.
 */
package com.Velnenor.plugins.display;

import com.badlogic.gdx.utils.JsonValue;

/**
 * The states of an image sequence, read from sequence/<id>.json:
 * {"baseX":0,"baseY":0,"states":{"name":{"speed":ms,"frames":["path",...]}}}
 */
public class SequenceData {
	private final JsonValue _mData;

	SequenceData(JsonValue data) {
		_mData = data;
	}

	public boolean hasState(String state) {
		return _mData.get("states").has(state);
	}

	/** Milliseconds a frame. */
	public int getSpeedByState(String state) {
		// JsonValue.get returns null for an absent state, so these getters throw on it; check
		// hasState first.
		return _mData.get("states").get(state).getInt("speed");
	}

	public int getFrameNumByState(String state) {
		return _mData.get("states").get(state).get("frames").size;
	}

	public String getFileUrlByStateAndIndex(String state, int index) {
		// index is zero-based, from 0 to getFrameNumByState(state) - 1.
		return _mData.get("states").get(state).get("frames").getString(index);
	}

	public float getBaseX() {
		return _mData.getFloat("baseX");
	}

	public float getBaseY() {
		return _mData.getFloat("baseY");
	}
}
