/*
 * Sends touches through the input chain a game would use: a GestureDetector feeding
 * GestureMultiplexer first, then the stage, both set on GdxTest's mock input. It checks that a
 * touch reaches a sprite before its container, with local coordinates, and that
 * stopImmediatePropagation stops the rest. It also checks that pan listeners get drags only while
 * added, and that a tap listener may remove itself mid-dispatch. tap takes screen coordinates,
 * with y down on a 540x960 screen.
 */
package com.Velnenor.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.Velnenor.plugins.UI.GestureMultiplexer;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.SpriteBatch_m;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.eventHandle.GestureEventPan;
import com.Velnenor.plugins.eventHandle.GestureEventTap;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;

public class EventTest extends GdxTest {
	private Stage _mStage;
	private final ArrayList<String> _mLog = new ArrayList<String>();

	@Before
	public void setUp() {
		_mStage = new Stage(new FitViewport(540, 960), new SpriteBatch_m());
		// A 540x960 viewport on a 540x960 screen, with the camera centred, maps screen to stage
		// one to one, so stage y = 960 - screen y.
		_mStage.getViewport().update(540, 960, true);
		// The GestureDetector comes first, so gestures see each touch before the stage does.
		Gdx.input.setInputProcessor(new InputMultiplexer(new GestureDetector(GestureMultiplexer.getInstance()), _mStage));
	}

	@Test
	public void aTouchReachesTheSpriteAndItsContainer() {
		DisplayObjectContainer box = new DisplayObjectContainer();
		box.setName("box");
		Sprite_m sp = Sprite_m.getSprite_m("wnd/t_btn.png");
		sp.setName("sp");
		// The tap at screen (110, 855) is stage (110, 105), which is (10, 5) inside the sprite
		// placed at (100, 100).
		sp.setPosition(100, 100);
		box.addActor(sp);
		_mStage.addActor(box);
		sp.addEventListener("TouchDown", (IEventCallBack<TouchEvent>) e -> _mLog.add("down " + e.getListenerTargetName()
				+ " " + (int) e.getTouchX() + "," + (int) e.getTouchY()));
		sp.addEventListener("touchUp", (IEventCallBack<TouchEvent>) e -> _mLog.add("up " + e.getListenerTargetName()));
		box.addEventListener("TouchDown", (IEventCallBack<TouchEvent>) e -> {
			assertSame(box, e.getTarget());
			_mLog.add("down " + e.getListenerTargetName());
		});

		tap(110, 960 - 105);
		// The down reaches the sprite before its container, and the up comes after both.
		assertEquals("[down sp 10,5, down box, up sp]", _mLog.toString());

		_mLog.clear();
		// The point (300, 300) lies outside the sprite, so neither listener is reached.
		tap(300, 300);
		assertEquals("a miss reaches nobody", "[]", _mLog.toString());
	}

	@Test
	public void stopImmediatePropagationKeepsTheTouchFromListenersAfterAndUnder() {
		DisplayObjectContainer box = new DisplayObjectContainer();
		Sprite_m sp = Sprite_m.getSprite_m("wnd/t_btn.png");
		box.addActor(sp);
		_mStage.addActor(box);
		sp.addEventListener("TouchDown", (IEventCallBack<TouchEvent>) e -> {
			_mLog.add("first");
			// Stopping here keeps the touch from the second listener on the same sprite and from
			// the box under it.
			e.stopImmediatePropagation();
		});
		sp.addEventListener("TouchDown", (IEventCallBack<TouchEvent>) e -> _mLog.add("second"));
		box.addEventListener("TouchDown", (IEventCallBack<TouchEvent>) e -> _mLog.add("box"));

		// Screen (5, 955) is stage (5, 5), inside the sprite at the origin.
		tap(5, 955);
		assertEquals("[first]", _mLog.toString());
	}

	@Test
	public void aDragReachesPanListeners() {
		Sprite_m sp = Sprite_m.getSprite_m("wnd/t_btn.png");
		_mStage.addActor(sp);
		IEventCallBack<GestureEventPan> onPan = e -> _mLog.add("pan " + (int) e.getDeltaX());
		sp.addEventListener("GestureEventPan", onPan);
		// Drives the processor by hand: a 60-pixel drag to the right must give one pan with deltaX
		// 60.
		Gdx.input.getInputProcessor().touchDown(100, 500, 0, 0);
		Gdx.input.getInputProcessor().touchDragged(160, 500, 0);
		Gdx.input.getInputProcessor().touchUp(160, 500, 0, 0);
		assertEquals("[pan 60]", _mLog.toString());

		// Removing the same callback object stops it, so the log must stay at one entry.
		sp.removeEventListener("GestureEventPan", onPan);
		Gdx.input.getInputProcessor().touchDown(100, 500, 0, 0);
		Gdx.input.getInputProcessor().touchDragged(160, 500, 0);
		Gdx.input.getInputProcessor().touchUp(160, 500, 0, 0);
		assertEquals("no pan after removal", 1, _mLog.size());
	}

	@Test
	public void aTapListenerMayRemoveItselfDuringTheTap() {
		Sprite_m sp = Sprite_m.getSprite_m("wnd/t_btn.png");
		IEventCallBack<GestureEventTap> second = e -> _mLog.add("second");
		sp.addEventListener("GestureEventTap", new IEventCallBack<GestureEventTap>() {
			@Override
			public void onEventCallBack(GestureEventTap e) {
				_mLog.add("first");
				// After two taps the log must hold first and second once each, so self-removal
				// does not break the dispatch and first never runs again.
				sp.removeEventListener("GestureEventTap", this);
			}
		});
		sp.addEventListener("GestureEventTap", second);
		tap(5, 955);
		tap(5, 955);
		sp.removeEventListener("GestureEventTap", second);
		assertEquals("[first, second]", _mLog.toString());
	}
}
