/*
 * Stand-in for LiteOrm's @Default (com.litesuits.orm.db.annotation), which no registry serves: the
 * value a column takes in a row that leaves it out. This LiteOrm writes every field of a bean on
 * save, so the default is only declared here.
 */
package com.litesuits.orm.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Default {

    String value();
}
