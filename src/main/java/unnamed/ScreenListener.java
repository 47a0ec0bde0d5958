package unnamed;

/**
 * 界面监听接口。
 */
public interface ScreenListener extends com.dalsalix.app.Listener {
}
