/*
 * Keeps the shared set of movie clips and their parsed configuration. getMovieClip reuses a cached
 * clip that is not running, or else creates one, and records it in the in-use list. update
 * advances only in-use clips that are visible and attached to a parent. delMovie2Pool cleans a
 * clip and moves it from the in-use list to the cache. getMCXmlData loads a clip's JSON file once
 * per name, dispatches on its config version to one of four parsers, and keeps the result, even a
 * null one, for later calls.
 */
package com.Velnenor.plugins.display;

import com.Velnenor.plugins.eventHandle.Event;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.utils.Fun;
import com.Velnenor.plugins.utils.UtilRes;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 特效管理器
 *
 */
public class MovieClipManager {
	private static MovieClipManager _mInstance;

	public static MovieClipManager getInstance() {
		if (_mInstance == null)
			_mInstance = new MovieClipManager();
		return _mInstance;
	}

	private MovieClipManager() {
	}

	/**
	 * Folder prefix for clip files; getMCXmlData appends the name and the .flash extension.
	 */
	static final String MovieClipXmlPath = "flash/";
	private final String _empty = "";

	private final String _mcConfig = "mcConfig";
	private final String _frames = "frames";
	private final String _imageArr = "imageArr";
	private final String _blendMode = "blendMode";

	private final String _a = "a";
	private final String _r = "r";
	private final String _g = "g";
	private final String _b = "b";
	private final String _ox = "ox";
	private final String _oy = "oy";
	private final String _name = "name";
	private final String _list = "list";
	private final String _index = "index";
	private final String _eventStr = "eventStr";
	private final String _blendnormal = "normal";
	private final String _blendadd = "add";
	static final public int MCFrameInterval = 30;

	/**
	 * Clips handed out and not yet returned; update walks this list on every call.
	 */
	private final ArrayList<MovieClip> _mMCUserArr = new ArrayList<>();
	/**
	 * Returned clips awaiting reuse. A clip here may still report itself running, and getMovieClip
	 * passes over it until it does not.
	 */
	private final ArrayList<MovieClip> _mMcCacheArr = new ArrayList<>();
	/**
	 * Prepended to image names at parse time. Parsed data is cached per name, so this must be set
	 * before a clip's file is first loaded, and later changes do not reach data already parsed.
	 */
	static public String mMcImageBasePath = "";

	public MovieClip getMovieClip(String mcXmlName) {
		return getMovieClip(mcXmlName, true);
	}

	public MovieClip getMovieClip(String mcXmlName, Boolean isLoop) {
		return getMovieClip(mcXmlName, isLoop, null);
	}

	/**
	 * The loop flag and callback go to MovieClip.init on every handout, whether reused or new. The
	 * cache is scanned from the end, so the most recently cached idle clip is taken first.
	 */
	public MovieClip getMovieClip(String mcXmlName, Boolean isLoop, IEventCallBack<Event> callBack) {

		MovieClip obj = null;

		if (_mMcCacheArr.size() > 0) {
			for (int i = _mMcCacheArr.size() - 1; i >= 0; i--) {
				MovieClip temp = _mMcCacheArr.get(i);
				if (!temp.mIsRuning) {
					obj = temp;
					_mMcCacheArr.remove(i);
					break;
				}
			}
		}

		if (obj == null) {
			obj = new MovieClip();
		}
		obj.init(mcXmlName, isLoop, callBack);

		// The contains check keeps each clip at most once in the in-use list.
		if (!_mMCUserArr.contains(obj)) {
			_mMCUserArr.add(obj);
		}
		obj.mIsInPool = false;
		return obj;
	}

	/**
	 * The clip is cleaned even when it is already cached; a duplicate return only logs a message
	 * and adds no second cache entry.
	 */
	void delMovie2Pool(MovieClip mc) {
		if (mc != null) {
			if (_mMcCacheArr.contains(mc)) {
				Fun.echoMsg("MC已经存在于对象池" + mc.getName());
			} else {
				_mMcCacheArr.add(mc);
			}
			mc.objClean();
			_mMCUserArr.remove(mc);
			mc.mIsInPool = true;
		}
	}

	public void update(int IT) {
		for (int i = _mMCUserArr.size() - 1; i >= 0; i--) {
			// If a callback shrinks the in-use list during the walk, an index past the new end is
			// skipped instead of read.
			if (i > _mMCUserArr.size() - 1)
				continue;
			MovieClip obj = _mMCUserArr.get(i);
			// Hidden or detached clips keep their state and do not advance.
			if (obj.isVisible() && obj.getParent() != null) {
				obj.onGameEnterFrame(IT);
			}
		}
	}

	private final HashMap<String, MovieClipData> _mMcXmlDataArr = new HashMap<>();

	public MovieClipData getMCXmlData(String mcXmlName) {
		MovieClipData obj = null;

		if (_mMcXmlDataArr.containsKey(mcXmlName)) {
			obj = _mMcXmlDataArr.get(mcXmlName);
		} else {
			// Reached only on the first request for a name. The version defaults to 1 when absent,
			// and a version outside 1 to 4 leaves obj null.
			JsonValue root = UtilRes.loadJsonByteFile(MovieClipXmlPath + mcXmlName + ".flash");
			JsonValue config = root.get(_mcConfig);
			int ver = config.getInt("ver", 1);

			if (ver == 1) {
				obj = handleJsonValueVer1(root);
			} else if (ver == 2) {
				obj = handleJsonValueVer2(root);
			} else if (ver == 3) {
				obj = handleJsonValueVer3(root);
			} else if (ver == 4) {
				obj = handleJsonValueVer4(root);
			}

			// Null results are stored too, so a file with an unknown version or an empty image
			// table is not read again and keeps returning null.
			_mMcXmlDataArr.put(mcXmlName, obj);
		}
		return obj;
	}

	/**
	 * Counts entries in the frame map, which is keyed by each frame's index, so two frames with
	 * the same index count once. Null data gives 0.
	 */
	public int getMCTotalFrame(String mcXmlName) {
		MovieClipData data = getMCXmlData(mcXmlName);
		if (data == null)
			return 0;
		else
			return data.mData.size();
	}

	/**
	 * Version 1 keeps every child as a JSON object read by key, with its own image name and ox/oy
	 * offsets; no shared image table is used.
	 */
	private MovieClipData handleJsonValueVer1(JsonValue root) {
		MovieClipData obj;
		JsonValue config = root.get(_mcConfig);
		JsonValue frames = root.get(_frames);
		obj = new MovieClipData(config.getString(_blendMode), config.getFloat(_a), config.getFloat(_r),
				config.getFloat(_g), config.getFloat(_b), _empty);

		HashMap<Integer, MovieClipFrameData> temp = obj.mData;
		for (int i = 0; i < frames.size; i++) {
			JsonValue frame = frames.get(i);
			JsonValue MCs = frame.get(_list);
			int index = frame.getInt(_index);
			String eventStr = frame.getString(_eventStr, _empty);

			// A later frame with the same index replaces the earlier one. The child list is
			// fetched from the map after put, so children attach to the new entry.
			temp.put(index, new MovieClipFrameData(index, eventStr));
			ArrayList<MovieClipChildData> data = temp.get(index).mChildData;
			for (int childIndex = 0; childIndex < MCs.size; childIndex++) {
				JsonValue mc = MCs.get(childIndex);
				float ox, oy;
				ox = mc.getFloat(_ox);
				oy = mc.getFloat(_oy);
				data.add(new MovieClipChildData(mc.getString(_name), mc.getString(_b), mc.getFloat(_r), mc.getFloat("sx"),
						mc.getFloat("sy"), mc.getFloat("x"), mc.getFloat("y"), mc.getFloat(_a), mc.getFloat("rc"),
						mc.getFloat(_g), mc.getFloat("bc"), mMcImageBasePath + mc.getString("image"), ox, oy));
			}
		}
		return obj;
	}

	/**
	 * Version 2 moves image names and offsets into a shared imageArr table. Each child is a JSON
	 * array whose element 0 indexes that table and whose elements 1 to 11 fill the remaining
	 * constructor arguments in order.
	 */
	private MovieClipData handleJsonValueVer2(JsonValue root) {
		MovieClipData obj;
		JsonValue config = root.get(_mcConfig);
		JsonValue frames = root.get(_frames);
		JsonValue images = root.get(_imageArr);
		// An empty image table makes the whole clip null, even when frames are present.
		if (images.size > 0) {
			obj = new MovieClipData(config.getString(_blendMode), config.getFloat(_a), config.getFloat(_r),
					config.getFloat(_g), config.getFloat(_b), _empty);

			ImageData[] imageArr = new ImageData[images.size];
			ImageData imageData;
			JsonValue imageTemp;

			for (int imageIndex = 0, imageCount = images.size; imageIndex < imageCount; imageIndex++) {
				imageTemp = images.get(imageIndex);
				imageArr[imageIndex] = new ImageData(imageTemp.getString("name"), imageTemp.getFloat(_ox),
						imageTemp.getFloat(_oy));
			}

			HashMap<Integer, MovieClipFrameData> temp = obj.mData;
			for (int i = 0; i < frames.size; i++) {
				JsonValue frame = frames.get(i);
				JsonValue MCs = frame.get(_list);
				int index = frame.getInt(_index);
				String eventStr = frame.getString(_eventStr, _empty);

				temp.put(index, new MovieClipFrameData(index, eventStr));
				ArrayList<MovieClipChildData> data = temp.get(index).mChildData;
				JsonValue mc;
				String imageName;
				float ox, oy;
				for (int childIndex = 0, childCount = MCs.size; childIndex < childCount; childIndex++) {
					mc = MCs.get(childIndex);
					// An element 0 outside the image table throws ArrayIndexOutOfBoundsException.
					imageData = imageArr[mc.getInt(0)];
					imageName = mMcImageBasePath + imageData.mName;
					ox = imageData.mOx;
					oy = imageData.mOy;

					data.add(new MovieClipChildData(mc.getString(1), mc.getString(2), mc.getFloat(3),

							mc.getFloat(4), mc.getFloat(5), mc.getFloat(6), mc.getFloat(7), mc.getFloat(8),

							mc.getFloat(9), mc.getFloat(10), mc.getFloat(11), imageName, ox, oy));
				}
			}
		} else {
			obj = null;
		}
		return obj;
	}

	/**
	 * Version 3 packs each child into one '#'-separated string: field 0 indexes the image table,
	 * field 1 is the name and field 2 selects the blend.
	 */
	private MovieClipData handleJsonValueVer3(JsonValue root) {
		MovieClipData obj;
		JsonValue config = root.get(_mcConfig);
		JsonValue frames = root.get(_frames);
		JsonValue images = root.get(_imageArr);
		if (images.size > 0) {
			obj = new MovieClipData(config.getString(_blendMode), config.getFloat(_a), config.getFloat(_r),
					config.getFloat(_g), config.getFloat(_b), _empty);

			ImageData[] imageArr = new ImageData[images.size];
			ImageData imageData;
			JsonValue imageTemp;
			for (int imageIndex = 0, imageCount = images.size; imageIndex < imageCount; imageIndex++) {
				imageTemp = images.get(imageIndex);
				imageArr[imageIndex] = new ImageData(imageTemp.getString("name"), imageTemp.getFloat(_ox),
						imageTemp.getFloat(_oy));
			}

			HashMap<Integer, MovieClipFrameData> temp = obj.mData;
			for (int i = 0; i < frames.size; i++) {
				JsonValue frame = frames.get(i);
				JsonValue MCs = frame.get(_list);
				int index = frame.getInt(_index);
				String eventStr = frame.getString(_eventStr, _empty);

				temp.put(index, new MovieClipFrameData(index, eventStr));
				ArrayList<MovieClipChildData> data = temp.get(index).mChildData;
				JsonValue mc;
				String imageName;
				float ox, oy;

				float x, y, rc, sx, sy, r, g, b, a;
				String pointStr, parentStr, blendName;
				String[] dataArr;
				for (int childIndex = 0, childCount = MCs.size; childIndex < childCount; childIndex++) {
					mc = MCs.get(childIndex);
					// The positive limit keeps trailing empty fields and caps the result at 14
					// entries, leaving any extra '#' inside the last field. Example:
					// "0#head#1#0.5#####" splits into 9 fields, giving blend add, a 0.5, r, g and
					// b 1, and empty point and parent strings.
					dataArr = mc.asString().split("#", 14);
					imageData = imageArr[Integer.parseInt(dataArr[0])];
					imageName = mMcImageBasePath + imageData.mName;
					ox = imageData.mOx;
					oy = imageData.mOy;

					// Any non-empty field 2 means additive blending; only an empty one gives
					// normal.
					blendName = dataArr[2].equals(_empty) ? _blendnormal : _blendadd;
					// The 9-field short form sets rc, x, y, sx and sy all to 0. The 14-field form
					// defaults an empty rc to 0 and empty sx and sy to 1. Both default empty a, r,
					// g and b to 1.
					if (dataArr.length == 9) {
						rc = x = y = sx = sy = 0.0f;
						a = dataArr[3].equals(_empty) ? 1f : Float.parseFloat(dataArr[3]);
						r = dataArr[4].equals(_empty) ? 1f : Float.parseFloat(dataArr[4]);
						g = dataArr[5].equals(_empty) ? 1f : Float.parseFloat(dataArr[5]);
						b = dataArr[6].equals(_empty) ? 1f : Float.parseFloat(dataArr[6]);
						pointStr = dataArr[7];
						parentStr = dataArr[8];
					} else if (dataArr.length == 14) {
						rc = dataArr[3].equals(_empty) ? 0.0f : Float.parseFloat(dataArr[3]);
						sx = dataArr[4].equals(_empty) ? 1f : Float.parseFloat(dataArr[4]);
						sy = dataArr[5].equals(_empty) ? 1f : Float.parseFloat(dataArr[5]);
						// x and y have no default; an empty field here throws
						// NumberFormatException.
						x = Float.parseFloat(dataArr[6]);
						y = Float.parseFloat(dataArr[7]);
						a = dataArr[8].equals(_empty) ? 1f : Float.parseFloat(dataArr[8]);
						r = dataArr[9].equals(_empty) ? 1f : Float.parseFloat(dataArr[9]);
						g = dataArr[10].equals(_empty) ? 1f : Float.parseFloat(dataArr[10]);
						b = dataArr[11].equals(_empty) ? 1f : Float.parseFloat(dataArr[11]);
						pointStr = dataArr[12];
						parentStr = dataArr[13];
					} else {
						// Any other field count rejects the whole file with a runtime exception,
						// and nothing is cached for that name.
						throw new GdxRuntimeException("特效文件配置数据非法!!");
					}
					data.add(new MovieClipChildData(dataArr[1], blendName, rc, sx, sy, x, y, a, r, g, b, imageName,
							ox, oy, pointStr, parentStr));
				}
			}
		} else {
			obj = null;
		}
		return obj;
	}

	/**
	 * Version 4 extends version 3 with three more fields, rs, gs and bs, placed after r, g and b
	 * and defaulting to 0 when empty; the short and full forms grow to 12 and 17 fields.
	 */
	private MovieClipData handleJsonValueVer4(JsonValue root) {
		MovieClipData obj;
		JsonValue config = root.get(_mcConfig);
		JsonValue frames = root.get(_frames);
		JsonValue images = root.get(_imageArr);
		if (images.size > 0) {
			obj = new MovieClipData(config.getString(_blendMode), config.getFloat(_a), config.getFloat(_r),
					config.getFloat(_g), config.getFloat(_b), _empty);

			ImageData[] imageArr = new ImageData[images.size];
			ImageData imageData;
			JsonValue imageTemp;
			for (int imageIndex = 0, imageCount = images.size; imageIndex < imageCount; imageIndex++) {
				imageTemp = images.get(imageIndex);
				imageArr[imageIndex] = new ImageData(imageTemp.getString("name"), imageTemp.getFloat(_ox),
						imageTemp.getFloat(_oy));
			}

			HashMap<Integer, MovieClipFrameData> temp = obj.mData;
			for (int i = 0; i < frames.size; i++) {
				JsonValue frame = frames.get(i);
				JsonValue MCs = frame.get(_list);
				int index = frame.getInt(_index);
				String eventStr = frame.getString(_eventStr, _empty);

				temp.put(index, new MovieClipFrameData(index, eventStr));
				ArrayList<MovieClipChildData> data = temp.get(index).mChildData;
				JsonValue mc;
				String imageName;
				float ox, oy;

				float x, y, rc, sx, sy, r, g, b, a, rs, gs, bs;
				String pointStr, parentStr, blendName;
				String[] dataArr;
				for (int childIndex = 0, childCount = MCs.size; childIndex < childCount; childIndex++) {
					mc = MCs.get(childIndex);
					// Limit 17 matches the full form; as in version 3, trailing empty fields are
					// kept.
					dataArr = mc.asString().split("#", 17);
					imageData = imageArr[Integer.parseInt(dataArr[0])];
					imageName = mMcImageBasePath + imageData.mName;
					ox = imageData.mOx;
					oy = imageData.mOy;

					blendName = dataArr[2].equals(_empty) ? _blendnormal : _blendadd;
					// Short form: fields 3 to 6 are a, r, g, b, fields 7 to 9 are rs, gs, bs, and
					// fields 10 and 11 are the point and parent strings.
					if (dataArr.length == 12) {
						rc = x = y = sx = sy = 0.0f;
						a = dataArr[3].equals(_empty) ? 1f : Float.parseFloat(dataArr[3]);
						r = dataArr[4].equals(_empty) ? 1f : Float.parseFloat(dataArr[4]);
						g = dataArr[5].equals(_empty) ? 1f : Float.parseFloat(dataArr[5]);
						b = dataArr[6].equals(_empty) ? 1f : Float.parseFloat(dataArr[6]);

						rs = dataArr[7].equals(_empty) ? 0f : Float.parseFloat(dataArr[7]);
						gs = dataArr[8].equals(_empty) ? 0f : Float.parseFloat(dataArr[8]);
						bs = dataArr[9].equals(_empty) ? 0f : Float.parseFloat(dataArr[9]);

						pointStr = dataArr[10];
						parentStr = dataArr[11];
					} else if (dataArr.length == 17) {
						rc = dataArr[3].equals(_empty) ? 0.0f : Float.parseFloat(dataArr[3]);
						sx = dataArr[4].equals(_empty) ? 1f : Float.parseFloat(dataArr[4]);
						sy = dataArr[5].equals(_empty) ? 1f : Float.parseFloat(dataArr[5]);
						x = Float.parseFloat(dataArr[6]);
						y = Float.parseFloat(dataArr[7]);
						a = dataArr[8].equals(_empty) ? 1f : Float.parseFloat(dataArr[8]);
						r = dataArr[9].equals(_empty) ? 1f : Float.parseFloat(dataArr[9]);
						g = dataArr[10].equals(_empty) ? 1f : Float.parseFloat(dataArr[10]);
						b = dataArr[11].equals(_empty) ? 1f : Float.parseFloat(dataArr[11]);

						rs = dataArr[12].equals(_empty) ? 0f : Float.parseFloat(dataArr[12]);
						gs = dataArr[13].equals(_empty) ? 0f : Float.parseFloat(dataArr[13]);
						bs = dataArr[14].equals(_empty) ? 0f : Float.parseFloat(dataArr[14]);

						pointStr = dataArr[15];
						parentStr = dataArr[16];
					} else {
						throw new GdxRuntimeException("特效文件配置数据非法!!");
					}
					data.add(new MovieClipChildData(dataArr[1], blendName, rc, sx, sy, x, y, a, r, g, b, rs, gs, bs,
							imageName, ox, oy, pointStr, parentStr));
				}
			}
		} else {
			obj = null;
		}
		return obj;
	}

}
