/*
 * Shows a scrollable trophy list as a layer. The constructor adds two background images, a title
 * and a close button, then loadfishes builds one card per fish type, each with a fish sprite and
 * either its name and score or ??? and a black tint. Cards are tagged 2 plus the type index so the
 * touch handlers and release can find them again. A vertical drag shifts every card by the drag
 * distance once the touch ends, within fixed bounds. The close button slides the parent back to
 * the origin, after which release removes every card, label and image and clears C.fTrophies.
 */
package org.MelneRix;

import android.view.MotionEvent;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class Trophies extends CCLayer {

	private int nNewFishType;
	private int[] newfishType;
	/**
	 * Points of the current drag, filled from index 0 up to C.MAX_TOUCH entries; only the first
	 * entry is read when the drag ends.
	 */
	private CGPoint m_arrayTouch[]=new CGPoint[C.MAX_TOUCH];
	private boolean m_bTouch;
	private int m_nTouchNum;
	
	public Trophies()
	{
		setIsTouchEnabled(true);
		
		nNewFishType = 0;
		newfishType = new int[C.FISHTYPE_NUM];
		m_bTouch = false;
		
		CCSprite bg = CCSprite.sprite("bg_Shop0.jpg");
		bg.setScaleX(G.scale_x);
		bg.setScaleY(G.scale_y);
		bg.setPosition(G.width/2.0f,G.height/2.0f);
		// Tags 25 and 26 mark the two backgrounds for release; the first is drawn behind
		// everything at z -1, the second over the cards at z 1.
		addChild(bg,-1,25);
		
		CCTextureCache.sharedTextureCache().removeTexture(bg.getTexture());
		
		bg = CCSprite.sprite("bg_Shop1.png");
		bg.setScaleX(G.scale_x);
		bg.setScaleY(G.scale_y);
		bg.setPosition(G.width/2.0f,G.height/2.0f);
		addChild(bg,1,26);
		
		CCTextureCache.sharedTextureCache().removeTexture(bg.getTexture());
		
		CCBitmapFontAtlas lbl = CCBitmapFontAtlas.bitmapFontAtlas("THE TROPHIES", "Welltron40.fnt");
		lbl.setPosition(80.0f*G.scale_x, 455.0f*G.scale_y);
		lbl.setScale(0.5f*G.scale_x);
		addChild(lbl, 2, 0);
		
		CCMenuItemImage itemClose = CCMenuItemImage.item("closebutton.png", "closebutton.png",this, "goScore");
		itemClose.setScaleX(G.scale_x);
		itemClose.setScaleY(G.scale_y);
		itemClose.setPosition(254.0f*G.scale_x, 450.0f*G.scale_y);
		// goScore and release reach this button as child 0 of the menu tagged 1.
		itemClose.setTag(0);
		CCMenu menu = CCMenu.menu(itemClose);
		menu.setPosition(0, 0);
		addChild(menu, 0, 1);
		
		loadfishes();
	}
	
	private void loadfishes()
	{
		for (int i = 0; i < C.FISHTYPE_NUM; i++) {

			// fish background sprite
			CCSprite spBg = CCSprite.sprite("fishscore.png");
			spBg.setScaleX(G.scale_x);
			spBg.setScaleY(G.scale_y);
			// Cards sit 105 units apart from 360 downward, scaled by G.scale_y: index 0 at 360,
			// index 3 at 45, and later ones below the screen until scrolled.
			spBg.setPosition(G.width/2.0f, (360-i*105)*G.scale_y);
			addChild(spBg, 0, 2 + i);

			// fish sprite on the background sprite
			FishSprite fish = FishSprite.fish(i, false);
			fish.setPosition(spBg.getContentSize().width / 2,spBg.getContentSize().height * 0.63f);
			// The fish shrinks to fit 80% of the card width and 60% of its height but never grows;
			// a card 200 wide and a fish 250 wide give a scale of 0.64.
			fish.setScaleX(Math.min(1, spBg.getContentSize().width * 0.8f
					/ fish.getContentSize().width));
			fish.setScaleY(Math.min(1, spBg.getContentSize().height * 0.6f
					/ fish.getContentSize().height));
			spBg.addChild(fish, 0, 0);
						
			int j;
			// A type is listed by name if it appears among the first C.nFishTypeNum entries of
			// C.fishType; j reaching that count afterwards means no match.
			for(j=0; j<C.nFishTypeNum; j++)
			{
				if(i==C.fishType[j])
				{
					// fish's name on the background sprite
					CCBitmapFontAtlas label = CCBitmapFontAtlas.bitmapFontAtlas(fish.getString(), "Welltron40.fnt");
					label.setPosition(spBg.getContentSize().width * 0.45f,spBg.getContentSize().height * 0.15f);
					label.setScale(0.35f);
					spBg.addChild(label, 0, 1);
					
					// fish's score on the background sprite
					label = CCBitmapFontAtlas.bitmapFontAtlas(String.format("%d~", fish.getScore()),"Welltron40.fnt");
					label.setPosition(spBg.getContentSize().width * 0.7f,spBg.getContentSize().height * 0.15f);
					label.setScale(0.35f);
					spBg.addChild(label, 0, 2);
					
					break;
				}
			}
			
			if(j==C.nFishTypeNum)
			{
				CCBitmapFontAtlas label = CCBitmapFontAtlas.bitmapFontAtlas("???", "Welltron40.fnt");
				label.setPosition(spBg.getContentSize().width * 0.5f,spBg.getContentSize().height * 0.15f);
				label.setScale(0.35f);
				spBg.addChild(label, 0, 3);
				
				// An unmatched type shows ??? and a black-tinted fish.
				fish.setColor(ccColor3B.ccBLACK);
			}
			
			CCTextureCache.sharedTextureCache().removeTexture(fish.getTexture());
			
			if(nNewFishType>0)
			{
				for(j=0; j<nNewFishType; j++)
				{
					if(i==newfishType[j])
					{
						CCBitmapFontAtlas label = CCBitmapFontAtlas.bitmapFontAtlas("NEW TRASH!", "Welltron40Yellow.fnt");
						label.setPosition(spBg.getContentSize().width/2.0f,spBg.getContentSize().height*0.95f);
						label.setScale(0.5f);
						spBg.addChild(label, 0, 4);
						// The badge holds at 0.5 for one second, grows to full size, then settles
						// at 0.75.
						CCFiniteTimeAction act_equal = CCScaleTo.action(1.0f,0.5f,0.5f);
						CCFiniteTimeAction act_scale = CCScaleTo.action(0.5f,1.0f,1.0f);
						CCFiniteTimeAction act_scale_reverse = CCScaleTo.action(0.2f,0.75f,0.75f);
						label.runAction(CCSequence.actions(act_equal,act_scale,act_scale_reverse));
						break;
					}
				}
			}
		}
	}
	
	public void goScore(Object sender)
	{
		G.g_GameUtils.playSoundEffect(R.raw.button);
		
		((CCMenuItemImage)(getChildByTag(1).getChildByTag(0))).setIsEnabled(false);
		
		// The button is disabled to stop repeated taps; the parent slides to the origin over 0.5
		// seconds and release runs at 0.6, after the slide.
		parent_.runAction(CCMoveTo.action(0.5f,CGPoint.ccp(0, 0)));
		schedule("release",0.6f);
	}
	
	/**
	 * Tears down by tag: each card's fish is released, its labels under tags 1 to 4 are stopped
	 * and removed, then the card itself; tags 0, 1, 25 and 26 follow and the layer removes itself
	 * last.
	 */
	public void release(float dt)
	{	
		for(int i=0; i<C.FISHTYPE_NUM; i++)
		{
			FishSprite fish = (FishSprite)getChildByTag(2+i).getChildByTag(0);
			fish.releasefish();
			
			for(int j=1; j<5; j++)
			{
				if(getChildByTag(2+i).getChildByTag(j)!=null)
				{
					getChildByTag(2+i).getChildByTag(j).stopAllActions();
					getChildByTag(2+i).getChildByTag(j).removeAllChildren(true);
					getChildByTag(2+i).getChildByTag(j).removeFromParentAndCleanup(true);
				}
			}
			getChildByTag(2+i).removeFromParentAndCleanup(true);
		}
		
		getChildByTag(0).removeAllChildren(true);
		getChildByTag(0).removeFromParentAndCleanup(true);
		
		((CCMenuItemImage)(getChildByTag(1).getChildByTag(0))).getNormalImage().removeFromParentAndCleanup(true);
		((CCMenuItemImage)(getChildByTag(1).getChildByTag(0))).getSelectedImage().removeFromParentAndCleanup(true);
		getChildByTag(1).removeAllChildren(true);
		getChildByTag(1).removeFromParentAndCleanup(true);
		
		getChildByTag(25).removeFromParentAndCleanup(true);
		getChildByTag(26).removeFromParentAndCleanup(true);
		
		removeFromParentAndCleanup(true);
		
		// The flag is cleared only after the layer has been removed.
		C.fTrophies = false;
	}
	
	public boolean ccTouchesBegan(MotionEvent e)
	{
		// A new touch is ignored while a drag is already being tracked.
		if(m_bTouch)
			return false;

		m_nTouchNum = 0;
		CGPoint locationTouch = CGPoint.ccp(e.getX(), e.getY());
			
		m_arrayTouch[m_nTouchNum++] = locationTouch;
			
		m_bTouch = true;

		return super.ccTouchesBegan(e);
	}
		
	public boolean ccTouchesMoved(MotionEvent e)
	{
		CGPoint locationTouch = CGPoint.ccp(e.getX(), e.getY());
			
		if(m_bTouch)
		{
			// Points past C.MAX_TOUCH are dropped; beyond the first point only the count is used.
			if(m_nTouchNum<C.MAX_TOUCH)
				m_arrayTouch[m_nTouchNum++] = locationTouch;
		}
			
		return super.ccTouchesMoved(e);
	}
		
	public boolean ccTouchesEnded(MotionEvent e)
	{
		if(m_bTouch==false)
			return false;

		m_bTouch = false;
			
		CGPoint locationTouch = CGPoint.ccp(e.getX(), e.getY());
		
		// With fewer than two recorded points the touch was a tap, and no card moves.
		if(m_nTouchNum<2) return super.ccTouchesEnded(e);
		
		// dy compares the end point with the first point in screen coordinates, where y grows
		// downward, and cards move by minus dy, so they follow the finger.
		int dy = (int)(locationTouch.y - m_arrayTouch[0].y);
		
		if(dy>0)
		{
			// A downward drag is clamped so card tag 2 stops at 360 times scale_y: with that card
			// at 500, scale 1 and dy 200, dy becomes 140 and the card lands on 360.
			if(getChildByTag(2).getPosition().y-dy<=360.0f*G.scale_y)
				dy = (int)(getChildByTag(2).getPosition().y-360.0f*G.scale_y);
		}
		if(dy<0)
		{
			// An upward drag is clamped so card tag 23 stops at 110 times scale_y: from y 0 with
			// dy -150, dy becomes -110 and the card lands on 110.
			if(getChildByTag(23).getPosition().y-dy>=110.0f*G.scale_y)
				dy = (int)(getChildByTag(23).getPosition().y-110.0f*G.scale_y);
		}
			
		for(int i=0; i<C.FISHTYPE_NUM; i++)
		{
			// Positions are truncated to int before the shift.
			int x = (int)getChildByTag(i+2).getPosition().x;
			int y = (int)getChildByTag(i+2).getPosition().y;

			getChildByTag(i+2).setPosition(x ,y - dy);
		}
			
		return super.ccTouchesEnded(e);
	}
}
