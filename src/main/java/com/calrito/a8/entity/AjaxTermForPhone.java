/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.calrito.a8.entity;

public class AjaxTermForPhone {
}
