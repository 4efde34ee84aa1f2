/*
 * Checks the plugin display layer under GdxTest's headless setup. It covers a window built from
 * its layout, a sprite with its own vertices, text laid out again for a new font size, and movie
 * clips that play to their end or loop within a frame range. The clip tests step time by hand
 * through MovieClipManager.update and record what they see in _mLog.
 */
package com.Velnenor.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.display.Button_m;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.display.SpriteBatch_m;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.display.TextFieldMag;
import com.Velnenor.plugins.display.TextField_M;
import com.Velnenor.plugins.display.UISprite;
import com.Velnenor.plugins.eventHandle.Event;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;

import org.junit.Test;

import java.util.ArrayList;

public class DisplayTest extends GdxTest {
	/**
	 * JUnit makes a new instance for each test method, so each test starts with an empty log.
	 */
	private final ArrayList<String> _mLog = new ArrayList<String>();

	@Test
	public void aWindowIsBuiltFromItsLayout() {
		// The test builds its own 540x960 stage and points UIManager at it, so the layers it
		// checks hang off this stage.
		Stage stage = new Stage(new FitViewport(540, 960), new SpriteBatch_m());
		UIManager.getInstance().init(stage);
		UISprite wnd = new UISprite(UIManager.getInstance().getCapLay(), "testWnd", UIShowType.NONE,
				UILayFixType.CenterMiddle, true);
		assertTrue(wnd.findActor("btnClose") instanceof Sprite_m);
		assertTrue("btn_ names become buttons", wnd.findActor("btn_ok") instanceof Button_m);
		// The window's size comes from its children's bounds, not from a fixed size.
		assertEquals("size from the children", 240, wnd.getWidth(), 0.01);
		assertEquals(70, wnd.getHeight(), 0.01);

		wnd.show();
		assertSame(UIManager.getInstance().getCapLay(), wnd.getParent());
		// CenterMiddle gives x = (540 - 240) / 2 = 150.
		assertEquals("placed in the middle", 150, wnd.getX(), 0.01);
		// After show the layer holds the window and its mask, and after hide it holds neither.
		assertEquals("the mask goes under it", 2, UIManager.getInstance().getCapLay().getChildren().size);
		// A draw through the proxy GL must run without throwing.
		stage.draw();
		wnd.hide();
		assertEquals(0, UIManager.getInstance().getCapLay().getChildren().size);

		DisplayObjectContainer empty = new DisplayObjectContainer();
		empty.setPosition(10, 0);
		// Called twice, so a second update of an empty container is covered too; x must stay at
		// the container's 10 both times.
		empty.updateRectangle();
		empty.updateRectangle();
		assertEquals("no children: the bounds stay at its place", 10, empty.getRectangle().x, 0.01);
	}

	@Test
	public void aSpriteWithItsOwnPointsIsDrawnWhereItIsPlaced() {
		Sprite_m sp = Sprite_m.getSprite_m("wnd/t_btn.png");
		sp.setOrigin(0, 0);
		assertEquals(40, sp.getRectangle().width, 0.01);
		// The eight numbers form a 20x20 square, so the rectangle shrinks from the texture's 40 to
		// 20 and moves with the position.
		sp.setVerticesArr(new float[] { 0, 0, 20, 0, 20, 20, 0, 20 });
		sp.setPosition(100, 50);
		assertEquals(100, sp.getRectangle().x, 0.01);
		assertEquals(20, sp.getRectangle().width, 0.01);
		// The local point (10, 10) lies inside the square.
		assertSame("a point inside it", sp, sp.hit(10, 10, true));
		sp.setPosition(0, 0);
		sp.reset();
		assertEquals("reset: the texture's rectangle again", 40, sp.getRectangle().width, 0.01);
	}

	@Test
	public void aNewFontSizeLaysTheTextOutAgain() {
		// Uses the lsans-15 font bundled in the libGDX jar, so the test needs no font of its own.
		TextFieldMag.getInstance().init("com/badlogic/gdx/utils/lsans-15.fnt", "com/badlogic/gdx/utils/lsans-15.png", -1, 1);
		TextField_M text = new TextField_M("width");
		// With wrapping off, the width follows the font size alone: going from 15 to 30 should
		// double it, within 10 percent.
		text.setWrap(false);
		text.setFontSize(15);
		float width = text.getTextWidth();
		text.setFontSize(30);
		assertEquals(2 * width, text.getTextWidth(), width * 0.1f);
	}

	@Test
	public void aClipPlaysToItsEndThenCleansItself() {
		IEventCallBack<Event> cb = e -> _mLog.add(e.getType() + ":" + e.getData());
		MovieClip mc = MovieClipManager.getInstance().getMovieClip("testMc", false, cb);
		// With auto-clean on, the end of play should take the clip off the stage and return it to
		// the pool.
		mc.setIsAutoClean(true);
		mc.addEventListener("MC_Played", (IEventCallBack<Event>) e -> _mLog.add("played " + (e.getTarget() == mc)));
		Stage stage = new Stage(new FitViewport(540, 960), new SpriteBatch_m());
		stage.addActor(mc);
		assertEquals(3, mc.getTotalFrame());
		assertEquals("the part of frame 1", 10, mc.getWidth(), 0.01);

		// The first step of 30 reaches the frame that raises the "mid" playing event. The next
		// step of 60 passes the last frame, so MC_Played reaches the callback given at creation
		// and then the added listener.
		MovieClipManager.getInstance().update(30);
		assertEquals("[MC_PlayingEvent:mid]", _mLog.toString());
		stage.draw();
		MovieClipManager.getInstance().update(60);
		assertEquals("[MC_PlayingEvent:mid, MC_Played:null, played true]", _mLog.toString());
		assertNull("auto-clean takes it off the stage", mc.getParent());
		assertSame("and back to the pool", mc, MovieClipManager.getInstance().getMovieClip("testMc", true));
	}

	@Test
	public void aLoopingRangeWrapsToItsStart() {
		MovieClip mc = MovieClipManager.getInstance().getMovieClip("testMc", false, e -> _mLog.add(e.getType()));
		new Stage(new FitViewport(540, 960), new SpriteBatch_m()).addActor(mc);
		// Loops frames 1 to 2, so four steps of 30 must never raise MC_Played.
		mc.goToAndPlay(1, 2, true);
		for (int i = 0; i < 4; i++)
			MovieClipManager.getInstance().update(30);
		assertEquals("frame 2 twice, never the end", "[MC_PlayingEvent, MC_PlayingEvent]", _mLog.toString());
		// Once paused, even a step of 300 adds no event.
		mc.pause();
		MovieClipManager.getInstance().update(300);
		assertEquals(2, _mLog.size());
	}
}
