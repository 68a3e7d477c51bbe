/*
 * Holds one display entry of a name, a value, a status, a percent and a state; percent stays -1
 * unless the four-argument constructor sets it.
 */
package com.cynerel.slidingmenu.gymate.bean;

public class ShareIndexBean {
    public String name;
    public String value;
    public int status;
    public float percent=-1;
    public int state;
    public ShareIndexBean(){
    }
    public ShareIndexBean(String name,String value,int status,float percent){
        this.name = name;
        this.value = value;
        this.status = status;
        this.percent = percent;
    }
}
