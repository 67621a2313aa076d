/*
 * Request body carrying a single promote flag, which Gson writes as "promote".
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

public class CastVote {

  @SerializedName("promote")
  private boolean promote;

  public CastVote(boolean promote) {
    this.promote = promote;
  }
}
