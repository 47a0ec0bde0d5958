package com.dalsalix.app;

/**
 * 可释放的资源
 */
public interface Resource {
}
