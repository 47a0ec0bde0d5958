/*
 * Declares GameHook as a Hook implementation that adds no members of its own.
 */
package unnamed;

import com.dalsalix.app.Hook;

public class GameHook implements Hook
{
}
