/*
 * Holds the game-wide constants and the mutable static state that every class shares: timing and
 * movement tuning, the numbered game phases, shop item indexes, fish and object type codes, the
 * player's current money, score, depth and upgrades, and the live sprite lists. Nothing here is
 * per-instance, so any class reads and writes the same values. The phase numbers matter by their
 * order, because FishSprite picks its movement by comparing the current phase with less-than and
 * greater-than tests.
 */
package org.MelneRix;

import java.util.ArrayList;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class C {

	public static final	int MOVELENGTH			= 80;

	public static final	int SHOPITEM_COUNT      = 27;

	public static final	int MAX_TOUCH			= 100;

	public static final	float INTERVAL_MOVEBG	= 0.1f;

	public static final	int MESSAGE_COUNT       = 15;

	/**
	 * FishSprite multiplies the downward step by this in the phases after GAME_DOWNSTOP, so fish
	 * fall 12 times faster than they rise.
	 */
	public static final	float MOVE_SCALE        = 12;

	/**
	 * Matches the fish codes YellowMinnow through Giantsquid, which use each value 0 to 21 exactly
	 * once.
	 */
	public static final	int FISHTYPE_NUM        = 22;

	public static final	float INTERVAL_CHANGEDEPTH	= 0.3f;

	public static final	float INTERVAL_WEIGHT = 0.03f;

	public static final	float INTERVAL_GENMINE = 20.0f;

	public static final	float TILT_PRAM = 20.0f;

	public static final float SCALE = 1.2f;

	/**
	 * Phases run 0 to 10 in play order. FishSprite moves fish up while the phase is below
	 * GAME_DOWNSTOP, only sideways at GAME_DOWNSTOP, down at GAME_TAPFOURTH and GAME_TILTUP, and
	 * stops its timers above GAME_TILTUP, so renumbering these changes fish behaviour.
	 */
	public static final int GAME_START     = 0;

	public static final int GAME_TAPFIRST   = 1;

	public static final int GAME_TAPSECOND  = 2;

	public static final int GAME_TAPTHIRD   = 3;

	public static final int GAME_TILTDOWN   = 4;

	public static final int GAME_DOWNSTOP   = 5;

	public static final int GAME_TAPFOURTH  = 6;

	public static final int GAME_TILTUP     = 7;

	public static final int GAME_TAPFIFTH   = 8;

	public static final int GAME_SLASH      = 9;

	public static final int GAME_OVER       = 10;

	public static int nTotalScore = 0;

	public static int nBlade = 0;

	public static int nHook = 0;

	public static int nLantern = 0;

	/**
	 * Percent bonus applied in FishSprite.getScore; zero means no bonus.
	 */
	public static int nSale = 0;

	public static int nSpeed = 0;

	public static int nWeight = 0;

	public static int nFuel = 0;

	public static int nFishTypeNum = 0;

	/**
	 * One slot per shop item, indexed by the item codes below, 0 to 26.
	 */
	public static int[] g_ITEMSTATE = new int[SHOPITEM_COUNT];

	public static int nCurDepth = 0;

	public static int nMaxDepth = 0;

	public static int nMoney = 0;

	public static int nScore = 0;

	public static int nTotalDepth = 0;

	public static float nInterval_generatefish = 0.0f;

	/**
	 * Base step FishSprite.onMoving applies on every 0.05 second tick, scaled by G.scale_x and
	 * G.scale_y.
	 */
	public static int nStepDepth = 0;

	public static float nInterval_loadwall = 0.0f;

	/**
	 * When true, each fish is expected to carry a child with tag 0 that onRunUp counter-rotates
	 * and releasefish removes.
	 */
	public static boolean g_bSetup = false;

	/**
	 * Values stored in FishSprite.state: set to FISH_GENERATE on creation, then to PASSDOWN or
	 * PASSUP once a fish crosses 200 scaled units in y.
	 */
	public static final	int FISH_GENERATE = 0;

	public static final	int FISH_PASSDOWN = 1;

	public static final	int FISH_PASSUP = 2;

	/**
	 * These lists start null and must be created before any fish is destroyed, since FishSprite
	 * removes itself from fishes or catched_fishes.
	 */
	public static ArrayList<FishSprite> fishes = null;

	public static ArrayList<FishSprite> catched_fishes = null;

	public static ArrayList<FishSprite> slash_fishes = null;

	public static ArrayList<CCSprite> m_szMines = null;

	public static ArrayList<CCSprite> m_szWalls = null;

	/**
	 * The array holds SHOPITEM_COUNT references that stay null until each entry is filled.
	 */
	public static SHOPITEM[] m_ShopItem = new SHOPITEM[SHOPITEM_COUNT];

	public static final	int LINE_NUM = 100;

	/**
	 * Shop item indexes 0 to 26, one per slot of g_ITEMSTATE and m_ShopItem.
	 */
	public static final	int	LINE125_25 = 0;

	public static final	int	LINE200_150 = 1;

	public static final	int LINE300_400 = 2;

	public static final	int LINE400_1200 = 3;

	public static final	int LINE500_2000 = 4;

	public static final	int LINE600_3500 = 5;

	public static final	int LINE800_5000 = 6;

	public static final	int BLADE1_250 = 7;

	public static final	int BLADE2_1000 = 8;

	public static final	int BLADE3_2500 = 9;

	public static final	int BLADE4_4000 = 10;

	public static final	int FUEL100_50 = 11;

	public static final	int FUEL125_300 = 12;

	public static final	int FUEL150_1000 = 13;

	public static final	int FUEL200_2500 = 14;

	public static final	int SPEED25_400 = 15;

	public static final	int SALE10_500 = 16;

	public static final	int MBA25_2000 = 17;

	public static final	int LANTERN500_1000 = 18;

	public static final	int HOOK35_500 = 19;

	public static final	int HOOK50_1500 = 20;

	public static final	int WEIGHT30_30 = 21;

	public static final	int WEIGHT90_500 = 22;

	public static final	int WEIGHT190_1000 = 23;

	public static final	int WEIGHT290_2500 = 24;

	public static final	int WEIGHT390_4000 = 25;

	public static final	int WEIGHT490_6000 = 26;

	/**
	 * These codes lie outside 0 to 21, so they never clash with a fish code; FishSprite gives them
	 * their own images and slash counts.
	 */
	public static final	int	Mine = 150;

	public static final	int	Bomb = 100;

	public static final	int	Treasure = 50;

	public static final	int	YellowMinnow = 0;

	public static final	int	RedMinnow = 1;

	public static final	int	RainbowFish = 2;

	public static final	int	Seabass = 3;

	public static final	int	ParrotFish = 4;

	public static final	int	Eel = 5;

	public static final	int	Crab = 6;

	public static final	int	Turtle = 7;

	public static final	int	Pufferfish = 8;

	public static final	int	Squid = 9;

	public static final	int	Jellyfish = 10;

	public static final	int	Tuna = 11;

	public static final	int	Barracuda = 12;

	public static final	int	Lobster = 13;

	public static final	int	Octopus = 14;

	public static final	int	Plankton = 17;

	public static final	int	Swordfish = 15;

	public static final	int	Shark = 16;

	public static final	int	Mantaray = 18;

	public static final	int	Vampirefish = 19;

	public static final	int	Ceolacanth = 20;

	public static final	int	Giantsquid = 21;

	public static int[] fishType = new int[FISHTYPE_NUM];

	/**
	 * Layout and text for one shop entry: its index, its cost, where its top text, coin and bottom
	 * text sit, and the strings shown for buying or for an item that cannot be bought.
	 */
	public static class SHOPITEM
	{
		public int nIdx;

		public int nCost;

		public CGPoint szTop;

		public CGPoint szCoin;

		public CGPoint szBottom;

		public String strFile;

		public String strTop;

		public String strBottom;

		public String strBuy;

		public String strImpos;
	}

	public static boolean fGame = false;
	public static boolean fTrophies = false;
	public static boolean fShop = false;
	public static boolean fLog = false;
}
