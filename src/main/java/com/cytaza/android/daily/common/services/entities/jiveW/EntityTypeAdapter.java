/*
 * Gson deserializer that reads the JSON object's "type" member, matches it to an EntityType
 * constant, and has the context build the matching EntityBase subclass.
 */
package com.cytaza.android.daily.common.services.entities.jiveW;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Deserializes {@link EntityBase}s into the correct concrete type.
 */
public final class EntityTypeAdapter implements JsonDeserializer<EntityBase> {

  /**
   * Handles only USER, PAGE, POST, N_POST_SHARE and COMMENT; any other constant, such as N_USER,
   * throws IllegalStateException.
   */
  @Override
  public EntityBase deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
      throws JsonParseException {
    EntityType type = parseType(json);
    switch (type) {
      case USER:
        return context.deserialize(json, User.class);
      case PAGE:
        return context.deserialize(json, Channel.class);
      case POST:
      case N_POST_SHARE:
        return context.deserialize(json, Post.class);
      case COMMENT:
        return context.deserialize(json, Comment.class);
    }
    throw new IllegalStateException("Unknown entity type: " + type);
  }

  /**
   * Compares against constant names, ignoring case: "post" gives POST, while "Person" matches
   * nothing and throws.
   */
  private static EntityType parseType(JsonElement json) {
    String typeName = json.getAsJsonObject().get("type").getAsString();
    for (EntityType type : EntityType.values()) {
      if (type.toString().equalsIgnoreCase(typeName)) {
        return type;
      }
    }
    throw new IllegalStateException("Unknown entity type: " + typeName);
  }
}
