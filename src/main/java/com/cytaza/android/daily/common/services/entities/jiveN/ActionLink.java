/*
 * Gson-mapped action link holding an HTTP verb, a caption and a target as plain strings.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.annotations.SerializedName;

/**
* NEW system
*/
public class ActionLink {
  @SerializedName("httpVerb")
  public String httpVerb;

  @SerializedName("caption")
  public String caption;

  @SerializedName("target")
  public String target;
}
