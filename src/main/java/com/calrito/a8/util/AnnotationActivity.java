/*
 * Declares an empty public class with no fields or methods.
 */
package com.calrito.a8.util;

public class AnnotationActivity {
	
}
