package com.Velnenor.plugins.pool;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps cleaned objects by their exact class and hands them out again.
 */
public class ObjPool {
	private static ObjPool _mInstance;

	public static ObjPool getInstance() {
		if (_mInstance == null)
			_mInstance = new ObjPool();
		return _mInstance;
	}

	private final HashMap<Class<?>, ArrayList<IPool>> _mPoolMap = new HashMap<Class<?>, ArrayList<IPool>>();

	private ObjPool() {
	}

	/**
	 * Returns a pooled object of exactly this class, or null when there is none.
	 */
	@SuppressWarnings("unchecked")
	public <T extends IPool> T getObjFromPool(Class<T> c) {
		// Exact class only: a pooled subclass is never handed out for its parent class.
		ArrayList<IPool> list = _mPoolMap.get(c);
		if (list == null || list.size() == 0)
			return null;
		// The last object added comes out first.
		return (T) list.remove(list.size() - 1);
	}

	/**
	 * Cleans the object and keeps it; null and an object already pooled are ignored.
	 */
	public void addPool(IPool obj) {
		if (obj == null)
			return;
		ArrayList<IPool> list = _mPoolMap.get(obj.getClass());
		if (list == null) {
			list = new ArrayList<IPool>();
			_mPoolMap.put(obj.getClass(), list);
		}
		// This checks identity, so pooling one object twice is harmless. It costs a scan of the
		// list on every add.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) == obj)
				return;
		}
		// Cleaned on the way in, so getObjFromPool hands out objects that are already reset.
		obj.objClean();
		list.add(obj);
	}
}
