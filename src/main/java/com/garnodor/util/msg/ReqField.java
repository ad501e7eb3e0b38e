package com.garnodor.util.msg;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A request field of a message: URL fields fill the @Url template, ENTITY fields go into the JSON body.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ReqField {
	String declare();

	/**
	 * For URL fields, the name inside ${...}; for ENTITY fields, the JSON key.
	 */
	String paramName();

	ParamType tag();

	enum ParamType {
		URL, ENTITY
	}
}
