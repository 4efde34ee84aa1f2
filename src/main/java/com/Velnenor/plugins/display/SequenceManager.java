package com.Velnenor.plugins.display;

import com.Velnenor.plugins.utils.UtilRes;

import java.util.HashMap;

/**
 * Image sequences by id, each read once from sequence/<id>.json.
 */
public class SequenceManager {
	private static SequenceManager _mInstance;

	public static SequenceManager getInstance() {
		if (_mInstance == null)
			_mInstance = new SequenceManager();
		return _mInstance;
	}

	private final HashMap<Integer, SequenceData> _mDataMap = new HashMap<Integer, SequenceData>();

	private SequenceManager() {
	}

	/** Null when there is no such sequence. */
	public SequenceData getDataByID(int id) {
		// containsKey is used rather than a null check, so a missing file is cached as null and
		// looked up on disk only once.
		if (!_mDataMap.containsKey(id)) {
			String path = "sequence/" + id + ".json";
			_mDataMap.put(id, UtilRes.getFileHandle(path).exists() ? new SequenceData(UtilRes.loadJsonByteFile(path)) : null);
		}
		return _mDataMap.get(id);
	}
}
