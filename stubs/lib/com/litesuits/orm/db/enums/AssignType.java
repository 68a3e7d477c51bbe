/*
 * Stand-in for LiteOrm's AssignType (com.litesuits.orm.db.enums), which no registry serves: how a
 * primary key gets its value.
 */
package com.litesuits.orm.db.enums;

public enum AssignType {
    /** SQLite numbers the rows; LiteOrm writes the number back into the bean. */
    AUTO_INCREMENT
}
