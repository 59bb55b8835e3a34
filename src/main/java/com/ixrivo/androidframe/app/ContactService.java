/*
 * Keeps a cache directory of images in line with a list of image descriptors, each a map with
 * "fileName" and "url" keys. getImageURI returns a file URI for the cached copy and downloads it
 * over HTTP when it is absent. deleteImge removes cached files whose names match no descriptor.
 * Both use defineFileName to turn a descriptor into a cache name, so a file written by one is
 * recognised by the other.
 */
package com.ixrivo.androidframe.app;

import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactService {
	/**
	 * 根据图片信息得到本地缓存文件的URI，不存在时从网络下载
	 * 
	 * @param imgeInfo
	 * @param cache
	 * @return
	 * @throws Exception
	 */
	public Uri getImageURI(Map<String, String> imgeInfo, File cache)
			throws Exception {
		String filename = defineFileName(imgeInfo);
		String path = imgeInfo.get("url").toString();
		Uri uri=null;
		File file = new File(cache, filename);
		// The name comes from descriptor data, so it is resolved canonically and rejected if it
		// leaves the cache directory, as a fileName of "../x" would.
		if (!isInsideDir(cache, file)) {
			throw new IOException("Invalid image file name: " + filename);
		}
		// A file that already exists is returned without checking the URL, so the cache is keyed
		// only by the derived name.
		if (file.exists()) {
			return Uri.fromFile(file);
		} else {
			
			// 如果相同的文件名不存在，则从网络上获取
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// This 5000 ms limit applies only to setting up the connection.
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			// 获得图片的数据
			if (conn.getResponseCode() == 200) { // 一定要有返回值，否则无法读取到流。

				// 得到输入流
				try (InputStream is = conn.getInputStream();
					 FileOutputStream fos = new FileOutputStream(file)) {
					// The body is copied in chunks of at most 1024 bytes until read returns -1 at
					// end of stream.
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
					}
				} catch (IOException e) {
					// 下载中断时删除不完整的文件，以免下次被当作缓存返回
					file.delete();
					throw e;
				}
			    uri=Uri.fromFile(file);
			}
			// Any response code other than 200 returns null and writes no file, so callers must
			// handle a null URI.
			return uri;

		}
	}

	/**
	 * 删除缓存目录下不在列表中的图片文件
	 * 
	 * @param imgeList
	 * @param cache
	 */
	public void deleteImge(List<Map<String, String>> imgeList, File cache)
			throws Exception {
		// listFiles returns null when cache is not a readable directory, and the loop below then
		// throws NullPointerException.
		File[] files = cache.listFiles();
		String[] imgeNames = new String[imgeList.size()];
		Log.i("deleteImge", "deleteImge");
		for (int i = 0; i < imgeList.size(); i++) {
			imgeNames[i] = defineFileName(imgeList.get(i));
			Log.i(" imgeNames", imgeNames[i]);
		}

		
		  // 得到缓存目录的文件名
		List<String> localFileNames = new ArrayList<String>();
		for (File file : files) {
			localFileNames.add(file.getName());
		}

		Log.i("localFileNames", localFileNames.toString());
		// Names that match a descriptor are struck off, which leaves only the stray files. With an
		// empty list, every file stays listed and all are deleted.
		for (File file : files) {
			for (String fileName : imgeNames) {
				if (file.getName().equals(fileName)) {
					localFileNames.remove(file.getName());
				}
			}
		}
		Log.i("localFileNames123", localFileNames.toString());
		if ( localFileNames.size()>0) {
			// For example, with cache files a.jpg and b.png and descriptor names {a.jpg}, only
			// b.png is deleted.
			for (File file : files) {
				for(String localFileName:localFileNames){
					if (file.getName().equals(localFileName)) {
						Log.i("same", "same");
						file.delete();
					}
				}
			}
		}
		

	}

	/**
	 * Returns true only for paths strictly below dir. The directory path itself lacks the trailing
	 * separator and so fails the check.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		// The separator is appended so that a sibling such as /data/cache2/x does not pass as
		// inside /data/cache.
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	// 定义格式化名称
	public String defineFileName(Map<String, String> imgeInfo) {
		String filename = imgeInfo.get("fileName").toString();
		String path = imgeInfo.get("url").toString();
		// The extension is taken from the last "." in the URL. For example, fileName "42" with a
		// url ending "img.png" gives "42.png". A URL with no "." makes lastIndexOf return -1, and
		// substring then throws StringIndexOutOfBoundsException.
		filename = filename + path.substring(path.lastIndexOf("."));
		return filename;

	}
}
