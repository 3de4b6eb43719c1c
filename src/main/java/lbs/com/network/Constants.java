package lbs.com.network;

/*
    通知
 */
public class Constants {
    //行业分析完成通知
    public static String IndustryComplete = "com.eltevan.industry.complete";
}
