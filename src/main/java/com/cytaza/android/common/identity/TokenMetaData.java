/*
 * Feature and profile settings attached to a token, read by Token's query methods through its
 * metadata field. Profile fields, client encryption and tile HTML support come from the
 * constructor, and the first two are also mapped from the profileFields and clientEncryption JSON
 * keys. The remaining fields carry no SerializedName and change through setters. The getters for
 * the boxed Boolean fields differ: encryption collapses null to false, while tile HTML and video
 * upload return the raw value.
 */
package com.cytaza.android.common.identity;

import com.google.gson.annotations.SerializedName;

public final class TokenMetaData {

  @SerializedName("profileFields") private ProfileFields profileFields;
  /**
   * Stored as a Boolean, so an absent value stays null rather than becoming false.
   */
  @SerializedName("clientEncryption") private Boolean hipaaClientEncryption;
  /**
   * May be null, and isSupportingTileHtml returns it unchanged, so callers have to handle null
   * before unboxing.
   */
  private Boolean supportTileHtml;
  private boolean downloadFilesEnabled;
  private Boolean videoUploadEnabled;

  /**
   * These three flags start enabled, unlike the third-party, org chart, recommender and photo
   * album flags below, which start false.
   */
  private boolean isUserContainerDocumentEnabled = true;
  private boolean isUserContainerThreadEnabled = true;
  private boolean isUserContainerVideoEnabled = true;

  private boolean isThirdPartyAnalytics;
  private boolean isThirdPartyFunctionality;

  /**
   * Idea filter, custom avatars and blogging also start enabled.
   */
  private boolean isIdeaFilterEnabled = true;
  private boolean isCustomAvatarsEnabled = true;
  private boolean isOrgChartEnabled;
  private boolean isRecommenderEnabled;
  private boolean isPhotoAlbumsEnabled;

  private boolean isBloggingEnabled = true;

  /**
   * Sets only profile fields, encryption and tile HTML support; every other flag keeps its initial
   * value.
   */
  public TokenMetaData(ProfileFields profileFields, Boolean hipaa, Boolean supportTileHtml) {
    this.profileFields = profileFields;
    hipaaClientEncryption = hipaa;
    this.supportTileHtml = supportTileHtml;
  }

  public ProfileFields getProfileFields() {
    return profileFields;
  }

  /**
   * Treats null as false, so the Boolean returned is never null.
   */
  public Boolean getHippaClientEncryption() {
    return hipaaClientEncryption != null && hipaaClientEncryption;
  }

  public void setHippaClientEncryption(Boolean hipaa) {
    hipaaClientEncryption = hipaa;
  }

  /**
   * Prints only the profile fields and the raw encryption value, which can appear as null; the
   * feature flags are left out.
   */
  @Override
  public String toString() {
    ProfileFields profFields = getProfileFields();
    return "metadata: {" + (profFields == null ?
        "profileFields: null" :
        profFields.toString()) + "clientEncryption: " + hipaaClientEncryption + " } ";
  }

  public void setDownloadFilesEnabled(boolean isEnabled) {
    downloadFilesEnabled = isEnabled;
  }

  public boolean isDownloadFilesEnabled() {
    return downloadFilesEnabled;
  }

  /**
   * Takes a primitive, so once it has been called the value cannot be set back to null through
   * this setter.
   */
  public void setSupportTileHtml(boolean isEnabled) {
    supportTileHtml = isEnabled;
  }

  public Boolean isSupportingTileHtml() {
    return supportTileHtml;
  }

  /**
   * Accepts null, which getVideoUploadEnabled then returns as is.
   */
  public void setVideoUploadEnabled(Boolean videoRecordingEnabled) {
    videoUploadEnabled = videoRecordingEnabled;
  }

  public Boolean getVideoUploadEnabled() {
    return videoUploadEnabled;
  }

  public boolean isUserContainerDocumentEnabled() {
    return isUserContainerDocumentEnabled;
  }

  public void setUserContainerDocumentEnabled(boolean userContainerDocumentEnabled) {
    isUserContainerDocumentEnabled = userContainerDocumentEnabled;
  }

  public boolean isUserContainerThreadEnabled() {
    return isUserContainerThreadEnabled;
  }

  public void setUserContainerThreadEnabled(boolean userContainerThreadEnabled) {
    isUserContainerThreadEnabled = userContainerThreadEnabled;
  }

  public boolean isUserContainerVideoEnabled() {
    return isUserContainerVideoEnabled;
  }

  public void setUserContainerVideoEnabled(boolean userContainerVideoEnabled) {
    isUserContainerVideoEnabled = userContainerVideoEnabled;
  }

  public boolean isThirdPartyAnalytics() {
    return isThirdPartyAnalytics;
  }

  public void setThirdPartyAnalytics(boolean thirdPartyAnalytics) {
    isThirdPartyAnalytics = thirdPartyAnalytics;
  }

  public boolean isThirdPartyFunctionality() {
    return isThirdPartyFunctionality;
  }

  public void setThirdPartyFunctionality(boolean thirdPartyFunctionality) {
    isThirdPartyFunctionality = thirdPartyFunctionality;
  }

  public boolean isIdeaFilterEnabled() {
    return isIdeaFilterEnabled;
  }

  public void setIdeaFilterEnabled(boolean ideaFilterEnabled) {
    isIdeaFilterEnabled = ideaFilterEnabled;
  }

  public boolean isCustomAvatarsEnabled() {
    return isCustomAvatarsEnabled;
  }

  public void setCustomAvatarsEnabled(boolean customAvatarsEnabled) {
    isCustomAvatarsEnabled = customAvatarsEnabled;
  }

  public boolean isOrgChartEnabled() {
    return isOrgChartEnabled;
  }

  public void setOrgChartEnabled(boolean isOrgChartEnabled) {
    this.isOrgChartEnabled = isOrgChartEnabled;
  }

  public boolean isRecommenderEnabled() {
    return isRecommenderEnabled;
  }

  public void setRecommenderEnabled(boolean isRecommenderEnabled) {
    this.isRecommenderEnabled = isRecommenderEnabled;
  }

  public boolean isPhotoAlbumsEnabled() {
    return isPhotoAlbumsEnabled;
  }

  public void setPhotoAlbumsEnabled(boolean isPhotoAlbumsEnabled) {
    this.isPhotoAlbumsEnabled = isPhotoAlbumsEnabled;
  }

  public boolean isBloggingEnabled() {
    return isBloggingEnabled;
  }

  public void setBloggingEnabled(boolean bloggingEnabled) {
    isBloggingEnabled = bloggingEnabled;
  }
}
