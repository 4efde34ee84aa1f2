/*
 * Loads shop rows from JSON and sorts them by product id: ids 1, 2 and 3 go into three lists kept
 * in file order, and any other id goes into a map keyed by id. It also maps prop ids to role icon
 * paths. flyText shows a tip sprite on the shared cap layer; the sprite rises, fades and then
 * removes itself.
 */
package com.velnenor.zsxxl.data;

import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.display.Sprite_m;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.JsonValue;
import com.velnenor.zsxxl.role.RoleType;

import java.util.ArrayList;
import java.util.HashMap;

public class MallDataMgr {
	public static final int CostType_Jinbi = 2;
	public static final int CostType_Zuanshi = 3;
	private static MallDataMgr mInstance;

	public static MallDataMgr getInstance() {
		if (mInstance == null) {
			mInstance = new MallDataMgr();
		}
		return mInstance;
	}

	private ArrayList<MallData> mArrTl = new ArrayList<MallData>();
	private ArrayList<MallData> mArrJb = new ArrayList<MallData>();
	private ArrayList<MallData> mArrZs = new ArrayList<MallData>();
	private HashMap<Integer, MallData> mMapType = new HashMap<Integer, MallData>();

	/**
	 * The collections are never reset here, so a second call appends to the lists and overwrites
	 * map entries.
	 */
	public void initData(JsonValue json) {

		for (int i = 0; i < json.size; i++) {
			MallData data = new MallData();
			data.mProId = json.get(i).getInt(0);
			data.mProPrice = json.get(i).getInt(1);
			data.mProNum = json.get(i).getInt(2);
			data.mUseType = json.get(i).getInt(3);
			if (data.mProId == 1) {
				mArrTl.add(data);
			} else if (data.mProId == 2) {
				mArrJb.add(data);
			} else if (data.mProId == 3) {
				mArrZs.add(data);
			} else {
				// 购买道具
				mMapType.put(data.mProId, data);
			}
		}
	}

	public MallData getTlData(int index) {
		// The index is the row's position among id 1 rows in file order; an index out of range
		// throws IndexOutOfBoundsException.
		return mArrTl.get(index);
	}

	public MallData getJbData(int index) {
		return mArrJb.get(index);
	}

	public MallData getZsData(int index) {
		return mArrZs.get(index);
	}

	public MallData getBuyProType(int proId) {
		return mMapType.containsKey(proId) == true ? mMapType.get(proId) : null;
	}


	public String getIconURL(int propId) {
		String arr = "";
		if (propId == RoleType.tili) {
			arr = "roles/z_tl.png";
		} else if (propId == RoleType.jinbi) {
			arr = "roles/z_jb.png";
		} else if (propId == RoleType.zuanshi) {
			arr = "roles/z_zs.png";
		} else if (propId == RoleType.Type_xiao10zi) {
			arr = "roles/zd_dj_1004.png";
		} else if (propId == RoleType.Type_xiaoRoC) {
			arr = "roles/zd_dj_1003.png";
		} else if (propId == RoleType.Type_xRound) {
			arr = "roles/zd_dj_1002.png";
		} else if (propId == RoleType.Type_xiao5se) {
			arr = "roles/zd_dj_1001.png";
		} else if (propId == RoleType.Type_loudou) {
			arr = "roles/zd_dj_1005.png";
		}
		return arr;
	}
	
	public void flyText(final int type) {
		// Type 99 has its own tip image; any other type that is not zuanshi returns without
		// showing anything.
		Sprite_m tipText = null;
		if (type == RoleType.tili) {
			if (type != RoleType.tili) {
				return;
			}
			tipText = Sprite_m.getSprite_m("wnd/sc_zt_tlbz.png");
		}else if (type == RoleType.jinbi) {
			if (type != RoleType.jinbi) {
				return;
			}
			tipText = Sprite_m.getSprite_m("wnd/sc_zt_jbbz.png");
		}else if (type == 99) {
			if (type != 99) {
				return;
			}
			tipText = Sprite_m.getSprite_m("wnd/tjbz.png");
		} else {
			if (type != RoleType.zuanshi) {
				return;
			}
			tipText = Sprite_m.getSprite_m("wnd/sc_zt_zsbz.png");
		}
		

		// Centers the tip on a 540x960 layout and drops it 80 units; a 200-wide tip gets x =
		// (540-200)*0.5 = 170.
		tipText.setPosition((540.0f - tipText.getWidth()) * 0.5f, (960.0f - tipText.getHeight()) * 0.5f - 80);
		UIManager.getInstance().getCapLay().addActor(tipText);

		// A final copy lets the anonymous Runnable reach the sprite.
		final Sprite_m sprite_m = tipText;
		// Moves up 90 over 0.8 s, fades to alpha 0.1 over 0.5 s, then removes the sprite from the
		// layer.
		tipText.addAction(Actions.sequence(Actions.moveTo(tipText.getX(), tipText.getY() + 90, 0.8f), Actions.alpha(0.1f, 0.5f), Actions.run(new Runnable() {
			@Override
			public void run() {
				sprite_m.remove();
				UIManager.getInstance().getCapLay().removeActor(sprite_m);
			}
		})));
	}
}
