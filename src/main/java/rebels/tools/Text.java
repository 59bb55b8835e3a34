package rebels.tools;

import java.util.List;

public class Text {

	/**
	 * 将文本列表转换为以分隔符连接的JSON字符串，空文本忽略
	 * 
	 * @param texts 文本列表
	 * @param splitChar 分隔符
	 * @return 例如 "a","b"
	 */
	public static String concat(List<String> texts, String splitChar) {
		StringBuilder text = new StringBuilder();
		for (String string : texts) {
			if (string == null || string.isEmpty()) {
				continue;
			}
			if (text.length() > 0) {
				text.append(splitChar);
			}
			text.append('"').append(string).append('"');
		}
		return text.toString();
	}

}
