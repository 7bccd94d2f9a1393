/*
 * Shows the main menu: it starts the menu music, stretches a background to the screen and adds one
 * play button that fades into a new GameScene. The two static methods write and read the player's
 * progress, which lives in static fields of C, to and from one private preferences file.
 * saveUserInfo reaches the activity through the shared director, while loadUserInfo needs a
 * Context passed in. A fresh install reads as a first start because every read falls back to a
 * default when its key is absent.
 */
package org.MelneRix;

import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;

/**
 * Main menu layer with its music and a play button; also keeps the player's progress in the
 * activity's preferences.
 */
public class MainMenuScene extends CCLayer
{
	/**
	 * The file name shared by save and load; ScoreScreenTest opens the same name to check what was
	 * saved.
	 */
	private static final String PREFS = "NinjaFish";

	// Items that are on sale from the first start; ShopScene.updateItem only unlocks the next tier.
	private static final int[] ENTRY_ITEMS = {C.LINE125_25, C.BLADE1_250, C.FUEL100_50, C.SPEED25_400, C.SALE10_500,
		C.MBA25_2000, C.LANTERN500_1000, C.HOOK35_500, C.WEIGHT30_30};

	public MainMenuScene()
	{
		G.g_GameUtils.playBackgroundMusic(R.raw.nfmainmenu);

		CCSprite bg = CCSprite.sprite("bg_MainMenu.jpg");
		// Each axis is scaled on its own, so the image fills the screen rather than keeping its
		// aspect.
		bg.setScaleX(G.scale_x); bg.setScaleY(G.scale_y);
		bg.setPosition(G.width/2, G.height/2);
		// At z -1 the background stays behind the menu, which is added at z 1.
		addChild(bg, -1);

		// The string names the method that a tap calls on this layer, so it must keep matching
		// goGame and its one Object parameter.
		CCMenuItemImage itemPlay = CCMenuItemImage.item("play.png", "play.png", this, "goGame");
		itemPlay.setScaleX(G.scale_x); itemPlay.setScaleY(G.scale_y);
		// cocos2d's y grows upward, so this sits 120 scaled points above the bottom; on the
		// 480-pixel test screen, touch y 360 from the top lands on it.
		itemPlay.setPosition(G.width/2, 120.0f * G.scale_y);
		CCMenu menu = CCMenu.menu(itemPlay);
		// With the menu at the origin, its items' positions are screen positions.
		menu.setPosition(0, 0);
		addChild(menu, 1);
	}

	/**
	 * Disabling the pressed item first keeps a second tap during the 0.5 s fade from starting
	 * another round.
	 */
	public void goGame(Object sender)
	{
		((CCMenuItemImage)sender).setIsEnabled(false);
		G.g_GameUtils.playSoundEffect(R.raw.button);
		G.g_GameUtils.stopBackgroundMusic();

		CCScene scene = CCScene.node();
		scene.addChild(new GameScene());
		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(0.5f, scene));
	}

	public static void saveUserInfo()
	{
		// The director must already hold the activity, so this is only usable once the game is
		// running.
		SharedPreferences.Editor editor = CCDirector.sharedDirector().getActivity().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		editor.putInt("nMoney", C.nMoney);
		editor.putInt("nTotalScore", C.nTotalScore);
		editor.putInt("nTotalDepth", C.nTotalDepth);
		editor.putInt("nMaxDepth", C.nMaxDepth);
		editor.putInt("nBlade", C.nBlade);
		editor.putInt("nHook", C.nHook);
		editor.putInt("nFuel", C.nFuel);
		editor.putInt("nSpeed", C.nSpeed);
		editor.putInt("nSale", C.nSale);
		editor.putInt("nLantern", C.nLantern);
		editor.putInt("nWeight", C.nWeight);
		editor.putInt("nFishTypeNum", C.nFishTypeNum);
		// Keys carry the index, such as fishType0, and these loop bounds must match those in
		// loadUserInfo.
		for (int i = 0; i < C.FISHTYPE_NUM; i++)
			editor.putInt("fishType" + i, C.fishType[i]);
		for (int i = 0; i < C.SHOPITEM_COUNT; i++)
			editor.putInt("g_ITEMSTATE" + i, C.g_ITEMSTATE[i]);
		editor.putBoolean("g_bSetup", C.g_bSetup);
		// commit writes before it returns, so progress is on disk when this method ends.
		editor.commit();
	}

	/**
	 * Restores what saveUserInfo kept; with nothing saved, the first start's values: the tutorial
	 * round, a 75 m line, blade 1, 50 fuel, a hook for 25 and the entry items on sale.
	 */
	public static void loadUserInfo(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		C.nMoney = prefs.getInt("nMoney", 0);
		C.nTotalScore = prefs.getInt("nTotalScore", 0);
		C.nTotalDepth = prefs.getInt("nTotalDepth", 0);
		C.nMaxDepth = prefs.getInt("nMaxDepth", 75);
		C.nBlade = prefs.getInt("nBlade", 1);
		C.nHook = prefs.getInt("nHook", 25);
		C.nFuel = prefs.getInt("nFuel", 50);
		C.nSpeed = prefs.getInt("nSpeed", 0);
		C.nSale = prefs.getInt("nSale", 0);
		C.nLantern = prefs.getInt("nLantern", 0);
		C.nWeight = prefs.getInt("nWeight", 0);
		C.nFishTypeNum = prefs.getInt("nFishTypeNum", 0);
		for (int i = 0; i < C.FISHTYPE_NUM; i++)
			C.fishType[i] = prefs.getInt("fishType" + i, 0);
		for (int i = 0; i < C.SHOPITEM_COUNT; i++)
			C.g_ITEMSTATE[i] = prefs.getInt("g_ITEMSTATE" + i, 0);
		// Only the first item key decides whether items were ever saved. When it is missing, each
		// entry item is set to 1 on top of the zeros just read. Once saved, stored states win, so
		// a bought entry item keeps its 2.
		if (!prefs.contains("g_ITEMSTATE0"))
			for (int i : ENTRY_ITEMS)
				C.g_ITEMSTATE[i] = 1;
		// A missing flag reads as true, which gives the tutorial round on a first start.
		C.g_bSetup = prefs.getBoolean("g_bSetup", true);
	}
}
