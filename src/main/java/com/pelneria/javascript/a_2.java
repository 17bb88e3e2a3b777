/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.pelneria.javascript;

public abstract class a_2 {
}
