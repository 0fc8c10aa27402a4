/*
 * Holds one chat message's text, timestamp and chat id.
 */
package com.ixvino.sengajustine;

public class Chat {
    String date_time;
    String message;
    String chat_id;
}
