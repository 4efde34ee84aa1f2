/*
 * Holds one gift icon sprite for ActivityMenu: setBtn stores the pay id and, if
 * ActivityMenu.mGiftMap has it, shows that texture placed up and left of the origin.
 */
package com.velnenor.zsxxl.ui.pay.menu;

import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.Sprite_m;

class ActBtn extends DisplayObjectContainer
{
    int mId;
    Sprite_m _mSp = Sprite_m.getSprite_m();
    ActBtn() {
        addActor(_mSp);
    }
    
    void setBtn(int ids)
    {
        mId = ids;
        if(ActivityMenu.mGiftMap.containsKey(ids))
            _mSp.setTexture(ActivityMenu.mGiftMap.get(ids));
        
        _mSp.setPosition(-_mSp.getWidth(), -_mSp.getHeight());
    }
}
