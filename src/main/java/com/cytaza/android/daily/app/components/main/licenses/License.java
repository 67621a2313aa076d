/*
 * Gson-mapped license: a display name and the URL its link opens.
 */
package com.cytaza.android.daily.app.components.main.licenses;

import com.google.gson.annotations.SerializedName;

public class License {

  @SerializedName("name")
  public String name;

  @SerializedName("url")
  public String url;
}
