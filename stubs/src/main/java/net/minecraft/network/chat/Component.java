// Stand-in for net.minecraft.network.chat.Component: a chat text, and its JSON form (via Gson).
package net.minecraft.network.chat;

import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import net.minecraft.ChatFormatting;

public interface Component {
    // The whole text: this part's own text followed by its siblings'.
    String getString();

    // This part's own text, without the siblings.
    String getText();

    Style getStyle();

    List<Component> getSiblings();

    // literal
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }

    // empty
    static MutableComponent m_237119_() {
        return new MutableComponent("");
    }

    final class Serializer {
        private Serializer() {
        }

        // toJson: {"text":...} then the style keys that are set, then "extra" for appended parts
        public static String m_130703_(Component component) {
            return toTree(component).toString();
        }

        public static MutableComponent fromJson(String json) {
            return fromTree(JsonParser.parseString(json));
        }

        private static JsonObject toTree(Component component) {
            JsonObject json = new JsonObject();
            json.addProperty("text", component.getText());
            Style style = component.getStyle();
            if (style.color != null) {
                json.addProperty("color", style.color.m_126666_());
            }
            addFlag(json, "bold", style.bold);
            addFlag(json, "italic", style.italic);
            addFlag(json, "underlined", style.underlined);
            addFlag(json, "strikethrough", style.strikethrough);
            addFlag(json, "obfuscated", style.obfuscated);
            if (!component.getSiblings().isEmpty()) {
                JsonArray extra = new JsonArray();
                component.getSiblings().forEach(sibling -> extra.add(toTree(sibling)));
                json.add("extra", extra);
            }
            return json;
        }

        private static void addFlag(JsonObject json, String key, Boolean value) {
            if (value != null) {
                json.addProperty(key, value);
            }
        }

        private static MutableComponent fromTree(JsonElement json) {
            if (json.isJsonPrimitive()) {
                return m_237113_(json.getAsString());
            }
            if (json.isJsonArray() && !json.getAsJsonArray().isEmpty()) {
                JsonArray parts = json.getAsJsonArray();
                MutableComponent first = fromTree(parts.get(0));
                for (int i = 1; i < parts.size(); i++) {
                    first.append(fromTree(parts.get(i)));
                }
                return first;
            }
            if (!json.isJsonObject()) {
                throw new JsonParseException("not a text component: " + json);
            }
            JsonObject object = json.getAsJsonObject();
            MutableComponent component = m_237113_(object.has("text") ? object.get("text").getAsString() : "");
            ChatFormatting color = object.has("color") ? ChatFormatting.m_126657_(object.get("color").getAsString()) : null;
            Style style = new Style(color != null && color.m_126664_() ? color : null, flag(object, "bold"), flag(object, "italic"),
                    flag(object, "underlined"), flag(object, "strikethrough"), flag(object, "obfuscated"));
            component.m_130938_(s -> style);
            if (object.has("extra")) {
                object.getAsJsonArray("extra").forEach(part -> component.append(fromTree(part)));
            }
            return component;
        }

        private static Boolean flag(JsonObject json, String key) {
            return json.has(key) ? json.get(key).getAsBoolean() : null;
        }
    }
}
