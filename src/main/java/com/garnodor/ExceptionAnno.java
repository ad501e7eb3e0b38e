/*
 * Marks fields with an error description and level (default 0), retained at runtime so reflection
 * can read them.
 */
package com.garnodor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
 * 错误描述注解，标注在字段上，运行时可读取
 * */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ExceptionAnno {
	int level()default 0;//错误级别
	String declare();//错误描述
}
