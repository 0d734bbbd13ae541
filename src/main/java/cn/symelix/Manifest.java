/*
 * Declares the app's JPush message permission name as a string constant.
 */
package cn.symelix;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="cn.symelix.permission.JPUSH_MESSAGE";
    }
}
