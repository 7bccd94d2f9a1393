/*
 * Makes and drives one sprite per fish or object (bomb, treasure, mine) in the water. A fish is
 * built by fish(), started with startMove(), and then on each tick onMoving shifts it by
 * C.nStepDepth in a direction set by the shared game phase m_nGameState, while onStrike randomly
 * turns it around. A caught fish instead runs startRun()/onRunUp, rising then falling in a
 * spinning arc. Either path ends in destroyFish or destroyCatchFish, which take the sprite out of
 * its list in C and off the scene. getScore and getMaxSlashNum turn the type code into points and
 * hits.
 */
package org.MelneRix;

import android.graphics.Bitmap;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.config.ccMacros;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class FishSprite extends CCSprite{

	/**
	 * Either a fish code from C (0 to 21) or C.Bomb, C.Treasure or C.Mine; it selects the image,
	 * the score and the number of slashes.
	 */
	public int type;

	private static FishSprite self_ = null;

	public int state;		//현재 물고기의 동작상태

	private boolean fUp;	//물고기가 최대높이까지 갔는가 아닌가를 표시 true-갔다. false-아직...

	private	int	nStepX;		//위로 날아가는 때 물고기의 x축으로 이동하는 거리

	private	int	nStepY;		//위로 날아가는 때 물고기의 y축으로 이동하는 거리

	private	int	nMaxHeight;	//물고기가 날것이라는걸 예언해주는 최대높이

	private	int	nAngle;		//물고기가 날아가는 때 회전각도

	private	CCSprite spriteBubble;

	private	boolean mflip = false;

	/**
	 * Shared by all fish and reset to 0 whenever a new fish is made.
	 */
	public static int slashnum = 0;

	public static int m_nCatchFishNum = 0;

	/**
	 * One phase value shared by every fish, compared with the C.GAME_ codes to choose how each
	 * fish moves.
	 */
	public static int m_nGameState = 0;

	public FishSprite(CCTexture2D texture)
	{
		super(texture);
	}
	public FishSprite(CCTexture2D texture, CGRect rect)
	{
		super(texture, rect);
	}
	public FishSprite(CCSpriteFrame spriteFrame)
	{
		super(spriteFrame);
	}
	public FishSprite(String spriteFrameName, boolean isFrame)
	{
		super(spriteFrameName, isFrame);
	}
	public FishSprite(String filepath)
	{
		super(filepath);
	}
	public FishSprite()
	{
		super();
	}
	public FishSprite(String filepath, CGRect rect)
	{
		super(filepath, rect);
	}
	public FishSprite(Bitmap image, String key)
	{
		super(image, key);
	}
	public FishSprite(CCSpriteSheet spritesheet, CGRect rect)
	{
		super(spritesheet, rect);
	}

	/**
	 * Builds a sprite whose image is named by type: bomb, treasure and mine get their own files,
	 * and any other code is zero-padded into the fish name, so type 5 loads "fish05.png". The flip
	 * choice is only stored here; initFish must be called to apply it.
	 */
	public static FishSprite fish(int ntype, boolean bflip)
	{
		slashnum = 0;

		String fish_path;

		if ( ntype == C.Bomb )
		{
			fish_path = String.format("bomb.png", ntype);
		}
		else
		if ( ntype == C.Treasure )
		{
			fish_path = String.format("treasure.png", ntype);
		}
		else
		if ( ntype == C.Mine )
		{
			fish_path = String.format("mine1.png", ntype);
		}
		else
		{
			fish_path = String.format("fish%02d.png", ntype);
		}

		self_ = new FishSprite(fish_path);

		self_.type = ntype;

		self_.state = C.FISH_GENERATE;

		self_.mflip = bflip;

		return self_;
	}

	/**
	 * Copies the stored flip into flipX_, which decides both which way the image faces and which
	 * way onMoving moves it (true means rightward).
	 */
	public void initFish()
	{
		if(mflip)
		{
			flipX_ = true;
		}
		else
		{
			flipX_ = false;
		}
	}

	/**
	 * Runs once per schedule, because it unschedules itself first. The bubble starts at the fish's
	 * edge on the side flipX_ points to, rises a sixth of the screen height while shrinking to 0.1
	 * scale over 1 to 3 seconds, and removeBubble is scheduled with the same duration so it is
	 * removed when the animation ends. The fish must already have a parent.
	 */
	public void generateBubble(float du)
	{
		unschedule("generateBubble");

		G.g_GameUtils.playSoundEffect(R.raw.bubble);

		float dt = 1 + 2.0f * ccMacros.CCRANDOM_0_1();

		spriteBubble =  CCSprite.sprite("bubble.png");
		if(flipX_)
		{
			spriteBubble.setPosition(getPosition().x + getContentSize().width/2.0f, getPosition().y);
		}
		else
		{
			spriteBubble.setPosition(getPosition().x - getContentSize().width/2.0f, getPosition().y);
		}
		spriteBubble.setScaleX(G.scale_x/2.0f); spriteBubble.setScaleY(G.scale_y/2.0f);
		parent_.addChild(spriteBubble);

		CCFiniteTimeAction action_rise = CCMoveBy.action(dt, CGPoint.ccp(0, G.height/6.0f));
		CCFiniteTimeAction action_remove = CCScaleTo.action(dt,0.1f);
		spriteBubble.runAction(CCSpawn.actions(action_rise, action_remove));

		schedule("removeBubble", dt);
	}

	/**
	 * Each 0.05 second tick: while the phase is below GAME_DOWNSTOP the fish rises 2*nStepDepth
	 * scaled units and is destroyed at y 610; at GAME_DOWNSTOP it only moves sideways; after it,
	 * it falls nStepDepth*MOVE_SCALE*2, so with nStepDepth 4 and scale 1 it rises 8 but falls 96
	 * per tick, and it is destroyed at y -130. Sideways speed is nStepDepth*scale_x/2 either way.
	 */
	public void onMoving(float dt)
	{
		if(m_nGameState > C.GAME_TILTUP)
		{
			unschedule("onMoving");
			return;
		}

		CGSize s = CCDirector.sharedDirector().winSize();
		//move according to the game state
		if(m_nGameState  == C.GAME_DOWNSTOP)
		{
			if(flipX_)
			{
				setPosition(getPosition().x + C.nStepDepth * G.scale_x/2.0f,  getPosition().y);
			}
			else
			{
				setPosition(getPosition().x - C.nStepDepth * G.scale_x/2.0f,  getPosition().y);
			}
		}
		else if(m_nGameState < C.GAME_DOWNSTOP)
		{
			// The return after destroyFish matters, because the sprite has left its parent and the
			// rest of the tick must not move it.
			if( getPosition().y >= 610 * G.scale_y )
			{
				destroyFish();
				return;
			}

			if(getPosition().y > 200 * G.scale_y)
			{
				state = C.FISH_PASSDOWN;
			}

			if(flipX_)
			{
				setPosition(getPosition().x + C.nStepDepth * G.scale_x/2.0f,  getPosition().y + C.nStepDepth * G.scale_y * 2);
			}
			else
			{
				setPosition(getPosition().x - C.nStepDepth * G.scale_x/2.0f,  getPosition().y + C.nStepDepth * G.scale_y * 2);
			}
		}
		else if(m_nGameState > C.GAME_DOWNSTOP)
		{
			if( getPosition().y <= - 130 * G.scale_y )
			{
				destroyFish();
				return;
			}

			if(getPosition().y < 200 * G.scale_y)
			{
				state = C.FISH_PASSUP;
			}

			if(flipX_)
			{
				setPosition(getPosition().x + C.nStepDepth * G.scale_x/2.0f,  getPosition().y - C.nStepDepth * C.MOVE_SCALE * G.scale_y * 2);
			}
			else
			{
				setPosition(getPosition().x - C.nStepDepth * G.scale_x/2.0f,  getPosition().y - C.nStepDepth * C.MOVE_SCALE * G.scale_y * 2);
			}
		}

		// The fish turns around when it leaves the turn-around range: at GAME_DOWNSTOP that range
		// is half a screen past each edge, otherwise it is the screen itself.
		if(m_nGameState  == C.GAME_DOWNSTOP)
		{
			if(getPosition().x > s.width * 1.5f)
			{
				flipX_ = flipX_ ? false : true;
			}
			else if(getPosition().x < -s.width * 0.5f)
			{
				flipX_ = flipX_ ? false : true;
			}
		}
		else
		{
			if(getPosition().x > s.width)
			{
				flipX_ = flipX_ ? false : true;
			}
			else if(getPosition().x < 0)
			{
				flipX_ = flipX_ ? false : true;
			}

		}
	}

	/**
	 * r is an integer from 0 to 9. In GAME_TILTUP the fish turns when r is 4 to 9, six chances in
	 * ten; in other phases only when r is 7 to 9, three in ten.
	 */
	public void onStrike(float dt)
	{
		if(m_nGameState > C.GAME_TILTUP)
		{
			unschedule("onStrike");
			return;
		}

		int r = (int)(ccMacros.CCRANDOM_0_1() * 10);
		if(m_nGameState == C.GAME_TILTUP)//passing up
		{
			if(r > 3)
				flipX_ = flipX_ ? false : true;
		}
		else
		{
			if(r > 6)				//passing down
				flipX_ = flipX_ ? false : true;
		}
	}

	public void removeBubble(float dt)
	{
		unschedule("removeBubble");
		spriteBubble.stopAllActions();
		spriteBubble.removeFromParentAndCleanup(true);
	}

	/**
	 * The turn-around timer is chosen once here: 0.31 to 1.31 seconds in GAME_TILTUP, 1 to 2
	 * seconds otherwise.
	 */
	public void startMove()
	{
		schedule("onMoving", 0.05f);
		if(m_nGameState == C.GAME_TILTUP)
		{
			schedule("onStrike", 0.31f + 1.0f * ccMacros.CCRANDOM_0_1());
		}
		else
		{
			schedule("onStrike", 1.0f + 1.0f * ccMacros.CCRANDOM_0_1());
		}
	}

	void stopMove()
	{
		unschedule("onMoving");
		unschedule("onStrike");
		stopAllActions();
	}

	void stopRun()
	{
		unschedule("onRunUp");
		stopAllActions();
	}

	/**
	 * dt is the flight length in ticks, 60 to 120. dx is the tenths digit of a random fraction
	 * times 10 (0.437 gives 37), and dy is 360 plus 0 to 79, plus half the sprite height. A fish
	 * on the right half goes left: with dx 37 and dt 74, the integer part of -0.5 is 0, min(-1, 0)
	 * gives -1, doubled to -2. nAngle, 480/dt, lies between 4 and 8 degrees per tick.
	 */
	public void startRun()
	{
		float dt = 60 * (1 + ccMacros.CCRANDOM_0_1());	//60~120
		float dx = (G.random.nextFloat() * 100 % 10 * 10) * G.scale_x;		//0~99
		float dy = (360 + G.random.nextFloat() * 100 % 8 *10) * G.scale_y + getContentSize().height/2.0f;		//360~439

		if(getPosition().x >= G.width/2.0f)
		{
			nStepX = Math.min(-1, (int)(-dx / dt)) * 2;
		}
		else
		{
			nStepX = Math.max(1, (int)(dx / dt)) * 2;
		}

		nStepY = (int)(dy/dt);

		nAngle = (int)(480/dt);

		// The peak height is drawn separately from dy, so the fish can turn downward before or
		// after travelling dy.
		nMaxHeight = (int)((360 + G.random.nextFloat() * 100 % 8 * 10) * G.scale_y);
		fUp = false;

		// Counts a catch down, but never below zero.
		if(m_nCatchFishNum>0)
		{
			m_nCatchFishNum--;
		}

		// Scheduled without an interval, so onRunUp runs every frame until the fish drops out of
		// view.
		schedule("onRunUp");
	}

	/**
	 * Moves up by nStepY until it reaches nMaxHeight, then falls by nStepY for the rest of the
	 * flight, adding nAngle to the rotation on every tick. The fish is destroyed once it is fully
	 * below the bottom edge, that is at minus half its height.
	 */
	public void onRunUp(float dt)
	{
		float x = getPosition().x;
		float y = getPosition().y;

		rotation_ += nAngle;

		if(fUp)
		{
			setPosition(nStepX + x, y - nStepY);
		}
		else
		{
			setPosition(nStepX + x, nStepY + y);

			if(getPosition().y >= nMaxHeight)
			{
				fUp = true;
			}
		}

		if(getPosition().y <= -getContentSize().height/2.0f)
		{
			unschedule("onRunUp");
			destroyCatchFish();
			return;
		}

		// Cancels the parent's spin so the tag-0 child stays upright while the fish turns.
		if(C.g_bSetup)
		{
			getChildByTag(0).setRotation(-rotation_);
		}
	}

	private void destroyCatchFish()
	{
		C.catched_fishes.remove(this);
		stopRun();
		releasefish();
	}

	private void destroyFish()
	{
		C.fishes.remove(this);
		stopMove();
		releasefish();
	}

	public void removefromArray()
	{
		if(m_nCatchFishNum != 0)
			m_nCatchFishNum -= 1;
	}

	/**
	 * Bomb takes 1, treasure 20, and every other code takes its value plus one, so Seabass (3)
	 * needs 4 and a mine (150) needs 151.
	 */
	public int getMaxSlashNum()
	{
		int nNum = 0;
		if ( type == C.Bomb )
		{
			nNum = 1;
		}
		else
		if ( type == C.Treasure )
		{
			nNum = 20;
		}
		else
		{
			nNum = type + 1;
		}

		return nNum;
	}

	/**
	 * Codes with no case, such as bomb and mine, score 0. With a sale the score is scaled and 1 is
	 * added, so Tuna at 50 with nSale 10 gives 50*110/100+1 = 56, and a 0 score becomes 1.
	 */
	public int getScore()
	{
		int nScore = 0;
		switch(type)
		{
			case C.Treasure:		nScore = 300 ; break;
			case C.YellowMinnow:    nScore = 4   ; break;
			case C.RedMinnow:       nScore = 5   ; break;
			case C.RainbowFish:     nScore = 7   ; break;
			case C.Seabass:         nScore = 10  ; break;
			case C.ParrotFish:      nScore = 18  ; break;
			case C.Eel:             nScore = 13  ; break;
			case C.Crab:            nScore = 15  ; break;
			case C.Turtle:          nScore = 40  ; break;
			case C.Pufferfish:      nScore = 30  ; break;
			case C.Squid:           nScore = 45  ; break;
			case C.Jellyfish:       nScore = 25  ; break;
			case C.Tuna:            nScore = 50  ; break;
			case C.Barracuda:       nScore = 42  ; break;
			case C.Lobster:         nScore = 48  ; break;
			case C.Octopus:         nScore = 54  ; break;
			case C.Plankton:        nScore = 52  ; break;
			case C.Shark:           nScore = 69  ; break;
			case C.Swordfish:       nScore = 63  ; break;
			case C.Mantaray:        nScore = 75  ; break;
			case C.Vampirefish:     nScore = 82  ; break;
			case C.Ceolacanth:      nScore = 94  ; break;
			case C.Giantsquid:      nScore = 96  ; break;
		}

		if ( C.nSale != 0 )
		{
			nScore = nScore * (100 + C.nSale) / 100 + 1;
		}

		return nScore;
	}

	public String getString()
	{
		String str = "";
		switch(type)
		{
			case C.YellowMinnow:    str = "Trash:  " ; break;
			case C.RedMinnow:       str = "Trash:  " ; break;
			case C.RainbowFish:     str = "Trash:  " ; break;
			case C.Seabass:         str = "Trash:  " ; break;
			case C.ParrotFish:      str = "Trash:  " ; break;
			case C.Eel:             str = "Trash:  " ; break;
			case C.Crab:            str = "Trash:  " ; break;
			case C.Turtle:          str = "Trash:  " ; break;
			case C.Pufferfish:      str = "Trash:  " ; break;
			case C.Squid:           str = "Trash:  " ; break;
			case C.Jellyfish:       str = "Trash:  " ; break;
			case C.Tuna:            str = "Trash:  " ; break;
			case C.Barracuda:       str = "Trash:  " ; break;
			case C.Lobster:         str = "Trash:  " ; break;
			case C.Octopus:         str = "Trash:  " ; break;
			case C.Plankton:        str = "Trash:  " ; break;
			case C.Shark:           str = "Trash:  " ; break;
			case C.Swordfish:       str = "Trash:  " ; break;
			case C.Mantaray:        str = "Trash:  " ; break;
			case C.Vampirefish:     str = "Trash:  " ; break;
			case C.Ceolacanth:      str = "Trash:  " ; break;
			case C.Giantsquid:      str = "Trash:  " ; break;
		}
		return str;
	}

	/**
	 * When setup is on, the tag-0 child and its children are removed first, then the fish's own
	 * children and the fish itself, all with cleanup, which also stops their timers.
	 */
	public void releasefish()
	{
		if( C.g_bSetup )
		{
			if(getChildByTag(0) != null )
			{
				getChildByTag(0).removeAllChildren(true);
				getChildByTag(0).removeFromParentAndCleanup(true);
			}
		}

		removeAllChildren(true);
		removeFromParentAndCleanup(true);
	}
}
