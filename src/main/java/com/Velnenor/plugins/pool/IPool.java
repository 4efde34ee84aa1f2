package com.Velnenor.plugins.pool;

/**
 * An object that ObjPool can take back and hand out again.
 */
public interface IPool {
	/** Resets the object to its fresh state before it is reused. */
	void objClean();
}
