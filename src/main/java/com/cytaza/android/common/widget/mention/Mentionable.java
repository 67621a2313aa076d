/*
 * Contract for a mentionable entry: id, display name, avatar and disabled flag.
 */
package com.cytaza.android.common.widget.mention;

public interface Mentionable {
    String getId();
    String getName();
    String getAvatar();
    boolean isDisabled();
}
