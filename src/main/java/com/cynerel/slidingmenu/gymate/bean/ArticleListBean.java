package com.cynerel.slidingmenu.gymate.bean;

import java.util.List;

/**
 * Health articles as the server sends them: one JSON array per key, element i of each
 * array belonging to article i. Each article becomes an adapter.ArticleListCell.
 */
public class ArticleListBean {

    private List<String> adviceid;
    private List<String> healthname;
    private List<String> photo;
    private List<String> created_at;
    private List<String> healthcontent;

    public List<String> getAdviceid() {
        return adviceid;
    }

    public List<String> getHealthname() {
        return healthname;
    }

    public List<String> getPhoto() {
        return photo;
    }

    public List<String> getCreated_at() {
        return created_at;
    }

    public List<String> getHealthcontent() {
        return healthcontent;
    }
}
