/*
 * Record for one video entry, filled by Gson from server JSON by field name.
 */
package com.ixvino.sengajustine;

public class Videos {
    String id;
    String video_title;
    String video_id;
    String lyrics;
    String musican_name;
    String duration;
    String current_date_time;
}
