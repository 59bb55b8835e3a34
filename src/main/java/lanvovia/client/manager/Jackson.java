package lanvovia.client.manager;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.text.SimpleDateFormat;

public class Jackson {

    private static final ObjectMapper objectMapper = new ObjectMapper();


    public static void setDateFormat() {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        objectMapper.setDateFormat(fmt);
    }
    /**
     * json String to object
     * @param content
     * @param valueType
     * @return
     * @throws IOException when parsing fails
     */
    public static <T> T readValue(String content, Class<T> valueType) throws IOException {
        return objectMapper.readValue(content, valueType);
    }

    /**
     * object to json String, empty when writing fails
     * @param value
     * @return
     */
    public static String writeValueAsString(Object value) {
        String json = "";
        try {
            json = objectMapper.writeValueAsString(value);
        } catch (JsonProcessingException e) {
        }
        return json;
    }

    
}
