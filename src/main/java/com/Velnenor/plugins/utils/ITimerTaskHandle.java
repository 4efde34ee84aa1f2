/*
 * The callback that a timer task calls each time it fires, receiving that task.
 */
package com.Velnenor.plugins.utils;

public interface ITimerTaskHandle {
	void onTimerHandle(TaskData data);
}
