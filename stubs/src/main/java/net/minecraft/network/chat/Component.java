// Stand-in for net.minecraft.network.chat.Component: a chat text, and its JSON form (via Gson).
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.ChatFormatting;

public interface Component {
    String getString();

    Style getStyle();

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

        // toJson: {"text":...} then the style keys that are set
        public static String m_130703_(Component component) {
            // Only the literal text and the style keys that are set are written; Minecraft's
            // serializer also writes sibling parts, events and fonts, which have no counterpart
            // here.
            JsonObject json = new JsonObject();
            json.addProperty("text", component.getString());
            Style style = component.getStyle();
            if (style.color != null) {
                json.addProperty("color", style.color.m_126666_());
            }
            addFlag(json, "bold", style.bold);
            addFlag(json, "italic", style.italic);
            addFlag(json, "underlined", style.underlined);
            addFlag(json, "strikethrough", style.strikethrough);
            addFlag(json, "obfuscated", style.obfuscated);
            return json.toString();
        }

        private static void addFlag(JsonObject json, String key, Boolean value) {
            if (value != null) {
                json.addProperty(key, value);
            }
        }

        // Reads back what toJson wrote.
        public static MutableComponent fromJson(String json) {
            // Only a JSON object with a text key can be read; a bare string or an array, which
            // Minecraft accepts, fails here with an exception.
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            MutableComponent component = m_237113_(object.get("text").getAsString());
            ChatFormatting color = object.has("color") ? ChatFormatting.m_126657_(object.get("color").getAsString()) : null;
            Style style = new Style(color, flag(object, "bold"), flag(object, "italic"),
                    flag(object, "underlined"), flag(object, "strikethrough"), flag(object, "obfuscated"));
            return component.m_130938_(s -> style);
        }

        private static Boolean flag(JsonObject json, String key) {
            return json.has(key) ? json.get(key).getAsBoolean() : null;
        }
    }
}
