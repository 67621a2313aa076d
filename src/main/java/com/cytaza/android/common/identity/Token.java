/*
 * Deserialized OAuth 2.0 token response, extended with a data-export mode and optional
 * TokenMetaData. The feature queries delegate to the metadata and answer false when it is absent.
 * isProfileEditable instead answers true when any link to the profile-wide setting is missing.
 * getDataExportFlag parses the export mode through DataExportMode.fromString and falls back to the
 * application's default mode from AppContext.
 */
package com.cytaza.android.common.identity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.common.context.AppContext;

/**
 * POJO that represents a standard OAuth 2.0 Token Response.
 * <ul>
 * <li>access_token: The value of the token, a string.</li>
 * <li>expires_in: The duration in seconds before the token expires, a number.</li>
 * <li>token_type: The method to use the value, a string.</li>
 * <li>refresh_token: The value to use when requesting a new access token from the OAuth server, a
 * string.</li>
 * </ul>
 */

public final class Token {

  @SerializedName("access_token") private String access_token;
  @SerializedName("refresh_token") private String refresh_token;
  @SerializedName("token_type") private String token_type;
  /**
   * Lifetime in seconds as sent by the server; because it is a primitive, a missing key leaves 0.
   */
  @SerializedName("expires_in") private long expires_in;

  /**
   * Raw export-mode string, interpreted only through getDataExportFlag.
   */
  @SerializedName("dataExportMode") private String dataExportMode;

  /**
   * Null when the response carries no metadata, which sends every feature query below to its
   * fallback answer.
   */
  @SerializedName("metadata") private TokenMetaData metadata;

  public Token(String accessToken, String refreshToken, String tokenType, long expiresIn) {
    access_token = accessToken;
    refresh_token = refreshToken;
    token_type = tokenType;
    expires_in = expiresIn;
  }

  public String getAccessToken() {
    return access_token;
  }

  public String getRefreshToken() {
    return refresh_token;
  }

  public String getTokenType() {
    return token_type;
  }

  public long getExpiresIn() {
    return expires_in;
  }

  /**
   * Null, empty or unrecognized values all yield the application default. For example, "Off" gives
   * OFF, "on" gives ANONYMOUS and "maybe" gives the default.
   */
  public DataExportMode getDataExportFlag() {
    if (TextUtils.isEmpty(dataExportMode)) {
      return AppContext.getContext().getDefaultAnalyticsExportMode();
    } else {
      DataExportMode dem = DataExportMode.fromString(dataExportMode);
      if (dem != null) {
        return dem;
      } else {
        return AppContext.getContext().getDefaultAnalyticsExportMode();
      }
    }
  }

  /**
   * Walks metadata, then its profileFields, then their all entry. A null at any step means
   * editable; otherwise the all entry's flag decides.
   */
  public boolean isProfileEditable() {
    if ((metadata == null) || (metadata.getProfileFields() == null) || (metadata.getProfileFields()
        .getAll() == null)) {
      return true;
    }
    return metadata.getProfileFields().getAll().getEditable();
  }

  /**
   * getHippaClientEncryption already maps a null flag to false, so this is true only when the
   * metadata holds an explicit true.
   */
  public boolean isHipaaEncryptionEnabled() {
    return metadata != null && metadata.getHippaClientEncryption();
  }

  /**
   * Like the flags below, this is false without metadata, even for flags that TokenMetaData
   * initializes to true.
   */
  public boolean isUserContainerDocumentEnabled() {
    return metadata != null && metadata.isUserContainerDocumentEnabled();
  }

  public boolean isUserContainerThreadEnabled() {
    return metadata != null && metadata.isUserContainerThreadEnabled();
  }

  public boolean isUserContainerVideoEnabled() {
    return metadata != null && metadata.isUserContainerVideoEnabled();
  }

  public boolean isThirdPartyAnalytics() {
    return metadata != null && metadata.isThirdPartyAnalytics();
  }

  public boolean isThirdPartyFunctionality() {
    return metadata != null && metadata.isThirdPartyFunctionality();
  }

  public boolean isIdeaFilterEnabled() {
    return metadata != null && metadata.isIdeaFilterEnabled();
  }

  public boolean isPhotoAlbumsEnabled() {
    return metadata != null && metadata.isPhotoAlbumsEnabled();
  }

  public boolean isCustomAvatarsEnabled() {
    return metadata != null && metadata.isCustomAvatarsEnabled();
  }

  public boolean isOrgChartEnabled() {
    return metadata != null && metadata.isOrgChartEnabled();
  }

  public boolean isRecommenderEnabled() {
    return metadata != null && metadata.isRecommenderEnabled();
  }

  public boolean isBloggingEnabled() {
    return metadata != null && metadata.isBloggingEnabled();
  }

  public TokenMetaData getMetadata() {
    return metadata;
  }

  public void setMetadata(TokenMetaData metadata) {
    this.metadata = metadata;
  }

  @Override
  public String toString() {
    // Needs a non-null access token. Only token lengths are printed, so token values stay out of
    // logs.
    return "Token{" + "access_token='" + access_token.length() + '\'' + ", refresh_token='" +
        (refresh_token == null ? "null" : String.valueOf(refresh_token.length())) + '\'' +
        ", token_type='" + token_type + '\'' + ", expires_in=" +
        expires_in + ", dataExportMode='" + dataExportMode + '\'' + ", metadata= " + metadata + '}';
  }

  /**
   * Declaration order matters because stricterOf compares ordinals, giving the strictness order ON
   * < ANONYMOUS < OFF.
   */
  public enum DataExportMode {
    ON, ANONYMOUS, OFF;

    /**
     * Matching ignores case. Any other input, including null, gives null, and no input ever yields
     * ON.
     */
    public static DataExportMode fromString(String str) {
      if ("on".equalsIgnoreCase(str)) {
        return ANONYMOUS; // "on" is treated as anonymous
      } else if ("anonymous".equalsIgnoreCase(str)) {
        return ANONYMOUS;
      } else if ("off".equalsIgnoreCase(str)) {
        return OFF;
      } else {
        return null;
      }
    }

    /**
     * Returns the stricter of two modes, with null meaning no preference. For example,
     * stricterOf(ON, OFF) is OFF, stricterOf(null, ANONYMOUS) is ANONYMOUS, and two nulls give
     * null.
     */
    public static DataExportMode stricterOf(DataExportMode left, DataExportMode right) {
      if (left == null) {
        return right;
      } else if (right == null) {
        return left;
      } else {
        return left.ordinal() > right.ordinal() ? left : right;
      }
    }
  }
}
