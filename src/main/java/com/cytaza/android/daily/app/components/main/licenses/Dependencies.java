/*
 * Gson-mapped root holding the dependency list read from "dependencies".
 */
package com.cytaza.android.daily.app.components.main.licenses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Dependencies {

  @SerializedName("dependencies")
  public List<Dependency> dependencies;
}
