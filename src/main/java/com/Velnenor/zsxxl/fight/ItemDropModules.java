/*
 * Holds five bottom item slots, each an ItemShoot, an ItemGrid and an ItemShake, kept in three
 * parallel lists built once in the constructor. init sets up each slot with the id from
 * ItemShootMgr.getItemIdByIndex and places it from the matching x table, and refreshItemDrop then
 * shows either the stand or the grid and shoot per slot. Index i means the same slot in every list
 * and table, so all five entries must stay in step.
 */
package com.velnenor.zsxxl.fight;

import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.velnenor.zsxxl.item.ItemGrid;
import com.velnenor.zsxxl.item.ItemShake;
import com.velnenor.zsxxl.item.ItemShoot;
import com.velnenor.zsxxl.item.ItemShootMgr;

import java.util.ArrayList;

public class ItemDropModules extends DisplayObjectContainer
{

	
	
	/**
	 * Slot x positions for indexes 0 to 4; shoot and stand share these values at y 911, item grids
	 * use itemX at y 804.
	 */
	private int[] shootX={93,180,266,352,438};
	private int[] itemX={55,139,224,310,400};
	private int[] standX={93,180,266,352,438};
	
	private static ItemDropModules _mInstance = null;

	static ItemDropModules getInstance()
	{
		if (null == _mInstance)
			_mInstance = new ItemDropModules();
		return _mInstance;
	}
	
	
	private ArrayList<ItemGrid> _mArrItemGrid;
	private ArrayList<ItemShoot> _mArrItemShoot;
	private ArrayList<ItemShake> _mArrItemStand;
	
	private ItemDropModules()
	{
		 // All fifteen objects are created once; init and removeAll reuse these same instances.
		 _mArrItemGrid = new ArrayList<ItemGrid>();
		 _mArrItemShoot = new ArrayList<ItemShoot>();
		 _mArrItemStand = new ArrayList<ItemShake>();
		 
		 for(int i = 0;i < 5;i++)
		 {
			 _mArrItemGrid.add(new ItemGrid());
			 _mArrItemShoot.add(new ItemShoot());
			 _mArrItemStand.add(new ItemShake());
		 }
	}
	
	private void initItemBg()
	{
		for(int i = 0;i < 5;i++)
		{
			ItemShoot iShot = _mArrItemShoot.get(i);
			iShot.init(ItemShootMgr.getItemIdByIndex(i));
			iShot.setPosition(shootX[i], 911);
			addActor(iShot);
		}
	}
	
	ItemShoot getItemShoot(int index)
	{
		// Index must be 0 to 4, or ArrayList.get throws IndexOutOfBoundsException.
		return _mArrItemShoot.get(index);
	}
	
	ItemGrid getItemGrid(int index)
	{
		return _mArrItemGrid.get(index);
	}
	
	ItemShake getItemStand(int index)
	{
		return _mArrItemStand.get(index);
	}
	
	private void initItem()
	{
		for(int i = 0;i < 5;i++)
		{
			ItemGrid igrid = _mArrItemGrid.get(i);
			igrid.init(ItemShootMgr.getItemIdByIndex(i));
			igrid.setPosition(itemX[i], 804);
			igrid.setVisible(true);
			addActor(igrid);
		}
	}
	
	private void initItemStand()
	{
		for(int i = 0;i < 5;i++)
		{
			ItemShake istand = _mArrItemStand.get(i);
			istand.init(ItemShootMgr.getItemIdByIndex(i));
			istand.setPosition(standX[i], 911);
			istand.setVisible(false);
			addActor(istand);
		}
	}
	
	void refreshItemDrop()
	{
		for(int i = 0;i < 5;i++)
		{
			int id = ItemShootMgr.getItemIdByIndex(i);
			boolean isDrop = ItemShootMgr.getIsSelectedById(id);
			// A slot counts as dropped when its item is selected and not yet shot.
			isDrop = isDrop && !ItemShootMgr.getIsShootById(id);
			reItemDrop(i,isDrop);
		}
	}
	
	void reItemDrop(int index ,boolean bDrop)
	{
		ItemGrid igrid = _mArrItemGrid.get(index);
		ItemShake istand = _mArrItemStand.get(index);
		ItemShoot iShoot = _mArrItemShoot.get(index);
		// The stand shows only when dropped, the grid and shoot only when not, so the stand never
		// shows with the other two.
		if(istand != null)
			istand.setVisible(bDrop);
		if(igrid != null)
			igrid.setVisible(!bDrop);
		if(iShoot != null)
			iShoot.setVisible(bDrop == false);
	}
	
	void refreshItem()
	{
		for(ItemGrid igrid: _mArrItemGrid)
		{
			igrid.update();
		}
	}
	
	
	

	void init()
	{
		// Stands start hidden here; refreshItemDrop is what matches them to the current selection.
		initItemBg();
		initItem();
		initItemStand();
	}
	
	
	void removeAll()
	{
		// Each object's removeAll is called, but the lists keep the objects for the next init.
		for(ItemGrid igrid: _mArrItemGrid)
		{
			igrid.removeAll();
		}
		
		for(ItemShoot ishoot:_mArrItemShoot)
		{
			ishoot.removeAll();
		}
		for(ItemShake ishoot:_mArrItemStand)
		{
			ishoot.removeAll();
		}
	}
}
