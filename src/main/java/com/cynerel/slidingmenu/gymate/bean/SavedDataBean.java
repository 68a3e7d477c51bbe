/*
 * Plain mutable holder that bundles a HistoryBean with two strings, mulits and uid; the
 * three-argument constructor and the setters store each reference as given, with no checks or
 * copies.
 */
package com.cynerel.slidingmenu.gymate.bean;

public class SavedDataBean {

    private HistoryBean historyBean ;

    private String mulits ;

    private String uid ;

    public SavedDataBean(HistoryBean historyBean, String mulits, String uid) {
        this.historyBean = historyBean;
        this.mulits = mulits;
        this.uid = uid;
    }

    /**
     * Leaves all three fields null until the matching setters are called.
     */
    public SavedDataBean() {
    }

    public HistoryBean getHistoryBean() {
        return historyBean;
    }

    public void setHistoryBean(HistoryBean historyBean) {
        this.historyBean = historyBean;
    }

    public String getMulits() {
        return mulits;
    }

    public void setMulits(String mulits) {
        this.mulits = mulits;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
