/*
 * Wraps one shared Jackson ObjectMapper for turning objects into JSON text and JSON text into
 * typed objects. The convert methods chain the two: the source object is serialized with toJson
 * and the string is read back as the target type, so any mapping Jackson can make through JSON
 * becomes a type conversion. Each IOException is printed and swallowed, so callers get null from
 * parse, or whatever text was written from toJson, instead of an exception.
 */
package com.bellenix.mallshow.util;

import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class JsonUtil {

	private static ObjectMapper mapper = null;

	public static ObjectMapper getMapper() {
		if (mapper == null) {
			mapper = new ObjectMapper();
			// Without this, a JSON field with no matching property would make readValue throw, and
			// the parse methods would then return null.
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		}
		return mapper;
	}

	/**
	 * Returns null when either step fails, because parse swallows its errors.
	 */
	public static <T> T convert(Object from, TypeReference<T> reference) {
		String fromJson = toJson(from);
		Object converted = parse(fromJson, reference);
		return (T) converted;
	}

	public static <T> T convert(Object from, Class<T> clazz) {
		String fromJson = toJson(from);
		Object converted = parse(fromJson, clazz);
		return (T) converted;
	}

	public static Object parse(String json, TypeReference<?> reference) {
		Object obj = null;
		try {
			ObjectMapper aMapper = getMapper();
			obj = aMapper.readValue(json, reference);
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return obj;
	}

	public static Object parse(String json, Class<?> clazz) {
		Object obj = null;
		try {
			ObjectMapper aMapper = getMapper();
			obj = aMapper.readValue(json, clazz);
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Writes through a generator on the shared mapper's factory, so the mapper's settings also
	 * apply to serialization.
	 */
	public static String toJson(Object object) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			JsonGenerator gen = getMapper().getJsonFactory().createJsonGenerator(baos, JsonEncoding.UTF8);
			gen.writeObject(object);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return baos.toString();
	}
}
