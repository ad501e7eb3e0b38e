package com.garnodor.util.msg;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A message's URL template; each ${name} is filled from the @ReqField(tag = URL) field of that paramName.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Url {
	/**
	 * A placeholder with no matching URL field stays in the URL as written.
	 */
	String value();
}
