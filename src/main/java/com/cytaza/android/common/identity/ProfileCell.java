/*
 * Gson-mapped, serializable rule for one profile field: its name, whether the user may edit it,
 * and whether it must be filled in.
 */
package com.cytaza.android.common.identity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class ProfileCell implements Serializable {
  @SerializedName("editable")
  private boolean mEditable;
  @SerializedName("name")
  private String mName;
  @SerializedName("required")
  private boolean mRequired;

  /**
   * Sets all three values directly; Gson fills the same fields from the editable, name and
   * required keys.
   */
  public ProfileCell(boolean mEditable, String mName, boolean mRequired) {
    this.mEditable = mEditable;
    this.mName = mName;
    this.mRequired = mRequired;
  }

  public boolean isEditable() {
    return mEditable;
  }

  public String getName() {
    return mName;
  }

  public boolean isRequired() {
    return mRequired;
  }
}
