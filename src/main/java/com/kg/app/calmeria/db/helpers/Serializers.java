/*
 * Gson adapters that write a Joda LocalDate and an Android Uri as plain JSON strings and read them
 * back. Each value is restored from the same text it was written as.
 */
package com.kg.app.calmeria.db.helpers;

import android.net.Uri;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import org.joda.time.LocalDate;

import java.lang.reflect.Type;

/**
 * Gson adapters (AppUtils.createGson): a LocalDate as its ISO text (2024-03-05), a Uri as its
 * string.
 */
public abstract class Serializers {

    public static class LocalDateSerializer implements JsonSerializer<LocalDate> {
        @Override
        public JsonElement serialize(LocalDate src, Type typeOfSrc, JsonSerializationContext context) {
            // LocalDate.toString gives yyyy-MM-dd, which LocalDate.parse in the deserializer reads
            // back.
            return new JsonPrimitive(src.toString());
        }
    }

    public static class LocalDateDeserializer implements JsonDeserializer<LocalDate> {
        @Override
        public LocalDate deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Expects a JSON string; LocalDate.parse throws on text that is not a valid date.
            return LocalDate.parse(json.getAsString());
        }
    }

    public static class UriSerializer implements JsonSerializer<Uri> {
        @Override
        public JsonElement serialize(Uri src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.toString());
        }
    }

    public static class UriDeserializer implements JsonDeserializer<Uri> {
        @Override
        public Uri deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Uri.parse reads back the text that Uri.toString wrote in the serializer.
            return Uri.parse(json.getAsString());
        }
    }
}
