/*
 * Dialog whose input is switched off by requestStart and switched back on by onFinish: key and
 * pointer listeners are removed and then re-added. When onStart runs, the dialog set through
 * setParentDialog, if any, is added to the same container before this dialog removes itself. That
 * way the parent dialog takes this dialog's place.
 */
package unnamed;

public class Dialog extends StateMachine
  implements ScreenListener, com.dalsalix.app.Constants, KeyListener
{
  private BaseScreen screen;
  private Dialog parentDialog;

  public Dialog(BaseScreen screen, int x, int y, int width,int height)
  {
    super(x, y, width, height);

    this.screen = screen;
  }

  public final void setParentDialog(Dialog dialog)
  {
    this.parentDialog = dialog;
  }

  public final BaseScreen getScreen()
  {
    return this.screen;
  }

  public void requestStart()
  {
    super.requestStart();

    removeKeyListener( this);
    removePointerListener( this);
    setEventsEnabled(false);
  }

  public void onFinish()
  {
    setEventsEnabled(true);
    addKeyListener( this);
    addPointerListener( this);
  }

  public void onStart()
  {
    if (this.parentDialog != null) {
      getParent().add(this.parentDialog);
    }
    getParent().remove(this);
  }

  public void handleKey(KeyEvent event)
  {
  }

  public final void onKeysHeld(KeyEvent event)
  {
  }
}
