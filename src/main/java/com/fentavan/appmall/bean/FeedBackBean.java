/*
 * Groups four text fields of a feedback entry (title, content, a feedback string and a skin name),
 * each with a getter and setter. No field is validated or trimmed here, and every field stays null
 * until it is set.
 */
package com.fentavan.appmall.bean;

public class FeedBackBean {
    private String content;
    private String feedback;
    private String skinName;
    private String title;

    public String getContent() {
        return content;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getSkinName() {
        return skinName;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setSkinName(String skinName) {
        this.skinName = skinName;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
