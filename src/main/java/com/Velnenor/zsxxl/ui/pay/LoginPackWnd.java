/*
 * A single login gift window that serves the id in payId: PAY_HaoLi by default, or whatever
 * showLogin sets, such as PAY_HongBao. show runs only if PayMrg.IsShowUi(payId) allows it; it then
 * pauses the fight and builds the mBtnOpen movie clip. When that clip reports "playEnd", mEvent
 * grants payId and hides the window. A buy tap either calls buyCallBack directly, which plays the
 * rest of the clip and so leads to the grant, or requests a purchase through phoneGame. hide
 * cancels the timer, removes listeners and the clip, resumes the fight and restores the scene
 * state.
 */
package com.velnenor.zsxxl.ui.pay;

import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.display.UISprite;
import com.Velnenor.plugins.eventHandle.Event;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.Velnenor.plugins.utils.ITimerTaskHandle;
import com.Velnenor.plugins.utils.TaskData;
import com.Velnenor.plugins.utils.TimerManager;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.velnenor.zsxxl.GameValue;
import com.velnenor.zsxxl.audio.MusicManager;
import com.velnenor.zsxxl.fight.FightManager;
import com.velnenor.zsxxl.phoneGame;
import com.velnenor.zsxxl.ui.pass.GamePass;

/**
 * 连续登陆礼包
 */

public class LoginPackWnd extends UISprite{

	private Sprite_m mBtnClose,mTipText,mProTip,mSong;
	private MovieClip mBtnOpen;
	private Sprite_m mBtnGou;
	/**
	 * Chooses the tip texture, the price image, the purchase id and the product granted at
	 * playEnd.
	 */
	private int payId =PayConstant.PAY_HaoLi;
	private static LoginPackWnd mInstance;
	
	public static LoginPackWnd getInstance(){
		
		if(mInstance ==null)
			mInstance =new LoginPackWnd();
		
		return mInstance;
	}
	
	public LoginPackWnd() {
		super(UIManager.getInstance().getCapLay(),"LoginWnd",UIShowType.SCALE,UILayFixType.Custom,true);
		// Centres the window on both axes of the UI layer.
		setPosition((UIManager.UILayWidth-getWidth())*0.5f, (UIManager.UILayHeight-getHeight())*0.5f);
		mBtnClose =(Sprite_m)findActor("btnClose");
		mTipText =(Sprite_m)findActor("tipText");
		// An empty sprite whose texture setBtnBuy sets through getTipPro.
		mProTip=Sprite_m.getSprite_m();
		addActor(mProTip);
		mProTip.setPosition(50, 60);
		mSong=Sprite_m.getSprite_m("wnd/ff_zt_hongbaosong.png");
		mSong.setPosition(335, 60);
		addActor(mSong);
		gou();
	}
	
	/**
	 * An extra tappable sprite that shares OnListener, so tapping it counts as a buy.
	 */
	private void gou(){
		mBtnGou =Sprite_m.getSprite_m("wnd/hb_gou.png");
		addActor(mBtnGou);
		mBtnGou.setPosition(5, 675);
		
	}
	
	private void addEvent(){
		
		mBtnClose.addEventListener("TouchDown", OnListener);
		mBtnGou.addEventListener("TouchDown", OnListener);
	}
	
	private void removeEvent(){
		
		mBtnClose.removeEventListener("TouchDown", OnListener);
		mBtnGou.removeEventListener("TouchDown", OnListener);
		
		// mBtnOpen stays null until initMc has run once.
		if(mBtnOpen !=null){
			mBtnOpen.removeEventListener("TouchDown", OnListener);
		}	
	}
	
	@Override
	public void show() {
		
		if(PayMrg.getInstance().IsShowUi(payId)){
			super.show();
			MusicManager.playSound("audio/dialog.mp3");
			FightManager.getInstance().pause();
			addEvent();
			setBtnBuy();
		}
	}
	
	private  void initMc(String cmc){
		
		// Passing mEvent routes this clip's playing events, including "playEnd", to the grant
		// handler.
		mBtnOpen =MovieClipManager.getInstance().getMovieClip(cmc, false,mEvent);
		mBtnOpen.goToAndPlay(1, 2, false);
		// Centred horizontally inside the window at y 246.
		mBtnOpen.setPosition((getWidth()-mBtnOpen.getWidth())*0.5f, 246);
		mBtnOpen.setIsAutoClean(false);
		addActor(mBtnOpen);
		mBtnOpen.addEventListener("TouchDown", OnListener);
	}
	
	public void showLogin(int id){
		payId =id;
		// Stores the id first, so the show that the timer triggers uses it.
		TimerManager.getInstance().addTimer("mLoginHao", iTimer, 1, 300);
	}
	
	private String getTipPro(){
		// PAY_HongBao selects the lrdllb1 texture, and every other id selects the lrdlhl texture.
		return payId ==PayConstant.PAY_HongBao?"wnd/ff_zt_lrdllb1.png":"wnd/ff_zt_lrdlhl.png";
	}
	
	private void setBtnBuy(){
		
		// When shenHe is 1 or 2, the gou sprite and the song are hidden and the "btnBuy" clip is
		// used. When shenHe is 0, gou is shown with the "btnOpen" clip, and the song is shown
		// unless payId is PAY_HongBao.
		if(PayMrg.shenHe ==1||PayMrg.shenHe ==2){
			if(mBtnOpen !=null)delMc(mBtnOpen);
			mProTip.setTexture(getTipPro());
			mBtnGou.setVisible(false);
			initMc("btnBuy");
			mSong.setVisible(false);
		}
		else if(PayMrg.shenHe ==0){
			mBtnGou.setVisible(true);
			if(mBtnOpen !=null)delMc(mBtnOpen);
			initMc("btnOpen");
			mProTip.setTexture(getTipPro());
			mSong.setVisible(true);
			if(payId==PayConstant.PAY_HongBao){
				mSong.setVisible(false);
			}
		}
		setChannel();
		
		// btnType calls initMc again, so the clip that mBtnOpen ends up holding is the one chosen
		// by PayMrg.bnt (1 gives "btnBuy", anything else gives "btnOpen").
		btnType();
	}
	
	private void btnType(){
		
		if(PayMrg.bnt ==1){
			initMc("btnBuy");
		}
		else{
			initMc("btnOpen");
		}
	}
	
	private void setChannel(){
		
		mTipText.setTexture(PayPrice.getInstance().initPrice(payId));
		if(PayMrg.definition ==2){
			// Definitions 2 and 4 and the default case centre the tip horizontally and change only
			// y. Definition 3 pins it at x 0.
			mTipText.setPosition((getWidth()-mTipText.getWidth())*0.5f, -70);
		}
		else if(PayMrg.definition ==3){
			mTipText.setPosition(0, -115);
		}
		else if(PayMrg.definition ==4){
			mTipText.setPosition((getWidth()-mTipText.getWidth())*0.5f, 535);
		}
		else{
			mTipText.setPosition((getWidth()-mTipText.getWidth())*0.5f, 91);
		}
		
		// Visible by default. During a game it is hidden when GameValue.mIsHongBao is 0, and the
		// freeHong check runs last, so a false GamePass.freeHong always hides it.
		mTipText.setVisible(true);
		if(FightManager.isGameing()){
			if(GameValue.mIsHongBao ==0){
				mTipText.setVisible(false);
			}else
			mTipText.setVisible(true);
			if(!GamePass.freeHong){
				mTipText.setVisible(false);
			}
		}
	}
	
	private void clearChange(){
		if(PayMrg.shenHe ==1)return;
		
		mBtnClose.setVisible(false);
		TimerManager.getInstance().removeTime("LoginPackWnd");
		TimerManager.getInstance().addTimer("LoginPackWnd", new ITimerTaskHandle() {
			
			@Override
			public void onTimerHandle(TaskData arg0) {
				
				mBtnClose.setVisible(true);
			}
		},1, 1500);
	}

	@Override
	public void hide() {
		
		super.hide();
		TimerManager.getInstance().removeTime("mLoginHao");
		removeEvent();
		// removeEvent has already taken this clip's listener off before delMc frees it.
		if(mBtnOpen !=null)delMc(mBtnOpen);
		FightManager.getInstance().continueGame();
		PayMrg.getInstance().setSceneState();
	}
	
	
	private ITimerTaskHandle iTimer =new ITimerTaskHandle(){
		public void onTimerHandle(TaskData paramTaskData) {
			
			if(getParent() ==null){
				show();
			}
		}
	};
	
	private IEventCallBack<Event> mEvent =new IEventCallBack<Event>(){

		public void onEventCallBack(Event e) {
			
			// Reacts to any "playEnd" from the clip, whether it was started by buyCallBack or by
			// the initial play.
			if(e.getType().equals("MC_PlayingEvent")
					&&e.getData().equals("playEnd")){
				
				PayMrg.getInstance().grantProduct(payId);
				hide();
			}
		}
	};
	
	private IEventCallBack<TouchEvent> OnListener =new IEventCallBack<TouchEvent>(){
	
		public void onEventCallBack(final TouchEvent e) {
			
			e.getListenerTarget().addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.1f),
					Actions.scaleTo(1, 1, 0.1f), Actions.run(new Runnable() {

				public void run() {
					MusicManager.playSound("audio/click.mp3");
					if(e.getListenerTarget() ==mBtnClose){
						// A close tap reports 1 for payId before hiding.
						phoneGame.getInstance().getHandle(payId,1);
						hide();
					}
					else{
						phoneGame.getInstance().getHandle(payId,2);
						if(FightManager.isGameing()){
							// During a game with GamePass.freeHong false, no purchase is
							// requested; buyCallBack plays the clip instead, and playEnd then
							// grants payId.
							if(!GamePass.freeHong){
								buyCallBack();
								return;
							}
							// Inside and outside a game the mapping is the same: PAY_HongBao buys
							// PAY_HongBao, and any other payId buys PAY_HaoLi.
							if(payId ==PayConstant.PAY_HongBao){
								phoneGame.getInstance().buyItem(PayConstant.PAY_HongBao);								
							}
							else{
								phoneGame.getInstance().buyItem(PayConstant.PAY_HaoLi);
								
							}						
						}
						else{
							if(payId ==PayConstant.PAY_HongBao){
								phoneGame.getInstance().buyItem(PayConstant.PAY_HongBao);
							}
							else
							phoneGame.getInstance().buyItem(PayConstant.PAY_HaoLi);							
						}
					}
				}
			})));
		}
	};

	public void buyCallBack() {
		// Needs mBtnOpen to be set, so setBtnBuy must have run. Playing from frame 3 to the last
		// frame ends in "playEnd", which mEvent turns into the grant and hide.
		mBtnOpen.goToAndPlay(3, mBtnOpen.getTotalFrame());
		GameValue.isBuyHaoli =1;
		GameValue.getInstance().savePreferencesData();
	}
}
