package com.cynerel.slidingmenu.gymate.adapter;

/**
 * One comment on an article: the writer's photo file name and nickname, the time it was
 * written and its text.
 */
public class CommentListCell {
    private String photo;
    private String nickname;
    private String created_at;
    private String content;

    public CommentListCell(String photo, String nickname, String created_at, String content) {
        this.photo = photo;
        this.nickname = nickname;
        this.created_at = created_at;
        this.content = content;
    }

    public String getPhoto() {
        return photo;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getContent() {
        return content;
    }
}
