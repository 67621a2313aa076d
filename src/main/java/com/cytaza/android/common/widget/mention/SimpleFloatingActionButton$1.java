/*
 * A click listener whose onClick body is empty, so clicks trigger no action.
 */
package com.cytaza.android.common.widget.mention;

import android.view.View;

class SimpleFloatingActionButton$1 implements View.OnClickListener {
  @Override
  public void onClick(View view){

  }
}
