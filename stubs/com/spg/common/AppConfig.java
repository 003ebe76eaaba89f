/* Stand-in for the full app's config module (not part of this code): which build of the app this is. */
package com.spg.common;

public class AppConfig {
    public static int appType = 0;
}
