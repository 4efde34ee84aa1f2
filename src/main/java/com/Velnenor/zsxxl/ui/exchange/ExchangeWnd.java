/*
 * Runs the redeem-code window as a lazily created singleton: a text field takes a code, also
 * settable through setZT, and the claim button sends it to phoneGame.getExchange, parses the JSON
 * reply and schedules one FlyGoods popup per item pair. All three buttons share one touch handler
 * that plays a press bounce and acts only when it ends. A static map of GigtCode flags is loaded
 * from and written to Preferences through getData and saveData.
 */
package com.velnenor.zsxxl.ui.exchange;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.display.TextFieldMag;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.Velnenor.plugins.utils.ITimerTaskHandle;
import com.Velnenor.plugins.utils.TaskData;
import com.Velnenor.plugins.utils.TimerManager;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.velnenor.zsxxl.GameValue;
import com.velnenor.zsxxl.audio.MusicManager;
import com.velnenor.zsxxl.phoneGame;
import com.velnenor.zsxxl.ui.frame.FrameWnd;

import java.util.HashMap;
import java.util.Map;

public class ExchangeWnd extends FrameWnd {
	private static ExchangeWnd _mInstance;
	/**
	 * Keys are "GigtCode" plus an id; only a value of 1 counts as set.
	 */
	private static Map<String, Integer> _mIsGigtCode = new HashMap<>();

	private Sprite_m _mCloseBnt;//关闭按钮
	private Sprite_m _mLingQuBnt;//领取按钮
	private MovieClip mBtnBuyMc;//领取按钮特效

	private Sprite_m _mBtnPaste;
	private TextField txtCode;

	/**
	 * The button action runs after the 0.2 s scale bounce, not on touch.
	 */
	private IEventCallBack<TouchEvent> onTouchUp = new IEventCallBack<TouchEvent>() {
		public void onEventCallBack(final TouchEvent e) {
			
			((Actor) e.getTarget()).addAction(sequence(scaleTo(0.9f, 0.9f, 0.1f), scaleTo(1f, 1f, 0.1f), run(new Runnable() {
				@Override
				public void run() {
					MusicManager.playSound("audio/click.mp3");
					if (e.getTarget() == _mCloseBnt) {
						hide();
					} else if (e.getTarget() == _mLingQuBnt) {
						String code = txtCode.getText();
						// An empty field shows the failure tip and keeps the window open;
						// otherwise the window hides at once and reward popups follow on timers.
						if (code.length() == 0) {
							showErro();
						} else {
							getJiangLi();
							hide();
						}
					} else if (e.getTarget() == _mBtnPaste) {
						phoneGame.getInstance().getContent();
					}
				}
			})));
		}
	};
	
	public static ExchangeWnd getInstance() {
		if (_mInstance == null) {
			_mInstance = new ExchangeWnd();
		}
		return _mInstance;
	}

	private ExchangeWnd() {
		super(UIManager.getInstance().getCapLay(), "ExchangeWnd", UIShowType.NONE, UILayFixType.Custom, true);
		initTxt();
		setY(158);

		// Buttons are looked up by name in the layout loaded by the super constructor.
		_mCloseBnt = (Sprite_m) findActor("closeBnt");
		_mLingQuBnt = (Sprite_m) findActor("LingQuBnt");
		_mBtnPaste = (Sprite_m) findActor("btnPaste");

		_mCloseBnt.addEventListener("TouchDown", onTouchUp);
		_mLingQuBnt.addEventListener("TouchDown", onTouchUp);
		_mBtnPaste.addEventListener("TouchDown", onTouchUp);
	}
	
	private void initTxt() {
		// A 1x46 opaque red pixmap becomes the cursor; it is disposed once the Texture has copied
		// it.
		Pixmap pixmap = new Pixmap(1, 46, Pixmap.Format.RGBA8888);
		pixmap.setColor(1, 0, 0, 1);
		pixmap.fill();
		Texture cursorTexture = new Texture(pixmap);
		pixmap.dispose();

		BitmapFont bitmapFont = TextFieldMag.getInstance().getBitmapFont(2);
		bitmapFont.getData().setScale(1.3f);
		// 创建样式 输入框
		TextField.TextFieldStyle style = new TextField.TextFieldStyle();
		style.cursor = new TextureRegionDrawable(new TextureRegion(cursorTexture));
		style.font = bitmapFont;
		style.fontColor = new Color(1, 1, 1, 1);
		txtCode = new TextField("", style);
		txtCode.setSize(270, 42);
		txtCode.setAlignment(Align.left);
		txtCode.setMaxLength(16);
		txtCode.setPosition(135, 293);
		addActor(txtCode);
	}

	/**
	 * Each show fetches a fresh effect clip; hide removes and releases it, so repeated show and
	 * hide do not stack clips.
	 */
	private void playBtnMc() {
		mBtnBuyMc = MovieClipManager.getInstance().getMovieClip("buyBtnMc");
		mBtnBuyMc.setPosition(272, 135);
		addActor(mBtnBuyMc);
	}
	
	@Override
	public void show() {
		super.show();
		MusicManager.playSound("audio/dialog.mp3");
		setStar2(80, 136);
		setStar3(463, 136);
		playStar();
		swapStarLayTo(_mLingQuBnt);
		playBtnMc();
		
		setEdgeAction(3);
		setEdgePos1(62, 300);
		setEdgePos2(283, 100);
		setEdgePos3(485, 310);
	}
	
	@Override
	public void hide() {
		super.hide();
		if (mBtnBuyMc != null) {
			mBtnBuyMc.remove();
			delMc(mBtnBuyMc);
			mBtnBuyMc = null;
		}
		txtCode.setText("");
	}
	
	public void setZT(String text) {
		// Empty text leaves the current code in place.
		if (!text.isEmpty())
			txtCode.setText(text);
	}

	public static void showErro() {
		FlyGoods.getObj().flyText("wnd/hd_zt_shibai.png", UIManager.getInstance().getTipLay(), 140, 480);
	}
	
	public boolean getIsGigtCode(int id) {
		// containsKey guards the unboxing; a stored 0 or any value other than 1 reads as false.
		return _mIsGigtCode.containsKey("GigtCode" + id) && _mIsGigtCode.get("GigtCode" + id) == 1;
	}
	
	public void putIsGigtCode(int id,int key) {
		_mIsGigtCode.put("GigtCode" + id, key);
		GameValue.getInstance().savePreferencesData();
	}
	
	public void getData(Preferences _mSaver) {
		// Only ids 500 to 509 are restored, and getInteger's default of 0 means missing or zero
		// entries are skipped.
		for (int i = 500; i < 510; i++) {
			if (_mSaver.getInteger("GigtCode" + i) != 0) {
				_mIsGigtCode.put("GigtCode" + i, _mSaver.getInteger("GigtCode" + i, 0));
			}
		}
	}
	
	public void saveData(Preferences _mSaver) {
		_mSaver.put(_mIsGigtCode);
	}
	
	private void getJiangLi() {
		// 执行兑换
		String config = phoneGame.getInstance().getExchange(txtCode.getText());
		// A null or empty reply, or a succ other than 1, shows the failure tip; a reply without
		// succ shows nothing.
		if (config != null && !"".equals(config)) {
			JsonReader json = new JsonReader();
			// 开始解析json数据
			JsonValue data = json.parse(config);
			if (data != null) {
				if (data.has("succ")) {
					int succ = Integer.parseInt(data.getString("succ"));
					if (succ == 1) {
						if (data.has("goods")) {
							JsonValue list = data.get("goods");
							// 物品列表：id,数量 成对出现
							String[] arrt = list.toString().split(",");
							for (int i = 0; i < arrt.length; i+=2) {
								try {
									// A bad token, or a missing count at the end of an odd-length
									// list, throws and only that pair is dropped.
									final int key = Integer.parseInt(arrt[i].replaceAll("[^(0-9)]", ""));
									final int value = Integer.parseInt(arrt[i + 1].replaceAll("[^(0-9)]", ""));
									// Pairs at i = 0, 2 and 4 fire after 10, 610 and 1210, so the
									// popups appear one after another.
									TimerManager.getInstance().addTimer("PropTimer" + i, new ITimerTaskHandle() {
										@Override
										public void onTimerHandle(TaskData data) {
											FlyGoods.getObj().playFly(key, value, UIManager.getInstance().getTipLay(), 230, 460);
											txtCode.setText("");
										}
									}, 1, i * 300 + 10);
								} catch (Exception e) {
								}
							}
						}
					} else {
						showErro();
					}
				}
			}
		} else {
			showErro();
		}
	}

}
