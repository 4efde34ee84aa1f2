/*
 * Runs the libGDX application: create builds the stage with its fixed-size viewport and window
 * layers, the shaders, fonts and notices, and the input chain, then enters LoginState. Each render
 * asks TimerManager for the frame's elapsed milliseconds, passes them to the clips, the current
 * state, the socket and the stage, and then draws. One game state is current at a time;
 * setGameState exits the old one before entering the new one. Payments go through PlatformSdk,
 * whose paid answer is routed to the window or manager that grants the product. Gift codes are
 * checked against the exchange table and the redeemed set before goods are returned as JSON.
 */
package com.velnenor.zsxxl;

import com.Velnenor.plugins.UI.GestureMultiplexer;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.display.NoticeMager;
import com.Velnenor.plugins.display.SpriteBatch_m;
import com.Velnenor.plugins.display.TextFieldMag;
import com.Velnenor.plugins.gameState.IGameState;
import com.Velnenor.plugins.net.SocketNIO;
import com.Velnenor.plugins.utils.TimerManager;
import com.Velnenor.plugins.utils.UtilRes;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.phone.sdk.PlatformSdk;
import com.velnenor.zsxxl.data.ExchangeData;
import com.velnenor.zsxxl.data.ExchangeDataMgr;
import com.velnenor.zsxxl.data.PayData;
import com.velnenor.zsxxl.data.PayDataMgr;
import com.velnenor.zsxxl.gameState.LoginState;
import com.velnenor.zsxxl.ui.exchange.ExchangeWnd;
import com.velnenor.zsxxl.ui.exchange.GiftCode;
import com.velnenor.zsxxl.ui.pay.FinalBlowWnd;
import com.velnenor.zsxxl.ui.pay.JinBiWnd;
import com.velnenor.zsxxl.ui.pay.LoginPackWnd;
import com.velnenor.zsxxl.ui.pay.NewUserWnd;
import com.velnenor.zsxxl.ui.pay.PayConstant;
import com.velnenor.zsxxl.ui.pay.PayMrg;
import com.velnenor.zsxxl.ui.pay.ProductWnd;
import com.velnenor.zsxxl.ui.pay.TiliWnd;
import com.velnenor.zsxxl.ui.pay.TongGuanWnd;
import com.velnenor.zsxxl.ui.pay.VipWnd;
import com.velnenor.zsxxl.ui.pay.ZuanShiWnd;

/**
 * The game: the stage with its window layers, the game states, and the platform services.
 */
public class phoneGame extends ApplicationAdapter {
	private static phoneGame _mInstance;

	public static phoneGame getInstance() {
		// Set by the constructor, so it is null before the application object is built.
		return _mInstance;
	}

	private static final String FontFnt = "com/badlogic/gdx/utils/lsans-15.fnt";
	private static final String FontPng = "com/badlogic/gdx/utils/lsans-15.png";

	private Stage _mStage;
	private IGameState _mState;

	public phoneGame() {
		_mInstance = this;
	}

	@Override
	public void create() {
		// FitViewport keeps the layout size and scales it to the window with bars where the aspect
		// differs.
		_mStage = new Stage(new FitViewport(UIManager.UILayWidth, UIManager.UILayHeight), new SpriteBatch_m());
		UIManager.getInstance().init(_mStage);
		// Shaders need the GL context, which exists once create runs.
		UtilRes.initShader();
		TextFieldMag.getInstance().init(FontFnt, FontPng, -1, 1);
		TextFieldMag.getInstance().init(FontFnt, FontPng, -1, 2);
		NoticeMager.getInstance().init(UIManager.UILayWidth, UIManager.UILayHeight, UIManager.getInstance().getTipLay());
		// Catching BACK keeps Android from handling it, so the current state decides instead.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
		// The gesture detector comes before the stage, so that a drag on a touched actor still pans.
		Gdx.input.setInputProcessor(new InputMultiplexer(new InputAdapter() {
			@Override
			public boolean keyDown(int keycode) {
				// Other keys fall through to the gesture detector and the stage.
				if (keycode != Input.Keys.BACK && keycode != Input.Keys.ESCAPE)
					return false;
				_mState.gameStateEsc();
				return true;
			}
		}, new GestureDetector(GestureMultiplexer.getInstance()), _mStage));
		PayMrg.getInstance().DefPayData();
		setGameState(LoginState.getInstance());
	}

	@Override
	public void render() {
		// Every consumer this frame uses the same elapsed time; the stage gets it in seconds, so
		// 16 ms becomes 0.016.
		int IT = TimerManager.getInstance().update();
		MovieClipManager.getInstance().update(IT);
		_mState.gameStateUpdate(IT);
		SocketNIO.getInstance().update();
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		_mStage.act(IT / 1000f);
		_mStage.draw();
	}

	@Override
	public void resize(int width, int height) {
		// Passing true re-centres the camera on the new viewport.
		_mStage.getViewport().update(width, height, true);
	}

	@Override
	public void dispose() {
		_mStage.dispose();
	}

	/** Leaves the current state and enters s at once. */
	public void setGameState(IGameState s) {
		// _mState is null on the first call, from create.
		if (_mState != null)
			_mState.gameStateExit();
		_mState = s;
		// The state is assigned before it enters, so it is already current while gameStateEnter
		// runs.
		s.gameStateEnter();
	}

	public void exit() {
		Gdx.app.exit();
	}

	/** Asks the platform to pay for the product; a paid answer hands it over. */
	public void buyItem(int payId) {
		PayData data = PayDataMgr.getInstance().getPayData(payId);
		PlatformSdk.pay(payId, data.payPrice, data.payName, new PlatformSdk.PayCallBack() {
			@Override
			public void onPayResult(int id, boolean paid) {
				// A failed or cancelled payment does nothing.
				if (paid)
					paySucc(id);
			}
		});
	}

	private void paySucc(int payId) {
		switch (payId) {
		// These products are granted by their own windows; any other id is granted by PayMrg
		// below.
		case PayConstant.PAY_Last:
			FinalBlowWnd.getInstance().buyCallBack();
			break;
		case PayConstant.PAY_Vip:
			VipWnd.getInstance().buyCallBack();
			break;
		case PayConstant.PAY_HaoLi:
		// Both packs are granted by the same login-pack window.
		case PayConstant.PAY_HongBao:
			LoginPackWnd.getInstance().buyCallBack();
			break;
		case PayConstant.PAY_NewUser:
			NewUserWnd.getInstance().buyCallBack();
			break;
		default:
			// Grants the product first, then closes the shop window the buy came from, if there is
			// one.
			PayMrg.getInstance().grantProduct(payId);
			// These windows stay open after a buy.
			if (payId == PayConstant.PAY_Tili)
				TiliWnd.getInstance().hide();
			else if (payId == PayConstant.PAY_JinBi)
				JinBiWnd.getInstance().hide();
			else if (payId == PayConstant.PAY_DaoJu)
				ProductWnd.getInstance().hide();
			else if (payId == PayConstant.PAY_TongGuan)
				TongGuanWnd.getInstance().hide();
			else if (payId == PayConstant.PAY_ZuanShiLiBao)
				ZuanShiWnd.getInstance().hide();
			break;
		}
	}

	/** A pay window's close (1) or buy (2) button. */
	public void getHandle(int payId, int action) {
		// Only logs to the platform.
		PlatformSdk.log("handle " + payId + " " + action);
	}

	public void getMoreGame() {
		PlatformSdk.log("moreGame");
	}

	public void getGuideLog(int group, int step, int phase) {
		PlatformSdk.log("guide " + group + " " + step + " " + phase);
	}

	public void getFightLog(int type, int guan, String sceneName, int code, int playerLV) {
		PlatformSdk.log("fight " + type + " " + guan + " " + sceneName + " " + code + " " + playerLV);
	}

	/** Pastes the clipboard into the gift-code field. */
	public void getContent() {
		// The clipboard can return null, which is pasted as an empty field.
		String text = Gdx.app.getClipboard().getContents();
		ExchangeWnd.getInstance().setZT(text == null ? "" : text);
	}

	/**
	 * Redeems a gift code: {"succ":1,"goods":[id,num,...]}, or {"succ":0} for a wrong or used code.
	 */
	public String getExchange(String code) {
		int id;
		try {
			// Any runtime failure while reading the code counts as an invalid code (-1).
			id = GiftCode.getInstance().Receive(code);
		} catch (RuntimeException e) {
			id = -1;
		}
		ExchangeData data = id < 0 ? null : ExchangeDataMgr.getInstance().getExchangeData(id);
		// An id already marked as redeemed fails, just like an unknown one.
		if (data == null || ExchangeWnd.getInstance().getIsGigtCode(id))
			return "{\"succ\":0}";
		StringBuilder goods = new StringBuilder();
		for (int[] prop : data.propList)
			goods.append(goods.length() > 0 ? "," : "").append(prop[0]).append(',').append(prop[1]);
		// The id is marked before success is returned, so the same gift cannot be granted twice.
		ExchangeWnd.getInstance().putIsGigtCode(id, 1);
		GiftCode.getInstance().onReceive(code);
		return "{\"succ\":1,\"goods\":[" + goods + "]}";
	}
}
