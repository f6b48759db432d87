/*
 * Shared static settings: the host and folder names that remote video URLs are built from, a brand
 * label, and fixed action and key strings.
 */
package com.pelvador.newyearvideostatus;

public class AppConstants {
    public static String baseUrl = "http://media-host.example";
    public static String folderName = "newyear";
    public static String thumbnailFolder = "thumbnail";
    public static String brandName = "STUDIO";

    public static String pushNotificationAction = "PUSH_NOTIFICATION";
    public static String notificationMessageKey = "NOTIFICATION_MESSAGE";
    public static String registrationCompleteAction = "REGISTRATION_COMPLETE";
}
