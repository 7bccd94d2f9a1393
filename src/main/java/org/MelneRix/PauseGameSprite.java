/*
 * Builds and runs a pause panel drawn as a sprite. initSprite lays out a title, sound and music
 * rows with minus and plus buttons and value labels, and return and go-to-menu buttons, all placed
 * as fractions of this sprite's content size. The step handlers change the static G.g_rSound and
 * G.g_rMusic values by 0.01 and pass them to G.g_GameUtils. Each of the two lower buttons plays a
 * short scale bounce and then fires a timed callback: returning resumes the parent layer and the
 * game objects, and going to the menu swaps the scene. Both paths end in freeMemory, which removes
 * the panel and its textures.
 */
package org.MelneRix;

import android.graphics.Bitmap;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class PauseGameSprite extends CCSprite{

	private CCBitmapFontAtlas label_Option;
	private CCBitmapFontAtlas label_Sound;
	private CCBitmapFontAtlas label_Music;
	private CCBitmapFontAtlas label_Sound_Val;
	private CCBitmapFontAtlas label_Music_Val;
	private CCSprite spBox0;
	private CCSprite spBox1;
	/**
	 * Kept as fields so the handlers can disable the button that was pressed and freeMemory can
	 * release each item's two images.
	 */
	private CCMenuItemImage itemReset, itemGo, itemSoundD, itemSoundI, itemMusicD, itemMusicI;
	private CCMenu menu1;
	
	/**
	 * Every constructor only forwards to CCSprite and none builds the panel, so initSprite must be
	 * called once the sprite has its texture and size.
	 */
	public PauseGameSprite(Bitmap image, String key) {
		super(image, key);
	}

	public PauseGameSprite() {
		super();
	}

	public PauseGameSprite(CCTexture2D texture, CGRect rect) {
		super(texture, rect);
	}

	public PauseGameSprite(CCSpriteSheet spritesheet, CGRect rect) {
		super(spritesheet, rect);
	}

	public PauseGameSprite(CCSpriteFrame spriteFrame) {
		super(spriteFrame);
	}

	public PauseGameSprite(String spriteFrameName, boolean isFrame) {
		super(spriteFrameName, isFrame);
	}

	public PauseGameSprite(String filepath, CGRect rect) {
		super(filepath, rect);
	}

	public PauseGameSprite(CCTexture2D texture) {
		super(texture);
	}

	public PauseGameSprite(String filepath) {
		super(filepath);
	}

	/**
	 * Positions are fractions of getContentSize, so with a content width of 300 the title sits at
	 * x 150 and the minus buttons at x 156; a sprite with zero size stacks everything at the
	 * origin.
	 */
	public void initSprite(){
		label_Option = CCBitmapFontAtlas.bitmapFontAtlas("GAMES PAUSE", "Welltron40Yellow.fnt"); 
		label_Option.setPosition(getContentSize().width / 2.0f,getContentSize().height * 0.84f);
		addChild(label_Option, 0);
	
		label_Sound = CCBitmapFontAtlas.bitmapFontAtlas("SOUND", "Welltron40.fnt");
		label_Sound.setScaleX(0.5f);
		label_Sound.setScaleY(0.5f);
		label_Sound.setPosition(getContentSize().width * 0.22f,getContentSize().height * 0.65f);
		addChild(label_Sound, 0);
							
		spBox0 = CCSprite.sprite("editbox.png");
		spBox0.setPosition(getContentSize().width * 0.68f,getContentSize().height * 0.65f);
		addChild(spBox0, 0);
		
		// Each item names its callback by a method string, so renaming soundD, soundI, musicD,
		// musicI, returnGame or goMenu breaks the button without a compile error.
		itemSoundD = CCMenuItemImage.item("-.png", "-.png",this, "soundD");
		itemSoundD.setPosition(getContentSize().width * 0.52f,getContentSize().height * 0.65f);
		
		itemSoundI = CCMenuItemImage.item("+.png", "+.png",this, "soundI");
		itemSoundI.setPosition(getContentSize().width * 0.84f,getContentSize().height * 0.65f);
		
		// The value is shown as a whole percentage by truncating to int, so 0.5 shows as 50; tags
		// 3 and 4 identify the two value labels.
		label_Sound_Val = CCBitmapFontAtlas.bitmapFontAtlas(String.format("%d   ",(int)((G.g_rSound)*100.0f)),"Welltron40.fnt");
		label_Sound_Val.setScaleX(0.5f);
		label_Sound_Val.setScaleY(0.5f);
		label_Sound_Val.setPosition(getContentSize().width * 0.68f,getContentSize().height * 0.65f);
		addChild(label_Sound_Val, 1, 3);
		
		label_Music = CCBitmapFontAtlas.bitmapFontAtlas("MUSIC", "Welltron40.fnt");
		label_Music.setScaleX(0.5f);
		label_Music.setScaleY(0.5f);
		label_Music.setPosition(getContentSize().width * 0.22f,getContentSize().height * 0.50f);
		addChild(label_Music, 0);
		
		spBox1 = CCSprite.sprite("editbox.png");
		spBox1.setPosition(getContentSize().width * 0.68f,getContentSize().height * 0.50f);
		addChild(spBox1, 0);
		
		itemMusicD = CCMenuItemImage.item("-.png", "-.png",this, "musicD");
		itemMusicD.setPosition(getContentSize().width * 0.52f,getContentSize().height * 0.50f);
		
		itemMusicI = CCMenuItemImage.item("+.png", "+.png",this, "musicI");
		itemMusicI.setPosition(getContentSize().width * 0.84f,getContentSize().height * 0.50f);
		
		label_Music_Val = CCBitmapFontAtlas.bitmapFontAtlas(String.format("%d   ",(int)((G.g_rMusic)*100.0f)),"Welltron40.fnt");
		label_Music_Val.setScaleX(0.5f);
		label_Music_Val.setScaleY(0.5f);
		label_Music_Val.setPosition(getContentSize().width * 0.68f,getContentSize().height * 0.50f);
		addChild(label_Music_Val, 1, 4);
		
		itemReset = CCMenuItemImage.item("return.png", "return.png", this,"returnGame");
		itemReset.setPosition(getContentSize().width * 0.5f,getContentSize().height * 0.31f);
		itemReset.setTag(1);
		
		itemGo = CCMenuItemImage.item("gomenu.png", "gomenu.png", this,"goMenu");
		itemGo.setPosition(getContentSize().width * 0.5f,getContentSize().height * 0.14f);
		itemGo.setTag(2);
		
		// The menu sits at the origin so the item positions above stay in this sprite's own
		// coordinates, and z 1 draws the buttons above the boxes.
		menu1 = CCMenu.menu(itemSoundD, itemSoundI, itemMusicD, itemMusicI, itemReset, itemGo);
		menu1.setPosition(0, 0);
		addChild(menu1, 1, 0);
	}
	
	/**
	 * Lowers the value one step only while it is above zero, then applies it, plays the button
	 * effect at the new level and rewrites the label.
	 */
	public void soundD(Object sender){
		if(G.g_rSound<=0.0f)return;
		G.g_rSound-=0.01f;
		G.g_GameUtils.setSoundEffectVolume(G.g_rSound);
		G.g_GameUtils.playSoundEffect(R.raw.button);
		label_Sound_Val.setString(String.format("%d   ", (int)(G.g_rSound*100.0f)));
	}
	
	/**
	 * Mirror of soundD, raising by 0.01 only while the value is below 1.0.
	 */
	public void soundI(Object sender){
		if(G.g_rSound>=1.0f)return;
		G.g_rSound+=0.01f;
		G.g_GameUtils.setSoundEffectVolume(G.g_rSound);
		G.g_GameUtils.playSoundEffect(R.raw.button);
		label_Sound_Val.setString(String.format("%d   ", (int)(G.g_rSound*100.0f)));
	}
	
	/**
	 * Same steps for music, but without playing the button effect.
	 */
	public void musicD(Object sender){
		if(G.g_rMusic<=0.0f)return;
		G.g_rMusic-=0.01f;
		G.g_GameUtils.setMusicVolume(G.g_rMusic);
		label_Music_Val.setString(String.format("%d   ", (int)(G.g_rMusic*100.0f)));
	}
	
	public void musicI(Object sender){
		if(G.g_rMusic>=1.0f)return;
		G.g_rMusic+=0.01f;
		G.g_GameUtils.setMusicVolume(G.g_rMusic);
		label_Music_Val.setString(String.format("%d   ", (int)(G.g_rMusic*100.0f)));
	}
	
	/**
	 * The item is disabled first so repeated taps during the 0.2 second bounce cannot schedule
	 * removeOption again; the 0.3 second delay lets the bounce finish before the panel moves.
	 */
	public void returnGame(Object sender) {
		itemReset.setIsEnabled(false);
		
		G.g_GameUtils.playSoundEffect(R.raw.button);
		
		CCFiniteTimeAction actionScale = CCScaleTo.action(0.1f,1.2f, 1.2f);
		CCFiniteTimeAction actionScale_reverse = CCScaleTo.action(0.1f,1.0f, 1.0f);
		itemReset.runAction(CCSequence.actions(actionScale,actionScale_reverse));
		
		schedule("removeOption",0.3f);
	}
	
	public void removeOption(float dt){
		
		// A scheduled selector repeats at its interval, so it is removed first to make this body
		// run once.
		unschedule("removeOption");
		
		// Slides the panel to 1.5 screen widths, past the right edge, over 0.2 seconds.
		runAction(CCMoveTo.action(0.2f,CGPoint.ccp(3.0f*G.width/2.0f, G.height / 2.0f)));
		
		parent_.resumeSchedulerAndActions();
		// Children of the parent tagged 0 through 40 are resumed; opacity goes back to 255 only
		// for nodes whose class is exactly CCSprite, since a subclass has a different simple name.
		for(int i=0; i<=40; i++){
			if(parent_.getChildByTag(i)!=null){
				if(parent_.getChildByTag(i).getClass().getSimpleName().equals("CCSprite"))
				{
					((CCSprite)parent_.getChildByTag(i)).setOpacity(255);
				}
				parent_.getChildByTag(i).resumeSchedulerAndActions();
			}
		}
					
		// Each game-object list is resumed only once FishSprite.m_nGameState has reached the
		// matching C threshold, so lists for later states are left untouched.
		if(FishSprite.m_nGameState>=C.GAME_TILTDOWN)
		{
			for(int i=0; i<C.fishes.size(); i++)
			{
				FishSprite fish = C.fishes.get(i);
				fish.setOpacity(255);
				// Fish in this list restart through startMove rather than a plain resume.
				fish.startMove();
			}
		}
		if(FishSprite.m_nGameState>=C.GAME_TILTUP)
		{
			for(int i=0; i<C.catched_fishes.size(); i++)
			{
				FishSprite catched_fish = C.catched_fishes.get(i);
				catched_fish.setOpacity(255);
				catched_fish.resumeSchedulerAndActions();
			}
		}
		if(FishSprite.m_nGameState>=C.GAME_SLASH)
		{
			for(int i=0; i<C.slash_fishes.size(); i++)
			{
				FishSprite slash_fish = C.slash_fishes.get(i);
				slash_fish.setOpacity(255);
				slash_fish.resumeSchedulerAndActions();
			}
		}
		if(FishSprite.m_nGameState>=C.GAME_TILTDOWN)
		{
			for(int i=0; i<C.m_szWalls.size(); i++)
			{
				CCSprite wall = C.m_szWalls.get(i);
				wall.setOpacity(255);
				wall.resumeSchedulerAndActions();
			}
		}
		if(FishSprite.m_nGameState>=C.GAME_TILTDOWN)
		{
			if(C.m_szMines.isEmpty()==false)
			{
				for(int i=0; i<C.m_szMines.size(); i++)
				{
					CCSprite mine = C.m_szMines.get(i);
					mine.resumeSchedulerAndActions();
					mine.setOpacity(255);
				}
			}
		}
		
		((CCLayer)parent_).setIsTouchEnabled(true);
		((CCMenuItemImage)parent_.getChildByTag(0).getChildByTag(0)).setIsEnabled(true);
		
		// freeMemory runs 0.3 seconds later, after the 0.2 second slide has ended.
		schedule("freeMemory",0.3f);
	}
	
	/**
	 * Same guard and bounce as returnGame, leading to onGoMenu instead.
	 */
	public void goMenu(Object sender) {
		itemGo.setIsEnabled(false);
		
		G.g_GameUtils.playSoundEffect(R.raw.button);
		
		CCFiniteTimeAction actionScale = CCScaleTo.action(0.1f,1.2f, 1.2f);
		CCFiniteTimeAction actionScale_reverse = CCScaleTo.action(0.1f,1.0f, 1.0f);
		itemGo.runAction(CCSequence.actions(actionScale,actionScale_reverse));
		
		schedule("onGoMenu",0.3f);
	}
	
	public void onGoMenu(float dt)
	{
		unschedule("onGoMenu");
		
		CCScene gameScene = CCScene.node();
		gameScene.addChild(new MainMenuScene());
		// The new scene holds a MainMenuScene layer and fades in over one second.
		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(1.0f, gameScene));
		
		// With no interval freeMemory runs on the next scheduler tick, releasing this panel while
		// the transition plays.
		schedule("freeMemory");
	}
	
	/**
	 * Releases the panel bottom-up: each child's texture is dropped from the shared cache before
	 * the node is removed, menu items also lose their normal and selected images, and the panel
	 * finally removes itself from its parent with cleanup.
	 */
	public void freeMemory(float dt)
	{
		unschedule("freeMemory");
		
		removeSprite(spBox0);
		removeSprite(spBox1);
		removeMenuItem(itemSoundD);
		removeMenuItem(itemSoundI);
		removeMenuItem(itemMusicD);
		removeMenuItem(itemMusicI);
		removeMenuItem(itemReset);
		removeMenuItem(itemGo);
		menu1.removeFromParentAndCleanup(true);
		
		removeLabel(label_Option);
		removeLabel(label_Sound);
		removeLabel(label_Music);
		removeLabel(label_Sound_Val);
		removeLabel(label_Music_Val);
		removeAllChildren(true);
		
		removeFromParentAndCleanup(true);
	}
	
	/**
	 * The null checks let these helpers run even for fields that initSprite never set.
	 */
	private void removeLabel(CCBitmapFontAtlas label)
	{
		if(label!=null)
		{
			CCTextureCache.sharedTextureCache().removeTexture(label.getTexture());
			label.removeAllChildren(true);
			label.removeFromParentAndCleanup(true);
		}
	}
	
	private void removeSprite(CCSprite sprite)
	{
		if(sprite!=null)
		{
			CCTextureCache.sharedTextureCache().removeTexture(sprite.getTexture()); 
			sprite.removeFromParentAndCleanup(true);
		}
	}
	
	private void removeMenuItem(CCMenuItemImage item)
	{
		if(item!=null)
		{
			// The images are cast to CCSprite, as each item was created from image file names.
			removeSprite((CCSprite)(item.getNormalImage()));
			removeSprite((CCSprite)(item.getSelectedImage()));
			item.removeFromParentAndCleanup(true);	
		}
	}
}
