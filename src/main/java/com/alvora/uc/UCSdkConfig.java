/*
 * These settings are static and not final. Tests point checkUrl at a running server before launch,
 * and a pay's notify URL is taken from payUrl.
 */
package com.alvora.uc;

/**
 * Settings of the UC build. The ids are the ones UC gives the game; the URLs are the game server's
 * login check and pay notification addresses.
 */
public class UCSdkConfig {
	public static int cpId = 0;
	public static int gameId = 0;
	public static int serverId = 0;
	public static boolean debugMode = true;
	public static String checkUrl = "http://localhost:8080/check";
	public static String payUrl = "http://localhost:8080/pay";
}
