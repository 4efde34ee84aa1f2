package com.Velnenor.plugins.UI;

import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * The four window layers of the 540x960 screen, from the bottom: Bg, Top, Cap, Tip.
 */
public class UIManager {
	/**
	 * Public and not final, so the layout size can be changed at start-up.
	 */
	public static int UILayWidth = 540;
	public static int UILayHeight = 960;

	private static UIManager _mInstance;

	/**
	 * Created on first call without locking, so the first call should come from a single thread.
	 */
	public static UIManager getInstance() {
		if (_mInstance == null)
			_mInstance = new UIManager();
		return _mInstance;
	}

	private final DisplayObjectContainer _mBgLay = new DisplayObjectContainer();
	private final DisplayObjectContainer _mTopLay = new DisplayObjectContainer();
	private final DisplayObjectContainer _mCapLay = new DisplayObjectContainer();
	private final DisplayObjectContainer _mTipLay = new DisplayObjectContainer();

	private UIManager() {
	}

	/** Puts the layers on the stage, in their order. */
	public void init(Stage stage) {
		// A stage draws actors in the order they were added, so this order puts Bg under Top under
		// Cap under Tip.
		stage.addActor(_mBgLay);
		stage.addActor(_mTopLay);
		stage.addActor(_mCapLay);
		stage.addActor(_mTipLay);
	}

	/**
	 * The getters return plain Group, so callers see only the Group API.
	 */
	public Group getBgLay() {
		return _mBgLay;
	}

	public Group getTopLay() {
		return _mTopLay;
	}

	public Group getCapLay() {
		return _mCapLay;
	}

	public Group getTipLay() {
		return _mTipLay;
	}
}
