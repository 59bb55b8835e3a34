/*
 * Posts a JSON string to a URL as a UTF-8 request body and returns the UTF-8 response body as one
 * string. The request body is written before the response is read.
 */
package rebels.tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HTTP {
	
	/**
	 * 发送JSON文件
	 * 
	 * @param requestURL 请求地址
	 * @param requestString 请求参数
	 * @return 响应信息
	 * @throws IOException
	 */
	public static String postJson(String requestURL, String requestString) throws IOException {
		URL url = new URL(requestURL);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setRequestMethod("POST");
		connection.setUseCaches(false);
		connection.setInstanceFollowRedirects(true);
		connection.setRequestProperty("Content-Type", "application/json");
		connection.connect();
		try(OutputStream out = connection.getOutputStream();){
			out.write(requestString.getBytes("utf-8"));
		}
		StringBuffer result = new StringBuffer("");
		// getInputStream throws IOException for error statuses, so only a successful response body
		// is returned.
		try(BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"))){
		    String line = null;
		    // readLine strips line terminators, so a multi-line response comes back joined with no
		    // separators.
		    while ((line = br.readLine()) != null) { 
		    	result.append(line);
			}
		}
		connection.disconnect();
		return result.toString();
	}
	
}
