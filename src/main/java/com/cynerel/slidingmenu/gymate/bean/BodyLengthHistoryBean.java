/*
 * Maps one body-length record to the LiteOrm table length_model, the same table name
 * BodyReportListBean.BodylengthBean uses. The measurements and update time are public String
 * fields.
 */
package com.cynerel.slidingmenu.gymate.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("length_model")
public class BodyLengthHistoryBean {
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    /**
     * 此字段用的int，上面注解上用AUTO_INCREMENT设为自增长
     * 如果你用String,又想自增长，那么需要用assgned方式，自己指定一个唯一主键，这个时候要注意字符的唯一性。
     */
    private int id;
    public String blid;
    public String shoulder;
    public String hip;
    public String chest;
    public String waist;
    public String bicep;
    public String thigh;
    public String calf;
    public String updatetime;


}
