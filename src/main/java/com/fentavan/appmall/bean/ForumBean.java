/*
 * Pairs two picture strings with their own expiry values: a forum picture with forumPicExpireTime,
 * and a video forum picture with videoPicExpireTime. The bean only stores and returns them.
 */
package com.fentavan.appmall.bean;

public class ForumBean {
    private String forumPic;
    /**
     * Kept as a raw long and never compared with the clock here, so an expired picture string is
     * still returned by getForumPic; it defaults to 0 until set.
     */
    private long forumPicExpireTime;
    private String videoForumPic;
    private long videoPicExpireTime;

    public ForumBean() {
    }

    public String getForumPic() {
        return forumPic;
    }

    public long getForumPicExpireTime() {
        return forumPicExpireTime;
    }

    public String getVideoForumPic() {
        return videoForumPic;
    }

    public long getVideoPicExpireTime() {
        return videoPicExpireTime;
    }

    public void setForumPic(String forumPic) {
        this.forumPic = forumPic;
    }

    public void setForumPicExpireTime(long forumPicExpireTime) {
        this.forumPicExpireTime = forumPicExpireTime;
    }

    public void setVideoForumPic(String videoForumPic) {
        this.videoForumPic = videoForumPic;
    }

    public void setVideoPicExpireTime(long videoPicExpireTime) {
        this.videoPicExpireTime = videoPicExpireTime;
    }
}
