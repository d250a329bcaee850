/*
 * Keeps the current user's community blocks in a local database, and every query, update and
 * delete is filtered on that user's id. saveBlocks clones each incoming block, removes any stored
 * row with the same id, stamps the user id, strips font tags from the name, then inserts the
 * batch. saveBlock sends a single block through that same path. A per-row join flag is read by
 * getJoinedBlocks, set by updateJoinState and reset for all rows by clearJoinedBlocks.
 */
package com.velmefen.seeyou.ui.activity.community.manager;

import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.List;

public class BlockManager extends CommunityBaseManager {

	public BlockManager(){
		super(QuavolixFramework.getContext());
	}
	
	/**
	 * Returns null when the DAO gives null or no rows; if several rows match, only the first is
	 * used.
	 */
	public BlockModel getBlock(int block_id){
		List<BlockModel> models =  dao.query(BlockModel.class, Selector.from(BlockModel.class).where("userId", "=", BeanManager.getInstance().getUserId(QuavolixFramework.getContext())).and("id", "=", block_id));
		if(models == null || models.size() <= 0){
			return null;
		}
		return models.get(0);
	}
	
	public boolean updateJoinState(int block_id,boolean is_joined){
		BlockModel model = new BlockModel();
		model.is_joined = is_joined;
		// Only the is_joined column is written, so other fields of the empty model are ignored;
		// false means no row of this user had that id.
		return dao.update(model, WhereBuilder.create("id", "=", block_id).and("userId", "=", BeanManager.getInstance().getUserId(QuavolixFramework.getContext())),"is_joined") > 0;
	}
	
	public void  saveBlocks(List<BlockModel> blocks){
		if(blocks == null || blocks.size() == 0){
			return;
		}
		List<BlockModel> new_blocks = new ArrayList<BlockModel>();
		for(BlockModel block : blocks){
			block = (BlockModel) block.clone();
			// Deleting first makes a save replace an earlier row with the same id for this user
			// rather than adding a duplicate.
			deleteBlock(block.id);
			block.userId = BeanManager.getInstance().getUserId(QuavolixFramework.getContext());
			// strip <font> markup from the block name
			block.name = block.name.replaceAll("<font.*?>", "").replace("</font>", "");
			new_blocks.add(block);
		}
		// All rows go in with one insert, after every old row has been removed.
		dao.insertAll(new_blocks);
	}
	
	public void  saveBlock(BlockModel block){
		List<BlockModel> blocks = new ArrayList<BlockModel>();
		blocks.add(block);
		saveBlocks(blocks);
	}
	
	public void deleteBlock(int block_id){
		dao.delete(BlockModel.class, WhereBuilder.create("userId", "=", BeanManager.getInstance().getUserId(QuavolixFramework.getContext())).and("id", "=", block_id));
	}
	
	public List<BlockModel> getJoinedBlocks(){
		// The DAO result is returned unchanged, without the null handling getBlock applies.
		List<BlockModel> list = dao.query(BlockModel.class, Selector.from(BlockModel.class).where("userId", "=", BeanManager.getInstance().getUserId(QuavolixFramework.getContext())).and("is_joined", "=", true));
		return list;
	}
	
	
	public void clearJoinedBlocks(){
		BlockModel model = new BlockModel();
		model.is_joined = false;
		// Resets the flag on every block row of the current user; the update count is discarded.
		dao.update(model, WhereBuilder.create("userId", "=", BeanManager.getInstance().getUserId(QuavolixFramework.getContext())),"is_joined");
	}
}
