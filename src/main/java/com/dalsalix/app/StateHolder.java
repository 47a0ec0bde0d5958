/*
 * Declares an empty interface, without any constants or methods.
 */
package com.dalsalix.app;

public interface StateHolder {
}
