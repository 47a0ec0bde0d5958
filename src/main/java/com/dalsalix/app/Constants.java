/*
 * Declares an empty interface with no constants or methods.
 */
package com.dalsalix.app;

public interface Constants {
}
