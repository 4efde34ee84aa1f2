/*
 * Maps a pay id to the path of the image that shows its price, with one image set per channel
 * chosen by PayMrg.definition. On each call, initPrice refills the shared priceMap with the set
 * for the current definition and then looks the id up. A change to definition therefore takes
 * effect on the next call. ProductWnd.setChannel passes the result straight to setTexture.
 */
package com.velnenor.zsxxl.ui.pay;

import java.util.HashMap;
import java.util.Map;

public class PayPrice {
	private static PayPrice mInstance;
	
	/**
	 * Holds the set written last; all four sets use the same fifteen ids 1003 to 1017, so
	 * switching definition overwrites every entry.
	 */
	public Map<Integer,String> priceMap = new HashMap<Integer,String>();
	
	public static PayPrice getInstance(){
		if (mInstance == null) {
			mInstance = new PayPrice();
		}
		return mInstance;
	}
	
	private PayPrice(){
		
	}
	
	/**
	 * Values of definition other than 2, 3 or 4 fall through to the default set, and any id
	 * outside 1003 to 1017, such as 1001, returns null.
	 */
	public String initPrice(int id){
		
		if (PayMrg.definition == 2) {
			priceMap.put(1003, "pay/ff_zt_bm_js9.png");
			priceMap.put(1004, "pay/ff_zt_bm_js10.png");
			priceMap.put(1005, "pay/ff_zt_bm_js12.png");
			priceMap.put(1006, "pay/ff_zt_bm_js01.png");
			priceMap.put(1007, "pay/ff_zt_bm_js6.png");
			priceMap.put(1008, "pay/ff_zt_bm_js18.png");
			priceMap.put(1009, "pay/ff_zt_bm_js29.png");
			priceMap.put(1010, "pay/ff_zt_bm_js30.png");
			priceMap.put(1012, "pay/ff_zt_bm_js20.png");
			priceMap.put(1013, "pay/ff_zt_bm_js20.png");//海量礼包
			priceMap.put(1014, "pay/ff_zt_bm_js20.png");//zuanshi
			priceMap.put(1015, "pay/ff_zt_bm_js25.png");//升级
			priceMap.put(1011, "pay/ff_zt_bm_js5.png");//签到
			priceMap.put(1016, "pay/ff_zt_bm_js20.png");//礼包
			priceMap.put(1017, "pay/ff_zt_bm_js01.png");//接住
		}else if (PayMrg.definition == 3) {
			priceMap.put(1003, "pay/ff_zt_mo_js9.png");
			priceMap.put(1004, "pay/ff_zt_mo_js10.png");
			priceMap.put(1005, "pay/ff_zt_mo_js12.png");
			priceMap.put(1006, "pay/ff_zt_mo_js01.png");
			priceMap.put(1007, "pay/ff_zt_mo_js6.png");
			priceMap.put(1008, "pay/ff_zt_mo_js18.png");
			priceMap.put(1009, "pay/ff_zt_mo_js29.png");
			priceMap.put(1010, "pay/ff_zt_mo_js30.png");
			priceMap.put(1012, "pay/ff_zt_mo_js20.png");
			priceMap.put(1013, "pay/ff_zt_mo_js20.png");
			priceMap.put(1014, "pay/ff_zt_mo_js20.png");
			priceMap.put(1015, "pay/ff_zt_mo_js25.png");//升级
			priceMap.put(1011, "pay/ff_zt_mo_js5.png");
			priceMap.put(1016, "pay/ff_zt_mo_js20.png");//礼包
			priceMap.put(1017, "pay/ff_zt_mo_js01.png");//接住
		}else if (PayMrg.definition == 4) {
			priceMap.put(1003, "pay/ff_zt_cmo_js9.png");
			priceMap.put(1004, "pay/ff_zt_cmo_js10.png");
			priceMap.put(1005, "pay/ff_zt_cmo_js12.png");
			priceMap.put(1006, "pay/ff_zt_cmo_js01.png");
			priceMap.put(1007, "pay/ff_zt_cmo_js2.png");
			priceMap.put(1008, "pay/ff_zt_cmo_js18.png");
			priceMap.put(1009, "pay/ff_zt_cmo_js29.png");
			priceMap.put(1010, "pay/ff_zt_cmo_js28.png");
			priceMap.put(1012, "pay/ff_zt_cmo_js26.png");
			priceMap.put(1013, "pay/ff_zt_cmo_js22.png");
			priceMap.put(1014, "pay/ff_zt_cmo_js29.png");
			priceMap.put(1015, "pay/ff_zt_cmo_js29.png");//升级
			priceMap.put(1011, "pay/ff_zt_cmo_js5.png");
			priceMap.put(1016, "pay/ff_zt_mo_js20.png");//礼包
			priceMap.put(1017, "pay/ff_zt_mo_js01.png");//接住
		}else {
			priceMap.put(1003, "pay/ff_zt_sh_js9.png");
			priceMap.put(1004, "pay/ff_zt_sh_js10.png");
			priceMap.put(1005, "pay/ff_zt_sh_js12.png");
			priceMap.put(1006, "pay/ff_zt_sh_js01.png");
			priceMap.put(1007, "pay/ff_zt_sh_js6.png");
			priceMap.put(1008, "pay/ff_zt_sh_js18.png");
			priceMap.put(1009, "pay/ff_zt_sh_js29.png");
			priceMap.put(1010, "pay/ff_zt_sh_js30.png");
			priceMap.put(1012, "pay/ff_zt_sh_js20_dj.png");
			priceMap.put(1013, "pay/ff_zt_sh_js20_hl.png");//海量礼包
			priceMap.put(1014, "pay/ff_zt_sh_zs.png");//zuanshi
			priceMap.put(1015, "pay/ff_zt_sh_dl25.png");//升级
			priceMap.put(1011, "pay/ff_zt_sh_js5.png");//签到
			priceMap.put(1016, "pay/ff_zt_sh_js20_hb.png");//礼包
			priceMap.put(1017, "pay/ff_zt_sh_js01.png");//接住
		}
		
		if (priceMap.containsKey(id)) {
			return priceMap.get(id);
		}else {
			return null;
		}
		
	}
	
	
	
	
}
