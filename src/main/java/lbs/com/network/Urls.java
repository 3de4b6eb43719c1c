/*
 * Static string constants for the network code: an environment tag plus the base addresses used
 * for pages, requests and image upload.
 */
package lbs.com.network;

/**
 * URL 全部写在这里啊
 */

public abstract class Urls {

    public static final String ENVIRONMENT = "product";
    public static final String mUrl = "http://m.tradehub.example";
    //这个不是 m 站的根路径
    public static final String baseUrl = "http://www.tradehub.example";
    public static final String URL_IMG_UPLOAD = "http://ss.tradehub.example/upload";
}
