package com.wx.sdk.model;

import java.util.List;

/** The rolling notice ("1" = show) and the buoy icons ("yes" = show) served at init. */
public class DialogNoticeData {
    public NoticeData notice_data;
    public DialogData dialog_data;

    public static class NoticeData {
        public String isShow;
        public String data;
        public String url;
        public String time;
    }

    public static class DialogData {
        public String iconshow;
        public List<Iconinfo> iconinfo;

        public static class Iconinfo {
            public String link;
            public String type;
            public String pic;
        }
    }
}
