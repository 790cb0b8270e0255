package cn.jpush.android.api;

/**
 * Stand-in for the JPush SDK's CustomMessage (not served by any registry): the text and extra
 * JSON of a custom (pass-through) message.
 */
public class CustomMessage {
    public String message;
    public String extra;
}
