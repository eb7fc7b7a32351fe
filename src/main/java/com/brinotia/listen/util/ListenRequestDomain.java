package com.brinotia.listen.util;

/**
 * The ad service's host parts and request paths. Hosts are built as
 * "http://" + {cfg.|req.|blk.|ins.|api2.} + getSecondDomain() + third domain.
 * Each ad-request path carries its slots in the order the callers format them.
 */
public class ListenRequestDomain extends com.brinotia.listen.natives.util.ListenRequestDomain {

	public static String urlBrowserList = "http://cfg." + getSecondDomain() + getDomains().get(0) + "/br/";

	public static String urlCustom = "/cus/337/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s";
	public static String urlCustom_defind = "/cus/d/337/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s";
	public static String urlCustom_splash = "/cus/s/337/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s";
	public static String urlExchange = "/exc/337/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s";
	public static String urlExchange_splash = "/exc/s/337/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s";
	public static String urlMogo = "/mogo/337/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s";
	public static String urlPremium = "/pre/337/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s";
	public static String urlPremium_defind = "/pre/d/337/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s";
	public static String urlPremium_splash = "/pre/s/337/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s";
	public static String urlRecommend = "/rec/337/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s";
	public static String urlRecommend_splash = "/rec/s/337/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s/%s";

	/** The host label with its trailing dot. */
	public static String getSecondDomain() {
		return getHostPrefix();
	}

	/** One of the third domains, at random. */
	public static String getThirdDomain() {
		return getRandomDomain();
	}
}
