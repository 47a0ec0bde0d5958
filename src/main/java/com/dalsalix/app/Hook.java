/*
 * An empty interface; it declares no constants or methods.
 */
package com.dalsalix.app;

public interface Hook {
}
