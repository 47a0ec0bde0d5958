/*
 * Draws a bar along the bottom of the screen, an icon, and the name of the world map's selected
 * node, looked up from GameCanvas tables by node index.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import com.dalsalix.app.AppConfig;

public final class RankBadge extends Container
{
	private Image icon;
	private WorldMapScene owner;
	public RankBadge(WorldMapScene owner, Image img, int x, int y, int width, int height){
		super(0, 0, width, height);
		this.owner = owner;
		icon = img;
	}

	protected final void paintSelf(ScreenPainter g, int x, int y, int width, int height){
		g.setColor(791588);
		// The bar is 24 pixels tall and spans the full screen width, whatever the container's own
		// size.
		g.fillRect(0, AppConfig.screenHeight - 24, AppConfig.screenWidth, 24);
		g.drawImage(icon, x, y, 20);
		// Node index 1 to 6 reads locationData, 7 to 11 reads achievementData, and 0 draws the
		// camp name. Any other index draws no text.
		if(WorldMapScene.getNodeIndex(WorldMapScene.getSelectedNode(owner)) > 0){
			if(WorldMapScene.getNodeIndex(WorldMapScene.getSelectedNode(owner)) < 7){
				g.setColorFrom(ColorSource.FOREGROUND);
				// The index minus one picks the entry: index 1 reads locationData[0][0], and index
				// 9 reads achievementData[0][2].
				g.drawText(GameCanvas.locationData[0][WorldMapScene.getNodeIndex(WorldMapScene.getSelectedNode(owner)) - 1],
				getWidth() - 4, getHeight() - 4, 40);
			}
			else if(WorldMapScene.getNodeIndex(WorldMapScene.getSelectedNode(owner)) < 12){
				g.setColorFrom(ColorSource.FOREGROUND);
				g.drawText(GameCanvas.achievementData[0][WorldMapScene.getNodeIndex(WorldMapScene.getSelectedNode(owner)) - 7],
				getWidth() - 4, getHeight() - 4, 40);
			}
		}
		else if(WorldMapScene.getNodeIndex(WorldMapScene.getSelectedNode(owner)) == 0){
			g.setColorFrom(ColorSource.FOREGROUND);
			g.drawText("骑士团营地", getWidth() - 4, getHeight() - 4, 40);
		}
		
	}
}
