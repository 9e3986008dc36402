/*
 * Produces random strings of digits, hex characters, or uppercase letters and digits. Verification
 * codes, temporary passwords and hex keys draw from a shared SecureRandom; the other methods use
 * java.util.Random.
 */
package com.jalrarix.wcomp.util;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 主要用来获得随机字符串
 */
public class RandomStrUtil {
	/**
	 * Holds digits 1 to 9 only, so strings drawn from this array never contain a zero.
	 */
	private final static char numbers[] = {'1','2','3','4','5','6','7','8','9'};
	private final static char numbers16[] = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
	private final static String base = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";  
	private final static String numberStr="0123456789";

	static Random random = new Random();
	static SecureRandom secureRandom = new SecureRandom();

	// 获得指定长度的随机数字字符串
	public static String getRandomNum(int length) {
		// A negative length makes the StringBuilder constructor throw NegativeArraySizeException.
		StringBuilder sb = new StringBuilder(length);
		for(int i=0;i<length;i++){
			sb.append(numbers[random.nextInt(numbers.length)]);
		}
		return sb.toString();
	}

	//获得验证码
	public static String getVerifyCode(){
		StringBuilder sb = new StringBuilder(4);
		for(int i=0;i<4;i++){
			sb.append(numbers[secureRandom.nextInt(numbers.length)]);
		}
		return sb.toString();
	}
	
	//获得验证码，最后一位重复第三位
	public static String getVerifyCode2B(){
		StringBuilder sb = new StringBuilder(4);
		for(int i=0;i<3;i++){
			sb.append(numbers[secureRandom.nextInt(numbers.length)]);
		}
		// Taken from the three-character builder, this yields its third character, so drawn digits
		// 472 become 4722.
		String tail = sb.substring(2);
		sb.append(tail);
		return sb.toString();
	}
	
	//获得临时密码
	public static String getTempPassword(){
		StringBuilder sb = new StringBuilder(6);
		for(int i=0;i<6;i++){
			sb.append(numbers[secureRandom.nextInt(numbers.length)]);
		}
		return sb.toString();
	}
	
	//获得随机16进位字符串
	public static String getRandomKey(){
		StringBuilder sb = new StringBuilder(32);
		for(int i=0;i<32;i++){
			// Thirty-two picks from sixteen hex characters give 128 random bits.
			sb.append(numbers16[secureRandom.nextInt(numbers16.length)]);
		}
		return sb.toString();
	}
	
	public static String getMessengerCode(){
		 StringBuilder sb = new StringBuilder();  
	        int length = base.length();  
	        // A new Random is created on each call rather than using the shared one.
	        Random r = new Random();
	        for (int i = 0; i < 8; i++) {  
	            int start = r.nextInt(length);  
	            // Takes the one character at the random index; base holds 36 characters, so
	            // indexes run from 0 to 35.
	            String strRand = base.substring(start, start + 1);  
	            sb.append(strRand);  
	        }  
	        return sb.toString();
	}
	
	public static String getRandomString(int len){
		StringBuilder sb = new StringBuilder();  
        int length = base.length();  
        for (int i = 0; i < len; i++) {  
            int start = random.nextInt(length);  
            String strRand = base.substring(start, start + 1);  
            sb.append(strRand);  
        }  
        return sb.toString(); 
	}
	
	public static String getStringCode(){
		StringBuilder sb = new StringBuilder();  
		int length=numberStr.length();
        Random r = new Random();
        // Draws five digits from 0 to 9, so unlike numbers a zero can appear, including in front.
        for (int i = 0; i < 5; i++) {
            int start = r.nextInt(length);  
            String strRand = numberStr.substring(start, start + 1);  
            sb.append(strRand);  
        }  
        return sb.toString();
	}
	
	public static String getStringCode(int number){
		StringBuilder sb = new StringBuilder();  
		int length=numberStr.length();
        Random r = new Random();
        // Draws as many digits as number asks for; zero or a negative count returns an empty
        // string.
        for (int i = 0; i < number; i++) {
            int start = r.nextInt(length);  
            String strRand = numberStr.substring(start, start + 1);  
            sb.append(strRand);  
        }  
        return sb.toString();
	}
}
