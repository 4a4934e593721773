/*
 * Empty utility class; it declares no fields, methods or behaviour.
 */
package com.calrito.a8.util;

public class TotalnumUtil {

}
