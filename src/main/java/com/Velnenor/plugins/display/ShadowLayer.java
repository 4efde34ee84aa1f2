/*
 * A group whose children are drawn as dark shadows and never receive hits or act updates. Its add
 * and remove overrides change only the child array and do not reparent the actor, so an actor can
 * be listed here while still belonging to another group. draw points each DisplayObjectBase
 * child's parent at this layer, draws everything with a black tint through a SpriteBatch_m, then
 * puts the remembered parents back.
 */
package com.Velnenor.plugins.display;

import com.Velnenor.plugins.utils.GameError;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.HashMap;

/**
 * 用于安置影子使用
 */
public class ShadowLayer extends Group {

	/**
	 * Child hashCode to its original parent, rebuilt at the start of each draw pass.
	 */
	private final HashMap<Integer, Group> _mParentMap = new HashMap<Integer, Group>();
	
	public ShadowLayer()
	{
		setTouchable(Touchable.disabled);
		setColor(0, 0, 0, 0.4f);
	}
	/**
	 * Empty, so children's actions are not advanced through this layer.
	 */
	@Override
	public void act(float delta)
	{
		
	}
	@Override
	public void addActor(Actor actor)
	{
		getChildren().add(actor);
		// Only an actor with no stage gets this layer's stage, and only if it is a
		// DisplayObjectBase.
		if (actor.getStage() == null)
		{
			if(actor instanceof DisplayObjectBase)
				((DisplayObjectBase)actor).setMStage(getStage());
		}
	}
	@Override
	public void addActorAt(int index, Actor actor)
	{
		SnapshotArray<Actor> children = getChildren();
		if (index >= children.size)
			children.add(actor);
		else
			children.insert(index, actor);
	}
	@Override
	public boolean removeActor(Actor actor)
	{
		return getChildren().removeValue(actor, true);
	}
	@Override
	public void clearChildren ()
	{		
		SnapshotArray<Actor> children = getChildren();
		children.clear();
	}
	@Override
	protected void drawDebugBounds (ShapeRenderer shapes)
	{
		
	}
	/**
	 * Returning null means no point in this layer is ever hit.
	 */
	@Override
	public Actor hit (float x, float y, boolean touchable) {
		return null;
	}
	
	@Override
	public void draw (Batch batch, float parentAlpha) 
	{
		_mParentMap.clear();
		
		SnapshotArray<Actor> child = getChildren();
		
		// begin and end take a snapshot, so the child array can change while the loop runs.
		for(Actor obj : child.begin())
		{
			if(obj instanceof DisplayObjectBase)
			{
				if(obj.getParent() != null)
				{
					_mParentMap.put(obj.hashCode(), obj.getParent());
				}
				((DisplayObjectBase)obj).setMParent(this);
			}
		}
		child.end();
		
		// Any batch other than SpriteBatch_m raises GameError.
		if(!(batch instanceof SpriteBatch_m))
		{
			throw new GameError("阴影层 必须使用SpriteBatch_m构建场景");
		}
		
		// The flag and packed color are saved so both are restored after the children draw. With
		// the flag set, transformed Sprite_m children take UserBatchColor, black at 0.4 alpha; the
		// batch itself is set to black at 0.5.
		boolean old = ((SpriteBatch_m)batch).isUserBatchColor;
		float oldColor = batch.getPackedColor();
		((SpriteBatch_m)batch).isUserBatchColor = true;
		((SpriteBatch_m)batch).UserBatchColor.set(0, 0, 0, 0.4f);
		batch.setColor(0, 0, 0, 0.5f);
		
		super.draw(batch, parentAlpha);
		
		((SpriteBatch_m)batch).isUserBatchColor = old;
		batch.setPackedColor(oldColor);
		
		// Only children that had a parent get it back; one without a parent keeps this layer as
		// its MParent.
		for(Actor obj : child.begin())
		{
			if(obj instanceof DisplayObjectBase)
			{
				int code = obj.hashCode();
				Group p = _mParentMap.get(code);
				if(p != null)
					((DisplayObjectBase)obj).setMParent(p);
			}
		}
		child.end();
	}

	
}
