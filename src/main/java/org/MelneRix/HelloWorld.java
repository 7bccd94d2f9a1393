/*
 * Loading screen: it caches three images and swaps the background among them every 0.15 seconds.
 * After 31 swaps, about 4.8 seconds in all, it fades to a scene holding MainMenuScene. onExit
 * takes the textures back out of the cache.
 */
package org.MelneRix;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.transitions.CCFadeTransition;

public class HelloWorld extends CCLayer
{
	private CCSprite bg;
	private CCTexture2D texture[] = new CCTexture2D[3];
	private int m_nTick = 0;

	public HelloWorld()
	{
		for (int i = 0; i< 3; i++)
		{
			String pszImageName = String.format("loading%d.jpg", i);
			texture[i] = CCTextureCache.sharedTextureCache().addImage(pszImageName);
		}

		bg = CCSprite.sprite("loading0.jpg");

		bg.setScaleX(G.scale_x); bg.setScaleY(G.scale_y);
		bg.setPosition(G.width/2,G.height/2);
		addChild(bg, 0);
		schedule("loadTexture",0.15f);
	}

	public void loadTexture(float dt)
	{
		m_nTick ++;
		// Ticks 1 to 31 show texture[tick % 3], so the images cycle 1, 2, 0; the tick that reaches
		// 32 switches scenes instead.
		if(m_nTick < 32)
		{
			bg.setTexture(texture[m_nTick%3]);
	    }
	    else
	    {
		    unschedule("loadTexture");
		    CCScene scene = CCScene.node();
		    scene.addChild( new MainMenuScene());
		    CCDirector.sharedDirector().replaceScene( new CCFadeTransition(0.5f, scene) );
		}
	}

	@Override
	public void onExit()
	{
		// Frees the texture bg holds and detaches bg, then frees the three cached textures.
		removeSpriteUsedTexture(bg);

		for (int i = 0; i< 3; i++)
		{
			CCTextureCache.sharedTextureCache().removeTexture(texture[i]);
        }
		super.onExit();
	}

	private void removeSpriteUsedTexture(CCSprite sp)
	{
		CCTexture2D tex = sp.getTexture();
		CCTextureCache.sharedTextureCache().removeTexture(tex);
		sp.removeFromParentAndCleanup(true);
    }
}
