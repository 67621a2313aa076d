/*
 * Extends Mentionable with an entity type, an HTML link form and a delimiter string for mentions.
 */
package com.cytaza.android.daily.common.services.entities.app;

import com.cytaza.android.common.widget.mention.Mentionable;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

public interface DailyMentionable extends Mentionable {

  EntityType getType();

  String getHtmlLink();

  String getDelimiter();
}
