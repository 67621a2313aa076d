/*
 * Hosts the full list for one tile. createIntentWithParams puts the tile id into the launch
 * intent, and onCreateSafe inflates the layout and keeps its TileListScreen, which getMainScreen
 * then hands back to the base class.
 */
package com.cytaza.android.daily.app.components.about.channel.channelN;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.daily.R;

public class TileListActivity extends ActivityBase {

    private TileListScreen mTileListScreen;

    @Override
    public ViewScreen getMainScreen() {
        return mTileListScreen;
    }

    /**
     * The "tileId" extra key must match the key TileListScreen reads in its onCreate, or the
     * screen gets a null id.
     */
    public static Intent createIntentWithParams(Context context, String tileId) {
        Intent intent = new Intent(context, TileListActivity.class);
        intent.putExtra("tileId", tileId);
        return intent;
    }

    public TileListActivity() {
        super(null);
    }

    @Override
    protected void onCreateSafe(Bundle savedInstanceState) {
        setContentView(R.layout.tile_list_activity);
        setDisplayHomeAsUpEnabled(true);

        // Until this runs, getMainScreen returns null.
        mTileListScreen = (TileListScreen) findViewById(R.id.mainScreen);
    }
}
