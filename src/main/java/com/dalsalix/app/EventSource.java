package com.dalsalix.app;

public interface EventSource {
}
