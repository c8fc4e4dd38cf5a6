package app.util;

public class AudioConfig {
	/**
	 * wave sample rate
	 */

	public static int sampleRate = 16000;
	
	/**
	 * wave format
	 */

	public static String wavFormat = "wav";
	
	/**
	 * wave extension
	 */

	public static String wavExtension = "wav";
	
	/**
	 * mp3 extension
	 */

	public static String mp3Extension = "mp3";
	
	/**
	 * wave channel count
	 */

	public static String channelCount = "0";
	
	 /** Quality */
	 public static String quality = "3";

}
