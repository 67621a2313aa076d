/*
 * Gson-mapped entry for one library dependency, with static helpers that fill TextViews from its
 * fields. The name helper prefers a tidied friendly name plus version, and the license helper
 * renders each license as a tappable link line.
 */
package com.cytaza.android.daily.app.components.main.licenses;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Dependency {

  @SerializedName("name")
  public String name;

  @SerializedName("friendlyName")
  public String friendlyName;

  @SerializedName("description")
  public String description;

  @SerializedName("version")
  public String version;

  @SerializedName("url")
  public String url;

  @SerializedName("licenseFound")

  public boolean licenseFound;

  @SerializedName("licenses")
  public List<License> licenses;

  /**
   * GONE when the description is null or empty, so the view takes no space.
   */
  public int getDescriptionVisibility() {
    return TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE;
  }

  /**
   * Without a friendly name only the raw name is shown, and the version is left out.
   */
  public static void bindDependencyNameAndVersion(TextView view, String friendlyName, String name, String version) {
    if (TextUtils.isEmpty(friendlyName)) {
      view.setText(name);
    } else {
      view.setText(String.format("%s %s", prettify(friendlyName), version));
    }
  }

  /**
   * A null list leaves the view unchanged.
   */
  public static void bindDependencyLicenses(TextView view, List<License> licenses) {
    if (licenses != null) {
      SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

      for (License license : licenses) {
        int spanStart = spannableStringBuilder.length();
        spannableStringBuilder.append(license.name.toUpperCase());
        int spanEnd = spannableStringBuilder.length();
        URLSpan urlSpan = new URLSpan(license.url);
        // The span covers only the uppercased name; the newline comes after the span end, and
        // EXCLUSIVE_EXCLUSIVE keeps the span from growing over it.
        spannableStringBuilder.setSpan(urlSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append("\n");
      }

      // Without LinkMovementMethod the URLSpans would not respond to taps.
      view.setMovementMethod(new LinkMovementMethod());
      view.setText(spannableStringBuilder);
    }
  }

  /**
   * Suffixes are matched case-insensitively but cut from the original text, and only the first
   * match is removed. For example "Foo Maven Parent" matches "maven parent", which is 12
   * characters, so "Foo" remains. "(parent)" needs its own entry because it ends in ")".
   */
  private static String prettify(String source) {
    String[] removeList = new String[] {
        "maven parent",
        "parent",
        "(parent)",
    };

    String name = source.toLowerCase();
    for (String removeString : removeList) {
      if (name.endsWith(removeString)) {
        return source.substring(0, source.length() - removeString.length()).trim();
      }
    }

    return source.trim();
  }
}
