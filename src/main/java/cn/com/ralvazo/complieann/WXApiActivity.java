/*
 * Marks a type with an application package name; the mark is kept in class files but is not
 * readable at runtime.
 */
package cn.com.ralvazo.complieann;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface WXApiActivity {
	/**
	 * 应用包名
	 */
	String packageName();
}
