package com.dalsalix.app;

public interface GameWindow {
}
