/*
 * Runs the results screen shown after a fishing run. The constructor builds the background and
 * three navigation buttons, then delays initLayer by half a second. initLayer creates the result
 * labels and starts loadDepth, which counts the depth label up frame by frame and then hands off
 * to loadScore, which counts four more labels at once. When all four finish, loadFish merges this
 * run's catches into the shared sorted type list in C and shows the new types, which prev and next
 * let the player browse. C.fShop, C.fTrophies and C.fGame are shared flags; while any is set, all
 * three navigation handlers do nothing.
 */
package org.MelneRix;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class ScoreScene extends CCLayer {
	
	/**
	 * Tags find children again through getChildByTag. Several loops walk numeric ranges of them
	 * (kTagLabel4..kTagLabel7, kTagLabel1..kTagScoreBg, kTagGame..kTagTrophies,
	 * kTagPre..kTagNext), so the values must stay contiguous and in this order.
	 */
	private int kTagMenu = 0;
	private int kTagFish = 1;
	private int kTagFishMenu = 2;
	private int kTagMessMenu = 3;
	private int kTagShareMenu = 4;
	private int kTagLabel1 = 5;
	private int kTagLabel2 = 6;
	private int kTagLabel3 = 7;
	private int kTagLabel4 = 8;
	private int kTagLabel5 = 9;
	private int kTagLabel6 = 10;
	private int kTagLabel7 = 11;
	private int kTagLabelNewRecord = 12;
	private int kTagFishString = 13;
	private int kTagFishScore = 14;
	private int kTagNoFish = 15;
	private int kTagStar1 = 16;
	private int kTagStar2 = 17;
	private int kTagShareBg = 18;
	private int kTagBox = 19;
	private int kTagScoreBg = 20;
	private int kTagGame = 21;
	private int kTagShop = 22;
	private int kTagTrophies = 23;
	private int kTagf  = 24;    //facebook
	private int kTagMess = 25;   //message
    private int kTagLabelTTF = 26;
    private int kTagLabelBM = 27;
    private int kTagPre = 28;
    private int kTagNext = 29;
	
	
	/**
	 * nIdx is the tick counter shared by loadDepth and loadScore, nTime is the value shown on the
	 * current tick, and nNum counts how many of loadScore's four counters have finished.
	 */
	private int nIdx,nTime,nNum;
	private String str;
	/**
	 * One flag per loadScore counter; once set, that counter is no longer updated.
	 */
	private boolean fScore, fFish, fMoney, fTotal;	
	private int  nFishType, nNewFishType;
	/**
	 * Types first caught in this run, in the order found; nNewFishType is how many are filled and
	 * nFishType is the index currently on screen.
	 */
	private int[] newfishType = new int[C.FISHTYPE_NUM];
	public ScoreScene() 
	{
		// Clearing the shared navigation flags here lets the three buttons respond on a fresh
		// results screen.
		C.fShop = false;
		C.fTrophies = false;
		C.fGame = false;
		
		CCSprite bg_Box = CCSprite.sprite("depthbox.png");
		bg_Box.setScaleX(G.scale_x);
		bg_Box.setScaleY(G.scale_y);		
		bg_Box.setPosition(161.5f * G.scale_x, 399.5f * G.scale_y);
		// At z -1 the depth box sits behind the score background at z 1, while the menu at z 2
		// sits in front of both.
		addChild(bg_Box,-1,kTagBox);
		
		CCSprite bg = CCSprite.sprite("bg_Score.png");
		bg.setScaleX(G.scale_x);
		bg.setScaleY(G.scale_y);		
		bg.setPosition(G.width / 2, G.height / 2);
		addChild(bg, 1, kTagScoreBg);		
		
		
		CCMenuItemImage itemGame = CCMenuItemImage.item("goGame.png", "goGame.png", this, "goGame");		
		itemGame.setScaleX(G.scale_x);
		itemGame.setScaleY(G.scale_y);		
		itemGame.setPosition(58.0f * G.scale_x, 50.0f * G.scale_y);
		itemGame.setTag(kTagGame);
		
		CCMenuItemImage itemShop = CCMenuItemImage.item("goShop.png", "goShop.png", this, "goShop");
		itemShop.setScaleX(G.scale_x);
		itemShop.setScaleY(G.scale_y);		
		itemShop.setPosition(G.width / 2, 50.0f * G.scale_y);
		itemShop.setTag(kTagShop);
		
		CCMenuItemImage itemTrophies = CCMenuItemImage.item("goTrophies.png", "goTrophies.png", this, "goTrophies");
		itemTrophies.setScaleX(G.scale_x);
		itemTrophies.setScaleY(G.scale_y);		
		itemTrophies.setPosition(262.0f * G.scale_x, 50.0f * G.scale_y);
		itemTrophies.setTag(kTagTrophies);
		
		CCMenu menu = CCMenu.menu(itemGame, itemShop,itemTrophies);
		// With the menu at the origin, each item's position is given in this layer's coordinates.
		menu.setPosition(0, 0);
		addChild(menu, 2, kTagMenu);
		
		// initLayer runs after 0.5 s, and its first step unschedules it so it runs only once.
		this.schedule("initLayer",0.5f);
	}

	// -----------------------------------------------------------------------
	public void initLayer(float dt) 
	{
		
		this.unschedule("initLayer");
		
		
		CCBitmapFontAtlas label = CCBitmapFontAtlas.bitmapFontAtlas("FISHING RESULT (", "Welltron40.fnt");
		label.setPosition(160.0f * G.scale_x, 445.0f * G.scale_y);
		label.setScale(0.5f * G.scale_x);
		addChild(label, 2, kTagLabel1);

		label = CCBitmapFontAtlas.bitmapFontAtlas("DEPTH REACHED", "Welltron40.fnt");		
		label.setPosition(130.0f * G.scale_x, 400.0f * G.scale_y);
		label.setScale(0.5f * G.scale_x);
		addChild(label, 0, kTagLabel2);

		// Labels 4 to 7 start hidden; loadDepth reveals them only after the depth count has
		// finished.
		label = CCBitmapFontAtlas.bitmapFontAtlas("0m", "Welltron40Yellow.fnt");
		label.setPosition(230.0f * G.scale_x, 400.0f * G.scale_y);
		label.setScale(0.75f * G.scale_x);
		addChild(label, 0, kTagLabel3);

		label = CCBitmapFontAtlas.bitmapFontAtlas("0~", "Welltron40Yellow.fnt");
		label.setPosition(90.0f * G.scale_x, 310.0f * G.scale_y);
		label.setScale(0.75f * G.scale_x);
		label.setVisible(false);
		addChild(label, 2, kTagLabel4);

		label = CCBitmapFontAtlas.bitmapFontAtlas("0", "Welltron40Yellow.fnt");
		label.setPosition(210.0f * G.scale_x, 310.0f * G.scale_y);
		label.setScale(0.75f * G.scale_x);
		label.setVisible(false);
		addChild(label, 2, kTagLabel5);

		label = CCBitmapFontAtlas.bitmapFontAtlas("0~", "Welltron40Yellow.fnt");
		label.setPosition(225.0f * G.scale_x, 269.0f * G.scale_y);
		label.setScale(0.5f * G.scale_x);
		label.setVisible(false);
		addChild(label, 2, kTagLabel6);

		label = CCBitmapFontAtlas.bitmapFontAtlas("0~", "Welltron40Yellow.fnt");
		label.setPosition(238.0f * G.scale_x, 229.0f * G.scale_y);
		label.setScale(0.5f * G.scale_x);
		label.setVisible(false);
		addChild(label, 2, kTagLabel7);

		// With no interval, loadDepth is called every frame until it unschedules itself.
		schedule("loadDepth");

		// -1 marks an empty slot; loadFish fills slots from index 0 using nNewFishType.
		for (int i = 0; i < C.FISHTYPE_NUM; i++)
			newfishType[i] = -1;
		nNewFishType = 0;
		fScore = fFish = fMoney = fTotal = false;
	}
	

	// -----------------------------------------------------------------------
	public void loadDepth(float dt) 
	{
		// The step grows with the target so that long counts still finish quickly: a depth of 30
		// counts by 1 over about 31 ticks, 150 counts by 10 and reaches 150 at nIdx 15, and 1000
		// counts by 100.
		if (C.nCurDepth <= 50)
			nTime = nIdx;
		else if (C.nCurDepth > 50 && C.nCurDepth <= 200)
			nTime = nIdx * 10;
		else 
			nTime = nIdx * 100;
		
		str = String.format("%dm", nTime);
		// The label's child nodes are cleared before its string is replaced; every label update in
		// this class uses the same two steps.
		getChildByTag(kTagLabel3).removeAllChildren(true);
		((CCBitmapFontAtlas) getChildByTag(kTagLabel3)).setString(str);

		// The last step can overshoot, for example a depth of 250 counted by 100 shows 300, so the
		// exact target is written once the count reaches or passes it.
		if (nTime >= C.nCurDepth) 
		{
			this.unschedule("loadDepth");

			str = String.format("%dm", C.nCurDepth);
			getChildByTag(kTagLabel3).removeAllChildren(true);
			((CCBitmapFontAtlas) getChildByTag(kTagLabel3)).setString(str);
			// Resetting here means loadScore starts near zero; the increment at the end of this
			// call runs first, so loadScore's first tick sees nIdx 1.
			nIdx = 0;

			// A record needs a depth strictly greater than the stored best. The best is updated in
			// place, and the title label is swapped for stars, a pulsing record label and a
			// sliding share panel.
			if (C.nCurDepth > C.nTotalDepth) 
			{
				
				G.g_GameUtils.playSoundEffect(R.raw.newrecord);
				
				C.nTotalDepth = C.nCurDepth;
				getChildByTag(kTagLabel1).setVisible(false);

				CCSprite sp = CCSprite.sprite("star.png");
				sp.setScaleX(G.scale_x);
				sp.setScaleY(G.scale_y);
				sp.setPosition(50.0f * G.scale_x, 445.0f * G.scale_y);
				addChild(sp,2,kTagStar1);
				
				 sp = CCSprite.sprite("star.png");
					sp.setScaleX(G.scale_x);
					sp.setScaleY(G.scale_y);
				sp.setPosition(270.0f * G.scale_x, 445.0f * G.scale_y);
				addChild(sp,2,kTagStar2);		

				CCBitmapFontAtlas 	label = CCBitmapFontAtlas.bitmapFontAtlas("NEW RECORED !", "Welltron40Yellow.fnt");
				label.setPosition(160.0f * G.scale_x, 445.0f * G.scale_y);
				label.setScale(0.5f * G.scale_x);
				addChild(label, 2,kTagLabelNewRecord);
				
				
				// The label grows to full scale over 0.5 s and then settles back to 0.75 over 0.2
				// s.
				CCFiniteTimeAction act_scale = CCScaleTo.action(0.5f, G.scale_x, G.scale_y);
				CCFiniteTimeAction act_scale_reverse = CCScaleTo.action(0.2f, 0.75f * G.scale_x, 0.75f * G.scale_x);
				label.runAction(CCSequence.actions(act_scale,act_scale_reverse));
				
				
				 // The share panel starts at x 360 and moves 155 to the left, ending at x 205; the
				 // two depth labels move left by the same distance, which keeps them clear of it.
				 sp = CCSprite.sprite("sharescore.png");
					sp.setScaleX(G.scale_x);
					sp.setScaleY(G.scale_y);
				sp.setPosition(360.0f * G.scale_x, 400.0f * G.scale_y);
				addChild(sp,0,kTagShareBg);	
				
				CCMenuItemImage itemf = CCMenuItemImage.item("f.png", "f.png",
						this, "facebook");
				// The menu is a child of the panel sprite, so this position is in the sprite's own
				// content coordinates, four fifths of the way across and centred vertically.
				itemf.setPosition(sp.getContentSize().width * 4/5, sp.getContentSize().height/2);

				itemf.setTag(kTagf);
				CCMenu menuf = CCMenu.menu(itemf);
				menuf.setPosition(0, 0);
				sp.addChild(menuf, 0, kTagShareMenu);

				CCFiniteTimeAction act_moveBy1;
				
				// Each node gets its own CCMoveBy instance because a running action has a single
				// target.
				act_moveBy1 = CCMoveBy.action(1.0f, CGPoint.ccp( -155.0f * G.scale_x, 0));

				sp.runAction(act_moveBy1);
				
				
				act_moveBy1 = CCMoveBy.action(1.0f, CGPoint.ccp( -155.0f * G.scale_x, 0));
				
				getChildByTag(kTagLabel2).runAction(act_moveBy1);
				
				
				act_moveBy1 = CCMoveBy.action(1.0f, CGPoint.ccp( -155.0f * G.scale_x, 0));
				getChildByTag(kTagLabel3).runAction(act_moveBy1);
				
			}

			// Tags 8 to 11 are exactly kTagLabel4 to kTagLabel7, so this loop reveals the four
			// counters that loadScore fills in.
			for ( int i = kTagLabel4; i <= kTagLabel7; i++) 
			{
				getChildByTag(i).setVisible(true);
			}

			// loadScore now runs every frame, sharing nIdx and nTime with the finished depth
			// count.
			this.schedule("loadScore");
		}

		nIdx++;
	}


// -----------------------------------------------------------------------
	public void loadScore(float dt) 
	{
		// The four counters advance together from the same nIdx, each with its own step tier. A
		// target of zero finishes on the first tick because nIdx is already at least 1.
		if (!fScore) 
		{
			if (C.nScore <= 50)
				nTime = nIdx;
			else if (C.nScore > 50 && C.nScore <= 200)
				nTime = nIdx * 10;
			else 
				nTime = nIdx * 100;
			
			str = String.format("%d~", nTime);
			getChildByTag(kTagLabel4).removeAllChildren(true);
			((CCBitmapFontAtlas) getChildByTag(kTagLabel4)).setString(str);

			if (nTime >= C.nScore) 
			{
				str = String.format("%d~", C.nScore);
				getChildByTag(kTagLabel4).removeAllChildren(true);
				((CCBitmapFontAtlas) getChildByTag(kTagLabel4)).setString(str);
				fScore = true;
				++nNum;
			}
		}

		if (!fFish) 
		{
			// The fish count is the size of the shared slash_fishes list.
			if (C.slash_fishes.size() <= 50)
				nTime = nIdx;
			else if (C.slash_fishes.size() > 50 && C.slash_fishes.size() <= 200)
				nTime = nIdx * 10;
			else 
				nTime = nIdx * 100;
				

			str = String.format("%d", nTime);
			getChildByTag(kTagLabel5).removeAllChildren(true);
			((CCBitmapFontAtlas) getChildByTag(kTagLabel5)).setString(str);

			if (nTime >= C.slash_fishes.size()) 
			{
				str = String.format("%d", C.slash_fishes.size());
				getChildByTag(kTagLabel5).removeAllChildren(true);
				((CCBitmapFontAtlas) getChildByTag(kTagLabel5)).setString(str);
				fFish = true;
				++nNum;
			}
		}

		if (! fMoney) 
		{
			// Money and total score have a fourth tier: a target of 2500 counts by 1000, shows
			// 1000, 2000 and 3000, and is then corrected to 2500.
			if (C.nMoney <= 50)
				nTime = nIdx;
			else if (C.nMoney > 50 && C.nMoney <= 200)
				nTime = nIdx * 10;
			else if (C.nMoney > 200 && C.nMoney <= 2000)
				nTime = nIdx * 100;
			else
				nTime = nIdx * 1000;
				
			str = String.format("%d~", nTime);
			getChildByTag(kTagLabel6).removeAllChildren(true);
			((CCBitmapFontAtlas) getChildByTag(kTagLabel6)).setString(str);

			if (nTime >= C.nMoney) 
			{
				str = String.format("%d~", C.nMoney);
				getChildByTag(kTagLabel6).removeAllChildren(true);
				((CCBitmapFontAtlas) getChildByTag(kTagLabel6)).setString(str);
				fMoney = true;
				++nNum;
			}
		}

		if (! fTotal) 
		{
			if (C.nTotalScore <= 50)
				nTime = nIdx;
			else if (C.nTotalScore > 50 && C.nTotalScore <= 200)
				nTime = nIdx * 10;
			else if (C.nTotalScore > 200 && C.nTotalScore <= 2000)
				nTime = nIdx * 100;
			else 
				nTime = nIdx * 1000;
				

			str = String.format("%d~", nTime);
			getChildByTag(kTagLabel7).removeAllChildren(true);
			((CCBitmapFontAtlas) getChildByTag(kTagLabel7)).setString(str);

			if (nTime >= C.nTotalScore) 
			{
				str = String.format("%d~", C.nTotalScore);
				getChildByTag(kTagLabel7).removeAllChildren(true);
				((CCBitmapFontAtlas) getChildByTag(kTagLabel7)).setString(str);
				fTotal = true;
				++nNum;
			}
		}

		// Each counter adds to nNum exactly once, when its flag is set, so more than 3 means all
		// four have finished.
		if (nNum > 3) 
		{
			this.unschedule("loadScore");

			// Both outcomes add a label under kTagNoFish: "NO NEW TRASH FOUND" here, or "NEW
			// TRASH!" inside loadFish.
			if (!loadFish() ) 
			{
				CCBitmapFontAtlas label = CCBitmapFontAtlas.bitmapFontAtlas("NO NEW TRASH FOUND", "Welltron40.fnt");
				label.setPosition(160.0f * G.scale_x, 180.0f * G.scale_y);
				label.setScale(0.5f * G.scale_x);
				addChild(label,3,kTagNoFish);
			}
			else
			{
				G.g_GameUtils.playSoundEffect(R.raw.newfish);
				// The user info is saved only when loadFish added at least one new type to the
				// shared list.
				MainMenuScene.saveUserInfo();
			}
			// While g_bSetup is set, the hint message is shown and the flag is cleared, so it
			// appears once. Tags 21 to 23 are disabled until hidemess turns them back on.
			if(C.g_bSetup)
			{
				loadMessage();
				C.g_bSetup = false;	
				for ( int i = kTagGame; i < kTagf; i++ )
					((CCMenuItemImage)getChildByTag(kTagMenu).getChildByTag(i)).setIsEnabled(false);
			}
		}

		nIdx++;
	}
	
// -----------------------------------------------------------------------
	public void loadMessage() 
	{	
		// The whole message is a menu item, so a tap anywhere on it calls hidemess; both text
		// labels are children placed in its content coordinates.
		CCMenuItemImage itemMess = CCMenuItemImage.item("bg_message0.png", "bg_message0.png",this, "hidemess");			
		itemMess.setScaleX(G.scale_x);
		itemMess.setScaleY(G.scale_y);
		itemMess.setPosition(160.0f * G.scale_x, 155.0f * G.scale_y);
		itemMess.setTag(kTagMess);
		
		CCMenu menuMess = CCMenu.menu(itemMess);
		menuMess.setPosition(0, 0);
		addChild(menuMess,3,kTagMessMenu);

		CCLabel lbl = CCLabel.makeLabel( "Spend your Gold buying upgrades in the Trash Shop!",  CGSize.make(200.0f,100.0f),  
				CCLabel.TextAlignment.CENTER, "American Typewriter", 20);

		lbl.setPosition(itemMess.getContentSize().width * 0.5f,  itemMess.getContentSize().height * 0.4f);
		lbl.setColor(ccColor3B.ccBLACK);
		itemMess.addChild(lbl, 1, kTagLabelTTF);

		CCBitmapFontAtlas label = CCBitmapFontAtlas.bitmapFontAtlas("TAP TO CONTINUE", "Welltron40Yellow.fnt");
		label.setPosition(itemMess.getContentSize().width / 2, itemMess.getContentSize().height * 0.05f);
		label.setScale(0.8f);
		itemMess.addChild(label,2,kTagLabelBM);	
	}
	
	// -----------------------------------------------------------------------
	public boolean loadFish() 
	{
		// Merges this run's catches into C.fishType, which holds C.nFishTypeNum types kept in
		// ascending order, and records every type not already in it into newfishType. It returns
		// false when nothing was caught or nothing was new.
		int i,j,k;
		
		if (C.slash_fishes.size() == 0)
			return false;
		// An empty known list is seeded with the first caught fish; a one-element list is already
		// sorted, and that fish then counts as found in the loop below.
		if (C.nFishTypeNum == 0){
			C.fishType[C.nFishTypeNum ++] = C.slash_fishes.get(0).type;
			newfishType[nNewFishType++] = C.slash_fishes.get(0).type;
		}

		for ( k = 0; k < C.slash_fishes.size(); ++k) 
		{
			FishSprite fish = C.slash_fishes.get(k);
			// Linear search; if it ends with i equal to the count, the type is new. A type caught
			// twice is inserted on its first occurrence and found on the second, so each new type
			// is recorded once.
			for ( i = 0; i < C.nFishTypeNum; ++i)
				if (fish.type == C.fishType[i])
					break;

			if (i == C.nFishTypeNum) 
			{
				newfishType[nNewFishType++] = fish.type;
				// insert into the sorted list of known types
				for ( j = C.nFishTypeNum; j > 0; --j) 
				{
					if (fish.type < C.fishType[j - 1])
						C.fishType[j] = C.fishType[j - 1];
					else
						break;
				}
				C.fishType[j] = fish.type;
				C.nFishTypeNum++;
			}
		}

		if (nNewFishType > 0) 
		{
			// The last new type found is shown first; prev steps back toward index 0.
			nFishType = nNewFishType - 1;

			FishSprite fish = FishSprite.fish(newfishType[nFishType], false);
			// The fish is shrunk to fit a 176.8 by 55.8 box but never enlarged: a width of 221
			// gives a factor of 0.8, and a width of 100 gives 1.0.
			fish.setScaleX(G.scale_x * Math.min(1.0f, 176.8f / fish.getContentSize().width));
			fish.setScaleY(G.scale_y * Math.min(1.0f, 55.8f / fish.getContentSize().height));
			fish.setPosition(G.width / 2, 147.0f * G.scale_y);
			addChild(fish, 2,kTagFish);				
			
			CCBitmapFontAtlas label = CCBitmapFontAtlas.bitmapFontAtlas(fish.getString(), "Welltron40.fnt");
			label.setPosition(146.0f * G.scale_x, 98.0f * G.scale_y);
			label.setScale(0.35f * G.scale_x);
			addChild(label, 2,kTagFishString);

			str = String.format("%d~", fish.getScore());
			label = CCBitmapFontAtlas.bitmapFontAtlas(str, "Welltron40Yellow.fnt");
			label.setPosition(206.0f * G.scale_x, 98.0f * G.scale_y);
			label.setScale(0.35f * G.scale_x);
			addChild(label, 2,kTagFishScore);

			label = CCBitmapFontAtlas.bitmapFontAtlas("NEW TRASH!", "Welltron40Yellow.fnt");
			label.setPosition(160.0f * G.scale_x, 185.0f * G.scale_y);
			label.setScale(0.5f * G.scale_x);
			addChild(label,3,kTagNoFish);

			CCFiniteTimeAction act_scale = CCScaleTo.action(0.5f, G.scale_x, G.scale_y);
			CCFiniteTimeAction act_scale_reverse = CCScaleTo.action(0.2f, 0.75f * G.scale_x, 0.75f * G.scale_x);
			label.runAction(CCSequence.actions(act_scale,act_scale_reverse));
				
			// The browse arrows appear only when there is more than one new type to page through.
			if (nNewFishType > 1) 
			{
				CCMenuItemImage itemPre = CCMenuItemImage.item("fish-.png", "fish-.png",this, "prev");
				itemPre.setScaleX(G.scale_x);
				itemPre.setScaleY(G.scale_y);		
				itemPre.setPosition(30.0f * G.scale_x, 145.0f * G.scale_y);
				itemPre.setTag(kTagPre);
				
				CCMenuItemImage itemNext = CCMenuItemImage.item("fish+.png", "fish+.png",this, "next");
				itemNext.setScaleX(G.scale_x);
				itemNext.setScaleY(G.scale_y);		
				itemNext.setPosition(290.0f * G.scale_x, 145.0f * G.scale_y);
				itemNext.setTag(kTagNext);			

				CCMenu menu1 = CCMenu.menu(itemPre,itemNext);
				menu1.setPosition(0, 0);
				addChild(menu1,2,kTagFishMenu);
			
			}

			return true;
		}
		
		return false;	
	}
	
// -----------------------------------------------------------------------
	public void hidemess(Object sender) 
	{
		// The message menu is hidden, not removed, and the three navigation buttons that loadScore
		// disabled are enabled again.
		getChildByTag(kTagMessMenu).setVisible(false);
		for ( int i = kTagGame; i <= kTagTrophies; i++ )
			((CCMenuItemImage)getChildByTag(kTagMenu).getChildByTag(i)).setIsEnabled(true);            

	}
	
	/**
	 * Tapping the share button only plays the button sound.
	 */
	public void facebook(Object sender)
	{
		G.g_GameUtils.playSoundEffect(R.raw.button);  
	}
	public void prev(Object sender)
	{
		 G.g_GameUtils.playSoundEffect(R.raw.button); 
		 // Paging stops at index 0; each press past that boundary still plays the sound.
		 if (nFishType == 0) return ;
		 nFishType--;
		 
			// The current fish is released and a replacement is added under the same kTagFish tag,
			// then the name and score labels are rewritten to match it.
			FishSprite oldFish = (FishSprite)getChildByTag(kTagFish);
			oldFish.releasefish();
			
			FishSprite fish = FishSprite.fish(newfishType[nFishType], false);
			fish.setScaleX(G.scale_x * Math.min(1.0f, 176.8f / fish.getContentSize().width));
			fish.setScaleY(G.scale_y * Math.min(1.0f, 55.8f / fish.getContentSize().height));	
			fish.setPosition(G.width / 2, 147.0f * G.scale_y);
			addChild(fish,2,kTagFish);
						
			getChildByTag(kTagFishString).removeAllChildren(true);
			((CCBitmapFontAtlas)getChildByTag(kTagFishString)).setString(fish.getString());
			
			str = String.format( "%d~", fish.getScore());
			getChildByTag(kTagFishScore).removeAllChildren(true);
			((CCBitmapFontAtlas)getChildByTag(kTagFishScore)).setString(str);
		 
	}
	
	
	public void next(Object sender)
	{
		 G.g_GameUtils.playSoundEffect(R.raw.button); 
		 // Paging stops at the last filled index, nNewFishType - 1.
		 if (nFishType == nNewFishType-1) return ;
		 nFishType++;
		 
			FishSprite oldFish = (FishSprite)getChildByTag(kTagFish);
			oldFish.releasefish();
			
			FishSprite fish = FishSprite.fish(newfishType[nFishType], false);
			fish.setScaleX(G.scale_x * Math.min(1.0f, 176.8f / fish.getContentSize().width));
			fish.setScaleY(G.scale_y * Math.min(1.0f, 55.8f / fish.getContentSize().height));
			fish.setPosition(G.width / 2, 147.0f * G.scale_y);
			addChild(fish,2,kTagFish);
						
			getChildByTag(kTagFishString).removeAllChildren(true);
			((CCBitmapFontAtlas)getChildByTag(kTagFishString)).setString(fish.getString());
			
			str = String.format( "%d~", fish.getScore());
			getChildByTag(kTagFishScore).removeAllChildren(true);
			((CCBitmapFontAtlas)getChildByTag(kTagFishScore)).setString(str);
		 
		 
	}
	
	
	public void goGame(Object sender) {
		
		// Setting C.fGame and disabling the button stops a second tap from starting another
		// transition.
		if(! C.fTrophies && !C.fShop && !C.fGame){
			C.fGame = true;
			((CCMenuItemImage)getChildByTag(kTagMenu).getChildByTag(kTagGame)).setIsEnabled(false);
			nTime = 0;
			// removeSlashFish empties the caught-fish list on the next frame, and releaseObject
			// starts the teardown every 0.6 s, while the new game scene fades in over 0.5 s.
			this.schedule("removeSlashFish" );		
			this.schedule("releaseObject",0.6f) ;
			
			CCScene scene= CCScene.node();
			scene.addChild(new GameScene());
			CCDirector.sharedDirector().replaceScene(new CCFadeTransition(0.5f, scene));		
		}
		
	}
	
	@Override
	public void onExit( ){
    	super.onExit();
    	
    }
	
	public void goShop(Object sender) 
	{
		
		// C.fShop stays set until something resets it, and the constructor does so; while it is
		// set, all three navigation handlers do nothing.
		if( !C.fTrophies && !C.fShop && !C.fGame)
		{
			G.g_GameUtils.playSoundEffect(R.raw.button); 
			C.fShop = true;
			ShopScene layer_ShopScene = new ShopScene();
			// The shop layer is placed one screen width to the right as a child, so moving this
			// layer to -G.width brings the shop to screen x 0.
			layer_ShopScene.setPosition(G.width, 0);
			addChild(layer_ShopScene);
			runAction(CCMoveTo.action(0.5f, CGPoint.ccp(-G.width, 0)));	

		}
		

	}
	public void goTrophies( Object sender ) 
	{
		
		if( !C.fTrophies && !C.fShop && !C.fGame)
		{

			G.g_GameUtils.playSoundEffect(R.raw.button); 
			C.fTrophies = true;
			// The trophies layer slides in the same way: it is placed at G.width, and this layer
			// moves to -G.width.
			Trophies layer_Trophies = new Trophies();
			layer_Trophies.setPosition(G.width, 0);
			addChild(layer_Trophies);             
			runAction(CCMoveTo.action(0.5f, CGPoint.ccp(-G.width, 0)));		

		}
	
	}
	
	public void removeSlashFish(float dt)
	{
		// It unschedules itself first, so the list is emptied only once, by repeatedly removing
		// the element at index 0.
		this.unschedule("removeSlashFish");
		if(! C.slash_fishes.isEmpty())
		{
			
			while(C.slash_fishes.size() > 0)
			{
                FishSprite fish = C.slash_fishes.get(0);      
				C.slash_fishes.remove(fish );
			}

		}

	}
	public void releaseObject(float dt) {
		
		this.unschedule("removeSlashFish");
		// The displayed fish is released before the labels and menus are torn down.
		if(getChildByTag(kTagFish) != null){
			FishSprite fish = (FishSprite)getChildByTag(kTagFish);
			fish.releasefish();
		}
		
		// Tags 5 to 20 cover the result labels, record label, fish labels, no-fish label, stars,
		// share panel, depth box and score background.
		for(int i = kTagLabel1; i <= kTagScoreBg; i++){
			if(getChildByTag(i) != null){
			
			getChildByTag(i).removeAllChildren(true);			
		    getChildByTag(i).removeFromParentAndCleanup(true);
		 
			}
		}		
		
		if(getChildByTag(kTagMenu) != null){
		for(int i = kTagGame; i <= kTagTrophies; i++){
		((CCMenuItemImage)getChildByTag(kTagMenu).getChildByTag(i)).getNormalImage().removeFromParentAndCleanup(true);
		((CCMenuItemImage)getChildByTag(kTagMenu).getChildByTag(i)).getSelectedImage().removeFromParentAndCleanup(true);			
		}
			// This removes every child of the layer, not just the menu.
			removeAllChildren(true);			
		}
		
		if(getChildByTag(kTagShareMenu) != null){
		  for(int i = kTagf; i <= kTagf; i++){
			((CCMenuItemImage)getChildByTag(kTagMenu).getChildByTag(i)).getNormalImage().removeFromParentAndCleanup(true);
			((CCMenuItemImage)getChildByTag(kTagMenu).getChildByTag(i)).getSelectedImage().removeFromParentAndCleanup(true);
		}		
		  getChildByTag(kTagMenu).removeAllChildren(true);	
		  getChildByTag(kTagShareMenu).removeFromParentAndCleanup(true);			
		}
		
		if(getChildByTag(kTagFishMenu) != null){
			
		for(int i = kTagPre; i <= kTagNext; i++){
		((CCMenuItemImage)getChildByTag(kTagMenu).getChildByTag(i)).getNormalImage().removeFromParentAndCleanup(true);
		((CCMenuItemImage)getChildByTag(kTagMenu).getChildByTag(i)).getSelectedImage().removeFromParentAndCleanup(true);			
		}

		getChildByTag(kTagFishMenu).removeAllChildren(true);	
		getChildByTag(kTagFishMenu).removeFromParentAndCleanup(true);			
		
		}
		if(getChildByTag(kTagMessMenu) != null){
			getChildByTag(kTagMessMenu).removeFromParentAndCleanup(true);
		}
		removeAllChildren(true);	
		// Removing with cleanup also stops this layer's actions and scheduled selectors, which is
		// what ends the repeating releaseObject schedule.
		removeFromParentAndCleanup(true);
	}
}
