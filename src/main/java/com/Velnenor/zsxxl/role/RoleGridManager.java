/*
 * Singleton registry of the live RoleGrid cells, kept in a list and searched linearly by row and
 * column. Cells are taken from ObjPool on creation and unregistered when they die. The get...List
 * methods append matching cells to a caller's list, skipping cells already there. Each appended
 * cell goes through addSecend, so a collected Type_xiao10zi, Type_xRound or Type_xiao5se pulls in
 * its own area in turn, chaining effects.
 */
package com.velnenor.zsxxl.role;

import com.Velnenor.plugins.pool.ObjPool;
import com.Velnenor.plugins.utils.Fun;
import com.badlogic.gdx.math.MathUtils;
import com.velnenor.zsxxl.fight.FightManager;

import java.util.ArrayList;
import java.util.Iterator;

public class RoleGridManager {
	
	private static RoleGridManager _mInstance;
	private ArrayList<RoleGrid> _mArrRoleGrid;
	/**
	 * One slot per index row*7+col, so its 49 entries cover a 7 by 7 board.
	 */
	private int[] _mNumTest = new int[49];

	public static RoleGridManager getInstance(){
		if(_mInstance == null){
			_mInstance = new RoleGridManager();
		}
		return _mInstance;
	}
	
	private RoleGridManager() {
		_mArrRoleGrid = new ArrayList<RoleGrid>();
	}

	public void update(int IT){
		for(int i=_mArrRoleGrid.size()-1;i>=0;i--){
			_mArrRoleGrid.get(i).update(IT);
		}
	}
	
	/**
	 * Fills 0..48, sets each index held by a grid to -1, then logs every index that no grid holds.
	 */
	public void test(){
		for(int i=0,len=_mNumTest.length;i<len;i++)
			_mNumTest[i] = i;
		
		for(int i=_mArrRoleGrid.size()-1;i>=0;i--){
			RoleGrid obj = _mArrRoleGrid.get(i);
			for(int j=0,len=_mNumTest.length;j<len;j++)
				if(obj.getRow()*7 + obj.getCol() == _mNumTest[j])
					_mNumTest[j] = -1;
		}
		
		for(int j=0,len=_mNumTest.length;j<len;j++)
			if(_mNumTest[j] >= 0)
				Fun.echoMsg("空的  ：--------     "+_mNumTest[j]);
	}

	public RoleGrid createRoleGrid(int row ,int col,int id){
		// Reuses a pooled cell when one is available; init resets it either way.
		RoleGrid obj = ObjPool.getInstance().getObjFromPool(RoleGrid.class);
		if(obj == null)
			obj= new RoleGrid();
		obj.init(row , col, id);
		_mArrRoleGrid.add(obj);
		return obj;
	}
	
	/**
	 * Every cell whose id equals FightManager.getBitId() gets a random id from 1 to 4 inclusive.
	 */
	public void happyTime(){
		for(RoleGrid temp : _mArrRoleGrid)
			if(temp != null){
				if(temp.getId() == FightManager.getBitId())
					temp.restColor(MathUtils.random(1, 4));
			}
	}
	
	/**
	 * Counts the cells of each id from 1 to 5 and returns the id with the most. Because the
	 * comparison is strict, ties keep the lower id: counts {1:3, 2:5, 3:5} give 2. An empty board
	 * gives 1.
	 */
	public int getBitId(){
		int id = 1;
		int tId=1;
		int nums = 0;
		int tNums = 0;
		for(int i=1;i<=5;i++){
			nums = 0;
			for(RoleGrid temp : _mArrRoleGrid)
				if(temp != null){
					if(temp.getId() == i)
						nums ++;
				}
			if(nums > tNums){
				tNums = nums;
				tId = id;
			}
			id ++;
		}
		return tId;
	}
	
	public void restAllGrid(){
		for(RoleGrid grid : _mArrRoleGrid)
			grid.restColor(MathUtils.random(1, 5));
	}
	
	public void removeAllGray(){
		for(RoleGrid grid : _mArrRoleGrid)
			grid.removeGrayEff();
	}

	public void restRoleGrid(int row,int col,int id){
		RoleGrid grid = getRoleGridByRaC(row, col);
		if(grid != null)
			grid.restColor(id);
	}
	
	/**
	 * First cell in list order at that row and column, or null.
	 */
	public RoleGrid getRoleGridByRaC(int row,int col){
		RoleGrid grid = null;
		for(Iterator<RoleGrid> iterator = _mArrRoleGrid.iterator();iterator.hasNext();){
			grid = iterator.next();
			if(grid.getRow() == row && grid.getCol() == col){
				return grid;
			}
		}
		return null;
	}
	
	/**
	 * Ids above 5 are the item types.
	 */
	public void addItemRemind(){
		for(RoleGrid grid : _mArrRoleGrid)
			if(grid.getId() > 5 )
				grid.palyRemindItem();
	}
	
	public void removeAllRemind(){
		for(RoleGrid grid : _mArrRoleGrid){
			grid.removeRemind();
			grid.removeGrayEff();
		}
	}
	
	public void removeRoleGrid(int row,int col){
		removeRoleGrid(getRoleGridByRaC(row,col));
	}
	
	/**
	 * Only unregisters the cell; the actor is not cleaned or pooled here.
	 */
	public void removeRoleGrid(RoleGrid obj){
		if(obj != null){
			_mArrRoleGrid.remove(obj);
		}
	}
	
	public void removeAll(){
		// Walks backwards so that removing by index does not skip cells; cleanAll returns each
		// cell to the pool.
		for(int i=_mArrRoleGrid.size()-1;i>=0;i--){
			_mArrRoleGrid.get(i).cleanAll();
			_mArrRoleGrid.remove(i);
		}
	}
	
	/**
	 * First item cell in list order that is not Type_hongBao, or null.
	 */
	public RoleGrid getSpecialGrid(){
		for(Iterator<RoleGrid> iterator = _mArrRoleGrid.iterator();iterator.hasNext();){
			RoleGrid grid = iterator.next();
			if(grid.getId() > 5 && grid.getId() != RoleType.Type_hongBao){
				return grid;
			}
		}
		return null;
	}
	
	public void getAllSameList(ArrayList<RoleGrid> list,int id){
		for(RoleGrid grid : _mArrRoleGrid){
			if(grid.getId() == id){
				if(!list.contains(grid)){
					list.add(grid);
					addSecend(list,grid);
				}
			}
		}
	}
	
	/**
	 * Adds the cell at row/col, then every cell of one random plain id from 1 to 5.
	 */
	public void getRandomColorList(ArrayList<RoleGrid> list,int row,int col){
		int id = MathUtils.random(1, 5);
		RoleGrid temp = getRoleGridByRaC(row, col);
		if(temp != null)
			list.add(temp);
		getAllSameList(list,id);
	}
	
	/**
	 * Collects the whole row and the whole column that cross at row/col.
	 */
	public void getTenListByRC(ArrayList<RoleGrid> list,int row,int col){
		for(RoleGrid grid : _mArrRoleGrid){
			if(grid.getCol() == col || grid.getRow() == row){
				if(!list.contains(grid)){
					list.add(grid);
					addSecend(list,grid);
				}
			}
		}
	}
	
	/**
	 * Collects a 3 by 3 box; around (2,3) that is rows 1-3 and cols 2-4. At the board edge, fewer
	 * cells match.
	 */
	public void getListRound(ArrayList<RoleGrid> list,int row,int col){
		int cMin = col - 1;
		int cMax = col + 1;
		int rMin = row - 1;
		int rMax = row + 1;
		for(RoleGrid grid : _mArrRoleGrid){
			if(grid.getCol() >= cMin && grid.getCol() <= cMax && grid.getRow() >= rMin && grid.getRow() <= rMax){
				if(!list.contains(grid)){
					list.add(grid);
					addSecend(list,grid);
				}
			}
		}
	}

	/**
	 * Copies every cell, with no duplicate check and no chaining.
	 */
	public void getAllGrid(ArrayList<RoleGrid> list){
		for(RoleGrid grid : _mArrRoleGrid){
			list.add(grid);
		}
	}
	
	public void getRowListByRow(ArrayList<RoleGrid> list,int row){
		for(RoleGrid grid : _mArrRoleGrid){
			if(grid.getRow() == row && !list.contains(grid)){
				list.add(grid);
				addSecend(list,grid);
			}
		}
	}
	
	public void getColListByCol(ArrayList<RoleGrid> list,int col){
		for(RoleGrid grid : _mArrRoleGrid){
			if(grid.getCol() == col && !list.contains(grid)){
				list.add(grid);
				addSecend(list,grid);
			}
		}
	}
	
	
	/**
	 * The recursion ends because each cell is added before addSecend runs, and the contains checks
	 * skip cells already collected.
	 */
	private void addSecend(ArrayList<RoleGrid> list,RoleGrid grid){
		int row = grid.getRow();
		int col = grid.getCol();
		if(grid.getId() == RoleType.Type_xiao10zi)
			getTenListByRC(list,row,col);
		if(grid.getId() == RoleType.Type_xRound)
			getListRound(list,row,col);
		if(grid.getId() == RoleType.Type_xiao5se)
			getRandomColorList(list, row, col);
	}
}
