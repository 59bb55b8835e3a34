/*
 * Wraps one static Jackson ObjectMapper that every caller shares for reading and writing JSON. It
 * also adds a hand-built joiner for quoted string lists.
 */
package com.lanvovia.client.manager;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;

public class Jackson {

	private static final ObjectMapper objectMapper = new ObjectMapper();
	
	/**
	 * Changes the date format on the shared mapper, so the change applies to every later read and
	 * write through this class.
	 */
	public static void setDateFormat() {
		SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");		
		objectMapper.setDateFormat(formatDate);
	}

	public static <T> T readValue(String content, Class<T> valueType) throws IOException {
		return objectMapper.readValue(content, valueType);
	}

	/**
	 * Returns an empty string when serialization throws.
	 */
	public static String writeValueAsString(Object value) {
		String result = "";
		try {
			result = objectMapper.writeValueAsString(value);
		} catch (JsonProcessingException e) {
		}
		return result;
	}
	
	/**
	 * Quotes each non-empty entry and joins the entries with splitChar. Given entries a, an empty
	 * string and b with ",", it returns "a","b". An empty list returns "".
	 */
	public static String jsonArray(List<String> texts, String splitChar) {
		String text = "";
		for(String string : texts) {
			if(string.isEmpty())
				continue;
			
			if(text.isEmpty())
				text = "\"".concat(string).concat("\"");
			else
				text = text.concat(splitChar).concat("\"").concat(string).concat("\"");
		}
		return text;
	}
	
}
