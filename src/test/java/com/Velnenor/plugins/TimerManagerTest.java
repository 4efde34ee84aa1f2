/*
 * Tests the TimerManager singleton, whose timers fire only inside update(); run calls update every
 * 5 ms for a span of real time. Each test calls update once before adding its timer, then counts
 * handler calls in _mCount.
 */
package com.Velnenor.plugins;

import static org.junit.Assert.assertEquals;

import com.Velnenor.plugins.utils.ITimerTaskHandle;
import com.Velnenor.plugins.utils.TaskData;
import com.Velnenor.plugins.utils.TimerManager;

import org.junit.Test;

public class TimerManagerTest {
	private int _mCount;

	/** Runs the timer manager for about ms milliseconds. */
	private static void run(int ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(5);
			TimerManager.getInstance().update();
		}
	}

	@Test
	public void firesAfterEachIntervalUpToItsRepeatCount() throws InterruptedException {
		TimerManager.getInstance().update();
		// The arguments as the asserts use them: fire 3 times, 40 ms apart. At 25 ms it is too
		// early, and 325 ms covers all three.
		TimerManager.getInstance().addTimer("t3", data -> _mCount++, 3, 40);
		run(25);
		assertEquals("nothing before the first interval", 0, _mCount);
		run(300);
		assertEquals(3, _mCount);
	}

	@Test
	public void addingAnExistingNameRestartsIt() throws InterruptedException {
		TimerManager.getInstance().update();
		ITimerTaskHandle h = data -> _mCount++;
		TimerManager.getInstance().addTimer("restart", h, 1, 400);
		run(250);
		// Re-added at about 250 ms, the 400 ms wait starts over, so the timer is due near 650 ms:
		// not yet at 500, and once by 800.
		TimerManager.getInstance().addTimer("restart", h, 1, 400);
		run(250);
		assertEquals("restarted before it fired", 0, _mCount);
		run(300);
		assertEquals(1, _mCount);
		TimerManager.getInstance().removeTime("restart");
	}

	@Test
	public void aHandlerMayRemoveItsOwnTimer() throws InterruptedException {
		TimerManager.getInstance().update();
		TimerManager.getInstance().addTimer("self", new ITimerTaskHandle() {
			@Override
			public void onTimerHandle(TaskData data) {
				_mCount++;
				TimerManager.getInstance().removeTime("self");
			}
		}, 999999999, 20);
		run(200);
		assertEquals(1, _mCount);
	}

	@Test
	public void aFinishedTimerDoesNotHoldBackTheOneAfterIt() throws InterruptedException {
		TimerManager.getInstance().update();
		TimerManager.getInstance().addTimer("first", data -> _mCount++, 1, 30);
		// Adding 1 and 10 gives 11 only when both fire in the same update, because the loop stops
		// at the first nonzero count.
		TimerManager.getInstance().addTimer("second", data -> _mCount += 10, 1, 30);
		while (_mCount == 0) {
			Thread.sleep(5);
			TimerManager.getInstance().update();
		}
		assertEquals("both due in the same update", 11, _mCount);
	}
}
