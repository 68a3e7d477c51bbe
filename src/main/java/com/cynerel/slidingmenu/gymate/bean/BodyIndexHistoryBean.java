/*
 * Maps one body-index record to the LiteOrm table index_model, holding every measure as a String
 * in a public field. BodyReportListBean.BodyindexBean maps the same table name.
 */
package com.cynerel.slidingmenu.gymate.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("index_model")
public class BodyIndexHistoryBean  {
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    /**
     * 此字段用的int，上面注解上用AUTO_INCREMENT设为自增长
     * 如果你用String,又想自增长，那么需要用assgned方式，自己指定一个唯一主键，这个时候要注意字符的唯一性。
     */
    private int id;
    public String biid;
    public String weight;
    public String bmi;
    public String fat;
    public String muscle;
    public String water;
    public String bone;
    public String bmr;
    public String bodyage;
    public String protein;
    public String visceralfat;
    public String updatetime;


}
