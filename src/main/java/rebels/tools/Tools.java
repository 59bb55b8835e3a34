/*
 * Static helpers: an MD5 digest encoded as URL-safe Base64, a six-digit random numeric code, JNDI
 * lookups of local and remote EJBs, normalizing a price string to two decimals, and a random ID
 * built from a prefix and the current date.
 */
package rebels.tools;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Date;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import rebels.exception.Bug;
import rebels.exception.Warning;

public class Tools {

	public static String MD5(String text){
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// The 16-byte digest of the UTF-8 bytes encodes to 24 padded URL-safe Base64
			// characters.
			return Base64.getUrlEncoder().encodeToString(md5.digest(text.getBytes("utf-8")));
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			return text;
		}
	}

	public static String randomPwd() {
		SecureRandom random = new SecureRandom();
		String pwd = "";
		// Each of the six digits is drawn separately from 0–9, so leading zeros are kept, e.g.
		// "045291".
		for (int i = 0; i < 6; i++) {
			pwd = pwd.concat(String.valueOf(random.nextInt(10)));
		}
		return pwd;
	}
	
	/**
	 * 获得本地模块的EJB
	 * 
	 * @param ejbName EJB类名
	 * @return 返回EJB对象
	 * @throws Bug 找不到EJB
	 */
	@SuppressWarnings("unchecked")
	public static <T> T lookupLocalEJB(String ejbName) throws Bug {
		try{
			Context ctx = new InitialContext();
			// The name is resolved under the java:module/ namespace, so only beans in the calling
			// module are found.
			return (T) ctx.lookup("java:module/"+ejbName);
		} catch (NamingException e) {
			throw new Bug("无法找到本地EJB"+ejbName);
		}
	}
	
	/**
	 * 获取远程服务器的EJB
	 * 
	 * @param ejbInterfaceName EJB类名
	 * @param host 远程服务器主机
	 * @param port 远程服务器端口
	 * @return 返回EJB对象
	 * @throws Bug 找不到远程EJB
	 */
	@SuppressWarnings("unchecked")
	public static <T> T lookupRemoteEJB(String ejbInterfaceName, String host, String port) throws Bug {
		try{
			Properties props = new Properties();
			props.setProperty("org.omg.CORBA.ORBInitialHost",host);
			props.setProperty("org.omg.CORBA.ORBInitialPort",port);
			Context ctx = new InitialContext(props);
			return (T) ctx.lookup(ejbInterfaceName);
		} catch (NamingException e) {
			throw new Bug("无法找到远程EJB"+ejbInterfaceName);
		}
	}
	
	/**
	 * 格式化价格
	 * 
	 * @param price
	 * @return
	 * @throws Warning
	 */
	public static String getFixedPrice(String price) throws Warning {
		// Null, blank or "0" all become "0.00".
		if(price==null || price.trim().equals("") || price.trim().equals("0")){
			price = "0.00";
		} else {
			if(price.contains(".")) {
				String[] p = price.trim().split("\\.");
				if(p.length>2){
					throw new Warning("请正确输入价格！");
				} else if (p.length==1) {
					// With one part, e.g. "12.", the trailing empty piece is dropped by split,
					// giving "12.00"; a whole part with a leading zero is rejected.
					if(p[0].matches("^[1-9]\\d*|0$")) {
						price = p[0].concat(".00");
					} else {
						throw new Warning("请正确输入价格！");
					}
				} else {
					if(p[0].trim().matches("^[1-9]\\d*|0$")) {
						// The fraction is padded with "0" and cut to two digits: "3.5" gives
						// "3.50" and "3.456" gives "3.45".
						price = p[0].trim().concat(".").concat(p[1].trim().concat("0").substring(0, 2));
						// This check also caps the whole part at eight digits.
						if(!price.matches("\\d{0,8}\\.{0,1}(\\d{1,5})?")) {
							throw new Warning("请正确输入价格！");
						}
					} else {
						throw new Warning("请正确输入价格！");
					}
				}
			} else {
				if(price.trim().matches("^[1-9]\\d*|0$")) {
					price = price.trim().concat(".00");
				} else {
					throw new Warning("请正确输入价格！");
				}
			}
		}
		return price;
	}
	
	
	public static String getRandomID(String prefix) {
		String rootRandom = String.valueOf((int) (Math.random() * 100));
			   // Left-pads 0–99 to two digits, e.g. 7 becomes "07"; mainRandom is padded to three
			   // digits the same way.
			   rootRandom = "00".substring(0, 2-rootRandom.length()).concat(rootRandom);
		String mainRandom = String.valueOf((int) (Math.random() * 1000));
			   mainRandom = "000".substring(0, 3-mainRandom.length()).concat(mainRandom);
		// The result is the prefix, the six-character yyMMdd date, then five random digits.
		return prefix.concat(TD.dateToStr(new Date(), "yyyyMMdd").substring(2, 8)).concat(rootRandom).concat(mainRandom);
	}

}
