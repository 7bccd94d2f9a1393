/*
 * Runs the game's Android activity around a cocos2d OpenGL view. onCreate runs once. It records
 * the screen size and scale factors, builds the surface view, and sets the default volumes. It
 * then fills the shop table, calls MainMenuScene.loadUserInfo, and creates the GameUtils instance
 * that later lifecycle methods use to stop music. onStart attaches the director to the view made
 * in onCreate and runs a fresh scene holding a HelloWorld node. onPause and onResume pause and
 * resume the director, and onDestroy stops the music and ends the director.
 */
package org.MelneRix;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGPoint;

/**
 * Android calls onCreate, onStart and onResume in that order, and onPause, onStop and onDestroy on
 * the way out, so every field these methods read has already been set by onCreate.
 */
public class NinjaFish extends Activity {

	
	/**
	 * Written once in onCreate and read in onStart, so the view shown by setContentView is the
	 * same one the director draws into.
	 */
	private CCGLSurfaceView			mGLSurfaceView;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first. The window feature request just below also has to happen
        // before the content view is set further down, because Android refuses feature requests
        // once content has been added.
        super.onCreate(savedInstanceState);
    	// go to fullscreen mode
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    			WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	
    	//////////////////////////////////////////////////////////////////////////////////////////////
    	// Calculate scale coordinates for loaded loading sprite.
    	getScaledCoordinate();
    	
    	//////////////////////////////////////////////////////////////////////////////////////////////
    	// Create our super cool OpenGL View
        mGLSurfaceView = new CCGLSurfaceView(this);
        // The view is only placed on screen here; nothing renders into it until onStart attaches
        // the director.
        setContentView(mGLSurfaceView);

        //////////////////////////////////////////////////////////////////////////////////////////////
        // Initialize global property for game.
        // default value is setting here.
        G.g_rMusic	= 0.75f;
        // These defaults are assigned before loadUserInfo runs and before the volumes are applied
        // below, so the applied values are whatever these fields hold once that call returns.
        G.g_rSound	= 1.0f;
        
        //////////////////////////////////////////////////////////////////////////////////////////////
        // Load all shop item information
        loadShopInfo();
        MainMenuScene.loadUserInfo(this);
              
        //////////////////////////////////////////////////////////////////////////////////////////////
        // Create the game utility helper
        G.g_GameUtils = new GameUtils();
        
        //////////////////////////////////////////////////////////////////////////////////////////////
        // Set volume for music and sound effect.
        G.g_GameUtils.setSoundEffectVolume(G.g_rSound);
        // Both setters go through the instance created just above, so creating GameUtils must stay
        // ahead of them. With the defaults unchanged, effects play at 1.0 and music at 0.75.
        G.g_GameUtils.setMusicVolume(G.g_rMusic);
    }

    //--------------------------------------------------------------
	// Calculate the Coordinate data depending on the resolution of current phone.
    //--------------------------------------------------------------
    private void getScaledCoordinate() {
    	DisplayMetrics displayMetrics = new DisplayMetrics();
    	// getMetrics fills the passed object with the default display's pixel size, which is why
    	// the object is created empty first.
    	getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    	
    	// get the screen resolution and store these in global variable.
    	G.width		= displayMetrics.widthPixels;
    	G.height	= displayMetrics.heightPixels;
    	
    	// calculate the scale value for specified resolution of loading sprites.
    	G.scale_x = G.width / 320.0f;
    	// Worked example: a 480×800 display gives scale_x = 480/320 = 1.5 and scale_y = 800/480 ≈
    	// 1.667, so the two axes can scale differently; a 320×480 display gives 1.0 for both. The
    	// float literal keeps the division from truncating when width and height are whole
    	// numbers.
    	G.scale_y = G.height / 480.0f;
    	
    	// some values for object generating
    	C.nInterval_generatefish	= 0.8f;
    	// These values are fixed constants and do not depend on the display metrics read above.
    	C.nStepDepth				= 2;
    	C.nInterval_loadwall		= 4;
    	
    }
    
    //--------------------------------------------------------------
    // Load current game Shop items.
    // this function called once at starting.
    //--------------------------------------------------------------
    private void loadShopInfo() {
    	// Every slot 0..26 gets an object before any field is set, so items may be filled in any
    	// order below.
    	for (int i=0; i<C.SHOPITEM_COUNT; i++) {
			// The writes below use fixed indices up to 26, so the loop count must reach slot 26; a
			// smaller count leaves later slots without an object and those writes fail.
			C.m_ShopItem[i] = new C.SHOPITEM();
		}
		// The first pass fills slots 0, 7, 11, 15, 16, 17, 18, 19 and 21 and sets no strImpos. The
		// price in strTop is literal text and matches nCost in every slot except 17, whose title
		// carries no price. Any cost change therefore needs both fields edited.
		C.m_ShopItem[0].nCost	= 25;
		C.m_ShopItem[0].strFile	= "line125.png";
		C.m_ShopItem[0].strTop	= "Trash Rope Upgrade(125m) - 25";
		C.m_ShopItem[0].strBottom	= "Extend Trash Rope to 125m";
		C.m_ShopItem[0].strBuy		= "NOW TRASH ROPE UPGRADE(125m) FOR";
		// szTop, szBottom and the y of szCoin are identical in every slot filled here; only the x
		// of szCoin changes from item to item.
		C.m_ShopItem[0].szTop		= CGPoint.ccp(171.6f, 52.7f);
		C.m_ShopItem[0].szBottom	= CGPoint.ccp(177.32f, 24.800001f);
		C.m_ShopItem[0].szCoin		= CGPoint.ccp(234.52f, 52.7f);
		
		// Slot 7 opens the blade chain that continues in slots 8 to 10.
		C.m_ShopItem[7].nCost	= 250;
		C.m_ShopItem[7].strFile	= "blade1.png";
		C.m_ShopItem[7].strTop	= "Patullo Knife - 250";
		C.m_ShopItem[7].strBottom	= "1 extra slicing power to your trash machine";
		C.m_ShopItem[7].strBuy		= "NOW TRASH MACHINE FOR";
		C.m_ShopItem[7].szTop		= CGPoint.ccp(171.6f, 52.7f);
		C.m_ShopItem[7].szBottom	= CGPoint.ccp(177.32f, 24.800001f);
		C.m_ShopItem[7].szCoin		= CGPoint.ccp(223.07999f, 52.7f);
	
		// Slot 11 opens the fuel chain of 100, 125, 150 and 200, which continues in slots 12 to
		// 14.
		C.m_ShopItem[11].nCost	= 50;
		C.m_ShopItem[11].strFile	= "fuel100.png";
		C.m_ShopItem[11].strTop		= "Fuel Upgrade 100 - 50";
		C.m_ShopItem[11].strBottom	= "Gives 100 Fuel for your Cutter";
		C.m_ShopItem[11].strBuy		= "NOW FUEL UPGRADE 100 FOR";
		C.m_ShopItem[11].szTop		= CGPoint.ccp(171.6f, 52.7f);
		C.m_ShopItem[11].szBottom	= CGPoint.ccp(177.32f, 24.800001f);
		C.m_ShopItem[11].szCoin		= CGPoint.ccp(228.8f, 52.7f);
	
		// Slot 15 stands alone, and no later slot names it in an unlock text.
		C.m_ShopItem[15].nCost	= 400;
		C.m_ShopItem[15].strFile	= "speed25.png";
		C.m_ShopItem[15].strTop		= "Speed Upgrade - 400";
		C.m_ShopItem[15].strBottom	= "Increases speed 25%";
		C.m_ShopItem[15].strBuy		= "NOW SPEED UPGRADE FOR";
		C.m_ShopItem[15].szTop		= CGPoint.ccp(171.6f, 52.7f);
		C.m_ShopItem[15].szBottom	= CGPoint.ccp(177.32f, 24.800001f);
		C.m_ShopItem[15].szCoin		= CGPoint.ccp(228.8f, 52.7f);
	
		// Slots 16 and 17 are the two recycling items, at 10% and 25%. Slot 17 sets no strImpos,
		// like every slot in this first pass.
		C.m_ShopItem[16].nCost	= 500;
		C.m_ShopItem[16].strFile	= "sales10.png";
		C.m_ShopItem[16].strTop		= "Trash recycling Guide - 500";
		C.m_ShopItem[16].strBottom	= "Recycling Trash for 10% more";
		C.m_ShopItem[16].strBuy		= "NOW RECYCLING GUIDE FOR";
		C.m_ShopItem[16].szTop		= CGPoint.ccp(171.6f, 52.7f);
		C.m_ShopItem[16].szBottom	= CGPoint.ccp(177.32f, 24.800001f);
		C.m_ShopItem[16].szCoin		= CGPoint.ccp(220.22f, 52.7f);
		
		C.m_ShopItem[17].nCost	= 2000;
		C.m_ShopItem[17].strFile	= "mba25.png";
		C.m_ShopItem[17].strTop		= "Recycling Diploma";
		C.m_ShopItem[17].strBottom	= "Recycling trash for 25% more";
		C.m_ShopItem[17].strBuy		= "NOW RECYCLING DIPLOMA FOR";
		C.m_ShopItem[17].szTop		= CGPoint.ccp(171.6f, 52.7f);
		C.m_ShopItem[17].szBottom	= CGPoint.ccp(177.32f, 24.800001f);
		C.m_ShopItem[17].szCoin		= CGPoint.ccp(228.8f, 52.7f);
		
		// Slot 18 is the only lantern item.
		C.m_ShopItem[18].nCost	= 1000;
		C.m_ShopItem[18].strFile	= "lantern500.png";
		C.m_ShopItem[18].strTop		= "Deep DUMPSTER Lantern - 1000";
		C.m_ShopItem[18].strBottom	= "Illuminate all around";
		C.m_ShopItem[18].strBuy		= "NOW DUMPSTER SEA LANTERN FOR";
		C.m_ShopItem[18].szTop		= CGPoint.ccp(171.6f, 52.7f);
		C.m_ShopItem[18].szBottom	= CGPoint.ccp(177.32f, 24.800001f);
		C.m_ShopItem[18].szCoin		= CGPoint.ccp(237.37999f, 52.7f);
		
		// Slot 19 (35 pieces) is followed by slot 20 (50 pieces), whose unlock text refers back to
		// it.
		C.m_ShopItem[19].nCost	= 500;
		C.m_ShopItem[19].strFile	= "hook35.png";
		C.m_ShopItem[19].strTop		= "Machine Upgrade(35) - 500";
		C.m_ShopItem[19].strBottom	= "Upgrade Machine capacity to 35 trash pcs";
		C.m_ShopItem[19].strBuy		= "NOW MACHINE UPGRADE(35) FOR";
		C.m_ShopItem[19].szTop		= CGPoint.ccp(171.6f, 52.7f);
		C.m_ShopItem[19].szBottom	= CGPoint.ccp(177.32f, 24.800001f);
		C.m_ShopItem[19].szCoin		= CGPoint.ccp(234.52f, 52.7f);
		
		// Slot 21 starts the weight chain. Slots 22 to 26 follow at 90, 190, 290, 390 and 490 m.
		C.m_ShopItem[21].nCost	= 30;
		C.m_ShopItem[21].strFile	= "weight30.png";
		C.m_ShopItem[21].strTop		= "Weight Upgrade 1 - 30";
		C.m_ShopItem[21].strBottom	= "Auto cutter and starts trashing at 30m";
		C.m_ShopItem[21].strBuy		= "NOW WEIGHT UPGRADE FOR";
		C.m_ShopItem[21].szTop		= CGPoint.ccp(171.6f, 52.7f);
		C.m_ShopItem[21].szBottom	= CGPoint.ccp(177.32f, 24.800001f);
		C.m_ShopItem[21].szCoin		= CGPoint.ccp(234.52f, 52.7f);
		
		// The second pass sets strImpos on each item, naming the item just before it in its chain.
		// For example, slot 2 (300m) asks for the 200m item, which is slot 1. The line chain 0 to
		// 6 rises in cost 25, 150, 400, 1200, 2000, 3500, 5000.
		C.m_ShopItem[1].nCost	= 150;
		C.m_ShopItem[1].strFile	= "line200.png";
		C.m_ShopItem[1].strTop	= "Machine Upgrade(200m) - 150";
		C.m_ShopItem[1].strBottom	= "Extend machine power to 200m";
		C.m_ShopItem[1].strImpos	= "Purchase 125m trashing machine to unlock";
		C.m_ShopItem[1].strBuy		= "NOW TRASHING UPGRADE(200m) FOR";
		C.m_ShopItem[1].szTop		= CGPoint.ccp(171.6f, 52.7f);
		C.m_ShopItem[1].szBottom	= CGPoint.ccp(177.32f, 24.800001f);
		C.m_ShopItem[1].szCoin		= CGPoint.ccp(240.23999f, 52.7f);
		
		C.m_ShopItem[2].nCost	= 400;
		C.m_ShopItem[2].strFile	= "line300.png";
		C.m_ShopItem[2].strTop	= "Machine Upgrade(300m) - 400";
		C.m_ShopItem[2].strBottom	= "Extend trashing machine to 300m";
		C.m_ShopItem[2].strImpos	= "Purchase 200m trashing rope to unlock";
		C.m_ShopItem[2].strBuy		= "NOW TRASHING MACHINE UPGRADE(300m) FOR";
		C.m_ShopItem[2].szTop		= CGPoint.ccp(171.6f, 52.7f);
		C.m_ShopItem[2].szBottom	= CGPoint.ccp(177.32f, 24.800001f);
		C.m_ShopItem[2].szCoin		= CGPoint.ccp(240.23999f, 52.7f);
		
		C.m_ShopItem[3].nCost	= 1200;
		C.m_ShopItem[3].strFile	= "line400.png";
		C.m_ShopItem[3].strTop	= "Machine Upgrade(400m) - 1200";
		C.m_ShopItem[3].strBottom	= "Extend trashing line to 400m";
		C.m_ShopItem[3].strImpos	= "Purchase 300m trashing line to unlock";
		C.m_ShopItem[3].strBuy		= "NOW TRASHING MACHINE UPGRADE(400m) FOR";
		C.m_ShopItem[3].szTop		= CGPoint.ccp(171.6f, 52.7f);
		C.m_ShopItem[3].szBottom	= CGPoint.ccp(177.32f, 24.800001f);
		C.m_ShopItem[3].szCoin		= CGPoint.ccp(245.96f, 52.7f);
		
		C.m_ShopItem[4].nCost	= 2000;
		C.m_ShopItem[4].strFile	= "line500.png";
		C.m_ShopItem[4].strTop	= "Machine Upgrade(500m) - 2000";
		C.m_ShopItem[4].strBottom	= "Extend trashing line to 500m";
		C.m_ShopItem[4].strImpos	= "Purchase 400m trashing line to unlock";
		C.m_ShopItem[4].strBuy		= "NOW TRASHING MACHINE UPGRADE(500m) FOR";
		C.m_ShopItem[4].szTop		= CGPoint.ccp(171.6f, 52.7f);
		C.m_ShopItem[4].szBottom	= CGPoint.ccp(177.32f, 24.800001f);
		C.m_ShopItem[4].szCoin		= CGPoint.ccp(245.96f, 52.7f);
		
		C.m_ShopItem[5].nCost	= 3500;
		C.m_ShopItem[5].strFile	= "line600.png";
		C.m_ShopItem[5].strTop	= "Machine Upgrade(600m) - 3500";
		C.m_ShopItem[5].strBottom	= "Extend trashing line to 600m";
		C.m_ShopItem[5].strImpos	= "Purchase 500m trashing line to unlock";
		C.m_ShopItem[5].strBuy		= "NOW TRASHING MACHINE UPGRADE(600m) FOR";
		C.m_ShopItem[5].szTop		= CGPoint.ccp(171.6f, 52.7f);
		C.m_ShopItem[5].szBottom	= CGPoint.ccp(177.32f, 24.800001f);
		C.m_ShopItem[5].szCoin		= CGPoint.ccp(245.96f, 52.7f);
		
		C.m_ShopItem[6].nCost	= 5000;
		C.m_ShopItem[6].strFile	= "line800.png";
		C.m_ShopItem[6].strTop	= "Machine Upgrade(800m) - 5000";
		C.m_ShopItem[6].strBottom	= "Extend trashing line to 800m";
		C.m_ShopItem[6].strImpos	= "Purchase 600m trashing line to unlock";
		C.m_ShopItem[6].strBuy		= "NOW TRASHING MACHINEUPGRADE(800m) FOR";
		C.m_ShopItem[6].szTop		= CGPoint.ccp(171.6f, 52.7f);
		C.m_ShopItem[6].szBottom	= CGPoint.ccp(177.32f, 24.800001f);
		C.m_ShopItem[6].szCoin		= CGPoint.ccp(245.96f, 52.7f);
		
		// Blade chain 7 to 10 rises in cost 250, 1000, 2500, 4000, and each unlock text names the
		// previous power level.
		C.m_ShopItem[8].nCost	= 1000;
		C.m_ShopItem[8].strFile	= "blade2.png";
		C.m_ShopItem[8].strTop	= "Paburo Blade - 1000";
		C.m_ShopItem[8].strBottom	= "2 extra slicing power to your Machine";
		C.m_ShopItem[8].strImpos	= "Purchase 1 slicing power MAchine to unlock";
		C.m_ShopItem[8].strBuy		= "NOW PABURO BLADE FOR";
		C.m_ShopItem[8].szTop		= CGPoint.ccp(171.6f, 52.7f);
		C.m_ShopItem[8].szBottom	= CGPoint.ccp(177.32f, 24.800001f);
		C.m_ShopItem[8].szCoin		= CGPoint.ccp(234.52f, 52.7f);
		
		C.m_ShopItem[9].nCost	= 2500;
		C.m_ShopItem[9].strFile	= "blade3.png";
		C.m_ShopItem[9].strTop	= "PILOTO Blade - 2500";
		C.m_ShopItem[9].strBottom	= "extra slicing power to your Machine";
		C.m_ShopItem[9].strImpos	= "Purchase 2 slicing power Knife to unlock";
		C.m_ShopItem[9].strBuy		= "NOW PILOTO BLADE FOR";
		C.m_ShopItem[9].szTop		= CGPoint.ccp(171.6f, 52.7f);
		C.m_ShopItem[9].szBottom	= CGPoint.ccp(177.32f, 24.800001f);
		C.m_ShopItem[9].szCoin		= CGPoint.ccp(228.8f, 52.7f);
		
		C.m_ShopItem[10].nCost	= 4000;
		C.m_ShopItem[10].strFile	= "blade4.png";
		C.m_ShopItem[10].strTop	= "KUKIKIKI Blade - 4000";
		C.m_ShopItem[10].strBottom	= "extra slicing power to your Knife";
		C.m_ShopItem[10].strImpos	= "Purchase 3 slicing power Katana to unlock";
		C.m_ShopItem[10].strBuy		= "NOW KUKIKIKI BLADE FOR";
		C.m_ShopItem[10].szTop		= CGPoint.ccp(171.6f, 52.7f);
		C.m_ShopItem[10].szBottom	= CGPoint.ccp(177.32f, 24.800001f);
		C.m_ShopItem[10].szCoin		= CGPoint.ccp(240.23999f, 52.7f);
		
		// Fuel chain 11 to 14 rises in cost 50, 300, 1000, 2500.
		C.m_ShopItem[12].nCost	= 300;
		C.m_ShopItem[12].strFile	= "fuel125.png";
		C.m_ShopItem[12].strTop	= "Fuel Upgrade 125 - 300";
		C.m_ShopItem[12].strBottom	= "Gives 125 Fuel for your Drill";
		C.m_ShopItem[12].strImpos	= "Purchase 100 fuel to unlock";
		C.m_ShopItem[12].strBuy		= "NOW FUEL UPGRADE 125 FOR";
		C.m_ShopItem[12].szTop		= CGPoint.ccp(171.6f, 52.7f);
		C.m_ShopItem[12].szBottom	= CGPoint.ccp(177.32f, 24.800001f);
		C.m_ShopItem[12].szCoin		= CGPoint.ccp(234.52f, 52.7f);
		
		C.m_ShopItem[13].nCost	= 1000;
		C.m_ShopItem[13].strFile		= "fuel150.png";
		C.m_ShopItem[13].strTop			= "Fuel Upgrade 150 - 1000";
		C.m_ShopItem[13].strBottom		= "Gives 150 Fuel for your Drill";
		C.m_ShopItem[13].strImpos		= "Purchase 125 fuel to unlock";
		C.m_ShopItem[13].strBuy			= "NOW FUEL UPGRADE 150 FOR";
		C.m_ShopItem[13].szTop			= CGPoint.ccp(171.6f, 52.7f);
		C.m_ShopItem[13].szBottom		= CGPoint.ccp(177.32f, 24.800001f);
		C.m_ShopItem[13].szCoin			= CGPoint.ccp(240.23999f, 52.7f);
		
		C.m_ShopItem[14].nCost	= 2500;
		C.m_ShopItem[14].strFile		= "fuel200.png";
		C.m_ShopItem[14].strTop			= "Fuel Upgrade 200 - 2500";
		C.m_ShopItem[14].strBottom		= "Gives 200 Fuel for your Drill";
		C.m_ShopItem[14].strImpos		= "Purchase 150 fuel to unlock";
		C.m_ShopItem[14].strBuy			= "NOW FUEL UPGRADE 200 FOR";
		C.m_ShopItem[14].szTop			= CGPoint.ccp(171.6f, 52.7f);
		C.m_ShopItem[14].szBottom		= CGPoint.ccp(177.32f, 24.800001f);
		C.m_ShopItem[14].szCoin			= CGPoint.ccp(240.23999f, 52.7f);
		
		// Hook capacity 50 follows slot 19's capacity 35.
		C.m_ShopItem[20].nCost	= 1500;
		C.m_ShopItem[20].strFile		= "hook50.png";
		C.m_ShopItem[20].strTop			= "Hook Upgrade(50) - 1500";
		C.m_ShopItem[20].strBottom		= "Upgrade hook capacity to 50 trash pcs";
		C.m_ShopItem[20].strImpos		= "Purchase 35 rope to unlock";
		C.m_ShopItem[20].strBuy			= "NOW HOOK UPGRADE(50) FOR";
		C.m_ShopItem[20].szTop			= CGPoint.ccp(171.6f, 52.7f);
		C.m_ShopItem[20].szBottom		= CGPoint.ccp(177.32f, 24.800001f);
		C.m_ShopItem[20].szCoin			= CGPoint.ccp(234.52f, 52.7f);
		
		// Weight chain 21 to 26 rises in cost 30, 500, 1000, 2500, 4000, 6000.
		C.m_ShopItem[22].nCost	= 500;
		C.m_ShopItem[22].strFile		= "weight90.png";
		C.m_ShopItem[22].strTop			= "Weight Upgrade 2 - 500";
		C.m_ShopItem[22].strBottom		= "Auto drill and starts trashing at 90m";
		C.m_ShopItem[22].strImpos		= "Purchase 30 wight to unlock";
		C.m_ShopItem[22].strBuy			= "NOW WEIGHT UPGRADE FOR";
		C.m_ShopItem[22].szTop			= CGPoint.ccp(171.6f, 52.7f);
		C.m_ShopItem[22].szBottom		= CGPoint.ccp(177.32f, 24.800001f);
		C.m_ShopItem[22].szCoin			= CGPoint.ccp(240.23999f, 52.7f);
		
		C.m_ShopItem[23].nCost	= 1000;
		C.m_ShopItem[23].strFile		= "weight190.png";
		C.m_ShopItem[23].strTop			= "Weight Upgrade 3 - 1000";
		C.m_ShopItem[23].strBottom		= "Auto drill and starts trashing at 190m";
		C.m_ShopItem[23].strImpos		= "Purchase 90 wight to unlock";
		C.m_ShopItem[23].strBuy			= "NOW WEIGHT UPGRADE FOR";
		C.m_ShopItem[23].szTop			= CGPoint.ccp(171.6f, 52.7f);
		C.m_ShopItem[23].szBottom		= CGPoint.ccp(177.32f, 24.800001f);
		C.m_ShopItem[23].szCoin			= CGPoint.ccp(240.23999f, 52.7f);
		
		C.m_ShopItem[24].nCost	= 2500;
		C.m_ShopItem[24].strFile		= "weight290.png";
		C.m_ShopItem[24].strTop			= "Weight Upgrade 4 - 2500";
		C.m_ShopItem[24].strBottom		= "Auto drill and starts trashing at 290m";
		C.m_ShopItem[24].strImpos		= "Purchase 190 wight to unlock";
		C.m_ShopItem[24].strBuy			= "NOW WEIGHT UPGRADE FOR";
		C.m_ShopItem[24].szTop			= CGPoint.ccp(171.6f, 52.7f);
		C.m_ShopItem[24].szBottom		= CGPoint.ccp(177.32f, 24.800001f);
		C.m_ShopItem[24].szCoin			= CGPoint.ccp(240.23999f, 52.7f);
		
		C.m_ShopItem[25].nCost	= 4000;
		C.m_ShopItem[25].strFile		= "weight390.png";
		C.m_ShopItem[25].strTop			= "Weight Upgrade 5 - 4000";
		C.m_ShopItem[25].strBottom		= "Auto drill and starts trashingg at 390m";
		C.m_ShopItem[25].strImpos		= "Purchase 290 wight to unlock";
		C.m_ShopItem[25].strBuy			= "NOW WEIGHT UPGRADE FOR";
		C.m_ShopItem[25].szTop			= CGPoint.ccp(171.6f, 52.7f);
		C.m_ShopItem[25].szBottom		= CGPoint.ccp(177.32f, 24.800001f);
		C.m_ShopItem[25].szCoin			= CGPoint.ccp(240.23999f, 52.7f);
		
		C.m_ShopItem[26].nCost	= 6000;
		C.m_ShopItem[26].strFile		= "weight490.png";
		C.m_ShopItem[26].strTop			= "Weight Upgrade 6 - 6000";
		C.m_ShopItem[26].strBottom		= "Auto drill and starts trashing at 490m";
		C.m_ShopItem[26].strImpos		= "Purchase 390 wight to unlock";
		C.m_ShopItem[26].strBuy			= "NOW WEIGHT UPGRADE FOR";
		C.m_ShopItem[26].szTop			= CGPoint.ccp(171.6f, 52.7f);
		C.m_ShopItem[26].szBottom		= CGPoint.ccp(177.32f, 24.800001f);
		C.m_ShopItem[26].szCoin			= CGPoint.ccp(240.23999f, 52.7f);
    }
    /**
     * Called when terminating the application
     */
    @Override
    protected void onDestroy() {
    	
    	// Relies on the GameUtils instance made in onCreate. Music is stopped before the director
    	// is ended, and both happen before the superclass finishes destroying the activity.
    	G.g_GameUtils.stopBackgroundMusic();
    	// Ending the shared director here shuts down the cocos2d side that onStart attached to
    	// this activity's view.
    	CCDirector.sharedDirector().end();
        super.onDestroy();
    }

    /**
     * Called when the application is minimized
     */
    @Override
    protected void onPause() {
    	G.g_GameUtils.stopBackgroundMusic();
    	// The texture cache is emptied on every pause, so any texture requested through it
    	// afterwards has to be loaded again.
    	CCTextureCache.sharedTextureCache().removeAllTextures();
    	// Running actions are dropped before the director pauses, so no action carries over to the
    	// next resume.
    	CCActionManager.sharedManager().removeAllActions();
    	// Pausing the director last stops scene updates after music, textures and actions have
    	// been cleared.
    	CCDirector.sharedDirector().pause();
        super.onPause();
    }

    /**
     * Called when the application resumes
     */
    @Override
    protected void onResume() {
    	// Only the director is resumed here; the music stopped in onPause is not restarted in this
    	// method.
    	CCDirector.sharedDirector().resume();
        super.onResume();
    }

    /**
     * Called when the activity becomes visible; starts the logo scene
     */
    @Override
    protected void onStart() {
    	// Attaching the view must come before runWithScene so the director has the surface from
    	// onCreate to draw into.
    	CCDirector.sharedDirector().attachInView(mGLSurfaceView);
    	// Each onStart builds a new scene object rather than reusing an earlier one.
    	CCScene scene = CCScene.node();
        scene.addChild(new HelloWorld());
        CCDirector.sharedDirector().runWithScene(scene);
        super.onStart();
    }

    @Override
    protected void onStop() {
    	// No game state is touched on stop; the cleanup happens in onPause and onDestroy.
    	super.onStop();    	
    }    
}
