/*
 * Runs one round as a cocos2d layer: an intro, a cast, a descent where the tilted hook line meets
 * spawned fish, walls and mines, an ascent once something is caught, and a slashing phase that
 * ends in the score scene. FishSprite.m_nGameState holds the phase, and each phase change swaps
 * which methods are scheduled by name and at what interval. Spawned objects sit in the shared
 * lists C.fishes, C.catched_fishes, C.slash_fishes, C.m_szWalls and C.m_szMines; the constructor
 * recreates them and releaseObject empties them. Fixed sprites are found by integer tag, and
 * positions use design coordinates multiplied by G.scale_x and G.scale_y.
 */
package org.MelneRix;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCRotateTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.config.ccMacros;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.particlesystem.CCParticleExplosion;
import org.cocos2d.particlesystem.CCParticleFire;
import org.cocos2d.particlesystem.CCParticleSun;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4F;

/**
 * Methods are scheduled, and used as action callbacks, through their names as strings, for example
 * schedule("thrown") and CCCallFuncN.action(this, "removeOther"). Renaming any of them means
 * updating those strings too. Callback targets take a single Object and scheduled methods take a
 * float delta. Several guided states run only when C.g_bSetup is true. Tests such as m_nGameState
 * >= C.GAME_TILTDOWN rely on the numeric order of the GAME_ constants.
 */
public class GameScene extends CCLayer {

	//load tag //
	private final int kTagMainMenu = 0;
	/**
	 * Tags are matched by value and also walked as ranges: kTagMainBg to kTagLine0 in thrown, 0 to
	 * kTagMainBg3 in pause and releaseObject, and kTagAnchor up to kTagMan0 in loadCloud.
	 * Renumbering or inserting a tag therefore changes which sprites those loops touch. loadTex
	 * also builds ship and wave tags as i+20 and i+17, which must stay equal to kTagShip1 and
	 * kTagWave1 onward.
	 */
	private final int kTagPause = 1;
	private final int kTagMoney = 2;
	private final int kTagLabelFuel = 3;
	private final int kTagFuel = 4;
	private final int kTagLabelCatchCount = 5;
	private final int kTagCatchCount = 6;
	private final int kTagDepth = 7;
	private final int kTagMainBg = 8;
	private final int kTagMainBg1 = 9;
	private final int kTagCloud1 = 10;
	private final int kTagCloud2 = 11;
	private final int kTagCloud3 = 12;
	private final int kTagCloud4 = 13;
	private final int kTagCloud5 = 14;
	private final int kTagCloud6 = 15;
	private final int kTagAnchor = 16;
	private final int kTagWave1 = 17;
	private final int kTagWave2 = 18;
	private final int kTagWave3 = 19;
	private final int kTagShip1 = 20;
	private final int kTagShip2 = 21;
	private final int kTagShip3 = 22;
	private final int kTagMan0 = 23;
	private final int kTagMan1 = 24;
	private final int kTagMan2 = 25;
	private final int kTagMan3 = 26;
	private final int kTagMan4 = 27;
	private final int kTagMan5 = 28;
	private final int kTagMan6 = 29;
	private final int kTagMan7 = 30;
	private final int kTagMessage = 31;
	private final int kTagFish1 = 32;
	private final int kTagFish2 = 33;
	private final int kTagFish3 = 34;
	private final int kTagLine0 = 35;
	private final int kTagLine = 36;
	private final int kTagHook = 37;
	private final int kTagDrill = 38;
	private final int kTagMainBg2 = 39;
	private final int kTagMainBg3 = 40;
	
	// sprites for the slashing trace //
	private CCSprite[] m_spLine = new CCSprite[100];
	/**
	 * Pool of 100 trace segments and endpoint dots, created once in the constructor. drawSword
	 * places one segment per touch-move sample, and disappearLines hides them all when the finger
	 * lifts, so a single stroke can show at most 100 segments.
	 */
	private CCSprite[] m_spPoint = new CCSprite[100];

	private int m_nCurLines;
	/**
	 * In-use flag per pool slot. m_nCurLines counts the true entries and is kept in step by
	 * searchLine, which claims the first free slot, and disappearLines, which frees all of them.
	 */
	private boolean[] m_fLines = new boolean[100];

	private int m_nFreeLine;
	/**
	 * Last trace point drawn; each new segment runs from here to the new point, and then this
	 * point moves forward. ptNew is the previous touch sample, used as the start of the slice test
	 * in ccTouchesMoved.
	 */
	private CGPoint m_ptBef= CGPoint.zero();
	private CGPoint ptNew= CGPoint.zero();
	private CGPoint m_ptCur= CGPoint.zero();

	/**
	 * Set when a slash stroke ends; drawSword clears it on the next stroke once no segments are
	 * still allocated.
	 */
	private boolean m_fSword;
	private int m_nTouchNum;
	/**
	 * m_bTouch is a lock held during transitions and cleared by onTouchEnable, loadCloud or the
	 * end of thrown. m_fTouch is true while a finger is down. ccTouchesBegan ignores a touch if
	 * either is set, and initGame sets both true so taps are not handled until loadCloud finishes
	 * the intro.
	 */
	private boolean m_bTouch;
	private boolean m_fTouch; 
	
	/**
	 * Three ship and wave frames, cycled by swing, and eight poses of the figure, played in order
	 * by thrown. Their tags are set in loadTex.
	 */
	private CCSprite[] spShip = new CCSprite[3];
	private CCSprite[] spWave = new CCSprite[3];
	private CCSprite[] spMan = new CCSprite[8];
	
	/**
	 * Hook line, hook and drill are created at the end of thrown and move together with tilt. They
	 * are removed when the ascent reaches 0 m, so methods that use them only run between those two
	 * points.
	 */
	private CCSprite spLine,spHook,spDrill;
	
	/**
	 * Hint images inside the guided message card, created only when C.g_bSetup is true;
	 * hintMessage shows one of them at a time.
	 */
	private CCSprite[] spHelpTilt = new CCSprite[3];
	private CCSprite[] spHelpTap = new CCSprite[2];
	private CCSprite[] spHelpSlash = new CCSprite[2];
	
	/**
	 * Current depth in metres. changeDepth raises it by one per tick while descending and lowers
	 * it by one per tick on the way up, and most spawn thresholds compare against it.
	 */
	private int m_nDepth;
	/**
	 * Fuel left for the drill, seeded from C.nFuel in initGame; each drill call spends 6 and
	 * clamps at 0.
	 */
	private int m_nCurFuel;
	
	/**
	 * Pool of intro captions. loadCloud picks index (nextFloat*100) % C.MESSAGE_COUNT, so that
	 * constant must not exceed the array's 15 entries.
	 */
	private final String[] message = new String[]{
		"I need your help! Let's clean the planet!",
		"I need your help! Let's clean the planet!",
		"I need your help! Let's clean the planet!",
		"I need your help! Let's clean the planet!",
		"I need your help! Let's clean the planet!",
		"I need your help! Let's clean the planet!",
		"I need your help! Let's clean the planet!",
		"I need your help! Let's clean the planet!",
		"I need your help! Let's clean the planet!",
		"I need your help! Let's clean the planet!",
		"I need your help! Let's clean the planet!",
		"I need your help! Let's clean the planet!",
		"I need your help! Let's clean the planet!",
		"I need your help! Let's clean the planet!",
		"I need your help! Let's clean the planet!",
    };
	
	private String str;
	/**
	 * Frame counter shared by loadCloud (intro steps 0 to 9) and swing (ship frame). loadCloud
	 * resets it to 0 before scheduling swing.
	 */
	private int m_nTick;
	/**
	 * Step counter shared by thrown (cast steps 0 to 9), hintMessage (blink phase) and
	 * changeMessage. Each caller resets it before its timer starts.
	 */
	private int m_nTime;
	
	/**
	 * Seconds between changeDepth ticks at normal pace, derived once in initGame; a smaller value
	 * means faster depth change.
	 */
	private float m_rSpeed;
	/**
	 * True while the drill is active. drill sets it and hideDrill clears it when the touch ends;
	 * while it is set, catchFish cuts fish instead of hooking them.
	 */
	private boolean m_fDrill;
	
	/**
	 * Number of bombs mixed into the caught items when the ascent ends; computed in changeDepth.
	 */
	private int m_nBombNum;
		
	/**
	 * Builds the whole scene before the intro starts: fresh shared lists, backgrounds and clouds,
	 * a hidden anchor, the ship and figure sprites, HUD labels that are mostly hidden, a disabled
	 * pause button and the trace pool. loadCloud is scheduled last because it looks up the clouds,
	 * anchor and message card by tag on its first call.
	 */
	public GameScene()
	{
		G.g_GameUtils.playBackgroundMusic(R.raw.gameplay);
		// The lists are replaced rather than cleared, so a new round never sees items left over
		// from the previous scene.
		C.fishes = new ArrayList<FishSprite>();
		C.catched_fishes = new ArrayList<FishSprite>();
		C.slash_fishes = new ArrayList<FishSprite>();
		C.m_szWalls = new ArrayList<CCSprite>();
		C.m_szMines = new ArrayList<CCSprite>();
		setIsTouchEnabled(true);
		setIsAccelerometerEnabled(true);

		// initialize game variable //
		initGame();
				
		// mainbackground //
		CCSprite spBg = CCSprite.sprite("bg0.jpg");
		spBg.setScaleX(G.scale_x);
		spBg.setScaleY(G.scale_y);
		spBg.setPosition(G.width / 2, G.height / 2);
		// bg1 starts 270 design units below the centre. loadCloud, thrown and loadTapMes later
		// shift it by fixed steps.
		addChild(spBg, -1, kTagMainBg);
				
		CCSprite spBg1 = CCSprite.sprite("bg1.png");
		spBg1.setScaleX(G.scale_x);
		spBg1.setScaleY(G.scale_y);
		spBg1.setPosition(G.width / 2, -270 * G.scale_y);
		addChild(spBg1, -1, kTagMainBg1);
		
		CCSprite spCloud1 = CCSprite.sprite("cloud0.png");
		spCloud1.setScaleX(G.scale_x);
		spCloud1.setScaleY(G.scale_y);
		spCloud1.setPosition(130 * G.scale_x, G.height * 2 / 3);
		addChild(spCloud1, 0, kTagCloud1);
		
		CCSprite spCloud2 = CCSprite.sprite("cloud1.png");
		spCloud2.setScaleX(G.scale_x);
		spCloud2.setScaleY(G.scale_y);
		spCloud2.setPosition(50 * G.scale_x, G.height / 2);
		addChild(spCloud2, 0, kTagCloud2);
		
		CCSprite spCloud3 = CCSprite.sprite("cloud0.png");
		spCloud3.setScaleX(G.scale_x);
		spCloud3.setScaleY(G.scale_y);
		spCloud3.setPosition(80 * G.scale_x, G.height / 4);
		addChild(spCloud3, 0, kTagCloud3);
		
		CCSprite spCloud4 = CCSprite.sprite("cloud1.png");
		spCloud4.setScaleX(G.scale_x);
		spCloud4.setScaleY(G.scale_y);
		// Clouds 4 to 6 and the anchor start at negative y, below the visible area. loadCloud
		// shifts them by C.MOVELENGTH on each step.
		spCloud4.setPosition(50 * G.scale_x, -30 * G.scale_y);
		addChild(spCloud4, 0, kTagCloud4);

		CCSprite spCloud5 = CCSprite.sprite("cloud0.png");
		spCloud5.setScaleX(G.scale_x);
		spCloud5.setScaleY(G.scale_y);
		spCloud5.setPosition(260 * G.scale_x, -280 * G.scale_y);
		addChild(spCloud5, 0, kTagCloud5);

		CCSprite spCloud6 = CCSprite.sprite("cloud1.png");
		spCloud6.setScaleX(G.scale_x);
		spCloud6.setScaleY(G.scale_y);
		spCloud6.setPosition(60 * G.scale_x, -360 * G.scale_y);
		addChild(spCloud6, 0, kTagCloud6);
				
		CCSprite spAnchor = CCSprite.sprite("anchor.png");
		spAnchor.setScaleX(G.scale_x);
		spAnchor.setScaleY(G.scale_y);
		spAnchor.setPosition(80 * G.scale_x, -40 * G.scale_y);
		addChild(spAnchor, 0, kTagAnchor);
		// Stays hidden until loadCloud reaches m_nTick 6 and makes it visible.
		spAnchor.setVisible(false);
		
		loadTex();

		// The money counter is the only HUD label visible from the start. thrown shows fuel and
		// depth, and catchFish shows the trash count on the first catch.
		str = String.format("%d~", C.nMoney);
		CCBitmapFontAtlas label = CCBitmapFontAtlas.bitmapFontAtlas(str, "Welltron40.fnt");
		label.setPosition(40 * G.scale_x,465 * G.scale_y);
		label.setScale(0.5f * G.scale_x);
		addChild(label,10,kTagMoney);

		label = CCBitmapFontAtlas.bitmapFontAtlas("FUEL", "Welltron40.fnt");
		label.setPosition(25 * G.scale_x,15 * G.scale_y);
		label.setScale(0.5f * G.scale_x);
		addChild(label,10,kTagLabelFuel);
		label.setVisible(false);
		
		str = String.format("%d", C.nFuel);
		label = CCBitmapFontAtlas.bitmapFontAtlas(str, "Welltron40Yellow.fnt");
		label.setPosition(60 * G.scale_x,15 * G.scale_y);
		label.setScale(0.5f * G.scale_x);
		addChild(label,10,kTagFuel);
		label.setVisible(false);
		
		label = CCBitmapFontAtlas.bitmapFontAtlas("TRASH COUNT", "Welltron40.fnt");
		label.setPosition(230 * G.scale_x,15 * G.scale_y);
		label.setScale(0.5f * G.scale_x);
		addChild(label,10,kTagLabelCatchCount);
		label.setVisible(false);

		// initGame has just reset m_nCatchFishNum, so this label starts at 0.
		str = String.format("%d", FishSprite.m_nCatchFishNum);
		label = CCBitmapFontAtlas.bitmapFontAtlas(str, "Welltron40Yellow.fnt");
		label.setPosition(285 * G.scale_x,15 * G.scale_y);
		label.setScale(0.5f * G.scale_x);
		addChild(label,10,kTagCatchCount);
		label.setVisible(false);
		
		// Initial text uses C.nCurDepth; changeDepth replaces it with m_nDepth on every tick, and
		// showFishNum later reuses this label for the trash total.
		str = String.format("%d/%dM", C.nCurDepth, C.nMaxDepth);
		label = CCBitmapFontAtlas.bitmapFontAtlas(str, "Welltron40Yellow.fnt");
		label.setPosition(G.width * 0.50f, 460 * G.scale_y);
		label.setScale(0.75f * G.scale_x);
		addChild(label,10,kTagDepth);
		label.setVisible(false);

		// The pause item calls pause(Object) by name. It stays disabled until loadCloud finishes
		// the intro and is disabled again while the pause panel is shown. Other methods fetch it
		// as child tag 0 of the menu.
		CCMenuItemImage itemPause = CCMenuItemImage.item("pause.png", "pause.png", this, "pause");
		itemPause.setScaleX(G.scale_x);
		itemPause.setScaleY(G.scale_y);
		itemPause.setPosition(300 * G.scale_x, 460 * G.scale_y);
		itemPause.setTag(0);
		itemPause.setIsEnabled(false);
		CCMenu menu = CCMenu.menu(itemPause);
		menu.setPosition(0,0);
		addChild(menu, 10,kTagMainMenu);

		// Segments get anchor (0, 0.5) so drawSword can place each one at its start point and
		// stretch it along X to the stroke length. All of them start hidden and off screen at
		// (-1000, -1000).
		for (int i = 0; i < 100; i++) {   
			m_spLine[i] = CCSprite.sprite("line0.png");
			m_spLine[i].setPosition(-1000, -1000);
			m_spLine[i].setAnchorPoint(0, 0.5f);
			m_spLine[i].setVisible(false);
			m_spLine[i].setScaleX(G.scale_x * 0.3f);
			m_spLine[i].setScaleY(G.scale_y * 0.3f);
			this.addChild(m_spLine[i]);
			
			m_spPoint[i] = CCSprite.sprite("point0.png");
			m_spPoint[i].setPosition(-1000, -1000);
			m_spPoint[i].setVisible(false);
			m_spPoint[i].setScale(G.scale_x * 0.3f);
			this.addChild(m_spPoint[i]);
		}
		
		// In the guided flow, a small tilted "TAP NOW!" card is prepared here, hidden. loadCloud
		// moves and shows it, and the first tap removes it.
		if (C.g_bSetup) {
			CCSprite bg = CCSprite.sprite("bg_message.png");
			bg.setScaleX(G.scale_x * 0.6f);
			bg.setScaleY(G.scale_y * 0.6f);
			bg.setPosition(130 * G.scale_x, 40 * G.scale_y);
			bg.setRotation(-10);
			bg.setVisible(false);
			addChild(bg, 0, kTagMessage);
			
			label = CCBitmapFontAtlas.bitmapFontAtlas("TAP NOW!", "Welltron40Yellow.fnt");
			label.setPosition(bg.getContentSize().width/2, bg.getContentSize().height*0.6f);
			bg.addChild(label, 2, 0);
		}
		// Starts the intro: loadCloud runs every 0.1 s for ten calls, about one second.
		schedule("loadCloud", 0.1f);

	}
	
	/**
	 * Resets per-round state. Both touch flags start true so input is ignored during the intro.
	 * m_rSpeed scales C.INTERVAL_CHANGEDEPTH by (100 - C.nSpeed)/100: an nSpeed of 0 keeps the
	 * full interval, and a higher nSpeed makes depth ticks come sooner.
	 */
	private void initGame()
	{
		m_bTouch = true;
		m_fTouch = true;
		FishSprite.m_nGameState = C.GAME_START;
		FishSprite.m_nCatchFishNum = 0;
		m_nDepth = 0;
		m_nCurFuel = C.nFuel;
		C.nScore = 0;
		
		m_rSpeed = (C.INTERVAL_CHANGEDEPTH*(100-C.nSpeed))/100;
	}

	/**
	 * Creates the three ship and wave frames stacked at one spot, with only frame 0 shown, and
	 * eight poses of the figure at fixed offsets, all hidden. swing cycles the ship frames; thrown
	 * plays poses 1 to 7 in order and then shows pose 0 again.
	 */
	private void loadTex() {
		//ship
		for (int i = 0; i < 3; i++) {
			str = String.format("ship%d.png", i);
			spShip[i] = CCSprite.sprite(str);
			spShip[i].setScaleX(G.scale_x);
			spShip[i].setScaleY(G.scale_y);
			spShip[i].setPosition(160 * G.scale_x, -140 * G.scale_y);
			addChild(spShip[i], 3, i+20);
			spShip[i].setVisible(false);
			
			str = String.format("wave%d.png", i); 
			spWave[i] = CCSprite.sprite(str);
			spWave[i].setScaleX(G.scale_x);
			spWave[i].setScaleY(G.scale_y);
			spWave[i].setPosition(160 * G.scale_x, -148 * G.scale_y);
			addChild(spWave[i], 1, i + 17);
			spWave[i].setVisible(false);
		}
		spWave[0].setVisible(true);
		spShip[0].setVisible(true);
		//man
		spMan[0] = CCSprite.sprite("man0.png");
		spMan[0].setScaleX(G.scale_x);
		spMan[0].setScaleY(G.scale_y);
		spMan[0].setPosition(160 * G.scale_x, -60 * G.scale_y);
		addChild(spMan[0], 1, kTagMan0);
		spMan[0].setVisible(false);

		spMan[1] = CCSprite.sprite("man1.png");
		spMan[1].setScaleX(G.scale_x);
		spMan[1].setScaleY(G.scale_y);
		spMan[1].setPosition(140 * G.scale_x, 240 * G.scale_y);
		addChild(spMan[1], 1, kTagMan1);
		spMan[1].setVisible(false);
		
		spMan[2] = CCSprite.sprite("man2.png");
		spMan[2].setScaleX(G.scale_x);
		spMan[2].setScaleY(G.scale_y);
		spMan[2].setPosition(140 * G.scale_x, 275 * G.scale_y);
		addChild(spMan[2], 1, kTagMan2);
		spMan[2].setVisible(false);
		
		spMan[3] = CCSprite.sprite("man3.png");
		spMan[3].setScaleX(G.scale_x);
		spMan[3].setScaleY(G.scale_y);
		spMan[3].setPosition(140 * G.scale_x, 315 * G.scale_y);
		addChild(spMan[3], 1, kTagMan3);
		spMan[3].setVisible(false);
		
		spMan[4] = CCSprite.sprite("man4.png");
		spMan[4].setScaleX(G.scale_x);
		spMan[4].setScaleY(G.scale_y);
		spMan[4].setPosition(210 * G.scale_x, 265 * G.scale_y);
		addChild(spMan[4], 1, kTagMan4);
		spMan[4].setVisible(false);
		
		spMan[5] = CCSprite.sprite("man5.png");
		spMan[5].setScaleX(G.scale_x);
		spMan[5].setScaleY(G.scale_y);
		spMan[5].setPosition(215 * G.scale_x, 250 * G.scale_y);
		addChild(spMan[5], 1, kTagMan5);
		spMan[5].setVisible(false);
		
		spMan[6] = CCSprite.sprite("man6.png");
		spMan[6].setScaleX(G.scale_x);
		spMan[6].setScaleY(G.scale_y);
		spMan[6].setPosition(205 * G.scale_x, 245 * G.scale_y);
		addChild(spMan[6], 1, kTagMan6);
		spMan[6].setVisible(false);
		
		spMan[7] = CCSprite.sprite("man7.png");
		spMan[7].setScaleX(G.scale_x);
		spMan[7].setScaleY(G.scale_y);
		spMan[7].setPosition(200 * G.scale_x, 250 * G.scale_y);
		addChild(spMan[7], 1, kTagMan7);
		spMan[7].setVisible(false);
	}
	/**
	 * Inserts one bomb among the caught items so that bombs are spread evenly through the list.
	 * Bomb idx goes at slot (idx+1)*size/(m_nBombNum+1), capped at the size. With 30 items and 2
	 * bombs, idx 0 goes at 30/3 = 10 and idx 1 at 2*31/3 = 20. The bomb starts 20 units below the
	 * bottom edge at an x between 50 and 270 units.
	 */
	public void generateBomb(int idx)
	{
		FishSprite fish;
		fish = FishSprite.fish(C.Bomb, (G.random.nextFloat()*100 %2 != 0));
		fish.setPosition((50 + (G.random.nextFloat()*100 %5)*44) * G.scale_x, -20 * G.scale_y);
		fish.setScaleX(G.scale_x);
		fish.setScaleY(G.scale_y);
		int nIdx = Math.min((idx+1)*C.catched_fishes.size()/(m_nBombNum+1),C.catched_fishes.size());
		C.catched_fishes.add(nIdx,fish);
		addChild(fish);		
	}
	/**
	 * Spawns one treasure just off the left or right edge, at a random height from 0 to 480 units,
	 * and starts it moving. k is 0 or 1 because nextFloat()*100 lies in [0, 100) and % 2 followed
	 * by truncation leaves 0 or 1. The treasure goes into C.fishes so catchFish can hook it like
	 * any fish.
	 */
	public void generateTreasure() {
		int k;
		FishSprite fish;
		float x;
		k = (int) ((G.random.nextFloat()*100) % 2);
		if (k==0) {
			fish = FishSprite.fish(C.Treasure,true);
			fish.initFish();
			x = -fish.getContentSize().width/2;
		}
		else {
			fish = FishSprite.fish(C.Treasure, false);
			fish.initFish();
			x = G.width + fish.getContentSize().width/2;
		}
		fish.setPosition(x,G.scale_y*((G.random.nextFloat()*10000)%480));
		fish.setScaleX(G.scale_x);
		fish.setScaleY(G.scale_y);
		fish.startMove();
		C.fishes.add(fish);
		addChild(fish);
	}
	
	/**
	 * Runs on a timer while diving or rising. The pool of types widens with depth: only type 0
	 * above 1 m, 0 to 1 until 5 m, 0 to 5 until 45 m, and from 45 m a window of eight types
	 * starting at (depth-45)/25, capped at C.FISHTYPE_NUM-1. At 120 m, for example, nStart is 3
	 * and the type falls between 3 and 10 before the cap.
	 */
	public void generateFish(float dt) {
		int fish_type;
		if (m_nDepth<1) {
			fish_type = 0;
		}
		else if (m_nDepth>=1 && m_nDepth<5){
			fish_type = (int) ((G.random.nextFloat()*100)%2);
		}
		else if (m_nDepth>=5&&m_nDepth<45) {
			fish_type = (int) ((G.random.nextFloat()*100)%6);
		}
		else {
			int nStart = (int)((m_nDepth-45)/25);
			fish_type = (int) (nStart + (G.random.nextFloat()*100)%8);
			if (fish_type >= C.FISHTYPE_NUM) fish_type = C.FISHTYPE_NUM - 1;
		}	

		FishSprite fish = FishSprite.fish(fish_type, ((G.random.nextFloat()*100)%2!=0));
		// The spawn edge follows the direction of travel: below the screen while descending, off a
		// side edge at the bottom stop, and above the top while ascending. Bubbles are scheduled
		// only past C.nWeight on the way down, and only while the hook still has room on the way
		// up.
		if (FishSprite.m_nGameState == C.GAME_TILTDOWN) {
			fish.setPosition((G.random.nextFloat()*1000 % (int)(G.width/10))*10, -G.scale_y*10*(G.random.nextFloat()*100%5));
			if (m_nDepth > C.nWeight) {
				fish.schedule("generateBubble", 2);				
			}
		}
		else if (FishSprite.m_nGameState == C.GAME_DOWNSTOP) {
			float x;
			int k = (int) ((G.random.nextFloat()*100) % 2);
			if (k==0) 
				x = -fish.getContentSize().width*1.2f;
			else 
				x = G.width + fish.getContentSize().width*1.2f;
			fish.setPosition(x,G.scale_y*((G.random.nextFloat()*10000)%480));
			fish.schedule("generateBubble", 4);
		}
		else if (FishSprite.m_nGameState == C.GAME_TILTUP) {
			fish.setPosition(20*(G.random.nextFloat()*1000 % (int)(G.width/20)),G.height+G.scale_y*10*(G.random.nextFloat()*100%5));
			if (FishSprite.m_nCatchFishNum < C.nHook) {
				fish.schedule("generateBubble", 6);				
			}
		}
		fish.setScaleX(G.scale_x);
		fish.setScaleY(G.scale_y);
		fish.startMove();
		// From 500 m the fish copies bg1's opacity. changeDepth sets that opacity to 0 when
		// C.nLantern is not 500, so new fish stay as dark as the rest of the scene.
		if (m_nDepth>=500)
			fish.setOpacity(((CCSprite)this.getChildByTag(kTagMainBg1)).getOpacity());
		C.fishes.add(fish);
		addChild(fish);
	}
	
	/**
	 * Spawns rock walls with grass sprites as children. wallCount picks either a pair, with one
	 * wall on each side, or a single wall whose side is chosen by wallDir. Each of these random
	 * choices is 0 or 1, and wallDiff is 0 to 9. During the ascent every y is mirrored about the
	 * screen height so walls enter from the top.
	 */
	public void loadWall(float dt) {
		CCSprite spWall;
		int wallCount = (int) ((G.random.nextFloat()*100)%2);
		int wallDir = (int) ((G.random.nextFloat()*100)%2);
		int wallType = (int) ((G.random.nextFloat()*100)%2);
		int wallDiff = (int) ((G.random.nextFloat()*100)%10);
		if (wallCount == 1) {
			CCSprite spWall1 = CCSprite.sprite("wall_0.png");
			CCSprite spWall2 = CCSprite.sprite("wall_1.png");
			// Pair width steps with depth: half scale above 250 m, three quarters down to 500 m,
			// and full scale deeper.
			if (m_nDepth<250) {
				spWall1.setScaleX(G.scale_x/2);
				spWall1.setScaleY(G.scale_y);
				spWall2.setScaleX(G.scale_x/2);
				spWall2.setScaleY(G.scale_y);
			}
			else if (m_nDepth>=250 && m_nDepth<500) {
				spWall1.setScaleX(G.scale_x*0.75f);
				spWall1.setScaleY(G.scale_y);
				spWall2.setScaleX(G.scale_x*0.75f);
				spWall2.setScaleY(G.scale_y);
			}
			else if (m_nDepth>=500) {
				spWall1.setScaleX(G.scale_x);
				spWall1.setScaleY(G.scale_y);
				spWall2.setScaleX(G.scale_x);
				spWall2.setScaleY(G.scale_y);
			}
			// In a pair, wall_0 is lowered by wallDiff*10 extra units; wallDiff 3 puts it at -290
			// while the other wall stays at -260.
			if (wallDir == 0) {
				spWall1.setPosition(320*G.scale_x, -(wallDiff*10+260) * G.scale_y);
				spWall2.setPosition(0,-260*G.scale_y);
				spWall2.setFlipX(true);
			}
			else {
				spWall2.setPosition(320*G.scale_x,-260*G.scale_y);
				spWall1.setPosition(0, -(wallDiff*10+260) * G.scale_y);
				spWall1.setFlipX(true);
			}
			// Mirroring y to G.height - y turns a start below the screen into the same distance
			// above the top, for the upward scroll.
			if (FishSprite.m_nGameState == C.GAME_TILTUP) {
				spWall1.setPosition(spWall1.getPosition().x, G.height-spWall1.getPosition().y);
				spWall2.setPosition(spWall2.getPosition().x, G.height-spWall2.getPosition().y);
			}
			// wallDiff doubles as the grass count once it has served as the offset: at least 5
			// tufts for a pair and 4 for a single wall.
			if (wallDiff < 5)
				wallDiff = 5;
			for (int i = 0; i < wallDiff; i++) {
				String path = String.format("grass%d.png", (int)((G.random.nextFloat()*100)%3 + 1));
				CCSprite spGrass = CCSprite.sprite(path);
				// Grass x stays within a band of the wall's width, 0.3 to 0.55 or 0.4 to 0.65 of
				// it depending on which side the wall faces; y can be anywhere along the wall's
				// height.
				if (wallDir == 0)
					spGrass.setPosition(spWall1.getContentSize().width*(0.3f + ccMacros.CCRANDOM_0_1()/4), spWall1.getContentSize().height*ccMacros.CCRANDOM_0_1());
				else
					spGrass.setPosition(spWall1.getContentSize().width*(0.4f + ccMacros.CCRANDOM_0_1()/4), spWall1.getContentSize().height*ccMacros.CCRANDOM_0_1());
				spWall1.addChild(spGrass);
				spGrass = CCSprite.sprite(String.format("grass%d.png", (int)((G.random.nextFloat()*100)%3 + 1)));
				if (wallDir == 0)
					spGrass.setPosition(spWall2.getContentSize().width*(0.4f + ccMacros.CCRANDOM_0_1()/4), spWall2.getContentSize().height*ccMacros.CCRANDOM_0_1());
				else
					spGrass.setPosition(spWall2.getContentSize().width*(0.3f + ccMacros.CCRANDOM_0_1()/4), spWall2.getContentSize().height*ccMacros.CCRANDOM_0_1());
				spWall2.addChild(spGrass);
			}
			// Deep walls copy bg1's opacity for the same reason as fish in generateFish.
			if (m_nDepth>=500) {
				spWall1.setOpacity(((CCSprite)this.getChildByTag(kTagMainBg1)).getOpacity());
				spWall2.setOpacity(((CCSprite)this.getChildByTag(kTagMainBg1)).getOpacity());				
			}
				
			// Each wall goes into C.m_szWalls, which moveWall scrolls and prunes, and into the
			// layer as a child.
			C.m_szWalls.add(spWall2);
			addChild(spWall2, 0);
			C.m_szWalls.add(spWall1);
			addChild(spWall1, 0);
		}
		else if (wallCount == 0) {
			if (wallType == 0) {
				spWall = CCSprite.sprite("wall_0.png");
			}
			else {
				spWall = CCSprite.sprite("wall_1.png");
			}
			if (wallDir == 0) {
				spWall.setPosition(320*G.scale_x, -260*G.scale_y);
			}
			else {
				spWall.setPosition(0,-260*G.scale_y);
				spWall.setFlipX(true);
			}
		
			if (wallDiff < 4)
				wallDiff = 4;
			for (int i = 0; i < wallDiff; i++) {
				String path = String.format("grass%d.png", (int)((G.random.nextFloat()*100)%3 + 1));
				CCSprite spGrass = CCSprite.sprite(path);
				if (wallDir == 0)
					spGrass.setPosition(spWall.getContentSize().width*(0.3f + ccMacros.CCRANDOM_0_1()/4), spWall.getContentSize().height*ccMacros.CCRANDOM_0_1());
				else
					spGrass.setPosition(spWall.getContentSize().width*(0.4f + ccMacros.CCRANDOM_0_1()/4), spWall.getContentSize().height*ccMacros.CCRANDOM_0_1());
				spWall.addChild(spGrass);
			}
		
			// A single wall's width follows depth in three bands, split at 450 m and 500 m.
			if (m_nDepth<450) {
				spWall.setScaleX(G.scale_x/2);
				spWall.setScaleY(G.scale_y);
			}
			else if (m_nDepth>=450 && m_nDepth<500) {
				float rate = 0.5f+(m_nDepth-400)/100;
				spWall.setScaleX(G.scale_x*rate);
				spWall.setScaleY(G.scale_y);
			}
			else if (m_nDepth>=500) {
				spWall.setScaleX(G.scale_x);
				spWall.setScaleY(G.scale_y);
			}
			if (FishSprite.m_nGameState == C.GAME_TILTUP) {
				spWall.setPosition(spWall.getPosition().x, G.height-spWall.getPosition().y);
			}
			
			if (m_nDepth>=500)
				spWall.setOpacity(((CCSprite)this.getChildByTag(kTagMainBg1)).getOpacity());
			C.m_szWalls.add(spWall);
			addChild(spWall, 0); 
		}
	}
	/**
	 * Spawns mines only while the line is moving down or up. A mine, one of three images, appears
	 * at x 40 or 280: just below the screen when descending, or above it at y 544 when ascending.
	 * It is added to C.m_szMines for moveMine and catchFish.
	 */
	public void generateMine(float dt) {
		if (FishSprite.m_nGameState == C.GAME_TILTDOWN || FishSprite.m_nGameState == C.GAME_TILTUP) {
			String path = String.format("mine%d.png", (int)(1+(G.random.nextFloat()*100)%3));		
			CCSprite mine = CCSprite.sprite(path);
			mine.setScaleX(G.scale_x);
			mine.setScaleY(G.scale_y);
			if (FishSprite.m_nGameState == C.GAME_TILTDOWN) {
				if ((int)(G.random.nextFloat()*100)%2 == 0)			
					mine.setPosition(40 * G.scale_x, -64 * G.scale_y);
				else
					mine.setPosition(280 * G.scale_x, -64 * G.scale_y);
			}
			if (FishSprite.m_nGameState == C.GAME_TILTUP) {
				if ((int)(G.random.nextFloat()*100)%2 == 0)			
					mine.setPosition(40 * G.scale_x, 544 * G.scale_y);
				else
					mine.setPosition(280 * G.scale_x, 544 * G.scale_y);
			}
			C.m_szMines.add(mine);
			addChild(mine, 2);
		}
	}
	/**
	 * Intro step, run every 0.1 s. Each call shifts the six clouds by C.MOVELENGTH. From m_nTick 6
	 * the anchor, waves and ships (kTagAnchor up to kTagMan0) shift as well, together with the
	 * guided card in the guided flow. At tick 8 three decorative fish appear and the backgrounds
	 * shift. The pre-increment test returns early for m_nTick 0 to 8, so the tenth call, with
	 * m_nTick 9, falls through and finishes the intro.
	 */
	public void loadCloud(float dt) {
		//clouds & main_bg move forward //
		int i;
		for (i = kTagCloud1; i <= kTagCloud6; i++) {
			int x = (int) this.getChildByTag(i).getPosition().x;
			int y = (int) this.getChildByTag(i).getPosition().y;
			// y is converted to design units, moved by C.MOVELENGTH and scaled back, so the step
			// is the same on every screen size; the int casts drop any fraction of a pixel.
			this.getChildByTag(i).setPosition(x, (y/G.scale_y + C.MOVELENGTH) * G.scale_y);
		}

		if (m_nTick >= 6) {//if clouds are closer, anchor & anchor string appear//
			for (i = kTagAnchor; i < kTagMan0; i++) {
				this.getChildByTag(i).setVisible(true);
				int x = (int) this.getChildByTag(i).getPosition().x;
				int y = (int) this.getChildByTag(i).getPosition().y;
				this.getChildByTag(i).setPosition(x, (y/G.scale_y + C.MOVELENGTH) * G.scale_y);
			}	
			if (C.g_bSetup) {
		 		this.getChildByTag(kTagMessage).setVisible(true); 	
		 		int x = (int) this.getChildByTag(kTagMessage).getPosition().x;
				int y = (int) this.getChildByTag(kTagMessage).getPosition().y;
				this.getChildByTag(kTagMessage).setPosition(x, (y/G.scale_y + C.MOVELENGTH) * G.scale_y);
			}
		}
 		if (m_nTick == 8) {//if anchor is closer, fishes appear and background move forward//
 			for(i = 0; i < 3; i++) {
 				int nFishType = (int) ((G.random.nextFloat()*100)%4);
 				CCSprite fish;
 				if (nFishType == 0)
 					fish = CCSprite.sprite("fish02.png");
 				else if (nFishType == 1)
 					fish = CCSprite.sprite("fish07.png");
 				else if (nFishType == 2)
 					fish = CCSprite.sprite("fish01.png");
 				else 
 					fish = CCSprite.sprite("fish00.png");
 				fish.setScaleX(G.scale_x);
 				fish.setScaleY(G.scale_y);
 				if ((int)(G.random.nextFloat()*100)%2 == 0)
 					fish.setFlipX(true);
 				// Decorative fish sit at a random x from 0 to 320 units and up to 50 units below
 				// the bottom edge. They are tagged kTagFish1 to kTagFish3 so that actionMove and
 				// the first tap can find them.
 				fish.setPosition((G.random.nextFloat()*1000 % 32)*10*G.scale_x, -(G.random.nextFloat()*100 % 5)*10*G.scale_y);
 				addChild(fish, 0, i+kTagFish1);
 			}
 	 		for (i = kTagMainBg; i <= kTagMainBg1; i++) {
				int x = (int) this.getChildByTag(i).getPosition().x;
				int y = (int) this.getChildByTag(i).getPosition().y;
				this.getChildByTag(i).setPosition(x, (y/G.scale_y + C.MOVELENGTH) * G.scale_y);
			}
 	 		
 		}
 		if (++m_nTick <= 9)
 			return;

 		// Finishes the intro. It stops this timer, applies the final shift, starts actionMove
 		// every frame, enables pause and enters GAME_TAPFIRST. It then opens touch, drops the
 		// first three clouds and starts swing. m_nTick is reset here because swing reuses it.
 		unschedule("loadCloud");

		for (i = kTagMainBg; i <= kTagMainBg1; i++) {//allow move background, fish, mainmenu button//
			int x = (int) this.getChildByTag(i).getPosition().x;
			int y = (int) this.getChildByTag(i).getPosition().y;
			this.getChildByTag(i).setPosition(x, (y/G.scale_y + C.MOVELENGTH) * G.scale_y);
		}
		for (i = kTagFish1; i <= kTagFish3; i++) {
			CCSprite fish = (CCSprite) this.getChildByTag(i);
			int x = (int) fish.getPosition().x;
			int y = (int) ((fish.getPosition().y/G.scale_y + C.MOVELENGTH) * G.scale_y);
			fish.setPosition(x, y);
		}
			
		schedule("actionMove");
		
		((CCMenuItemImage)this.getChildByTag(kTagMainMenu).getChildByTag(0)).setIsEnabled(true);
		m_nTick = 0;
		FishSprite.m_nGameState = C.GAME_TAPFIRST; 
		
		m_bTouch = false;
		m_fTouch = false;
		for (i = 0; i <3; i++)
			removeOther(this.getChildByTag(i+kTagCloud1));
		
		//start swing of anchor//
		schedule("swing", 0.3f);
		
		CCSprite spMes;
	 	CCLabel lbl;
		// Outside the guided flow, a random caption card appears near the top and the first tap
		// removes it. In the guided flow, kTagMessage already holds the "TAP NOW!" card made by
		// the constructor.
		if (C.g_bSetup == false) {
			spMes = CCSprite.sprite("bg_message.png");
			spMes.setScaleX(G.scale_x);
			spMes.setScaleY(G.scale_y);
			spMes.setPosition(140 * G.scale_x, 380 * G.scale_y);
						
			lbl = CCLabel.makeLabel(message[(int)((G.random.nextFloat()*100)%C.MESSAGE_COUNT)], CGSize.make(240, 90), CCLabel.TextAlignment.CENTER, "American Typewriter", 20);
			lbl.setPosition(spMes.getContentSize().width*0.5f, spMes.getContentSize().height*0.5f);
			lbl.setColor(ccColor3B.ccBLACK);
			spMes.addChild(lbl, 1, 0);
			addChild(spMes, 2, kTagMessage);
		}
	}
	
	/**
	 * Runs every frame while the game waits for the first tap. It moves each decorative fish
	 * C.nStepDepth scaled units per frame and turns it around when x reaches 320 or 0. flipX
	 * doubles as the direction flag: true means moving right.
	 */
	public void actionMove(float dt) { //allow fishes to move
		int i;
		CCSprite fish;
		for (i = kTagFish1; i <= kTagFish3; i++) {
			fish = (CCSprite) this.getChildByTag(i);
			if (fish.getFlipX()) {
				fish.setPosition(fish.getPosition().x + C.nStepDepth*G.scale_x, fish.getPosition().y);
				if (fish.getPosition().x >= 320) {
					fish.setFlipX(false);
				}
			}
			else {
				fish.setPosition(fish.getPosition().x - C.nStepDepth*G.scale_x, fish.getPosition().y);
				if (fish.getPosition().x <= 0) {
					fish.setFlipX(true);
				}
			}
		}
	}	
	/**
	 * Moves the view from the surface to underwater. Every plain CCSprite tagged from kTagMainBg
	 * up to kTagLine slides up 190 units over one second, except the message card, which is hidden
	 * and recentred. The exact class-name check skips labels, the menu and CCSprite subclasses.
	 * The hook line stretches and rises 202 units, and the drill and hook settle at fixed heights
	 * under it.
	 */
	public void loadTapMes() {
		for (int i = kTagMainBg; i < kTagLine; i++) {
			if (this.getChildByTag(i) == null) {
				continue;
			}
			if (!this.getChildByTag(i).getClass().getSimpleName().equals("CCSprite")) {
				continue;
			}
			CCSprite sp = (CCSprite) this.getChildByTag(i);
			if (i == kTagMessage) {	
				sp.setVisible(false);
				sp.setPosition(G.width/2, 320*G.scale_y);		
			}
			else {
				float x = sp.getPosition().x;
				float y = sp.getPosition().y;
				sp.runAction(CCMoveTo.action(1, CGPoint.ccp(x, (y/G.scale_y + 190) * G.scale_y)));
			}
		}
		showMessage();
		float x = spLine.getPosition().x;
		float y = spLine.getPosition().y;
		spLine.runAction(CCSpawn.actions(CCScaleTo.action(1, G.scale_x, G.scale_y*1.2f), CCMoveTo.action(1, CGPoint.ccp(x, (y/G.scale_y + 202) * G.scale_y))));
		spDrill.runAction(CCMoveTo.action(1, CGPoint.ccp(x, 165 * G.scale_y)));
		
		x = spHook.getPosition().x;
		spHook.runAction(CCMoveTo.action(1,CGPoint.ccp(x,190 * G.scale_y)));

		// The guided tilt hint is attached to the line as child tag 2, so showMessage, catchFish
		// and changeDepth can find it there. hintMessage then starts blinking the card's child tag
		// 1.
		if (C.g_bSetup) {
			CCSprite spMes = CCSprite.sprite("bg_message1.png");
			spMes.setPosition( spLine.getContentSize().width/2, spLine.getContentSize().height*0.9f);
			spMes.setRotation(180);
			
			CCLabel lbl = CCLabel.makeLabel("TILT TO", CGSize.make(50, 10), CCLabel.TextAlignment.CENTER, "American Typewriter", 10);
			lbl.setPosition(spMes.getContentSize().width*0.2f, spMes.getContentSize().height*0.6f);
			lbl.setColor(ccColor3B.ccBLACK);
			spMes.addChild(lbl, 0, 0);
			lbl = CCLabel.makeLabel("AVOID", CGSize.make(50, 10), CCLabel.TextAlignment.CENTER, "American Typewriter", 10);
			lbl.setPosition(spMes.getContentSize().width*0.47f, spMes.getContentSize().height*0.6f);
			lbl.setColor(ccColor3B.ccRED);
			spMes.addChild(lbl, 0, 1);
			lbl = CCLabel.makeLabel("TRASH!", CGSize.make(100, 10), CCLabel.TextAlignment.CENTER, "American Typewriter", 10);
			lbl.setPosition(spMes.getContentSize().width*0.78f, spMes.getContentSize().height*0.6f);
			lbl.setColor(ccColor3B.ccBLACK);
			spMes.addChild(lbl, 0, 2);
			
			spLine.addChild(spMes, 0, 2);
			spMes.setVisible(false);
			m_nTime = 0;
			schedule("hintMessage", 0.3f);
			changeMessage(this.getChildByTag(kTagMessage));
		}
	}
	/**
	 * Runs every frame while walls exist. nStep is C.nStepDepth raised by the speed upgrade in int
	 * arithmetic: with nStepDepth 4 and nSpeed 20, 4*120/100 = 4; with nSpeed 50, 600/100 = 6.
	 * Descending, walls rise and are dropped past 740 units; ascending, they fall and are dropped
	 * below -260. Removing an item shifts the list, so i steps back to visit the item that moved
	 * into its slot.
	 */
	public void moveWall(float dt) {
		int nStep = C.nStepDepth * (C.nSpeed+100)/100;
		if (FishSprite.m_nGameState == C.GAME_TILTUP) {
			for (int i =0 ; i < C.m_szWalls.size(); i++) {
				CCSprite wall = C.m_szWalls.get(i);
				if (wall.getPosition().y <= -260 * G.scale_y) {
					C.m_szWalls.remove(i);
					wall.removeAllChildren(true);
					removeChild(wall, true);
					i--;
				}
				else {
					// Once the hook is full the walls move by nStep*400 per frame. Before that
					// they move by nStep*C.MOVE_SCALE, the ascent's step, as the mines do.
					if (FishSprite.m_nCatchFishNum >= C.nHook)
						wall.setPosition(wall.getPosition().x,(wall.getPosition().y/G.scale_y - nStep*C.MOVE_SCALE/0.03f)*G.scale_y);					
					else
						wall.setPosition(wall.getPosition().x,(wall.getPosition().y/G.scale_y - nStep*C.MOVE_SCALE)*G.scale_y);					
				}
			}
		}
		else if (FishSprite.m_nGameState == C.GAME_TILTDOWN){			
			if (C.m_szWalls == null) return;
			for (int i =0 ; i < C.m_szWalls.size(); i++) {
				CCSprite wall = C.m_szWalls.get(i);
				if (wall.getPosition().y >= 740*G.scale_y) {
					C.m_szWalls.remove(i);
					wall.removeAllChildren(true);
					removeChild(wall, true);
					i--;
				}
				else {
					// Above C.nWeight the step is divided by 0.03, about 33 times larger; an nStep
					// of 6 becomes 200 units per frame.
					if (m_nDepth < C.nWeight)
						wall.setPosition(wall.getPosition().x,(wall.getPosition().y/G.scale_y + nStep/0.03f)*G.scale_y);
					else
						wall.setPosition(wall.getPosition().x,(wall.getPosition().y/G.scale_y + nStep)*G.scale_y);
				}
			}	
		}
	}
	/**
	 * Scrolls mines the same way moveWall scrolls walls, with exit bounds of 550 at the top and
	 * -64 at the bottom. On the way up, mines move by nStep*C.MOVE_SCALE however full the hook is.
	 */
	public void moveMine(float dt) {
		int nStep = C.nStepDepth * (C.nSpeed+100)/100;
		if (FishSprite.m_nGameState == C.GAME_TILTUP) {
			for (int i =0 ; i < C.m_szMines.size(); i++) {
				CCSprite mine = C.m_szMines.get(i);
				if (mine.getPosition().y <= -64 * G.scale_y) {
					C.m_szMines.remove(i);
					removeChild(mine, true);
					i--;
				}
				else {
					mine.setPosition(mine.getPosition().x,(mine.getPosition().y/G.scale_y - nStep*C.MOVE_SCALE)*G.scale_y);
				}
			}
		}
		else if (FishSprite.m_nGameState == C.GAME_TILTDOWN){			
			if (C.m_szMines == null) return;
			for (int i =0 ; i < C.m_szMines.size(); i++) {
				CCSprite mine = C.m_szMines.get(i);
				if (mine.getPosition().y >= 550*G.scale_y) {
					C.m_szMines.remove(i);
					removeChild(mine, true);
					i--;
				}
				else {
					if (m_nDepth < C.nWeight)
						mine.setPosition(mine.getPosition().x,(mine.getPosition().y/G.scale_y + nStep/0.03f)*G.scale_y);
					else
						mine.setPosition(mine.getPosition().x,(mine.getPosition().y/G.scale_y + nStep)*G.scale_y);
				}
			}	
		}
	}
	/**
	 * Scrolls bg1 and bg2 as a pair until one of them is centred. Descending, both rise by
	 * C.nStepDepth per call until bg2's y reaches the centre; both then snap so bg2 fills the
	 * screen and bg1 sits just above it. Ascending, both fall until bg1 is centred, and then bg2
	 * and its texture are freed. bg2 must exist when this runs; changeDepth adds it at 400 m.
	 */
	public void moveBg(float dt) {
		
		if (FishSprite.m_nGameState == C.GAME_TILTUP) {
			int y = (int)this.getChildByTag(kTagMainBg1).getPosition().y;

			if (y <= G.height/2) {
				this.getChildByTag(kTagMainBg1).setPosition(G.width/2, G.height/2);
				unschedule("moveBg");	
				CCTextureCache.sharedTextureCache().removeTexture(((CCSprite)this.getChildByTag(kTagMainBg2)).getTexture()); 
				this.removeChildByTag(kTagMainBg2, true);
			}
			else  {
				this.getChildByTag(kTagMainBg1).setPosition(G.width/2, (y/G.scale_y - C.nStepDepth*C.MOVE_SCALE)*G.scale_y);
				y = (int)this.getChildByTag(kTagMainBg2).getPosition().y;
				this.getChildByTag(kTagMainBg2).setPosition(G.width/2, (y/G.scale_y - C.nStepDepth*C.MOVE_SCALE)*G.scale_y);
			}
		}
		else if (FishSprite.m_nGameState == C.GAME_TILTDOWN){
			int y = (int)this.getChildByTag(kTagMainBg2).getPosition().y;
			if (y >= G.height/2) {
				this.getChildByTag(kTagMainBg1).setPosition(G.width/2, G.height*3/2-10*G.scale_y);
				this.getChildByTag(kTagMainBg2).setPosition(G.width/2, G.height/2);
				unschedule("moveBg");
			}
			else  {
				this.getChildByTag(kTagMainBg2).setPosition(G.width/2, (y/G.scale_y + C.nStepDepth)*G.scale_y);
				y = (int)this.getChildByTag(kTagMainBg1).getPosition().y;
				this.getChildByTag(kTagMainBg1).setPosition(G.width/2, (y/G.scale_y + C.nStepDepth)*G.scale_y);
			}
		}
	}
	/**
	 * Idle animation every 0.3 s after the intro. j cycles 0, 1, 2 from m_nTick, tilting the
	 * anchor 0, -3 and -6 degrees and showing only ship and wave frame j. The first tap
	 * unschedules it.
	 */
	public void swing(float dt) {
		int i;
		int j = m_nTick % 3;
		getChildByTag(kTagAnchor).setRotation(-j*3);
		for (i = 0; i < 3; i++) {
			if (i == j) {
				getChildByTag(kTagShip1+i).setVisible(true);
				getChildByTag(kTagWave1+i).setVisible(true);
			}
			else {
				getChildByTag(kTagShip1+i).setVisible(false);
				getChildByTag(kTagWave1+i).setVisible(false);				
			}
		}
		m_nTick ++;
	}
	/**
	 * Blinks the guided hints every 0.3 s. k alternates between 0 and 1. All hint images are
	 * hidden, then the one for the current guided state is shown: tilt frames cycle through three,
	 * tap and slash frames through two. The card's child tag 1 is shown on even steps only.
	 */
	public void hintMessage(float dt) {
		int k= m_nTime % 2;
		int i;
		
		for (i = 0; i < 3; i++)
			spHelpTilt[i].setVisible(false);
		
		for (i = 0; i < 2; i++) {
			spHelpTap[i].setVisible(false);
			spHelpSlash[i].setVisible(false);
		}
		if (FishSprite.m_nGameState == C.GAME_TAPSECOND || FishSprite.m_nGameState == C.GAME_TAPFOURTH)
			spHelpTilt[m_nTime%3].setVisible(true);
		else if (FishSprite.m_nGameState == C.GAME_TAPTHIRD)
			spHelpTap[k].setVisible(true);
		else if (FishSprite.m_nGameState == C.GAME_TAPFIFTH)
			spHelpSlash[k].setVisible(true);
		
		if (k == 0)
			this.getChildByTag(kTagMessage).getChildByTag(1).setVisible(true);
		else
			this.getChildByTag(kTagMessage).getChildByTag(1).setVisible(false);
		m_nTime++;
	}
	public void thrown(float dt) { //when scene is loaded or touch event is done, anchor is dropped
		int i;
		if (m_nTime < 7) {
			// The m_nTime++ between the two indexes hides pose m_nTime and shows the next one, so
			// m_nTime 6 reveals spMan[7].
			spMan[m_nTime++].setVisible(false);
			spMan[m_nTime].setVisible(true);
		}
		else if (m_nTime < 9) {
			for (i = kTagMainBg; i <= kTagLine0; i++) {
				CCSprite sp = (CCSprite) this.getChildByTag(i);
				// Null checks are needed because the range includes tags that may already be gone,
				// such as the first three clouds and the decorative fish.
				if (sp != null) {
					int x = (int) sp.getPosition().x;
					int y = (int) sp.getPosition().y;
					sp.setPosition(x, (y/G.scale_y + C.MOVELENGTH) * G.scale_y);
				}
			}
			if (this.getChildByTag(kTagLine0) != null)
				this.getChildByTag(kTagLine0).setRotation(this.getChildByTag(kTagLine0).getRotation()+40);
			
			// Call 7 restores pose 0 and ship frame 0, frees the other poses and frames, shows
			// fuel and depth, and starts generateFish.
			if (m_nTime == 7) {
				G.g_GameUtils.playSoundEffect(R.raw.hookhittingwater);
				spMan[0].setVisible(true);
				for (i = 1; i <= 7; i++) {
					removeOther(spMan[i]);
				}
				getChildByTag(kTagShip1).setVisible(true);
				getChildByTag(kTagWave1).setVisible(true);
				removeOther(this.getChildByTag(kTagShip2));
				removeOther(this.getChildByTag(kTagShip3));
				removeOther(this.getChildByTag(kTagWave2));
				removeOther(this.getChildByTag(kTagWave3));
				getChildByTag(kTagLabelFuel).setVisible(true);
				getChildByTag(kTagFuel).setVisible(true);
				getChildByTag(kTagDepth).setVisible(true);
				if (this.getChildByTag(kTagLine0) != null) {
					this.getChildByTag(kTagLine0).setVisible(true);
					this.getChildByTag(kTagLine0).setScaleY(G.scale_y);
				}
				// Both lists are emptied before generation starts.
				C.fishes.removeAll(C.fishes);
				C.catched_fishes.removeAll(C.catched_fishes);
				schedule("generateFish",C.nInterval_generatefish);
			}
			m_nTime ++;
		}
		else {
			unschedule("thrown");
			m_nTime = 0;
			if (this.getChildByTag(kTagLine0) != null) {
				this.getChildByTag(kTagLine0).setRotation(this.getChildByTag(kTagLine0).getRotation()+20);
				removeOther(this.getChildByTag(kTagLine0).getChildByTag(0));
			}

			spLine = CCSprite.sprite("hookline.png");
			spLine.setScaleX(G.scale_x);
			spLine.setScaleY(G.scale_y);
			spLine.setAnchorPoint(0, 0);
			spLine.setRotation(180);
			spLine.setScaleY(G.scale_y/3);
			addChild(spLine,0,kTagLine);

			spHook = CCSprite.sprite("hook.png");
			spHook.setScaleX(G.scale_x/1.2f);
			spHook.setScaleY(G.scale_y/1.2f);
			addChild(spHook, 0, kTagHook);

			spDrill = CCSprite.sprite("drill.png");
			spDrill.setScaleX(G.scale_x);
			spDrill.setScaleY(G.scale_y);
			addChild(spDrill,0, kTagDrill);
			spDrill.setVisible(false);
			
			// Hook, line and drill x differ by a few units on a 768 by 1024 screen; every other
			// size uses the same design positions.
			if (G.width == 768f && G.height == 1024) {
				spLine.setPosition(213 * G.scale_x, 278 * G.scale_y);
				spHook.setPosition(209 * G.scale_x, 190 * G.scale_y);
				spDrill.setPosition(213 * G.scale_x, 190 * G.scale_y);			
			}
			else {
				spLine.setPosition(209 * G.scale_x, 278 * G.scale_y);
				spHook.setPosition(205 * G.scale_x, 190 * G.scale_y);
				spDrill.setPosition(209 * G.scale_x, 190 * G.scale_y);			
			}
			// The guided card holds the hint images at 1.3 times its height, labels tagged 2 to 6
			// that changeMessage fills later, and a "TAP TO CONTINUE" label as tag 1 for
			// hintMessage to blink. Depth ticks and fish spawning are paused and existing fish are
			// stopped until the player taps.
			if (C.g_bSetup) {
				CCSprite spMes = CCSprite.sprite("bg_message0.png");
				spMes.setScaleX(G.scale_x);
				spMes.setScaleY(G.scale_y);
				spMes.setPosition(145 * G.scale_x, 155 * G.scale_y);
				for (i = 0; i < 3; i++) {
					if (i < 2) {
						str = String.format("helpTap%d.png", i);
						spHelpTap[i] = CCSprite.sprite(str);
						spHelpTap[i].setPosition(spMes.getContentSize().width/3, spMes.getContentSize().height*1.3f);
						spHelpTap[i].setVisible(false);
						spMes.addChild(spHelpTap[i], 0);
						
						str = String.format("helpSlash%d.png", i);
						spHelpSlash[i] = CCSprite.sprite(str);
						spHelpSlash[i].setPosition(spMes.getContentSize().width/3, spMes.getContentSize().height*1.3f);
						spHelpSlash[i].setVisible(false);
						spMes.addChild(spHelpSlash[i], 0);
					}
					
					str = String.format("helpTilt%d.png", i);
					spHelpTilt[i] = CCSprite.sprite(str);
					spHelpTilt[i].setPosition(spMes.getContentSize().width/3, spMes.getContentSize().height*1.3f);
					spHelpTilt[i].setVisible(false);
					spMes.addChild(spHelpTilt[i], 0);
				}
				// spHelpTilt[1] gets tag 0, which is the child that changeMessage moves in the
				// GAME_TAPTHIRD step.
				spHelpTilt[1].setTag(0);
				spHelpTilt[1].setVisible(true);
				
				CCLabel lbl = CCLabel.makeLabel("Tilt left-right", CGSize.make(200, 24), CCLabel.TextAlignment.CENTER, "American Typewriter", 20);
				lbl.setPosition(spMes.getContentSize().width*0.5f, spMes.getContentSize().height*0.75f);
				lbl.setColor(ccColor3B.ccBLACK);
				spMes.addChild(lbl, 1, 2);
				
				lbl = CCLabel.makeLabel("", CGSize.make(70, 24), CCLabel.TextAlignment.CENTER, "American Typewriter", 20);
				lbl.setPosition(spMes.getContentSize().width*0.2f, spMes.getContentSize().height*0.55f);
				lbl.setColor(ccColor3B.ccRED);
				spMes.addChild(lbl, 1, 3);

				lbl = CCLabel.makeLabel("Enjoy!", CGSize.make(200, 24), CCLabel.TextAlignment.CENTER, "American Typewriter", 20);
				lbl.setPosition(spMes.getContentSize().width*0.6f, spMes.getContentSize().height*0.55f);
				lbl.setColor(ccColor3B.ccBLACK);
				spMes.addChild(lbl, 1, 4);
				
				lbl = CCLabel.makeLabel("", CGSize.make(90, 24), CCLabel.TextAlignment.CENTER, "American Typewriter", 20);
				lbl.setPosition(spMes.getContentSize().width*0.25f, spMes.getContentSize().height*0.35f);
				lbl.setColor(ccColor3B.ccRED);
				spMes.addChild(lbl, 1, 5);

				lbl = CCLabel.makeLabel("", CGSize.make(200, 24), CCLabel.TextAlignment.CENTER, "American Typewriter", 20);
				lbl.setPosition(spMes.getContentSize().width*0.55f, spMes.getContentSize().height*0.35f);
				lbl.setColor(ccColor3B.ccBLACK);
				spMes.addChild(lbl, 1, 6);
				
				CCBitmapFontAtlas label = CCBitmapFontAtlas.bitmapFontAtlas("TAP TO CONTINUE", "Welltron40Yellow.fnt");
				label.setPosition(spMes.getContentSize().width/2, spMes.getContentSize().height*0.05f);
				label.setScale(0.8f);
				spMes.addChild(label, 2, 1);
				addChild(spMes, 2, kTagMessage);
				
				unschedule("changeDepth");
				unschedule("generateFish");
				for (i = 0; i < C.fishes.size(); i++) {
					FishSprite spfish = C.fishes.get(i);
					spfish.stopMove();
				}
			
				m_nTime = 0;
				schedule("hintMessage",0.3f);
			}
			else {
				// Without the guided flow the descent starts at once, with hook checks every
				// frame. Depth ticks at m_rSpeed, or at C.INTERVAL_WEIGHT while C.nWeight is
				// nonzero; changeDepth switches back to m_rSpeed when that depth is reached.
				FishSprite.m_nGameState = C.GAME_TILTDOWN;
				schedule("catchFish");
				unschedule("changeDepth");
				if ( C.nWeight == 0) {
					schedule("changeDepth", m_rSpeed);
				}
				else {
					schedule("changeDepth", C.INTERVAL_WEIGHT);
				}
				loadTapMes();	
			}
			// Releases the touch lock taken by the first tap.
			m_bTouch = false;
		}
	}
	/**
	 * Rewrites the guided card's five text labels (tags 2 to 6) for the current guided state and
	 * freezes the matching action. GAME_TAPTHIRD and GAME_TAPFOURTH stop depth ticks, spawning and
	 * fish movement. GAME_TAPFIFTH pauses the caught items, which the next tap resumes and sends
	 * running. Each label's children are removed before its text is rewritten.
	 */
	public void changeMessage(final Object sender) { //show message in game//
		CCSprite spMes = (CCSprite) sender;
		spMes.setVisible(true);
		float x = spMes.getContentSize().width;
		float y = spMes.getContentSize().height;
		int i;
		for (i = 2; i < 7; i++)
			spMes.getChildByTag(i).removeAllChildren(true);
		
		if (FishSprite.m_nGameState == C.GAME_TAPTHIRD) {
			spMes.getChildByTag(0).setPosition(x/2, 1.3f*y);
		
			((CCLabel)spMes.getChildByTag(2)).setString("Touch the screen");
			((CCLabel)spMes.getChildByTag(3)).setString("To");
			spMes.getChildByTag(3).setPosition(0.37f*x,0.55f*y);
		
			((CCLabel)spMes.getChildByTag(4)).setString("cut over");
			spMes.getChildByTag(4).setPosition(0.67f*x, 0.55f*y);
		
			((CCLabel)spMes.getChildByTag(6)).setString("the garbage!");
			spMes.getChildByTag(6).setPosition(x/2, 0.35f*y);
		
			((CCLabel)spMes.getChildByTag(5)).setString("");
			spMes.getChildByTag(5).setPosition(0.2f*x,0.55f*y);
			((CCLabel)spMes.getChildByTag(5)).setColor(ccColor3B.ccBLACK);
			unschedule("changeDepth");
			unschedule("generateFish");
			for (i = 0; i < C.fishes.size(); i++) {
				FishSprite spfish = C.fishes.get(i);
				spfish.stopMove();
			}
		}
		else if (FishSprite.m_nGameState == C.GAME_TAPFOURTH) {
			((CCLabel)spMes.getChildByTag(5)).setString("cut");
			spMes.getChildByTag(5).setPosition(0.2f*x, y*0.75f);
		
			((CCLabel)spMes.getChildByTag(3)).setString("catch");
			spMes.getChildByTag(3).setPosition(0.4f*x, y*0.75f);
		
			((CCLabel)spMes.getChildByTag(4)).setString("as many");
			spMes.getChildByTag(4).setPosition(0.67f*x, y*0.75f);
		
			((CCLabel)spMes.getChildByTag(2)).setString("objects as you can ");
			spMes.getChildByTag(2).setPosition(0.5f*x, 0.55f*y);
		
			((CCLabel)spMes.getChildByTag(6)).setString("on the way up!");
			spMes.getChildByTag(6).setPosition(x/2, 0.35f*y);
			
			unschedule("changeDepth"); 
			unschedule("generateFish");
			for (i = 0; i < C.fishes.size(); i++) {
				FishSprite spfish = C.fishes.get(i);
				spfish.stopMove();
			}
		}
		else if (FishSprite.m_nGameState == C.GAME_TAPFIFTH) {
			((CCLabel)spMes.getChildByTag(5)).setString("Touch &");
			spMes.getChildByTag(5).setPosition(0.31f*x, y*0.75f);
		
			((CCLabel)spMes.getChildByTag(3)).setString("slash");
			spMes.getChildByTag(3).setPosition(0.57f*x, y*0.75f);
		
			((CCLabel)spMes.getChildByTag(4)).setString("over");
			spMes.getChildByTag(4).setPosition(0.76f*x, y*0.75f);
		
			((CCLabel)spMes.getChildByTag(2)).setString("trash to cut' it");
			spMes.getChildByTag(2).setPosition(0.5f*x, 0.55f*y);
		
			((CCLabel)spMes.getChildByTag(6)).setString("up!");
			spMes.getChildByTag(6).setPosition(x/2, 0.35f*y);

			for (i = 0; i < C.catched_fishes.size(); i++) {
				FishSprite spfish = C.catched_fishes.get(i);
				spfish.pauseSchedulerAndActions();
			}
		}
		m_nTime = 0;
	}	
	/**
	 * Frees bg1 and its cached texture at the end of the ascent.
	 */
	public void hideBg() {
		CCTextureCache.sharedTextureCache().removeTexture(((CCSprite)this.getChildByTag(kTagMainBg1)).getTexture());
		removeChildByTag(kTagMainBg1, true);
	}
	/**
	 * Turns the depth label into a trash counter. The text is set once here, and onShowFishNum,
	 * scheduled every frame, keeps it in step with FishSprite.m_nCatchFishNum.
	 */
	public void showFishNum() {
		this.getChildByTag(kTagDepth).removeAllChildren(true);
		str = String.format("TRASH AMOUNT : %d", FishSprite.m_nCatchFishNum);
		((CCBitmapFontAtlas)this.getChildByTag(kTagDepth)).setString(str);	

		schedule("onShowFishNum");
	}
	public void onShowFishNum(float dt) {
		this.getChildByTag(kTagDepth).removeAllChildren(true);
		str = String.format("TRASH AMOUNT : %d", FishSprite.m_nCatchFishNum);
		((CCBitmapFontAtlas)this.getChildByTag(kTagDepth)).setString(str);	

	}
	
	/**
	 * Depth tick, rescheduled at different intervals in each phase. During the descent states,
	 * from GAME_TAPFIRST up to but not including GAME_DOWNSTOP, it raises m_nDepth and fires
	 * events at exact depths: walls at 5 m, normal pace at C.nWeight, the bottom stop at
	 * C.nMaxDepth, mines at 300, bg2 at 400 and darkness or the lantern overlay at 500. In the
	 * other states it lowers m_nDepth, undoes those events in reverse order and ends the ascent at
	 * 0. Because each check tests an exact value, each event fires once as depth passes it one
	 * metre at a time.
	 */
	public void changeDepth(float dt) { //move background, fish, tool according to depth change//
		str = String.format("%d/%dM", m_nDepth, C.nMaxDepth);
		this.getChildByTag(kTagDepth).removeAllChildren(true);
		((CCBitmapFontAtlas)this.getChildByTag(kTagDepth)).setString(str);
		if (FishSprite.m_nGameState >= C.GAME_TAPFIRST && FishSprite.m_nGameState < C.GAME_DOWNSTOP) {
			// At 5 m the cast line from the first tap is freed, and wall spawning and per-frame
			// wall scrolling begin.
			if (m_nDepth == 5) {
				if(this.getChildByTag(kTagLine0) != null) {
					this.getChildByTag(kTagLine0).removeAllChildren(true);
					removeChild(this.getChildByTag(kTagLine0), true);
				}
				// The list is emptied without touching any sprites, so wall tracking starts
				// afresh.
				C.m_szWalls.removeAll(C.m_szWalls);
				if (m_nDepth < C.nWeight)
					schedule("loadWall",C.nInterval_loadwall*C.INTERVAL_WEIGHT*4); //while sinking with weight, use a stretched wall interval
				else 
					schedule("loadWall",C.nInterval_loadwall);
				schedule("moveWall");
			}
			// Reaching the weight depth ends the weighted sink: depth ticks switch to m_rSpeed and
			// walls to the normal interval. Past 300 m, mine spawning restarts at its regular
			// interval.
			if (C.nWeight > 0 && m_nDepth == C.nWeight) {
				unschedule("changeDepth");
				schedule("changeDepth", m_rSpeed);
				unschedule("loadWall");
				schedule("loadWall", C.nInterval_loadwall);
				if (m_nDepth > 300) {
					unschedule("generateMine");
					schedule("generateMine", C.INTERVAL_GENMINE);
				}
			}
			// The bottom check runs before the increment, so m_nDepth stops at C.nMaxDepth.
			// GAME_DOWNSTOP stops every spawner and scroller and leaves one treasure to hook.
			if (m_nDepth>0 && m_nDepth == C.nMaxDepth) {
				FishSprite.m_nGameState = C.GAME_DOWNSTOP;
				generateTreasure();
				unschedule("loadWall");
				unschedule("moveWall");
				unschedule("changeDepth");
				unschedule("generateMine");
				unschedule("moveMine");
			}
			else {
				// Mine tracking restarts empty at 300 m, with generateMine on its interval and
				// moveMine every frame.
				if (m_nDepth == 300) {
					C.m_szMines.removeAll(C.m_szMines);
					schedule("generateMine", C.INTERVAL_GENMINE);
					schedule("moveMine");
				}
				// At 400 m, bg2 is placed with its top edge 10 units above the bottom of the
				// screen. moveBg then scrolls it up, at an interval shortened by the speed
				// upgrade.
				if (m_nDepth == 400) {
					CCSprite spBg2 = CCSprite.sprite("bg2.jpg");
					spBg2.setScaleX(G.scale_x);
					spBg2.setScaleY(G.scale_y);
					spBg2.setPosition(G.width / 2, -G.height/2+10*G.scale_y);
					addChild(spBg2, -1, kTagMainBg2);
					schedule("moveBg", C.INTERVAL_MOVEBG*(100-C.nSpeed)/100);
				}
				// With C.nLantern 500, the overlay added at 500 m follows tilt in
				// ccAccelerometerChanged. With any other value, every tick from 500 m down sets
				// bg1, bg2 and every fish, wall and mine to opacity 0.
				if (C.nLantern == 500) {
					if (m_nDepth == 500) { //if lantern upgrade is 500, app adds new lantern effect CCS into the screen//
				    	CCSprite spBg3 = CCSprite.sprite("bg3.png");
				    	spBg3.setScaleX(G.scale_x*2);
				    	spBg3.setScaleY(G.scale_y*2);
				    	spBg3.setPosition(spLine.getPosition().x, G.height/2);
				   		addChild(spBg3, 4, kTagMainBg3);	
					}
				}
				else if (m_nDepth >= 500) {
					((CCSprite)this.getChildByTag(kTagMainBg1)).setOpacity(0);
					((CCSprite)this.getChildByTag(kTagMainBg2)).setOpacity(0);
					int j;
					for (j = 0; j < C.fishes.size(); j++) {
						C.fishes.get(j).setOpacity(0);
					}
					for (j = 0; j < C.catched_fishes.size(); j++) {
						C.catched_fishes.get(j).setOpacity(0);
					}
					for (j = 0; j < C.m_szWalls.size(); j++) {
						C.m_szWalls.get(j).setOpacity(0);
					}
					
					for (j = 0; j < C.m_szMines.size(); j++) {
						C.m_szMines.get(j).setOpacity(0);
					}
				}
				m_nDepth ++;
			}
		}
		else {
			// Surfacing at 0 m ends the ascent. The tick stops and the phase becomes GAME_TAPFIFTH
			// in the guided flow, or GAME_SLASH otherwise. Hook, line and drill are freed, the HUD
			// labels tagged kTagLabelFuel up to kTagCatchCount are removed, and the scenery slides
			// back to the surface layout.
			if (m_nDepth == 0) {
				unschedule("changeDepth");
				if (C.g_bSetup) {
					m_bTouch = true;
					FishSprite.m_nGameState = C.GAME_TAPFIFTH;
					// In the guided flow touch stays locked until onTouchEnable clears it one
					// second later.
					schedule("onTouchEnable",1.0f);
					getChildByTag(kTagMessage).setPosition(G.width/2, 200 * G.scale_y);
					m_nTime = 0;
					changeMessage(getChildByTag(kTagMessage));
					schedule("hintMessage", 0.3f);
				}
				else 
					FishSprite.m_nGameState = C.GAME_SLASH;
				removeOther(spHook);

				if (spLine.getChildByTag(2) != null)
					removeOther(spLine.getChildByTag(2));
				removeOther(spLine);
				removeOther(spDrill);
				
				showFishNum();
				
				int i;
				for (i = kTagLabelFuel; i < kTagDepth; i++) {
					CCBitmapFontAtlas bf = (CCBitmapFontAtlas) this.getChildByTag(i);
					bf.removeAllChildren(true);
					removeChild(bf, true);
				}
				
				for (i = kTagMan0; i <= kTagMan7; i++) {
					CCSprite sp = (CCSprite) this.getChildByTag(i);
					if (sp != null)
						sp.setVisible(false);
				}
				// The two backgrounds move at twice the speed of the other scenery, taking
				// m_rSpeed/2 seconds.
				getChildByTag(kTagMainBg).runAction(CCMoveTo.action(m_rSpeed/2, CGPoint.ccp(G.width/2, G.height/2)));
				getChildByTag(kTagMainBg1).runAction(CCMoveTo.action(m_rSpeed/2, CGPoint.ccp(G.width/2, -G.height/2+5*G.scale_y)));
				// Tags from kTagCloud4 up to, but not including, kTagMessage move down 470 units
				// over m_rSpeed seconds.
				for (i = kTagCloud4; i < kTagMessage; i++) {
					if (i == kTagMainBg || i == kTagMainBg1)
						continue;
					CCSprite sp = (CCSprite) this.getChildByTag(i);
					if (sp != null) {
						float x = sp.getPosition().x;
						float y = sp.getPosition().y;
						sp.runAction(CCMoveTo.action(m_rSpeed, CGPoint.ccp(x, (y/G.scale_y-470) * G.scale_y)));
					}
				}
				
				// One bomb per 15 caught items, rounded so that 11 items already give one:
				// (11+4)/15 = 1, (10+4)/15 = 0, and 26 items give 2. Bombs are skipped in the
				// guided flow.
				FishSprite.m_nCatchFishNum = C.catched_fishes.size();
				m_nBombNum = (C.catched_fishes.size()+4)/15;
				if (!C.g_bSetup) {
					for (i = 0; i < m_nBombNum; i++) {
						generateBomb(i);
					}
				}
				// Every caught item is stopped and placed just below the bottom edge at a random x
				// from 50 to 270 units. In the guided flow each one gets a "CUT THIS TRASH!" tag
				// and stays paused until the slash prompt is tapped; otherwise it resumes and
				// startRun is called.
				for (int j = 0; j < C.catched_fishes.size(); j++) {
					FishSprite fish = C.catched_fishes.get(j);
					fish.stopAllActions();
					fish.setPosition((50 + (G.random.nextFloat()*100 %5)*44) * G.scale_x, -fish.getContentSize().height/2);
					fish.setRotation(180*G.random.nextFloat()*100 %2);
					if (C.g_bSetup) {
						CCSprite spMes = CCSprite.sprite("bg_message1.png");
						spMes.setPosition( fish.getContentSize().width/2, fish.getContentSize().height);
						spMes.setRotation(0);
		 				
		 			 	CCLabel lbl = CCLabel.makeLabel("CUT", CGSize.make(50, 10), CCLabel.TextAlignment.CENTER, "American Typewriter", 10);
		 			 	lbl.setPosition(spMes.getContentSize().width*0.25f, spMes.getContentSize().height*0.6f);
		 			 	lbl.setColor(ccColor3B.ccRED);
		 			 	spMes.addChild(lbl, 0, 0);
		 			 	
		 			 	lbl = CCLabel.makeLabel("THIS TRASH!", CGSize.make(100, 10), CCLabel.TextAlignment.CENTER, "American Typewriter", 10);
		 			 	lbl.setPosition(spMes.getContentSize().width*0.65f, spMes.getContentSize().height*0.6f);
		 			 	lbl.setColor(ccColor3B.ccBLACK);
		 			 	spMes.addChild(lbl, 0, 1);

		 			 	fish.addChild(spMes, 0, 0);
					}
					else {
						fish.resumeSchedulerAndActions();
						fish.startRun();
					}
				}
				// A fresh slash list starts for the items cut in this phase, and isGameOver polls
				// every 2 s for the caught list to empty.
				C.slash_fishes = new ArrayList<FishSprite>();
				hideBg();
				schedule("isGameOver",2);
			}
			else {
				if (m_nDepth == 1) { //if it comes close to end game, application prepare for ending. once it comes 1 meter, remove every necessary objects//
					unschedule("catchFish");
					unschedule("moveWall");
					while (C.m_szWalls.size() > 0) {
						CCSprite sp = C.m_szWalls.get(0);
						C.m_szWalls.remove(sp);
						removeOther(sp);
					}
					// Tags from kTagMainBg up to, but not including, kTagMessage are shown again
					// and slide 270 units down over one tick.
					getChildByTag(kTagMainBg).setVisible(true);
					for (int i = kTagMainBg; i < kTagMessage; i++) {
						CCSprite sp = (CCSprite) this.getChildByTag(i);
						if (sp != null) {
							sp.setVisible(true);
							float x = sp.getPosition().x;
							float y = sp.getPosition().y;
							sp.runAction(CCMoveTo.action(m_rSpeed, CGPoint.ccp(x, (y/G.scale_y-270) * G.scale_y)));
						}
					}
					float x = spLine.getPosition().x; //redraw initial fishing line and tool//
					float y = spLine.getPosition().y;
					if(spLine.getChildByTag(2) != null)
						spLine.getChildByTag(2).setVisible(false);
					spLine.runAction(CCSpawn.actions(CCScaleTo.action(m_rSpeed, G.scale_x, 0.3f), CCMoveTo.action(m_rSpeed, CGPoint.ccp(x, (y/G.scale_y-202) * G.scale_y))));
				
					x = spHook.getPosition().x;
					spHook.runAction(CCMoveTo.action(m_rSpeed,CGPoint.ccp(x,190 * G.scale_y)));
				
					// Depth ticks go back to m_rSpeed after whichever ascent interval was in use,
					// so the final metre takes a full normal tick while the scenery slides.
					unschedule("changeDepth");					
					schedule("changeDepth", m_rSpeed);
					
					removeAllFishes();
				}
				// Fish and wall spawning stop near the surface; with C.nSpeed 0 the cutoffs are 8
				// m and 45 m.
				if (m_nDepth <= 8/(1-C.nSpeed/100)) {
					unschedule("generateFish");
				}
				if (m_nDepth <= 45/(1-C.nSpeed/100)) {
					unschedule("loadWall"); //stop generating walls near the surface//
				}
				// Mines are cleared at 300 m, and no new ones are spawned from 350 m up.
				if (m_nDepth == 300) {
					while (C.m_szMines.size() > 0) {
						CCSprite sp = C.m_szMines.get(0);
						C.m_szMines.remove(sp);
						removeOther(sp);
					}
				}
				if (m_nDepth <= 350) {
					unschedule("generateMine");
				}
				// At 440 m moveBg starts scrolling back until bg1 is centred, and then frees bg2.
				if (m_nDepth == 440) {
					schedule("moveBg", C.INTERVAL_MOVEBG*(100-C.nSpeed)/100);
				}
				// This mirrors the descent at 500 m: it restores opacity, or removes the bg3
				// overlay when C.nLantern is 500.
				if (m_nDepth == 500) {
					if (C.nLantern != 500) {
						((CCSprite)this.getChildByTag(kTagMainBg1)).setOpacity(255);
						((CCSprite)this.getChildByTag(kTagMainBg2)).setOpacity(255);
						int j;
						for (j = 0; j < C.fishes.size(); j++) {
							C.fishes.get(j).setOpacity(255);
						}
						for (j = 0; j < C.catched_fishes.size(); j++) {
							C.catched_fishes.get(j).setOpacity(255);
						}
						for (j = 0; j < C.m_szWalls.size(); j++) {
							C.m_szWalls.get(j).setOpacity(255);
						}
						for (j = 0; j < C.m_szMines.size(); j++) {
							C.m_szMines.get(j).setOpacity(255);
						}
					} else {
						this.removeChild(this.getChildByTag(kTagMainBg3), true);
					}
				}
			}
			m_nDepth--;
		}
	}
	/**
	 * Handler of the pause item, called by name with the item as argument. It stops input and this
	 * layer's schedulers, then pauses every tagged child from 0 to kTagMainBg3 and dims plain
	 * CCSprites to opacity 20. It then dims and halts the shared lists that are live in the
	 * current phase. Finally it slides a PauseGameSprite in from the right over 0.2 s at z 11,
	 * above the HUD at 10.
	 */
	public void pause (Object itemPause) {
		//control "pause" button //
		setIsTouchEnabled(false);
		G.g_GameUtils.playSoundEffect(R.raw.button);
		G.g_GameUtils.playSoundEffect(R.raw.window);
		pauseSchedulerAndActions();
		
		int i;
		for (i = 0; i <= kTagMainBg3; i++) {
			if (getChildByTag(i) == null)
				continue;
			if (getChildByTag(i).getClass().getSimpleName().equals("CCSprite")) {
				((CCSprite)this.getChildByTag(i)).setOpacity(20);
			}
			getChildByTag(i).pauseSchedulerAndActions();
		}
		// Phase tests use >= on the GAME_ constants, so each list is touched only from the phase
		// in which it starts holding items.
		if (FishSprite.m_nGameState >= C.GAME_TILTDOWN) {
			for (i = 0; i < C.fishes.size(); i++) {
				C.fishes.get(i).stopMove();
				C.fishes.get(i).setOpacity(20);
			}
		}
		if (FishSprite.m_nGameState >= C.GAME_TILTUP) {
			for (i = 0; i < C.catched_fishes.size(); i++) {
				C.catched_fishes.get(i).pauseSchedulerAndActions();
				C.catched_fishes.get(i).setOpacity(20);
			}
		}
		if (FishSprite.m_nGameState >= C.GAME_SLASH) {
			for (i = 0; i < C.slash_fishes.size(); i++) {
				C.slash_fishes.get(i).pauseSchedulerAndActions();
				C.slash_fishes.get(i).setOpacity(20);
			}
		}
		if (FishSprite.m_nGameState >= C.GAME_TILTDOWN) {		
			for (i = 0; i < C.m_szWalls.size(); i++) {
				C.m_szWalls.get(i).setOpacity(20);
				C.m_szWalls.get(i).pauseSchedulerAndActions();
			}			
		}
		// Mines are dimmed only from 300 m, the depth where changeDepth starts them.
		if (FishSprite.m_nGameState >= C.GAME_TILTDOWN && m_nDepth >= 300 && C.m_szMines != null) {		
			for (i = 0; i < C.m_szMines.size(); i++) {
				C.m_szMines.get(i).setOpacity(20);
				C.m_szMines.get(i).pauseSchedulerAndActions();
			}			
		}
		((CCMenuItemImage)this.getChildByTag(kTagMainMenu).getChildByTag(0)).setIsEnabled(false);
		PauseGameSprite bgOption = new PauseGameSprite("bg_Option.jpg");
		bgOption.initSprite();
		bgOption.setScaleX(G.scale_x);
		bgOption.setScaleY(G.scale_y);
		bgOption.setPosition( G.width * 3 / 2, G.height / 2);
		addChild(bgOption,11, kTagPause);
		bgOption.runAction(CCMoveTo.action(0.2f, CGPoint.ccp(G.width/2,G.height/2)));
		
	}
	
	/**
	 * Claims the first free trace slot and counts it in m_nCurLines. Returns -1 once all 100 slots
	 * are in use, and drawSword then draws nothing.
	 */
	public int searchLine() { //allocate line to screen touch this method//
		int i;
		for (i = 0; i < 100; i++) {
			if (m_fLines[i] == false) {
				m_fLines[i] = true;
				m_nCurLines++;
				return i;
			}
		}
		return -1;
	}
	/**
	 * Frees every claimed slot and hides its segment and dot, so m_nCurLines drops back to 0 at
	 * the end of a stroke.
	 */
	public void disappearLines() { //line alloctaed to screen should be clear//
		for(int i = 0; i < 100; i++)
		{
			if (m_fLines[i] == true) {
				m_spPoint[i].setVisible(false);
				m_spLine[i].setVisible(false);
				m_fLines[i] = false;
				m_nCurLines--;
			}
		}
	}
	
	/**
	 * Adds one trace segment from the previous point to pt. After a stroke ends, the first call
	 * returns early while any segments remain and otherwise clears m_fSword. The first segment of
	 * a stroke, when m_nCurLines is 1, starts and ends at pt and is clamped to a length of 1. A
	 * move from (0, 0) to (30, 40) stretches the segment to a length of 50 and rotates it -53.13
	 * degrees; the sign is negative because cocos2d rotation runs clockwise.
	 */
	public void drawSword(CGPoint pt) {
		if (m_fSword) {
			if (m_nCurLines > 0) {
				return;
			}
			else {
				m_fSword = false;				
			}
		}

		//allocate new line for trace//
		m_nFreeLine = searchLine();
		
		if (m_nFreeLine != -1) {
			m_ptCur = pt;
			if (m_nCurLines == 1) {
				m_ptBef = m_ptCur;
			}
			
			m_spPoint[m_nFreeLine].setPosition(m_ptCur);
			m_spPoint[m_nFreeLine].setVisible(true);
			//draw line from now to prev position//
			float rLineWidth = (float) Math.hypot(m_ptCur.x - m_ptBef.x, m_ptCur.y - m_ptBef.y);
			if (rLineWidth < 1)
				rLineWidth = 1;
			m_spLine[m_nFreeLine].setPosition(m_ptBef);
			m_spLine[m_nFreeLine].setVisible(true);
			m_spLine[m_nFreeLine].setScaleX(rLineWidth/m_spLine[m_nFreeLine].getContentSize().width);
			m_spLine[m_nFreeLine].setRotation(-1*ccMacros.CC_RADIANS_TO_DEGREES( (float) Math.atan2(m_ptCur.y - m_ptBef.y,m_ptCur.x - m_ptBef.x)));
			m_ptBef = m_ptCur;
		}
	}
	
	/**
	 * Dispatches a new touch according to the phase, ignoring it while m_bTouch or m_fTouch is
	 * set. The first tap casts. In the guided flow later taps step from GAME_TAPSECOND to
	 * GAME_TAPTHIRD to GAME_TILTDOWN, from GAME_TAPFOURTH to GAME_TILTUP, and from GAME_TAPFIFTH
	 * to GAME_SLASH. In the tilt phases a tap fires the drill if fuel remains, and in GAME_SLASH
	 * it records the start point of a slash.
	 */
	public boolean ccTouchesBegan(MotionEvent event) {
		if (m_bTouch || m_fTouch) {
			return false;
		}
		// manage when screen is touched according to game logic//
		m_nTouchNum = 0;
		m_fTouch = true;
		if (FishSprite.m_nGameState == C.GAME_TAPFIRST) {

			// The cast locks touch until thrown finishes.
			m_bTouch = true;
			G.g_GameUtils.playSoundEffect(R.raw.rodcasing);
			// The intro card's child tag 0 is a CCLabel caption outside the guided flow and a
			// bitmap "TAP NOW!" label inside it, so the class name picks the matching remover.
			if (this.getChildByTag(kTagMessage) != null) {
				if(this.getChildByTag(kTagMessage).getChildByTag(0) != null) {
					if (this.getChildByTag(kTagMessage).getChildByTag(0).getClass().getSimpleName().equals("CCLabel"))
						removeOtherLabel(this.getChildByTag(kTagMessage).getChildByTag(0));
					else
						removeOtherBitmap(this.getChildByTag(kTagMessage).getChildByTag(0));
				}
				removeOther(this.getChildByTag(kTagMessage));
			}

			// In the guided flow the phase moves to GAME_TAPSECOND now. Otherwise it stays
			// GAME_TAPFIRST, which changeDepth already treats as descending, until thrown finishes
			// and sets GAME_TILTDOWN.
			if (C.g_bSetup) {
				FishSprite.m_nGameState = C.GAME_TAPSECOND;
			}
			unschedule("swing");
			unschedule("actionMove");

			int i;
			// Each decorative fish swims off in the direction it faces to 20 percent past the
			// edge, in time proportional to distance over screen width, and removeOther then frees
			// it. A right-facing fish at x 100 on a 320-wide screen travels 284 units in 0.8875 s.
			for (i = kTagFish1; i <= kTagFish3; i++) {
				CCSprite spFish = (CCSprite) this.getChildByTag(i);
				int x = (int) spFish.getPosition().x;
				CCFiniteTimeAction move;
				if (spFish.getFlipX()) {
					move = CCMoveBy.action(((G.width*1.2f - x)/G.width), CGPoint.ccp(G.width*1.2f - x, 0));					
				}	
				else {
					move = CCMoveBy.action(((x+G.width*0.2f)/G.width), CGPoint.ccp(-(x+G.width*0.2f), 0));
				}
				spFish.runAction(CCSequence.actions(move, CCCallFuncN.action(this, "removeOther")));
			}

			schedule("thrown",0.15f);
			// The depth tick starts at 3*m_rSpeed*3, nine times the normal interval, while the
			// cast animation plays.
			schedule("changeDepth",3*m_rSpeed*3);

			// The cast line starts hidden and rotated 90 degrees, with the hook as child tag 0.
			// thrown shows and spins it and later frees the hook child; changeDepth frees the line
			// at 5 m.
			CCSprite spLine1 = CCSprite.sprite("hookline.png");
			spLine1.setScaleX(G.scale_x);
			spLine1.setScaleY(G.scale_y);
			spLine1.setAnchorPoint(0, 0);
			spLine1.setVisible(false);
			spLine1.setRotation(90);
			spLine1.setPosition(250 * G.scale_x, 354 * G.scale_y);
					
			CCSprite spHook1 = CCSprite.sprite("hook.png");
			spHook1.setPosition(spLine1.getContentSize().width/2, spLine1.getContentSize().height);
			spLine1.addChild(spHook1, 0, 0);
			spHook1.setRotation(180);
			addChild(spLine1,2,kTagLine0);	
		}
		else if (FishSprite.m_nGameState == C.GAME_TAPSECOND) {
			// Guided step 2 resumes diving, spawning and fish movement, shows the tilt hint, and
			// holds the lock for 2.5 s.
			m_bTouch = true;
			FishSprite.m_nGameState = C.GAME_TAPTHIRD;
			unschedule("hintMessage");
			schedule("changeDepth",m_rSpeed);
			for (int i = 0; i < C.fishes.size(); i++) {
				FishSprite spfish = C.fishes.get(i);
				spfish.startMove();
			}	
			schedule("generateFish",C.nInterval_generatefish);
			loadTapMes();
			schedule("onTouchEnable",2.5f);
		}
		else if (FishSprite.m_nGameState == C.GAME_TAPTHIRD) {
			// Guided step 3 enters the real descent, with hook checks running every frame.
			FishSprite.m_nGameState = C.GAME_TILTDOWN;
			unschedule("hintMessage");
			schedule("changeDepth",m_rSpeed);
			for (int i = 0; i < C.fishes.size(); i++) {
				FishSprite spfish = C.fishes.get(i);
				spfish.startMove();
			}	
			schedule("generateFish",C.nInterval_generatefish);
			this.getChildByTag(kTagMessage).setVisible(false);
			schedule("catchFish");
		}
		else if (FishSprite.m_nGameState == C.GAME_TILTDOWN) {
			// A tap drills only after the weighted sink is over (m_nDepth >= C.nWeight), with fuel
			// left and no drill already running.
			if (m_nCurFuel>0 && m_nDepth >= C.nWeight && !m_fDrill)
				drill();
		}
		else if (FishSprite.m_nGameState == C.GAME_TAPFOURTH) {
			// Guided step 4 starts the ascent at the fast pace: one twelfth of the normal depth
			// and spawn intervals.
			unschedule("hintMessage");
			FishSprite.m_nGameState = C.GAME_TILTUP;
			for (int i = 0; i < C.fishes.size(); i++) {
				FishSprite spfish = C.fishes.get(i);
				spfish.startMove();
			}
			schedule("generateFish",C.nInterval_generatefish/12.0f);
			schedule("changeDepth", m_rSpeed/12);
			this.getChildByTag(kTagMessage).setVisible(false);
			schedule("catchFish");
		}
		else if (FishSprite.m_nGameState == C.GAME_TILTUP){
			if (m_nCurFuel>0 && !m_fDrill)
				drill();
		}
		else if (FishSprite.m_nGameState == C.GAME_TAPFIFTH) {
			// Guided step 5 sets every caught item running, then frees the hint images and each
			// child of the card before freeing the card itself. The class name of each child picks
			// the label remover.
			unschedule("hintMessage");
			G.g_GameUtils.playSoundEffect(R.raw.splash);
				
			FishSprite.m_nGameState = C.GAME_SLASH;
			int i;
			for (i = 0; i < C.catched_fishes.size(); i++) {
				FishSprite fish = C.catched_fishes.get(i);
				fish.resumeSchedulerAndActions();
				fish.startRun();
			}
			for (i = 0; i < 3; i++) {
				removeOther(spHelpTilt[i]);
			}
			for (i = 0; i < 2; i++) {
				removeOther(spHelpTap[i]);
				removeOther(spHelpSlash[i]);
			}
			for (i = 0; i<7; i++) {
				if (this.getChildByTag(kTagMessage).getChildByTag(i) != null) {
					if (this.getChildByTag(kTagMessage).getChildByTag(i).getClass().getSimpleName().equals("CCLabel"))
						removeOtherLabel(this.getChildByTag(kTagMessage).getChildByTag(i));
					else
						removeOtherBitmap(this.getChildByTag(kTagMessage).getChildByTag(i));
				}
			}
			removeOther(this.getChildByTag(kTagMessage));
		}
		else if (FishSprite.m_nGameState == C.GAME_SLASH) {
			// convertToGL converts the Android touch point, whose origin is top-left, into
			// cocos2d's bottom-left coordinates.
			CGPoint convertedLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
			G.g_GameUtils.playSoundEffect(R.raw.slash_air); //if it is cutting state, allow slashing//
			ptNew = convertedLocation;
		}
		return super.ccTouchesBegan(event);
	}
	
	/**
	 * Acts only during GAME_SLASH with a finger down. Each move tests the segment from the last
	 * sample to the new point with sliceFish. A result of 0 flashes a slice sprite at the
	 * segment's midpoint for 0.05 s; -2 adds the sprite without setting its position. A miss (-1)
	 * extends the trace instead. The new point then becomes the start of the next test.
	 */
	public boolean ccTouchesMoved(MotionEvent event) {
		if (m_fTouch == false)
			return false;
		if (FishSprite.m_nGameState == C.GAME_SLASH) {
			CGPoint convertedLocation = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
			
			int k = sliceFish(ptNew, convertedLocation);
			if (k > -1) {
				CCSprite spSlash = CCSprite.sprite("slice.png");
				spSlash.setScaleX(G.scale_x);
				spSlash.setScaleY(G.scale_y);
				spSlash.setRotation(-1*ccMacros.CC_RADIANS_TO_DEGREES( (float) Math.atan2(convertedLocation.y - ptNew.y, convertedLocation.x - ptNew.x)));
				if (k == 0) {
					spSlash.setPosition(CGPoint.ccpMidpoint(ptNew, convertedLocation));
				}
				addChild(spSlash, 2);
				spSlash.runAction(CCSequence.actions(CCDelayTime.action(0.05f),CCCallFuncN.action(this,"removeOther")));
			}
			else {
				drawSword(convertedLocation);
			}
			ptNew = convertedLocation;
			return super.ccTouchesMoved(event);
		}
		return false;
	}
	
	/**
	 * Lifting the finger releases m_fTouch and ends a slash stroke by clearing the trace and
	 * setting m_fSword. It always stops an active drill, so the drill runs only while a finger is
	 * held.
	 */
	public boolean ccTouchesEnded(MotionEvent event) {
		if (m_fTouch) { //reset screen touch status to touch allow//
			m_fTouch = false;		
			if (FishSprite.m_nGameState == C.GAME_SLASH) { //if it is cut mode, please remove line from screen//
				m_fSword = true;
				disappearLines();
			}
		}
		if (m_fDrill) //reset tap status to allow again//
			hideDrill();
		
		return super.ccTouchesEnded(event);
	}
	
	/**
	 * Moves the hook line, hook, drill, every caught item and the lantern overlay sideways by
	 * -accelX * C.TILT_PRAM, scaled, in the phases between GAME_TAPTHIRD and GAME_TAPFIFTH. After
	 * the move, if one more step would take the line past 0 or 320 units, the line is clamped to
	 * that edge and the others shift by the same correction. For example, with the line at 310
	 * units and a step of 20, 330 > 320, so dx is -10; the line goes to 320 and the rest move +10
	 * to stay with it.
	 */
	public void ccAccelerometerChanged(float accelX, float accelY, float accelZ) {
		if (FishSprite.m_nGameState > C.GAME_TAPTHIRD && FishSprite.m_nGameState <C.GAME_TAPFIFTH) { //move background according to tilt//
			float dx;
			float accel = (-accelX)*C.TILT_PRAM*G.scale_x;
					
			spLine.setPosition(CGPoint.ccpAdd(spLine.getPosition(), CGPoint.ccp(accel, 0)));
			spHook.setPosition(CGPoint.ccpAdd(spHook.getPosition(), CGPoint.ccp(accel, 0)));
			spDrill.setPosition(CGPoint.ccpAdd(spDrill.getPosition(), CGPoint.ccp(accel, 0)));

			for (int i = 0; i < C.catched_fishes.size(); i++)
				C.catched_fishes.get(i).setPosition(CGPoint.ccpAdd(C.catched_fishes.get(i).getPosition(), CGPoint.ccp(accel, 0)));
			
			if (C.nLantern >= 500 && this.getChildByTag(kTagMainBg3) != null)
				getChildByTag(kTagMainBg3).setPosition(CGPoint.ccpAdd(this.getChildByTag(kTagMainBg3).getPosition(), CGPoint.ccp(accel, 0)));

			if (spLine.getPosition().x+accel < 0) {
				dx = spLine.getPosition().x;
				spLine.setPosition(0, spLine.getPosition().y);
			}
			else if (spLine.getPosition().x+accel > G.scale_x*320) {
				dx = spLine.getPosition().x - G.scale_x*320;
				spLine.setPosition(G.scale_x*320, spLine.getPosition().y);
			}
			else 
				return;
			spHook.setPosition( spHook.getPosition().x-dx , spHook.getPosition().y);
			spDrill.setPosition(spDrill.getPosition().x-dx, spDrill.getPosition().y);
			
			for (int i = 0; i < C.catched_fishes.size(); i++) {
				C.catched_fishes.get(i).setPosition(C.catched_fishes.get(i).getPosition().x-dx, C.catched_fishes.get(i).getPosition().y);
			}
			if ( C.nLantern >= 500 && getChildByTag(kTagMainBg3) != null)
				getChildByTag(kTagMainBg3).setPosition(getChildByTag(kTagMainBg3).getPosition().x-dx, getChildByTag(kTagMainBg3).getPosition().y);
		}
		super.ccAccelerometerChanged(accelX, accelY, accelZ);
	}
	/**
	 * Stops and releases every uncaught fish, taking from the front until C.fishes is empty.
	 */
	public void removeAllFishes() { //remove uncatched fishes from scene//
		while (C.fishes.size() > 0) {
			FishSprite fish = C.fishes.get(0);
			fish.stopMove();
			C.fishes.remove(fish);
			removefish(fish);
		}
	}
	
	/**
	 * Static callback for CCCallFuncN, also called directly. It stops a sprite's actions, drops
	 * its children, evicts its texture from the shared cache and detaches it. Null is ignored, and
	 * any argument that is not a CCSprite fails the cast. removeOtherBitmap and removeOtherLabel
	 * do the same for the two label types.
	 */
	public static void removeOther(Object sender) {
		if (sender != null) {
			CCSprite sprite = (CCSprite) sender;
			sprite.stopAllActions();
			sprite.removeAllChildren(true);
			CCTextureCache.sharedTextureCache().removeTexture(sprite.getTexture());
			sprite.removeFromParentAndCleanup(true);		
		}
	}
	
	public static void removeOtherBitmap(Object sender) {
		if (sender != null) {
			CCBitmapFontAtlas label = (CCBitmapFontAtlas) sender;
			label.stopAllActions();
			label.removeAllChildren(true);
			CCTextureCache.sharedTextureCache().removeTexture(label.getTexture());
			label.removeFromParentAndCleanup(true);		
		}
	}
	
	public static void removeOtherLabel(Object sender) { //remove useless objects from scene//
		if (sender != null) {
			CCLabel label = (CCLabel) sender;
			label.stopAllActions();
			label.removeAllChildren(true);
			CCTextureCache.sharedTextureCache().removeTexture(label.getTexture());
			label.removeFromParentAndCleanup(true);		
		}
	}
	
	/**
	 * Callback form for a FishSprite: it stops the fish's actions and hands it to releasefish;
	 * null is ignored.
	 */
	public static void removefish(Object sender) {
		if (sender != null) {
			FishSprite fish = (FishSprite) sender; 
			fish.stopAllActions();
			fish.releasefish();
		}
	}
	public void hideTrail() {
		m_nTouchNum = 0;
	}
	/**
	 * Hides bg0 and every tag from kTagCloud1 up to kTagLine. In the guided flow it then shows the
	 * tilt hint card attached to the line as child tag 2.
	 */
	public void showMessage() { //hide the surface scenery //
	
		getChildByTag(kTagMainBg).setVisible(false);
		for (int i = kTagCloud1; i < kTagLine; i++) { //prepare to switch to 2 screen section, earth & underwater//
			if (this.getChildByTag(i) != null)
				this.getChildByTag(i).setVisible(false);
		}
		if (C.g_bSetup) {
			CCNode node = spLine.getChildByTag(2);
			if (node != null)
				node.setVisible(true);
		}
	}
	/**
	 * Undoes drill's visible state and stops the bubble sound that drill started.
	 */
	public void hideDrill() {
		m_fDrill = false;
		spDrill.setVisible(false);
		G.g_GameUtils.stopSoundEffect(R.raw.lotsbubble);
	}
	
	/**
	 * One-shot timer that drops the touch lock. It unschedules itself first, so each schedule call
	 * gives a single release after the given delay.
	 */
	public void onTouchEnable(float dt) {
		unschedule("onTouchEnable");
		m_bTouch = false;
	}
	/**
	 * Polled every 2 s after surfacing. Once every caught item has been cut or removed, it stops
	 * and opens the score scene 0.2 s later. The delay runs as an action on the pause item, so
	 * loadScoreScene receives that item as sender.
	 */
	public void isGameOver(float dt) { //check items remained on ground//
		if (C.catched_fishes.size() == 0) {
			unschedule("isGameOver");
			((CCMenuItemImage)getChildByTag(kTagMainMenu).getChildByTag(0)).runAction(CCSequence.actions(CCDelayTime.action(0.2f),CCCallFuncN.action(this, "loadScoreScene")));
		}
	}
	
	/**
	 * Sets GAME_OVER, saves, frees the scene's sprites and lists with releaseObject, then fades
	 * over 0.5 s into a new ScoreScene. Reached both from isGameOver and after a mine hit.
	 */
	public void loadScoreScene(final Object sender) { //go to score screen//
		FishSprite.m_nGameState = C.GAME_OVER;
		MainMenuScene.saveUserInfo();
		releaseObject();
		G.g_GameUtils.playSoundEffect(R.raw.window);
		G.g_GameUtils.playSoundEffect(R.raw.summary);
		CCScene scene = CCScene.node();
		scene.addChild(new ScoreScene());
		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(0.5f, scene));
		
	}

	/**
	 * Starts the drill: it shows the drill, sets m_fDrill so catchFish cuts instead of hooking,
	 * and attaches a 2-second water-drop emitter under it. It spends 6 fuel and clamps at 0, so
	 * with 10 fuel two drills leave 4 and then 0. hideParticle frees the emitter 0.2 s later.
	 */
	public void drill() { //when drill is shot, particle is generated//
		G.g_GameUtils.playSoundEffect(R.raw.dug);
		G.g_GameUtils.playSoundEffect(R.raw.lotsbubble);
		spDrill.setVisible(true);
		m_fDrill = true;
				
		CCParticleSystem emitter = CCParticleFire.node();
		spDrill.addChild(emitter, 5);
		emitter.setTexture(CCTextureCache.sharedTextureCache().addImage("waterdrop.png"));
		emitter.setDuration(2);
				
		emitter.setScaleX(0.8f);
		emitter.setSpeed(50);
				
		emitter.setLife(2);
				
		// size, in pixels
		emitter.setStartSize(15);
		emitter.setEndSize(-1);
				
		emitter.setStartSizeVar(0);
		emitter.setEndSizeVar(0);
				
		emitter.setPosition(spDrill.getContentSize().width/2, 0);
		emitter.setAutoRemoveOnFinish(true);
		emitter.runAction(CCSequence.actions(CCDelayTime.action(0.2f), CCCallFuncN.action(this, "hideParticle")));
		
		m_nCurFuel-=6;
		if (m_nCurFuel < 0)
			m_nCurFuel = 0;
		str = String.format("%d", m_nCurFuel);
		getChildByTag(kTagFuel).removeAllChildren(true);
		((CCBitmapFontAtlas)getChildByTag(kTagFuel)).setString(str);		
	}
	
	/**
	 * Attaches a short red emitter to a fish half. It sprays at 110 degrees when the line is right
	 * of centre (160 units) and at -110 otherwise. It sits at the half's left edge when fDir is
	 * true and at its right edge when false.
	 */
	public void onBlood(CCSprite fish, boolean fDir) { //when fishes are hand around screen, blood comes//
		CCParticleSystem emitter = CCParticleFire.node();
		
		fish.addChild(emitter);
		emitter.setTexture(CCTextureCache.sharedTextureCache().addImage("blood.png"));
		if (spLine.getPosition().x >= 160 * G.scale_x)
			emitter.setRotation(110);
		else
			emitter.setRotation(-110);
		
		emitter.setDuration(0.5f);
		
		emitter.setLife(2);
		emitter.setSpeed(10);
		ccColor4F color = new ccColor4F(1,0.1f,0.1f,1);
		emitter.setStartColor(color);
		ccColor4F color0 = new ccColor4F(1,0.1f,0.1f,0.7f);
		emitter.setEndColor(color0);
		ccColor4F color1 = new ccColor4F(0,0,0,0);
		emitter.setStartColorVar(color1);
		emitter.setEndColorVar(color1);
		emitter.setStartSize(15);
		emitter.setEndSize(40);
		emitter.setStartSizeVar(5);
		emitter.setEndSizeVar(0);
		if (fDir)
			emitter.setPosition(0,fish.getContentSize().height/2);
		else
			emitter.setPosition(fish.getContentSize().width, fish.getContentSize().height/2);
		emitter.setPosVar(CGPoint.ccp(10, 20));
		emitter.setBlendAdditive(true);
		
		emitter.runAction(CCSequence.actions(CCDelayTime.action(0.2f), CCCallFuncN.action(this, "hideParticle")));
		emitter.setAutoRemoveOnFinish(true);
	}
	
	/**
	 * Short green burst at pt, used for each item cut by a bomb; hideParticle frees it 0.2 s
	 * later.
	 */
	public void onSlash(CGPoint pt) { //when fishes are sliced, blood comes//	
		CCParticleSystem emitter;
		
		emitter = CCParticleExplosion.node();
		this.addChild(emitter, 2);
		emitter.setTexture(CCTextureCache.sharedTextureCache().addImage("blooddrop.png"));
		emitter.setScale(G.scale_x);
		emitter.setDuration(0.2f);
		emitter.setLife(1);
		emitter.setSpeed(40);
		
		ccColor4F color = new ccColor4F(0.2f,1.0f,0.0f,1);
		emitter.setStartColor(color);
		emitter.setEndColor(color);
		ccColor4F color1 = new ccColor4F(0.0f,0.0f,0.0f,0);
		emitter.setStartColorVar(color1);
		emitter.setEndColorVar(color1);
		emitter.setStartSize(15);
		emitter.setStartSizeVar(3);
		emitter.setEndSize(-1);
		emitter.setPosition(pt);
		
		emitter.setBlendAdditive(true);
		emitter.runAction(CCSequence.actions(CCDelayTime.action(0.2f), CCCallFuncN.action(this, "hideParticle")));
		emitter.setAutoRemoveOnFinish(true);
	}	
	/**
	 * Star burst at the cut point of a normal slice, emitting for 0.5 s; hideParticle frees it
	 * after 1 s.
	 */
	public void onSlice(CGPoint pt) {
		CCParticleSystem emitter = CCParticleSun.node();
		this.addChild(emitter, 2);
		
		emitter.setTexture(CCTextureCache.sharedTextureCache().addImage("stars-grayscale.png"));
		emitter.setScale(G.scale_x);
		
		emitter.setDuration(0.5f);
		
		emitter.setLife(1.5f);
		emitter.setSpeed(40);
		
		ccColor4F color = new ccColor4F(0.9f,1.0f,0.3f,1);
		emitter.setStartColor(color);
		emitter.setEndColor(color);
		
		ccColor4F color1 = new ccColor4F(0.0f,0.0f,0.0f,0);
		emitter.setStartColorVar(color1);
		emitter.setEndColorVar(color1);
		emitter.setStartSize(30);
		emitter.setStartSizeVar(1);
		
		emitter.setEndSize(-1);
		emitter.setPosition(pt);
		
		emitter.setBlendAdditive(true);
		emitter.runAction(CCSequence.actions(CCDelayTime.action(1.0f), CCCallFuncN.action(this, "hideParticle")));
		emitter.setAutoRemoveOnFinish(true);
	}
	
	/**
	 * Static callback that hides an emitter, evicts its texture and detaches it; the sender must
	 * be a CCParticleSystem.
	 */
	public static void hideParticle(final Object sender) {
		CCParticleSystem emitter = (CCParticleSystem)sender;
		emitter.runAction(CCDelayTime.action(1.0f));
		emitter.setVisible(false);
		CCTextureCache.sharedTextureCache().removeTexture(emitter.getTexture()); 
		emitter.removeFromParentAndCleanup(true);
	}
	
	/**
	 * Tests a touch segment against each caught item. It probes points from the segment's midpoint
	 * towards ptSecond, halving the remaining distance each time until it is 1 or less; a 64-unit
	 * segment is probed at 32, 48, 56, 60 and 62 units from ptFirst. A hit adds C.nBlade to the
	 * shared FishSprite.slashnum. Below the item's getMaxSlashNum the item only pulses; otherwise
	 * it is cut. Returns 0 for a hit on a normal item or a treasure, -2 for a bomb and -1 for no
	 * hit.
	 */
	public int sliceFish(CGPoint ptFirst, CGPoint ptSecond) { //detect fishes are to be sliced or not//
		for (int nIx = 0; nIx < C.catched_fishes.size(); nIx++) {
			FishSprite spfish = C.catched_fishes.get(nIx);
			CGRect rect = spfish.getBoundingBox();
			CGPoint ptMid = CGPoint.ccpMidpoint(ptFirst, ptSecond);
			while (CGPoint.ccpDistance(ptMid, ptSecond) > 1) //find the point which is midpoint amongt ptformer & ptlatter, if it is located on boundingbox, flag slice//
			{
				if (CGRect.containsPoint(rect, ptMid)) {
					FishSprite.slashnum += C.nBlade;
					if (FishSprite.slashnum < spfish.getMaxSlashNum()) {
						CCFiniteTimeAction action = CCScaleTo.action(0.1f, 1.2f * G.scale_x, 1.2f * G.scale_y);
						CCFiniteTimeAction reaction = CCScaleTo.action(0.1f, G.scale_x, G.scale_y);
						spfish.runAction(CCSequence.actions(action, reaction));
						return 0;
					} else {
						// A cut item leaves the caught list first, so isGameOver and bomb no
						// longer see it.
						C.catched_fishes.remove(spfish);		
						spfish.stopRun();
						nIx--;
						if (spfish.type == C.Bomb) {
							bomb(spfish.getPosition());
							spfish.runAction(CCSequence.actions(CCDelayTime.action(0.5f),CCCallFuncN.action(this, "removefish")));
							return -2;
						}
						else {
							G.g_GameUtils.playSoundEffect(R.raw.coin);
							CGPoint ptMid1 = CGPoint.ccpMidpoint(ptFirst, ptSecond);
							// The score is added to three totals: the run total, money (shown on
							// the HUD counter) and this round's score. The floating +N label shows
							// the round score, so it reads cumulatively.
							C.nTotalScore += spfish.getScore();
							C.nMoney += spfish.getScore();
							
							String str = String.format("%d~", C.nMoney);
							getChildByTag(kTagMoney).removeAllChildren(true);
							((CCBitmapFontAtlas)getChildByTag(kTagMoney)).setString(str);
							
							C.nScore += spfish.getScore();
							String strScore = String.format("+%d~", C.nScore);
							
							CCBitmapFontAtlas lblScore = CCBitmapFontAtlas.bitmapFontAtlas(strScore, "Welltron40Yellow.fnt");
							lblScore.setScaleX(0.75f*G.scale_x);
							lblScore.setScaleY(0.75f*G.scale_y);
							lblScore.setPosition(ptMid1);
							addChild(lblScore, 1);
							
							lblScore.runAction(CCSequence.actions(CCDelayTime.action(0.5f), CCCallFuncN.action(this, "removeOtherBitmap")));
							// A normal item is split in two. The halves use the left and right
							// halves of the texture, swapped when the item is flipped, and start
							// 30 units apart. They drift down 100 units, spin 540 degrees in
							// opposite directions and fade over 1.5 s before being freed. The item
							// joins C.slash_fishes so pause and releaseObject can reach it.
							if (spfish.type != C.Treasure) {
								C.slash_fishes.add(spfish);
								CCSprite spBloodtrace = CCSprite.sprite("bloodtrace.png");
								spBloodtrace.setScaleX(G.scale_x);
								spBloodtrace.setScaleY(G.scale_y);
								spBloodtrace.setPosition(ptMid);
								spBloodtrace.setRotation(spfish.getRotation());
							
								addChild(spBloodtrace, 0);
								spBloodtrace.runAction(CCSequence.actions(CCDelayTime.action(0.6f), CCCallFuncN.action(this, "removeOther")));
								onSlice(ptMid);
								String fish_path = String.format("fish%02d.png", spfish.type);
								CCSprite fishseg = CCSprite.sprite(fish_path);
								fishseg.setScaleX(G.scale_x);
								fishseg.setScaleY(G.scale_y);
								addChild(fishseg);
								fishseg.setRotation(-spfish.getRotation());
								if (spfish.getFlipX()) {
									fishseg.setFlipX(true);
									fishseg.setTextureRect(CGRect.make(spfish.getContentSize().width / 2, 0, spfish.getContentSize().width / 2, spfish.getContentSize().height));
									spfish.setTextureRect(CGRect.make(0, 0, spfish.getContentSize().width / 2, spfish.getContentSize().height));
								} else {
									fishseg.setTextureRect(CGRect.make(0, 0, spfish.getContentSize().width / 2, spfish.getContentSize().height));
									spfish.setTextureRect(CGRect.make(spfish.getContentSize().width / 2, 0, spfish.getContentSize().width / 2, spfish.getContentSize().height));
								}
								fishseg.setPosition(spfish.getPosition().x - 30 * G.scale_x,spfish.getPosition().y);
								spfish.setPosition(spfish.getPosition().x + 30 * G.scale_x,spfish.getPosition().y);
		
								CCFiniteTimeAction act_mov_l = CCMoveBy.action(1.5f, CGPoint.ccp(-10*G.scale_x, -100*G.scale_y));
								CCFiniteTimeAction act_mov_r = CCMoveBy.action(1.5f, CGPoint.ccp(10*G.scale_x, -100*G.scale_y));
								CCFiniteTimeAction act_rot_l = CCRotateBy.action(1.5f, 540);
								CCFiniteTimeAction act_rot_r = CCRotateBy.action(1.5f, -540);
								CCFiniteTimeAction act_fade = CCFadeOut.action(1.5f);
								fishseg.runAction(CCSpawn.actions(act_mov_l, act_fade, act_rot_l));
								spfish.runAction(CCSpawn.actions(act_mov_r, act_fade, act_rot_r));
		
								spfish.runAction(CCSequence.actions(CCDelayTime.action(1.5f), CCCallFuncN.action(this, "removefish")));
								fishseg.runAction(CCSequence.actions(CCDelayTime.action(1.5f), CCCallFuncN.action(this, "removeOther")));
							} else { //the case of treasure//
								// A treasure is released at once and replaced by a treasure_1
								// sprite that drifts down and fades over 1.5 s.
								CCSprite sptreasure = CCSprite.sprite("treasure_1.png");
								sptreasure.setScaleX(G.scale_x);
								sptreasure.setScaleY(G.scale_y);
								sptreasure.setRotation(spfish.getRotation());
								sptreasure.setPosition(spfish.getPosition());
								addChild(sptreasure);
								CCFiniteTimeAction act_mov_l = CCMoveBy.action(1.5f, CGPoint.ccp(-10*G.scale_x, -100*G.scale_y));
								CCFiniteTimeAction act_fade = CCFadeOut.action(1.5f);
								sptreasure.runAction(CCSpawn.actions(act_mov_l, act_fade));
								removefish(spfish);
								sptreasure.runAction(CCSequence.actions(CCDelayTime.action(1.5f), CCCallFuncN.action(this, "removeOther")));
							}
							return 0;						
						}
					}
				}
				ptMid = CGPoint.ccpMidpoint(ptMid, ptSecond);
			}
		}
		return -1;
	}
	/**
	 * Explodes at pt, then cuts every remaining caught item with no score. Between 5 and 9 flash
	 * sprites, each with a random width and rotation, are stretched to 580 times their height over
	 * 1 s and removed after 0.6 s. Normal items split and fall as in sliceFish, bombs are
	 * released, and treasures are only dropped from the list, which leaves it empty for
	 * isGameOver.
	 */
	public void bomb(CGPoint pt){
		int nExplode = (int) ((G.random.nextFloat()*100)%5+5);
		G.g_GameUtils.playSoundEffect(R.raw.bomb);
		for (int i = 0; i < nExplode; i ++) {
			CCSprite spBloodtrace = CCSprite.sprite("explode.png");
			spBloodtrace.setScaleX(G.scale_x * ((G.random.nextFloat()*100)%10)*2);
			spBloodtrace.setScaleY(G.scale_y);
			spBloodtrace.setPosition(pt);
			spBloodtrace.setRotation(((G.random.nextFloat()*1000)%18)*i*10);
	
			addChild(spBloodtrace);
			spBloodtrace.runAction(CCScaleTo.action(1.0f, spBloodtrace.getScaleX(),G.scale_y*580));
			spBloodtrace.runAction(CCSequence.actions(CCDelayTime.action(0.6f), CCCallFuncN.action(this, "removeOther")));
		}
		
		CCBitmapFontAtlas lblScore = CCBitmapFontAtlas.bitmapFontAtlas("BOOM!", "Welltron40Yellow.fnt");
		lblScore.setScaleX(0.75f*G.scale_x);
		lblScore.setScaleY(0.75f*G.scale_y);
		lblScore.setPosition(pt);
		addChild(lblScore, 1);
		
		lblScore.runAction(CCSequence.actions(CCDelayTime.action(0.5f), CCCallFuncN.action(this, "removeOtherBitmap")));
		while (C.catched_fishes.size() > 0) {
			FishSprite sp = C.catched_fishes.get(0);
			C.catched_fishes.remove(sp);
			sp.stopRun();
			if (sp.type != C.Bomb && sp.type != C.Treasure) {
				CCSprite spBloodtrace = CCSprite.sprite("bloodtrace.png");
				spBloodtrace.setScaleX(G.scale_x);
				spBloodtrace.setScaleY(G.scale_y);
				spBloodtrace.setPosition(sp.getPosition());
				spBloodtrace.setRotation(sp.getRotation());
				addChild(spBloodtrace, 0);
				spBloodtrace.runAction(CCSequence.actions(CCDelayTime.action(0.6f), CCCallFuncN.action(this, "removeOther")));
				onSlash(sp.getPosition());

				String fish_path = String.format("fish%02d.png", sp.type);
				CCSprite fishseg = CCSprite.sprite(fish_path);
				fishseg.setScaleX(G.scale_x);
				fishseg.setScaleY(G.scale_y);
				addChild(fishseg);
				fishseg.setRotation(-sp.getRotation());
				if (sp.getFlipX()) {
					fishseg.setFlipX(true);
					fishseg.setTextureRect(CGRect.make(sp.getContentSize().width / 2, 0, sp.getContentSize().width / 2, sp.getContentSize().height));
					sp.setTextureRect(CGRect.make(0, 0, sp.getContentSize().width / 2, sp.getContentSize().height));
				} else {
					fishseg.setTextureRect(CGRect.make(0, 0, sp.getContentSize().width / 2, sp.getContentSize().height));
					sp.setTextureRect(CGRect.make(sp.getContentSize().width / 2, 0, sp.getContentSize().width / 2, sp.getContentSize().height));
				}
				fishseg.setPosition(sp.getPosition().x - 30 * G.scale_x,sp.getPosition().y);
				sp.setPosition(sp.getPosition().x + 30 * G.scale_x,sp.getPosition().y);

				CCFiniteTimeAction act_mov_l = CCMoveBy.action(1.5f, CGPoint.ccp(-10*G.scale_x, -100*G.scale_y));
				CCFiniteTimeAction act_mov_r = CCMoveBy.action(1.5f, CGPoint.ccp(10*G.scale_x, -100*G.scale_y));
				CCFiniteTimeAction act_fade = CCFadeOut.action(1.5f);
				fishseg.runAction(CCSpawn.actions(act_mov_l, act_fade));
				sp.runAction(CCSpawn.actions(act_mov_r, act_fade));

				sp.runAction(CCSequence.actions(CCDelayTime.action(0.5f),CCCallFuncN.action(this, "removefish")));
				fishseg.runAction(CCSequence.actions(CCDelayTime.action(0.5f), CCCallFuncN.action(this, "removeOther")));
			} //special case, treasure.
			else {
				if (sp.type == C.Bomb)
					removefish(sp);
			}
		}
	}
	
	/**
	 * Runs every frame while diving and rising. It does nothing during the weighted sink, up to
	 * C.nWeight+1 m while descending, and stops itself once the hook holds C.nHook items.
	 * Otherwise it checks the hook against mines and switches phase on the first catch. It then
	 * either cuts fish touching the drill or hooks fish that fully contain the hook's box.
	 */
	public void catchFish(float dt) { //detect fishes on line can be caught or touch mines//
		if (m_nDepth <= C.nWeight+1 && FishSprite.m_nGameState == C.GAME_TILTDOWN)
			return;
		
		if (C.catched_fishes.size() >= C.nHook) {
			unschedule("catchFish"); //if hook is full, schedule is killed//
			// With a full hook from 40 m down, depth ticks and walls switch to the weight pacing
			// for the rest of the climb.
			if (m_nDepth >= 40) {
				unschedule("loadWall");
				unschedule("changeDepth");				
				schedule("loadWall", C.nInterval_loadwall*C.INTERVAL_WEIGHT*4);
				schedule("changeDepth", C.INTERVAL_WEIGHT);
			}
			return;
		}
		//when tool is touched other objects, such as mines, it explode all stuff around mines//
		CGRect rectHook = CGRect.make(spHook.getPosition().x - spHook.getContentSize().width/4, spHook.getPosition().y - spHook.getContentSize().height/2,
				spHook.getContentSize().width/2, spHook.getContentSize().height * 0.5f);
		// The hook box spans the middle half of the hook's width and the lower half of its height,
		// measured from its centre. The drill box is built the same way but covers 0.7 of the
		// drill's height.
		CGRect rectDrill = CGRect.make(spDrill.getPosition().x - spDrill.getContentSize().width * G.scale_x/4, spDrill.getPosition().y - spDrill.getContentSize().height/2,
				spDrill.getContentSize().width/2, spDrill.getContentSize().height * 0.7f);

		if (C.m_szMines != null && C.m_szMines.size() > 0) {
			for (int j = 0; j < C.m_szMines.size(); j++) {
				CCSprite mine = C.m_szMines.get(j); 
				// A mine's hot zone is its full width and the middle third of its height; the hook
				// box must lie wholly inside it to trigger.
				CGRect rect = CGRect.make(mine.getPosition().x - mine.getContentSize().width/2,
						mine.getPosition().y - mine.getContentSize().height/6,
						mine.getContentSize().width, mine.getContentSize().height/3);
				if (CGRect.containsRect(rect, rectHook)) {
					int nExplode = (int) ((G.random.nextFloat()*100)%5+5);
					G.g_GameUtils.playSoundEffect(R.raw.bomb);
					for (int i = 0; i < nExplode; i ++) {
						CCSprite spBloodtrace = CCSprite.sprite("explode.png");
						spBloodtrace.setScaleX(G.scale_x * ((G.random.nextFloat()*100)%10)*2);
						spBloodtrace.setScaleY(G.scale_y);
						spBloodtrace.setPosition(mine.getPosition());
						spBloodtrace.setRotation(((G.random.nextFloat()*1000)%18)*i*10);
				
						addChild(spBloodtrace, 3);
						spBloodtrace.runAction(CCScaleTo.action(1.0f, spBloodtrace.getScaleX(),G.scale_y*580));
						spBloodtrace.runAction(CCSequence.actions(CCDelayTime.action(0.5f), CCCallFuncN.action(this, "removeOther")));
					}
					
					CCBitmapFontAtlas lblScore = CCBitmapFontAtlas.bitmapFontAtlas("BOOM!", "Welltron40Yellow.fnt");
					lblScore.setScaleX(0.75f*G.scale_x);
					lblScore.setScaleY(0.75f*G.scale_y);
					lblScore.setPosition(mine.getPosition());
					addChild(lblScore, 3);
				
					lblScore.runAction(CCSequence.actions(CCDelayTime.action(0.5f), CCCallFuncN.action(this, "removeOtherBitmap")));
					
					// A mine ends the round. Depth is recorded only if the line is still
					// descending. Every selector stops, and all fish and caught items are split
					// and freed. The score scene loads 2 s later through an action on the hidden
					// mine.
					if (FishSprite.m_nGameState == C.GAME_TILTDOWN) {
						C.nCurDepth = m_nDepth;
					}
					this.unscheduleAllSelectors();
					FishSprite.m_nGameState = C.GAME_OVER;
					mine.setVisible(false);
					while (C.fishes.size() > 0) {
						FishSprite sp = C.fishes.get(0);
						C.fishes.remove(sp);
						sp.stopMove();
		
						CCSprite spBloodtrace = CCSprite.sprite("bloodtrace.png");
						spBloodtrace.setScaleX(G.scale_x);
						spBloodtrace.setScaleY(G.scale_y);
						spBloodtrace.setPosition(sp.getPosition());
						spBloodtrace.setRotation(sp.getRotation());
						addChild(spBloodtrace, 0);
						spBloodtrace.runAction(CCSequence.actions(CCDelayTime.action(0.6f), CCCallFuncN.action(this, "removeOther")));
		
						String fish_path = String.format("fish%02d.png", sp.type);
						CCSprite fishseg = CCSprite.sprite(fish_path);
						fishseg.setScaleX(G.scale_x);
						fishseg.setScaleY(G.scale_y);
						addChild(fishseg);
						fishseg.setRotation(-sp.getRotation());
						if (sp.getFlipX()) {
							fishseg.setFlipX(true);
							fishseg.setTextureRect(CGRect.make(sp.getContentSize().width / 2, 0, sp.getContentSize().width / 2, sp.getContentSize().height));
							sp.setTextureRect(CGRect.make(0, 0, sp.getContentSize().width / 2, sp.getContentSize().height));
						} else {
							fishseg.setTextureRect(CGRect.make(0, 0, sp.getContentSize().width / 2, sp.getContentSize().height));
							sp.setTextureRect(CGRect.make(sp.getContentSize().width / 2, 0, sp.getContentSize().width / 2, sp.getContentSize().height));
						}
						fishseg.setPosition(sp.getPosition().x - 30 * G.scale_x,sp.getPosition().y);
						sp.setPosition(sp.getPosition().x + 30 * G.scale_x,sp.getPosition().y);
		
						CCFiniteTimeAction act_mov_l = CCMoveBy.action(1.5f, CGPoint.ccp(-10*G.scale_x, -100*G.scale_y));
						CCFiniteTimeAction act_mov_r = CCMoveBy.action(1.5f, CGPoint.ccp(10*G.scale_x, -100*G.scale_y));
						CCFiniteTimeAction act_fade = CCFadeOut.action(1.5f);
						fishseg.runAction(CCSpawn.actions(act_mov_l, act_fade));
						sp.runAction(CCSpawn.actions(act_mov_r, act_fade));
		
						sp.runAction(CCSequence.actions(CCDelayTime.action(0.5f),CCCallFuncN.action(this, "removefish")));
						fishseg.runAction(CCSequence.actions(CCDelayTime.action(0.5f), CCCallFuncN.action(this, "removeOther")));
					}
					while (C.catched_fishes.size() > 0) {
						FishSprite sp = C.catched_fishes.get(0);
						C.catched_fishes.remove(sp);
						sp.stopMove();

						CCSprite spBloodtrace = CCSprite.sprite("bloodtrace.png");
						spBloodtrace.setScaleX(G.scale_x);
						spBloodtrace.setScaleY(G.scale_y);
						spBloodtrace.setPosition(sp.getPosition());

						addChild(spBloodtrace, 0);
						spBloodtrace.runAction(CCSequence.actions(CCDelayTime.action(0.6f), CCCallFuncN.action(this, "removeOther")));
						String fish_path = String.format("fish%02d.png", sp.type);
						CCSprite fishseg = CCSprite.sprite(fish_path);
						fishseg.setScaleX(G.scale_x);
						fishseg.setScaleY(G.scale_y);
						addChild(fishseg);
						fishseg.setRotation(-sp.getRotation());
		
						if (sp.getFlipX()) {
							fishseg.setFlipX(true);
							fishseg.setTextureRect(CGRect.make(sp.getContentSize().width / 2, 0, sp.getContentSize().width / 2, sp.getContentSize().height));
							sp.setTextureRect(CGRect.make(0, 0, sp.getContentSize().width / 2, sp.getContentSize().height));
						} else {
							fishseg.setTextureRect(CGRect.make(0, 0, sp.getContentSize().width / 2, sp.getContentSize().height));
							sp.setTextureRect(CGRect.make(sp.getContentSize().width / 2, 0, sp.getContentSize().width / 2, sp.getContentSize().height));
						}
						fishseg.setPosition(sp.getPosition().x - 30 * G.scale_x,sp.getPosition().y);
						sp.setPosition(sp.getPosition().x + 30 * G.scale_x,sp.getPosition().y);

						CCFiniteTimeAction act_mov_l = CCMoveBy.action(1.5f, CGPoint.ccp(-10*G.scale_x, -100*G.scale_y));
						CCFiniteTimeAction act_mov_r = CCMoveBy.action(1.5f, CGPoint.ccp(10*G.scale_x, -100*G.scale_y));
						CCFiniteTimeAction act_fade = CCFadeOut.action(1.5f);
						fishseg.runAction(CCSpawn.actions(act_mov_l, act_fade));
						sp.runAction(CCSpawn.actions(act_mov_r, act_fade));

						sp.runAction(CCSequence.actions(CCDelayTime.action(0.5f),CCCallFuncN.action(this, "removefish")));
						fishseg.runAction(CCSequence.actions(CCDelayTime.action(0.5f), CCCallFuncN.action(this, "removeOther")));
					}
					mine.runAction(CCSequence.actions( CCDelayTime.action(2.0f), CCCallFuncN.action(this, "loadScoreScene")));
					return;
				}
			}
		}
		
		// The HUD count appears while exactly one item is caught. The inner block runs only while
		// descending or stopped at the bottom, and it changes the phase, so it runs once per dive.
		// It stops walls and mines and saves the depth reached. The guided flow then pauses on
		// GAME_TAPFOURTH. Otherwise the ascent starts with depth and spawn intervals cut to a
		// twelfth and fresh walls, plus mines past 300 m.
		if (FishSprite.m_nCatchFishNum == 1) {
			getChildByTag(kTagLabelCatchCount).setVisible(true);
			getChildByTag(kTagCatchCount).setVisible(true);
			if (FishSprite.m_nGameState == C.GAME_TILTDOWN || FishSprite.m_nGameState == C.GAME_DOWNSTOP) {
				unschedule("loadWall");
				unschedule("moveWall");
				if (m_nDepth > 300) {
					unschedule("generateMine");
					unschedule("moveMine");
				}
				C.nCurDepth = m_nDepth;
				if (C.g_bSetup) {
					unschedule("generateFish");
					for (int i = 0; i < C.fishes.size(); i++) {
						FishSprite fish = C.fishes.get(i);
						fish.stopMove();
					}
					FishSprite.m_nGameState = C.GAME_TAPFOURTH;
					m_bTouch = true;
					unschedule("catchFish");
					schedule("onTouchEnable",0.5f);

					// The word at child tag 1 of the line's hint card becomes a blue "CATCH".
					spLine.getChildByTag(2).getChildByTag(1).removeAllChildren(true);				
					((CCLabel)spLine.getChildByTag(2).getChildByTag(1)).setString("CATCH");
					((CCLabel)spLine.getChildByTag(2).getChildByTag(1)).setColor(ccColor3B.ccBLUE);
					getChildByTag(kTagMessage).setPosition(G.width/2, 200 * G.scale_y);
					m_nTime = 0;
					changeMessage(getChildByTag(kTagMessage));
					schedule("hintMessage", 0.3f);
				
				} else {
					FishSprite.m_nGameState = C.GAME_TILTUP;
					unschedule("changeDepth");					
					schedule("changeDepth", m_rSpeed/12);
					unschedule("generateFish");
					schedule("generateFish",C.nInterval_generatefish/12.0f);
					
					schedule("loadWall", C.nInterval_loadwall/12.0f);
					schedule("moveWall");
				}
				if (m_nDepth > 300) {
					schedule("generateMine", C.INTERVAL_GENMINE/12.0f);
					schedule("moveMine");
				}
			}
		}
		// Outside the guided flow, a second catch also forces GAME_TILTUP.
		if (!C.g_bSetup && C.catched_fishes.size() > 1) {
			FishSprite.m_nGameState = C.GAME_TILTUP;
		}

		int i;
		for (i = 0; i < C.fishes.size(); i++) {
			FishSprite spfish = C.fishes.get(i);
			// While the drill runs, any fish overlapping the drill box is cut in two for no score.
			// A new FishSprite of the same type becomes the other half. The two halves tilt 45
			// degrees in opposite directions, slide 30 units apart and 50 down, and fade. Both are
			// freed after 0.2 s, with a blood spray from each.
			if (m_fDrill) {
				CGRect t = spfish.getBoundingBox();
				if (CGRect.intersects(t, rectDrill)) {
					G.g_GameUtils.playSoundEffect(R.raw.fishkill);
					C.fishes.remove(spfish);
					spfish.stopMove();
					i--;
					FishSprite fishseg = FishSprite.fish(spfish.type, spfish.getFlipX());
					fishseg.setScaleX(G.scale_x);
					fishseg.setScaleY(G.scale_y);
					addChild(fishseg);					
					spfish.setRotation(45);
					fishseg.setRotation(-45);
					if (spfish.getFlipX()) {
						fishseg.setFlipX(true);
						fishseg.setTextureRect(CGRect.make(spfish.getContentSize().width/2, 0, spfish.getContentSize().width/2, spfish.getContentSize().height));
						spfish.setTextureRect(CGRect.make(0, 0, spfish.getContentSize().width/2, spfish.getContentSize().height));
					}
					else {
						fishseg.setTextureRect(CGRect.make(0, 0, spfish.getContentSize().width/2, spfish.getContentSize().height));
						spfish.setTextureRect(CGRect.make(spfish.getContentSize().width/2, 0, spfish.getContentSize().width/2, spfish.getContentSize().height));
					}
					fishseg.setPosition(spfish.getPosition().x - 30*G.scale_x,spfish.getPosition().y);
					spfish.setPosition(spfish.getPosition().x + 30*G.scale_x,spfish.getPosition().y);
					
					CCFiniteTimeAction act_mov_l = CCMoveBy.action(1.0f, CGPoint.ccp(-30 * G.scale_x,-50 * G.scale_y));
					CCFiniteTimeAction act_mov_r = CCMoveBy.action(1.0f, CGPoint.ccp(30 * G.scale_x,-50*G.scale_y));
					CCFiniteTimeAction act_fade = CCFadeOut.action(1.0f);
					fishseg.runAction(CCSpawn.actions(act_mov_l, act_fade));
					spfish.runAction(CCSpawn.actions(act_mov_r, act_fade));

					spfish.runAction(CCSequence.actions(CCDelayTime.action(0.2f),CCCallFuncN.action(this, "removefish")));
					fishseg.runAction(CCSequence.actions(CCDelayTime.action(0.2f), CCCallFuncN.action(this, "removefish")));					
		
					onBlood(spfish, true);
					onBlood(fishseg, false);
					
				}
			} else {
				// Hooking needs the fish's box to contain the whole hook box. The fish moves to
				// the caught list and the counter updates. It hangs from an anchor at its right
				// edge when flipped and its left edge otherwise, and swings forever between
				// targets of 40 to 58 and 60 to 78 degrees, mirrored when flipped.
				if (CGRect.containsRect(spfish.getBoundingBox(), rectHook)) {
					G.g_GameUtils.playSoundEffect(R.raw.hook);
					C.fishes.remove(spfish);
					spfish.stopMove();
					i--;
					C.catched_fishes.add(spfish);
					FishSprite.m_nCatchFishNum++;
					getChildByTag(kTagCatchCount).removeAllChildren(true);
					((CCBitmapFontAtlas) getChildByTag(kTagCatchCount)).setString(String.format("%d",FishSprite.m_nCatchFishNum));
					if (spfish.getFlipX()) {
						spfish.setAnchorPoint(1, 0.5f);
						spfish.setRotation(-(50 + ((G.random.nextFloat()*100)%3)*6));
						CCFiniteTimeAction act_swing_down = CCRotateTo.action(0.2f, -(40 + ((G.random.nextFloat()*100)%3)*6));
						CCFiniteTimeAction act_swing_up = CCRotateTo.action(0.2f, -(60 + ((G.random.nextFloat()*100)%3)*6));
						spfish.runAction(CCRepeatForever.action(CCSequence.actions(act_swing_down,act_swing_up)));		
					}
					else {
						spfish.setAnchorPoint(0, 0.5f);
						spfish.setRotation(50 + ((G.random.nextFloat()*100)%3)*6);
						CCFiniteTimeAction act_swing_down = CCRotateTo.action(0.2f, 40 + ((G.random.nextFloat()*100)%3)*6);
						CCFiniteTimeAction act_swing_up = CCRotateTo.action(0.2f, 60 + ((G.random.nextFloat()*100)%3)*6);
						spfish.runAction(CCRepeatForever.action(CCSequence.actions(act_swing_down,act_swing_up)));		
					}
									
					// Only the position is set here; accelerometer moves keep caught items in step
					// with the hook afterwards.
					spfish.setPosition(spHook.getPosition());
				}
			}
		}
	}

	/**
	 * Tears the scene down before the score scene. It stops actions and music and frees the pause
	 * item's images, every tagged child from 0 to kTagMainBg3, the trace pool with its textures
	 * and the items in the shared lists. It then purges unused cached textures and detaches the
	 * layer. The lists are emptied from the front so no item is skipped while removing.
	 */
	public void releaseObject() { //this method is to release unused resource in memory//
		stopAllActions();
		
		G.g_GameUtils.pauseBackgroundMusic();
		((CCMenuItemImage)getChildByTag(kTagMainMenu).getChildByTag(0)).getNormalImage().removeFromParentAndCleanup(true);
		((CCMenuItemImage)getChildByTag(kTagMainMenu).getChildByTag(0)).getSelectedImage().removeFromParentAndCleanup(true);
		
		int i;
		for (i = 0; i <= kTagMainBg3; i++) {
			if (this.getChildByTag(i) != null) {
				this.getChildByTag(i).removeAllChildren(true);
				removeChildByTag(i, true);
			}
		}
			
		for (i = 0; i < 100; i++) {
			CCTextureCache.sharedTextureCache().removeTexture(m_spLine[i].getTexture());
			removeChild(m_spLine[i], true);
			CCTextureCache.sharedTextureCache().removeTexture(m_spPoint[i].getTexture());
			removeChild(m_spPoint[i], true);			
		}
		if (C.slash_fishes != null) {
			for(i = 0; i < C.slash_fishes.size(); i++) {
				FishSprite fish = C.slash_fishes.get(i);
				fish.stopAllActions();
				fish.releasefish();
			}			
		}
		if (C.fishes != null) {
			while(C.fishes.size() > 0) {
				FishSprite fish = C.fishes.get(0);
				C.fishes.remove(fish);
				removefish(fish);
			}
		}
		if (C.catched_fishes != null) {
			while(C.catched_fishes.size() > 0) {
				FishSprite fish = C.catched_fishes.get(0);
				C.catched_fishes.remove(fish);
				removefish(fish);			
			}
		} 
		if (C.m_szWalls != null) {
			while (C.m_szWalls.size() > 0) {
				CCSprite sp = C.m_szWalls.get(0);
				C.m_szWalls.remove(sp);
				removeOther(sp);
			}
		}
		
		if (C.m_szMines != null) {
			while (C.m_szMines.size() > 0) {
				CCSprite sp = C.m_szMines.get(0);
				C.m_szMines.remove(sp);
				removeOther(sp);
			}
		}
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		removeFromParentAndCleanup(true);
	}
}
