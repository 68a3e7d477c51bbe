/*
 * Holds one video list entry: an image path and two title lines, which VideoListAdapter shows,
 * plus a video id. The six-argument constructor also stores a series url and series id.
 */
package com.cynerel.slidingmenu.gymate.adapter;

public class VideoListCell {
    private String Imageurl;
    private String title1;
    private String title2;
    private String videoid;
    private String seriesurl;
    private String seriesid;

    public VideoListCell(String imageurl, String title1, String title2, String videoid, String seriesurl, String seriesid) {
        Imageurl = imageurl;
        this.title1 = title1;
        this.title2 = title2;
        this.videoid=videoid;
        this.seriesurl=seriesurl;
        this.seriesid=seriesid;

    }

    /**
     * Leaves seriesurl and seriesid null. The shown code has no getters or setters for those two
     * fields, so they are only ever written by the longer constructor.
     */
    public VideoListCell(String imageurl, String title1, String title2, String videoid) {
        Imageurl = imageurl;
        this.title1 = title1;
        this.title2 = title2;
        this.videoid=videoid;

    }


    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getImageurl() {
        return Imageurl;
    }

    public void setImageurl(String imageurl) {
        Imageurl = imageurl;
    }

    public String getTitle1() {
        return title1;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }
}
