/*
 * Stand-in for JPush's JPushMessage (cn.jpush.android.api, jiguang JPush Android SDK; not served). The
 * callbacks that receive it never run without the push service, so it carries nothing.
 */
package cn.jpush.android.api;

public class JPushMessage {
}
