/*
 * Maps a tile's data type to the view that renders it. isTileSupported reports which types count
 * as supported, and createTileItemView builds the matching TileItemView for a given context. Only
 * list tiles receive the tile definition name.
 */
package com.cytaza.android.daily.app.components.about.channel.channelN.tiles.items;

import android.content.Context;

import com.cytaza.android.daily.app.components.about.channel.channelN.BannerTileItemView;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.base.TileDefinitionName;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data.ListTileDataBase;

public class TileItemViewFactory {

	/**
	 * True only for LIST, LEADER_BOARD, HELPFUL_LINKS and CONTENT_LIST; every other type returns
	 * false.
	 */
	public static boolean isTileSupported(final ListTileDataBase tileDataBase) {
		switch (tileDataBase.getTileType()) {
			case LIST:
			case LEADER_BOARD:
			case HELPFUL_LINKS:
			case CONTENT_LIST:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Five types get a view here, and the definition name goes only to LIST. Any other type
	 * returns null, so callers must handle a null result.
	 */
	public static TileItemView createTileItemView(final Context context, final ListTileDataBase tileDataBase, final TileDefinitionName tileDefinitionName) {
		final TileItemView tileItemView;
		switch (tileDataBase.getTileType()) {
			case LIST:
				tileItemView = new ListTileItemView(context, tileDefinitionName);
				break;
			case LEADER_BOARD:
				tileItemView = new LeaderBoardTileItemView(context);
				break;
			case HELPFUL_LINKS:
				tileItemView = new HelpfulLinksTileItemView(context);
				break;
			case CONTENT_LIST:
				tileItemView = new ContentListTileItemView(context);
				break;
			case BANNER:
				tileItemView = new BannerTileItemView(context);
				break;
			default:
				return null;
		}
		return tileItemView;
	}

}
