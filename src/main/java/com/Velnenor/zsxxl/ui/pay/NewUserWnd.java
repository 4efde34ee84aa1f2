/*
 * A single new-user gift window that builds its sprites in code: a dimmed backdrop, an image, a
 * close button, an OK button, the gou sprite and a price tip. show adds the window to the cap
 * layer itself and scales it up from 0 around (270, 480). It also picks textures from
 * PayMrg.shenHe and PayMrg.bnt and registers one shared touch handler. The OK and gou taps both
 * request the PAY_NewUser purchase, while close only hides the window. buyCallBack records the
 * purchase flag and grants the product.
 */
package com.velnenor.zsxxl.ui.pay;

import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.display.UISprite;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.velnenor.zsxxl.GameValue;
import com.velnenor.zsxxl.audio.MusicManager;
import com.velnenor.zsxxl.phoneGame;

/**新手礼包
 *
 */
public class NewUserWnd extends UISprite{

	private Sprite_m mBtnClose,mBtnOk,mBg,mTipText,mSmakBg;
	private Sprite_m mBtnGou;
	
	private static NewUserWnd mInstance;
 	
	public static NewUserWnd getInstance(){
		
		if(mInstance ==null)
			mInstance =new NewUserWnd();
		
		return mInstance;
	}
	
	public NewUserWnd() {
		
		initData();
	}
	
	private void initData(){
		
		mSmakBg =Sprite_m.getSprite_m("backBG.png");
		addActor(mSmakBg);
		// The scale factors are the layer's pixel width and height, combined with 0.5 alpha so the
		// backdrop dims what lies behind it.
		mSmakBg.setScale(UIManager.UILayWidth, UIManager.UILayHeight);
		mSmakBg.getColor().a =0.5f;
		mSmakBg.setPosition(270, 480);
		
		mBg =Sprite_m.getSprite_m("wnd/xinshou.png");
		addActor(mBg);
		// Only y is set here; x stays at its default.
		mBg.setY(200);
		
		mBtnClose =Sprite_m.getSprite_m("wnd/js_x.png");
		addActor(mBtnClose);
		mBtnClose.setPosition(420, 567);
		
		mBtnOk =Sprite_m.getSprite_m();
		addActor(mBtnOk);
		mBtnOk.setPosition(153, 189);
		
		mTipText =Sprite_m.getSprite_m();
		addActor(mTipText);
		gou();
	}
	
	private void gou(){
		mBtnGou =Sprite_m.getSprite_m("wnd/js_gou.png");
		addActor(mBtnGou);
		mBtnGou.setPosition(45, 565);
		
	}
	
	@Override
	public void show() {
		
		super.show();
		addEvent();
		// Making (270, 480) the origin lets the scale-up in addScaleAction grow from that point.
		setOrigin(270, 480);
		MusicManager.playSound("audio/dialog.mp3");
		// The window attaches itself to the cap layer here, because the constructor passes no
		// layer to its superclass.
		UIManager.getInstance().getCapLay().addActor(this);
		addScaleAction();
		setVersion();
	}
	
	private void setVersion(){
		
		// Any shenHe other than 1 gets the lq texture and shows gou; a value of 1 gets goumai and
		// hides gou.
		if(PayMrg.shenHe !=1){
			mBtnOk.setTexture("wnd/ff_bt_lq.png");
			mBtnGou.setVisible(true);
		}
		else{
			mBtnOk.setTexture("wnd/ff_bt_goumai.png");
			mBtnGou.setVisible(false);
		}
		
		setChannel();
		// btnType runs last and overwrites mBtnOk's texture, so the final texture follows
		// PayMrg.bnt, while gou's visibility still follows shenHe.
		btnType();
	}
	
	private void btnType(){
		
		if(PayMrg.bnt ==1){
			mBtnOk.setTexture("wnd/ff_bt_goumai.png");
		}
		else{
			mBtnOk.setTexture("wnd/ff_bt_lq.png");
		}
	}
	
	private void setChannel(){
		
		// The tip is placed by PayMrg.definition (2, 3 or 4), and any other value falls back to
		// (129, 280).
		mTipText.setTexture(PayPrice.getInstance().initPrice(PayConstant.PAY_NewUser));
		if(PayMrg.definition ==2){
			mTipText.setPosition(223, 80);
		}
		else if(PayMrg.definition ==3){
			mTipText.setPosition(0, 0);
		}
		else if(PayMrg.definition ==4){
			mTipText.setPosition(155, 515);
		}
		else{
			mTipText.setPosition(129, 280);
		}
	}
	
	private void addEvent(){
		
		mBtnClose.addEventListener("TouchDown", OnTouch);
		mBtnOk.addEventListener("TouchDown", OnTouch);
		mBtnGou.addEventListener("TouchDown", OnTouch);
	}
	
	private void removeEvent(){
		
		mBtnClose.removeEventListener("TouchDown", OnTouch);
		mBtnOk.removeEventListener("TouchDown", OnTouch);
		mBtnGou.removeEventListener("TouchDown", OnTouch);
	}
	
	private void addScaleAction(){
		
		// Starts fully collapsed, then grows to full size over 0.2 s.
		setScale(0);
		addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.2f)));
	}

	@Override
	public void hide() {
		
		super.hide();
		// show pauses nothing, so hide only removes the listeners.
		removeEvent();
	}
	
	private IEventCallBack<TouchEvent> OnTouch =new IEventCallBack<TouchEvent>(){

		public void onEventCallBack(TouchEvent e) {
			
			// The click sound plays at touch time, before the press animation, for every target.
			MusicManager.playSound("audio/click.mp3");
			if(e.getListenerTarget() ==mBtnClose){
				
				mBtnClose.addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.1f),
						Actions.scaleTo(1, 1, 0.1f), Actions.run(new Runnable() {

					public void run() {
						hide();
					}
				})));
			}
			else if(e.getListenerTarget() ==mBtnOk){
				
				mBtnOk.addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.1f),
						Actions.scaleTo(1, 1, 0.1f), Actions.run(new Runnable() {

					public void run() {
						phoneGame.getInstance().buyItem(PayConstant.PAY_NewUser);
					}
				})));
			}
			else if(e.getListenerTarget() ==mBtnGou){
				
				// The gou tap runs the same purchase as the OK button.
				mBtnGou.addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.1f),
						Actions.scaleTo(1, 1, 0.1f), Actions.run(new Runnable() {

					public void run() {
						phoneGame.getInstance().buyItem(PayConstant.PAY_NewUser);
					}
				})));
			}
		}
	};

	public void buyCallBack() {
		
		// The flag is set before the grant runs.
		GameValue.isBuyNewPack =1;
		PayMrg.getInstance().grantProduct(PayConstant.PAY_NewUser);
	}
}
