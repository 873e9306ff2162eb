// Stand-in for Minecraft's GsonHelper.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.function.Predicate;

public final class GsonHelper {
    public static JsonObject getAsJsonObject(JsonObject json, String member) {
        return get(json, member, JsonElement::isJsonObject, "JsonObject").getAsJsonObject();
    }

    public static JsonArray getAsJsonArray(JsonObject json, String member) {
        return get(json, member, JsonElement::isJsonArray, "JsonArray").getAsJsonArray();
    }

    public static String getAsString(JsonObject json, String member) {
        return get(json, member, JsonElement::isJsonPrimitive, "string").getAsString();
    }

    public static String getAsString(JsonObject json, String member, String fallback) {
        return json.has(member) ? getAsString(json, member) : fallback;
    }

    public static int getAsInt(JsonObject json, String member, int fallback) {
        return json.has(member) ? get(json, member, GsonHelper::isNumber, "number").getAsInt() : fallback;
    }

    public static float getAsFloat(JsonObject json, String member, float fallback) {
        return json.has(member) ? get(json, member, GsonHelper::isNumber, "number").getAsFloat() : fallback;
    }

    private static boolean isNumber(JsonElement element) {
        return element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber();
    }

    private static JsonElement get(JsonObject json, String member, Predicate<JsonElement> isType, String type) {
        JsonElement element = json.get(member);
        if (element == null || !isType.test(element)) {
            // Here a missing member gets this message too and the element prints as is; the game
            // says Missing and names the element's type.
            throw new JsonSyntaxException("Expected " + member + " to be a " + type + ", was " + element);
        }
        return element;
    }
}
