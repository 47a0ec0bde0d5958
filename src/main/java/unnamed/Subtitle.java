/*
 * Adds nothing to TypewriterTextBox; CampScene shows its story texts through it.
 */
package unnamed;

public final class Subtitle extends TypewriterTextBox
{
	
public Subtitle(String text, int x, int y, int width, int height){
		super(text, x, y, width, height);
	}
}
