/*
 * Holds reservation appointment data as eleven string lists, covering user and coaching ids,
 * appointment time, status, user name, photo URL, mobile, class name and others. It can be created
 * empty and then filled by setters or a JSON mapper, or built in one step from ten lists. check is
 * the one list the full constructor leaves out.
 */
package com.cynerel.slidingmenu.gymate.bean;

import java.util.List;

public class ResrvationTimeBean {

	private List<String> uid;
	private List<String> caid;
	private List<String> coachingid;
	private List<String> appoint_time;
	private List<String> status;
	private List<String> username;
	private List<String> photourl;
	private List<String> mobile;
	private List<String> cpid;
	private List<String> classname;
	private List<String> check;

    /**
     * Leaves every list null, so a mapper or caller can create the object first and set the fields
     * afterwards.
     */
    public ResrvationTimeBean() {
    }

    /**
     * Stores each list reference as given, without copying, so later changes to a passed list show
     * through the getters; check stays null until setCheck is called.
     */
    public ResrvationTimeBean(List<String> uid, List<String> caid, List<String> coachingid, List<String> appoint_time, List<String> status, List<String> username, List<String> photourl, List<String> mobile, List<String> cpid, List<String> classname) {
        this.uid = uid;
        this.caid = caid;
        this.coachingid = coachingid;
        this.appoint_time = appoint_time;
        this.status = status;
        this.username = username;
        this.photourl = photourl;
        this.mobile = mobile;
        this.cpid = cpid;
        this.classname = classname;
    }

    public List<String> getUid() {
		return uid;
	}

	public List<String> getCaid() {
		return caid;
	}

	public List<String> getCoachingid() {
		return coachingid;
	}

	public List<String> getAppoint_time() {
		return appoint_time;
	}

	public List<String> getStatus() {
		return status;
	}

	public List<String> getUsername() {
		return username;
	}

	public List<String> getPhotourl() {
		return photourl;
	}

	public List<String> getMobile() {
		return mobile;
	}

	public List<String> getCpid() {
		return cpid;
	}

	public List<String> getClassname() {
		return classname;
	}

    public void setUid(List<String> uid) {
        this.uid = uid;
    }

    public void setCaid(List<String> caid) {
        this.caid = caid;
    }

    public void setCoachingid(List<String> coachingid) {
        this.coachingid = coachingid;
    }

    public void setAppoint_time(List<String> appoint_time) {
        this.appoint_time = appoint_time;
    }

    public void setStatus(List<String> status) {
        this.status = status;
    }

    public void setUsername(List<String> username) {
        this.username = username;
    }

    public void setPhotourl(List<String> photourl) {
        this.photourl = photourl;
    }

    public void setMobile(List<String> mobile) {
        this.mobile = mobile;
    }

    public void setCpid(List<String> cpid) {
        this.cpid = cpid;
    }

    public void setClassname(List<String> classname) {
        this.classname = classname;
    }

    /**
     * Apart from a reflection-based mapper, this is the only way to assign check, since no
     * constructor takes it.
     */
    public void setCheck(List<String> check) {
        this.check = check;
    }

    public List<String> getCheck() {
        return check;
    }
}
