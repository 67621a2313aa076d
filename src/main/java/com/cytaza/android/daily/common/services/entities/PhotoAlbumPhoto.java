/*
 * Declares a photo entity with no members beyond those of EntityBase.
 */
package com.cytaza.android.daily.common.services.entities;

import com.cytaza.android.daily.common.services.entities.jiveW.EntityBase;

public class PhotoAlbumPhoto extends EntityBase {
}
