/*
 * Builds and runs a scrolling shop list of upgrade items, a slide-in purchase dialog, and the
 * teardown of both. The constructor lays out one menu row per shop item, with available and sold
 * items first and locked ones after them, and records the row order in szItemIndex and each item's
 * nIdx. Touch handling either scrolls all rows or picks the row under the finger and calls select,
 * which opens the dialog. ok calls updateItem, which marks the item sold, applies the upgrade
 * through updateInfo and unlocks and reorders the next item. hideBuy removes the dialog, and
 * goScore then release remove the whole layer.
 */
package org.MelneRix;

import android.view.MotionEvent;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class ShopScene extends CCLayer {
	/**
	 * Textures fetched from the shared cache in updateItem to restyle the bought row and the newly
	 * unlocked row.
	 */
	private CCTexture2D texItem;
	private CCTexture2D texSelItem;
	private CCTexture2D texSold;
	/**
	 * Holds the last row built by the constructor, then the row chosen in select; ok and
	 * updateItem act on whatever it holds.
	 */
	private CCMenuItemImage item;
	/**
	 * Holds the close button and every shop row, each row tagged with its shop index so it can be
	 * looked up with getChildByTag(i).
	 */
	private CCMenu menu;
	private CCMenuItemImage itemClose;

	/**
	 * Values stored in C.g_ITEMSTATE: locked, buyable and already bought.
	 */
	private final int IMPOSIBLE = 0;
	private final int POSIBLE = 1;
	private final int SOLD = 2;
	/**
	 * Stat levels that updateInfo writes into C when the matching item is bought.
	 */
	private final int LINE75=75;
	private final int LINE125=125;
	private final int LINE200=200;
	private final int LINE300=300;
	private final int LINE400=400;
	private final int LINE500=500;
	private final int LINE600=600;
	private final int LINE800=800;

	private final int BLADE0 = 1;
	private final int BLADE1 = 2;
	private final int BLADE2 = 6;
	private final int BLADE3 = 12;
	private final int BLADE4 = 20;

	private final int FUEL50 = 50;
	private final int FUEL100 = 100;
	private final int FUEL125 = 125;
	private final int FUEL150 = 150;
	private final int FUEL200 = 200;

	private final int SPEED0 = 0;
	private final int SPEED25 = 50;

	private final int SALE0 = 0;
	private final int SALE10 = 10;

	private final int MBA0 = 0;
	private final int MBA25 = 25;

	private final int LANTERN0 = 0;
	private final int LANTERN500 = 500;

	private final int HOOK25 = 25;
	private final int HOOK35 = 35;
	private final int HOOK50 = 50;

	private final int WEIGHT0 = 0;
	private final int WEIGHT30 = 30;
	private final int WEIGHT90 = 90;
	private final int WEIGHT190 = 190;
	private final int WEIGHT290= 290;
	private final int WEIGHT390= 390;
	private final int WEIGHT490 = 490;

	// Shop item tags ordered by their display row
	private int[] szItemIndex = new int[C.SHOPITEM_COUNT];

	/**
	 * True from a touch's start until its end, so only one gesture is tracked at a time.
	 */
	private boolean m_bTouch;

	public ShopScene()
	{
		setIsTouchEnabled(true);
		m_bTouch = false;
        
		// Layer child tags are 4 and 5 for the backgrounds, 3 for the scroll bar, 2 for the money
		// label, 0 for the menu and 1 for the buy dialog while it is open; hideBuy and release
		// look nodes up by these tags.
		CCSprite bg = CCSprite.sprite("bg_Shop0.jpg");
		bg.setScaleX(G.scale_x);
		bg.setScaleY(G.scale_y);
		bg.setPosition(G.width/2, G.height/2);
		this.addChild(bg,-1,4);
		// The sprite keeps its own texture object; only the shared cache entry is dropped.
		CCTextureCache.sharedTextureCache().removeTexture(bg.getTexture());
        
		CCSprite bg1 = CCSprite.sprite("bg_Shop1.png");
		bg1.setScaleX(G.scale_x);
		bg1.setScaleY(G.scale_y);
		bg1.setPosition(G.width/2, G.height/2);
		// At z-order 1 this image is drawn above the menu, which sits at 0.
		addChild(bg1,1,5);
		CCTextureCache.sharedTextureCache().removeTexture(bg1.getTexture());
        
		CCSprite bg2 = CCSprite.sprite("scroll.png");
		bg2.setScaleX(G.scale_x);
		bg2.setScaleY(G.scale_y);
		bg2.setPosition(G.width/2, 33*G.scale_y);
		addChild(bg2,2,3);
		CCTextureCache.sharedTextureCache().removeTexture(bg2.getTexture());
    
		CCBitmapFontAtlas label_Money=CCBitmapFontAtlas.bitmapFontAtlas(String.format("%d~", C.nMoney), "Welltron40.fnt");
		label_Money.setPosition(80*G.scale_x, 455*G.scale_y);
		label_Money.setScale(0.5f*G.scale_x);
		this.addChild(label_Money,2,2);
		
		
		itemClose = CCMenuItemImage.item("closebutton.png", "closebutton.png", this, "goScore");   
		itemClose.setScaleX(G.scale_x);
		itemClose.setScaleY(G.scale_y);
		itemClose.setPosition(254*G.scale_x, 450*G.scale_y);
		menu = CCMenu.menu(itemClose);
		menu.setPosition(0, 0);
		addChild(menu,0,0);

		int nIdx = 0;

		// First pass: every item that is not locked gets a row, in tag order.
		for (int i = 0; i < C.SHOPITEM_COUNT; i++)
			if (C.g_ITEMSTATE[i] != IMPOSIBLE)
			{
				item = CCMenuItemImage.item("bg_impositem.png", "bg_impositem.png", this, "select");
				item.setScaleX(G.scale_x);
				item.setScaleY(G.scale_y);
				// Rows are 65 units apart starting at 385, so rows 0, 1 and 2 sit at 385, 320 and
				// 255 before scaling.
				item.setPosition(160*G.scale_x, (385 - nIdx*65)*G.scale_y);
				// The row's children use fixed tags: 1 is the icon, 0 the background, 3 and 5 the
				// top and bottom labels, 4 the coin sign, and 2 the sold mark or lock. updateItem
				// and release depend on these tags.
				CCSprite sp= CCSprite.sprite(C.m_ShopItem[i].strFile);
				sp.setPosition(item.getContentSize().width * 0.105f, item.getContentSize().height/2);
				item.addChild(sp,1,1);
				if (C.g_ITEMSTATE[i] == POSIBLE)
					sp = CCSprite.sprite("bg_item.png");
				else
					sp = CCSprite.sprite("bg_selecteditem.png");
				sp.setPosition(item.getContentSize().width/2, item.getContentSize().height/2);
				item.addChild(sp,0,0);
				CCBitmapFontAtlas label = CCBitmapFontAtlas.bitmapFontAtlas(C.m_ShopItem[i].strTop, "VAGRound48.fnt");
				label.setPosition(C.m_ShopItem[i].szTop);
				label.setScaleX(0.24f);
				label.setScaleY(0.35f);
				if (C.g_ITEMSTATE[i] == POSIBLE)
					label.setColor(ccColor3B.ccYELLOW);
				else
					label.setColor(ccColor3B.ccGRAY);
				item.addChild(label,1,3);
				label = CCBitmapFontAtlas.bitmapFontAtlas("~", "Welltron40.fnt");
				label.setPosition(C.m_ShopItem[i].szCoin);
				label.setScale(0.35f);
				item.addChild(label,1,4);
				label = CCBitmapFontAtlas.bitmapFontAtlas(C.m_ShopItem[i].strBottom, "VAGRound48.fnt");
				label.setPosition(C.m_ShopItem[i].szBottom);
				label.setScaleX(0.24f);
				label.setScaleY(0.35f);
				if (C.g_ITEMSTATE[i] != POSIBLE)
					label.setColor(ccColor3B.ccGRAY);
				item.addChild(label,1,5);
				sp = CCSprite.sprite("soldmark.png");
				sp.setPosition(item.getContentSize().width * 0.105f, item.getContentSize().height/2);
				if (C.g_ITEMSTATE[i] == POSIBLE)
					sp.setVisible(false);
				item.addChild(sp,2,2);
				// The menu tag is the shop index i, which select, updateItem and the touch code
				// use to index the C arrays.
				menu.addChild(item, 0, i);
				// Disabled rows get no tap callbacks from the menu; ccTouchesEnded does its own
				// hit test and calls select itself.
				item.setIsEnabled(false);
                
				C.m_ShopItem[i].nIdx = nIdx;
				szItemIndex[nIdx++] = i;
			}

		// Second pass: locked items continue the row numbering. Each index meets exactly one of
		// the two state tests, so together the passes fill every slot of szItemIndex once.
		for (int i = 0; i < C.SHOPITEM_COUNT; i++)
			if (C.g_ITEMSTATE[i] == IMPOSIBLE)
			{
				item = CCMenuItemImage.item("bg_impositem.png", "bg_impositem.png", this, "select");
				item.setScaleX(G.scale_x);
				item.setScaleY(G.scale_y);
				item.setPosition(160*G.scale_x, (385 - nIdx*65)*G.scale_y);
				CCSprite sp= CCSprite.sprite(C.m_ShopItem[i].strFile);
				sp.setPosition(item.getContentSize().width * 0.105f, item.getContentSize().height/2);
				item.addChild(sp,1,1);
				// The background is built hidden; updateItem gives it the bg_item texture and
				// shows it when the item is unlocked.
				sp = CCSprite.sprite("bg_item.png");
				sp.setPosition(item.getContentSize().width / 2, item.getContentSize().height/2);
				sp.setVisible(false);
				item.addChild(sp,0,0);
				CCBitmapFontAtlas label = CCBitmapFontAtlas.bitmapFontAtlas(C.m_ShopItem[i].strTop, "VAGRound48.fnt");
				label.setPosition(C.m_ShopItem[i].szTop);
				label.setScaleX(0.24f);
				label.setScaleY(0.35f);
				label.setColor(ccColor3B.ccGRAY);
				item.addChild(label,1,3);
				label = CCBitmapFontAtlas.bitmapFontAtlas("~", "Welltron40.fnt");
				label.setPosition(C.m_ShopItem[i].szCoin);
				label.setScale(0.35f);
				item.addChild(label,1,4);
				// A locked row shows strImpos until updateItem replaces it with strBottom.
				label = CCBitmapFontAtlas.bitmapFontAtlas(C.m_ShopItem[i].strImpos, "VAGRound48.fnt");
				label.setPosition(C.m_ShopItem[i].szBottom);
				label.setScaleX(0.24f);
				label.setScaleY(0.35f);
				if (C.g_ITEMSTATE[i] != POSIBLE)
					label.setColor(ccColor3B.ccGRAY);
				item.addChild(label,1,5);
				// The lock occupies tag 2, the same slot as a sold mark; on unlock updateItem
				// swaps in the sold-mark texture and hides it.
				sp = CCSprite.sprite("lock.png");
				sp.setPosition(item.getContentSize().width * 0.105f, item.getContentSize().height/2);
				if (C.g_ITEMSTATE[i] == POSIBLE)
					sp.setVisible(false);
				item.addChild(sp,2,2);
				menu.addChild(item, 0, i);
				item.setIsEnabled(false);
                
				C.m_ShopItem[i].nIdx = nIdx;
				szItemIndex[nIdx++] = i;
			}
    }
    
	/**
	 * Opens the purchase dialog for a row. It refuses with the error sound when the price exceeds
	 * C.nMoney or the item is not buyable.
	 */
	public void select(Object sender)
	{
		// An open dialog (layer tag 1) blocks a second selection.
		if (getChildByTag(1) != null)
			return;
		// The chosen row is kept in the field so ok and updateItem act on it after the dialog
		// closes.
		item = (CCMenuItemImage)sender;
        
		if (C.m_ShopItem[item.getTag()].nCost > C.nMoney)
		{
			G.g_GameUtils.playSoundEffect(R.raw.buttonfalse);
			return;
		}
		else
		{
			if (C.g_ITEMSTATE[item.getTag()] != POSIBLE)
			{
				G.g_GameUtils.playSoundEffect(R.raw.buttonfalse);
				return;
			}
		}
        
		G.g_GameUtils.playSoundEffect(R.raw.button);
        
		// 구매 상자를 현시하고;
		CCSprite spBuy = CCSprite.sprite("buy.png");
		spBuy.setScaleX(G.scale_x);
		spBuy.setScaleY(G.scale_y);
		// The dialog starts half a screen past the right edge and slides to the centre below.
		spBuy.setPosition(G.width*1.5f, G.height/2);
		this.addChild(spBuy,0,1);
    
		CCSprite spItem= CCSprite.sprite(C.m_ShopItem[item.getTag()].strFile);
		// These positions are in the dialog's unscaled content space, because the dialog's scale
		// also applies to its children.
		spItem.setPosition(spBuy.getContentSize().width / 2, 175);
		spBuy.addChild(spItem,0,1);
    
		CCBitmapFontAtlas lbl = CCBitmapFontAtlas.bitmapFontAtlas(C.m_ShopItem[item.getTag()].strBuy, "Welltron40.fnt");
		lbl.setPosition(spBuy.getContentSize().width / 2, 280);
		lbl.setScale(0.5f);
		lbl.setColor(ccColor3B.ccWHITE);
		spBuy.addChild(lbl,0,2);
    
		lbl = CCBitmapFontAtlas.bitmapFontAtlas(String.format("%d~", C.m_ShopItem[item.getTag()].nCost), "Welltron40.fnt");
		lbl.setPosition(spBuy.getContentSize().width / 2, 240);
		lbl.setScale(0.5f);
		spBuy.addChild(lbl,0,3);
    
		CCMenuItemImage itemOk = CCMenuItemImage.item("ok.png", "ok.png", this, "ok");
		itemOk.setPosition(60, 60);
		// Tags 1 and 2 are how hideBuy finds these buttons to free them.
		itemOk.setTag(1);
    
		CCMenuItemImage itemCancel = CCMenuItemImage.item("cancel.png", "cancel.png", this, "cancel");
		itemCancel.setPosition(160, 60);
		itemCancel.setTag(2);
    
		CCMenu menu1 = CCMenu.menu(itemOk, itemCancel);
		menu1.setPosition(0, 0);
		spBuy.addChild(menu1,0,0);
    
		// The shop menu slides off to the left while the dialog slides in; both moves take 0.5 s.
		menu.runAction(CCMoveTo.action(0.5f, CGPoint.ccp(-G.width, 0)));
		spBuy.runAction(CCMoveTo.action(0.5f, CGPoint.ccp(G.width/2, G.height/2)));
	}
    
	/**
	 * Commits the purchase of the row in item and unlocks the following item, if it exists and is
	 * not the first of another group.
	 */
	public void updateItem()
	{
		menu.setVisible(true);
        
		// A null result from addImage is retried once with the same call before the texture is
		// used.
		CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage("bg_selecteditem.png");
		if(tex==null){
			texSelItem = CCTextureCache.sharedTextureCache().addImage("bg_selecteditem.png");
		}else{
			texSelItem = tex;
		}
		
		tex = CCTextureCache.sharedTextureCache().addImage("bg_item.png");
		if(tex==null){
			texItem = CCTextureCache.sharedTextureCache().addImage("bg_item.png");
		}else{
			texItem = tex;
		}
		
		tex = CCTextureCache.sharedTextureCache().addImage("soldmark.png");
		if(tex==null){
			texSold = CCTextureCache.sharedTextureCache().addImage("soldmark.png");
		}else{
			texSold = tex;
		}
		
			
		((CCSprite)(item.getChildByTag(0))).setTexture(texSelItem);
		((CCBitmapFontAtlas)(item.getChildByTag(3))).setColor(ccColor3B.ccGRAY);
		((CCBitmapFontAtlas)(item.getChildByTag(5))).setColor(ccColor3B.ccGRAY);
		item.getChildByTag(2).setVisible(true);
		// SOLD must be set before the unlock step; no step below reads it, but select and ok both
		// refuse the row from now on.
		C.g_ITEMSTATE[item.getTag()] = SOLD;
        
		// updateInfo applies the upgrade and subtracts the price from C.nMoney.
		updateInfo(item.getTag());
        
		int nNextItem = item.getTag() + 1;
		// Entry items are never unlocked by buying the item just before them; SHOPITEM_COUNT also
		// keeps nNextItem inside the arrays when the last item is bought.
		if(nNextItem != C.BLADE1_250 && nNextItem != C.FUEL100_50 && nNextItem != C.SPEED25_400 && nNextItem != C.SALE10_500 && nNextItem != C.MBA25_2000 &&
				nNextItem != C.LANTERN500_1000 && nNextItem != C.HOOK35_500 && nNextItem != C.WEIGHT30_30 && nNextItem != C.SHOPITEM_COUNT)
		{
			C.g_ITEMSTATE[nNextItem] = POSIBLE;
			// The unlocked item moves to the row just below the bought one, measured from the
			// bought row's current, possibly scrolled, y. At scale 1 a bought row at 255 places it
			// at 190.
			menu.getChildByTag(nNextItem).setPosition(160*G.scale_x, (item.getPosition().y / G.scale_y - 65)*G.scale_y);
			((CCSprite)(menu.getChildByTag(nNextItem).getChildByTag(0))).setTexture(texItem);
			menu.getChildByTag(nNextItem).getChildByTag(0).setVisible(true);
			((CCBitmapFontAtlas)(menu.getChildByTag(nNextItem).getChildByTag(3))).setColor(ccColor3B.ccYELLOW);
			((CCBitmapFontAtlas)(menu.getChildByTag(nNextItem).getChildByTag(5))).removeAllChildren(true);
			
			((CCBitmapFontAtlas)(menu.getChildByTag(nNextItem).getChildByTag(5))).setString(C.m_ShopItem[nNextItem].strBottom);
			((CCBitmapFontAtlas)(menu.getChildByTag(nNextItem).getChildByTag(5))).setColor(ccColor3B.ccWHITE);
			((CCSprite)(menu.getChildByTag(nNextItem).getChildByTag(2))).setTexture(texSold);
			((CCSprite)(menu.getChildByTag(nNextItem).getChildByTag(2))).setTextureRect(CGRect.make(0, 0,  texSold.getContentSize().width,  texSold.getContentSize().height));
			menu.getChildByTag(nNextItem).getChildByTag(2).setVisible(false);
			
			// Rows between the bought item and the unlocked item's old row each shift down one
			// slot. Example: bought at row 3, unlocked item at row 7; rows 4 to 6 move to 5 to 7,
			// each 65 lower, and row 4 is freed for the unlocked item. If the unlocked item was
			// already at row 4, the loop does not run.
			for (int i = C.m_ShopItem[nNextItem].nIdx; i > C.m_ShopItem[item.getTag()].nIdx + 1; i--)
			{
				szItemIndex[i] = szItemIndex[i - 1];
				C.m_ShopItem[szItemIndex[i - 1]].nIdx++;
				float y = menu.getChildByTag(szItemIndex[i]).getPosition().y / G.scale_y;
				menu.getChildByTag(szItemIndex[i]).setPosition(160*G.scale_x, (int)((y - 65)*G.scale_y));
			}
			szItemIndex[C.m_ShopItem[item.getTag()].nIdx + 1] = nNextItem;
			C.m_ShopItem[nNextItem].nIdx = C.m_ShopItem[item.getTag()].nIdx + 1;
		}
	}
    
	/**
	 * Confirms the purchase. The dialog slides out and the shop menu slides back no matter whether
	 * the purchase goes through.
	 */
	public void ok(Object sender)
	{
		G.g_GameUtils.playSoundEffect(R.raw.button);
		G.g_GameUtils.playSoundEffect(R.raw.buy);
		menu.runAction(CCMoveTo.action(0.5f, CGPoint.ccp(0, 0)));
		getChildByTag(1).runAction(CCMoveTo.action(0.5f, CGPoint.ccp(G.width*1.5f, G.height/2)));
		// The 0.6 s delay outlasts the 0.5 s slide, so the dialog is off screen before hideBuy
		// frees it.
		schedule("hideBuy", 0.6f);
        
		// Money and the item's state are checked again at confirmation time, so a second press
		// while the dialog slides out buys nothing.
		if (C.m_ShopItem[item.getTag()].nCost <= C.nMoney && C.g_ITEMSTATE[item.getTag()] == POSIBLE)
			updateItem();
	}
    
	public void cancel(Object sender)
	{
		G.g_GameUtils.playSoundEffect(R.raw.button);
		menu.runAction(CCMoveTo.action(0.5f, CGPoint.ccp(0, 0)));
		getChildByTag(1).runAction(CCMoveTo.action(0.5f, CGPoint.ccp(G.width*1.5f, G.height/2)));
		schedule("hideBuy", 0.6f);
	}
    
	/**
	 * Frees the dialog and its buttons. Once layer tag 1 is gone, select and ccTouchesEnded
	 * respond to input again.
	 */
	public void hideBuy(float dt)
	{
		// Unscheduling first makes this callback run only once per schedule call.
		unschedule("hideBuy");
		getChildByTag(1).stopAllActions();
        
		CCMenuItemImage m_pItem = null;
		for(int i=1;i<=2;i++){
			// The path is dialog, then its menu (tag 0), then the OK or Cancel item (tag 1 or 2);
			// the button images are freed before the item itself.
			m_pItem = (CCMenuItemImage)(getChildByTag(1).getChildByTag(0).getChildByTag(i));
			m_pItem.getNormalImage().removeFromParentAndCleanup(true);
			m_pItem.getSelectedImage().removeFromParentAndCleanup(true);
			getChildByTag(1).getChildByTag(0).getChildByTag(i).removeFromParentAndCleanup(true);
		}
        
		// Tags 0 to 3 are the button menu, icon, title and price label; the labels' glyph children
		// are cleared first.
		for(int i=0;i<4;i++){
			getChildByTag(1).getChildByTag(i).removeAllChildren(true);
			getChildByTag(1).getChildByTag(i).removeFromParentAndCleanup(true);
		}
        
		getChildByTag(1).removeFromParentAndCleanup(true);
	}
    
	public void goScore(Object sender) // 클로즈단추를 눌렀을때
	{
		G.g_GameUtils.playSoundEffect(R.raw.button);
		// A disabled close button cannot fire goScore a second time and schedule release again.
		itemClose.setIsEnabled(false);
		// The parent node slides back to the origin, and release runs once the 0.6 s delay has
		// passed the 0.5 s move.
		parent_.runAction(CCMoveTo.action(0.5f, CGPoint.ccp(0, 0)));
		schedule("release", 0.6f);
	}
    
	public void release(float dt)
	{
		unschedule("release");
        
		// Walks rows by tag from 0 and stops at the first tag with no row.
		for (int i = 0; i < C.SHOPITEM_COUNT; i++)
			if (menu.getChildByTag(i)!= null)
			{
				for (int j = 0; j < 3; j++)
					menu.getChildByTag(i).getChildByTag(j).removeFromParentAndCleanup(true);
				// Tags 3 to 5 are font atlases, so their glyph children are removed before the
				// label itself.
				for (int j = 3; j < 6; j++)
				{
					menu.getChildByTag(i).getChildByTag(j).removeAllChildren(true);
					menu.getChildByTag(i).getChildByTag(j).removeFromParentAndCleanup(true);
				}
			}else{
				break;
			}
		itemClose.getNormalImage().removeFromParentAndCleanup(true); 
		itemClose.getSelectedImage().removeFromParentAndCleanup(true);
		itemClose.removeFromParentAndCleanup(true); 
		removeFromParentAndCleanup(true); 
        
		// The money label is removed, and after it backgrounds 3 to 5.
		getChildByTag(2).removeAllChildren(true);
		removeChildByTag(2, true);
        
		for(int i=3;i<6;i++)
			getChildByTag(i).removeFromParentAndCleanup(true);
		removeFromParentAndCleanup(true);
		
		// C.fShop is cleared only after all of the layer's nodes have been removed.
		C.fShop = false;
	}
    
	/**
	 * Points recorded during one gesture: the start point at index 0 and then move points, up to
	 * C.MAX_TOUCH.
	 */
	private int m_nTouchNum;
	private CGPoint m_arrayTouch[] = new CGPoint[C.MAX_TOUCH];

	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		boolean bRet = false;
        
		// A touch that begins while another is tracked is ignored until that one ends.
		if (!m_bTouch)
		{
			m_nTouchNum = 0;
			CGPoint location = CGPoint.ccp(event.getX(), event.getY());
            
			m_arrayTouch[m_nTouchNum++] = location;
            
			m_bTouch = true;
			bRet = super.ccTouchesBegan(event);
		}
		return bRet;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event)
	{
		CGPoint location = CGPoint.ccp(event.getX(), event.getY());
        
		// Move points are stored only while a gesture is tracked and until the array is full;
		// later points are dropped.
		if (m_bTouch)
			if (m_nTouchNum < C.MAX_TOUCH)
				m_arrayTouch[m_nTouchNum++] = location;
		return super.ccTouchesMoved(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		boolean bRet = false;
        
		if (m_bTouch)
		{
			m_bTouch = false;
            
			CGPoint location = CGPoint.ccp(event.getX(), event.getY());
            
			// While the dialog is open the list neither scrolls nor selects. m_bTouch is already
			// cleared, so the next touch is still accepted.
			if (getChildByTag(1) != null)
				return false;
            
			// Any recorded move makes the touch a drag. The whole drag offset is applied once,
			// here at release, not while the finger moves.
			if (m_nTouchNum >= 2)
			{
				// dy comes from raw view coordinates, where y grows downward. Subtracting it from
				// GL positions moves the rows the same way the finger moved.
				int dy =(int)(location.y - m_arrayTouch[0].y);
                
				if (dy > 0)
					if (menu.getChildByTag(0).getPosition().y - dy <= 385*G.scale_y)
						dy =(int)(menu.getChildByTag(0).getPosition().y - 385*G.scale_y);
                
				if (dy < 0)
					if (menu.getChildByTag(szItemIndex[C.SHOPITEM_COUNT - 1]).getPosition().y - dy >= 90*G.scale_y)
						dy =(int)(menu.getChildByTag(szItemIndex[C.SHOPITEM_COUNT - 1]).getPosition().y - 90*G.scale_y);
                
                
				for (int i = 0; i < C.SHOPITEM_COUNT; i++)
				{
					int x = (int)(menu.getChildByTag(i).getPosition().x);
					int y = (int)(menu.getChildByTag(i).getPosition().y);
                    
					menu.getChildByTag(i).setPosition(x, y - dy);
				}
			}
			else
			{
				// A tap is converted to GL coordinates and matched only by y, against a band 31
				// units above and below each row's centre.
				location = CCDirector.sharedDirector().convertToGL(location);
                
				for (int i = 0; i < C.SHOPITEM_COUNT; i++)
				{
					int y =(int)(menu.getChildByTag(i).getPosition().y);
                    
					if ((location.y > y - 31*G.scale_y) && (location.y < y + 31*G.scale_y))
					{
						select(menu.getChildByTag(i));
						break;
					}
				}
			}
            
			bRet = super.ccTouchesEnded(event);
		}
        
		return bRet;
	}
    
	/**
	 * Maps the bought tag to a stat in C, then charges the item's cost and refreshes both money
	 * labels.
	 */
	private void updateInfo(int nItemTag)
	{
		// Apply the purchased upgrade and charge its cost
		if (nItemTag == C.LINE125_25)
			C.nMaxDepth = LINE125;
		else if (nItemTag == C.LINE200_150)
			C.nMaxDepth = LINE200;
		else if (nItemTag == C.LINE300_400)
			C.nMaxDepth = LINE300;
		else if (nItemTag == C.LINE400_1200)
			C.nMaxDepth = LINE400;
		else if (nItemTag == C.LINE500_2000)
			C.nMaxDepth = LINE500;
		else if (nItemTag == C.LINE600_3500)
			C.nMaxDepth = LINE600;
		else if (nItemTag == C.LINE800_5000)
			C.nMaxDepth = LINE800;
		else if (nItemTag == C.BLADE1_250)
			C.nBlade = BLADE1;
		else if (nItemTag == C.BLADE2_1000)
			C.nBlade = BLADE2;
		else if (nItemTag == C.BLADE3_2500)
			C.nBlade = BLADE3;
		else if (nItemTag == C.BLADE4_4000)
			C.nBlade = BLADE4;
		else if (nItemTag == C.FUEL100_50)
			C.nFuel = FUEL100;
		else if (nItemTag == C.FUEL125_300)
			C.nFuel = FUEL125;
		else if (nItemTag == C.FUEL150_1000)
			C.nFuel = FUEL150;
		else if (nItemTag == C.FUEL200_2500)
			C.nFuel = FUEL200;
		else if (nItemTag == C.SPEED25_400)
			C.nSpeed = SPEED25;
		else if (nItemTag == C.SALE10_500)
			C.nSale =  SALE10;
		else if (nItemTag == C.MBA25_2000)
			C.nSale = MBA25;
		else if (nItemTag == C.LANTERN500_1000)
			C.nLantern = LANTERN500;
		else if (nItemTag == C.HOOK35_500)
			C.nHook = HOOK35;
		else if (nItemTag == C.HOOK50_1500)
			C.nHook = HOOK50;
		else if (nItemTag == C.WEIGHT30_30)
			C.nWeight = WEIGHT30;
		else if (nItemTag == C.WEIGHT90_500)
			C.nWeight = WEIGHT90;
		else if (nItemTag == C.WEIGHT190_1000)
			C.nWeight = WEIGHT190;
		else if (nItemTag == C.WEIGHT290_2500)
			C.nWeight = WEIGHT290;
		else if (nItemTag == C.WEIGHT390_4000)
			C.nWeight = WEIGHT390;
		else if (nItemTag == C.WEIGHT490_6000)
			C.nWeight = WEIGHT490;
        
		// C.nMoney is deducted here only; select and ok just compare the cost against it.
		C.nMoney -= C.m_ShopItem[nItemTag].nCost;
        
		String str = String.format("%d~", C.nMoney);
        
		// The money label is updated both in this layer (tag 2) and in the parent's node tag 10,
		// clearing their glyph children before the new text is set.
		getChildByTag(2).removeAllChildren(true);
		((CCBitmapFontAtlas)(getChildByTag(2))).setString(str);
		parent_.getChildByTag(10).removeAllChildren(true);
		((CCBitmapFontAtlas)(parent_.getChildByTag(10))).setString(str);
	}
}
