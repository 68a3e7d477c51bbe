/*
 * Holds a list of class sign-in records, each keeping its record ID, coach name, class name,
 * sign-in status and booking time as plain strings behind getters and setters, with no validation
 * or conversion.
 */
package com.cynerel.slidingmenu.gymate.ui.myclub;

import java.util.List;

public class TrainSignDataRoot {

    /**
     * Null until setClass_records is called; the setter stores the given list itself, and the
     * getter returns that same reference.
     */
    private List<Class_records> class_records;

    public List<Class_records> getClass_records() {
        return class_records;
    }

    public void setClass_records(List<Class_records> class_records) {
        this.class_records = class_records;
    }

    /**
     * Non-static inner class, so creating a record directly needs an enclosing TrainSignDataRoot
     * instance.
     */
    public class Class_records {

        private String classrecordid;// 签到记录ID
        private String coachname;// 教练姓名
        private String classname;// 课程名称
        private String status;// 0 未签到 1 已签到
        private String created_at;// 预约时间

        public void setClassrecordid(String classrecordid) {
            this.classrecordid = classrecordid;
        }

        public String getClassrecordid() {
            return classrecordid;
        }

        public void setCoachname(String coachname) {
            this.coachname = coachname;
        }

        public String getCoachname() {
            return coachname;
        }

        public void setClassname(String classname) {
            this.classname = classname;
        }

        public String getClassname() {
            return classname;
        }

        /**
         * Status is kept as text, so callers must compare against the strings "0" and "1"; other
         * values are stored unchanged.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Stored as an unparsed string; no date format is enforced.
         */
        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
