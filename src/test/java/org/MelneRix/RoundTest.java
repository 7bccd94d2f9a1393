/*
 * Robolectric tests of one round on a 320x480 screen, driven through Device from the main menu.
 * They follow FishSprite.m_nGameState: 4 while diving, 7 once turned at the first catch, 9 while
 * the catch flies, 10 after a mine. The tutorial walks states 2 to 9 by taps. Other tests check
 * drill fuel, hook capacity, wall scrolling on the way up, blade cuts and bombs. Several tests
 * change fields of C after the menu has loaded progress and before the round begins, so the round
 * reads the changed values.
 */
package org.MelneRix;

import static org.junit.Assert.*;

import java.util.HashSet;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp")
public class RoundTest {
	/**
	 * The tags under which GameScene keeps these nodes; they must agree with GameScene.
	 */
	private static final int kTagFuel = 4, kTagDepth = 7, kTagMessage = 31, kTagHook = 37, kTagDrill = 38;

	/** A normal round from the menu, cast and steered to the first catch, turned at it. */
	private GameScene caught(Device device) {
		GameScene game = device.dive();
		// catchTrash stops as soon as C.catched_fishes has an entry, and the round is then
		// expected to have turned, in state 7.
		assertEquals(4, FishSprite.m_nGameState);
		device.catchTrash(60);
		assertEquals(7, FishSprite.m_nGameState);
		return game;
	}

	/** Puts a piece of trash where the hook's box lies inside it. */
	private static FishSprite onHook(GameScene game, FishSprite fish) {
		CGPoint hook = game.getChildByTag(kTagHook).getPosition();
		fish.setPosition(hook.x, hook.y - 8);
		return fish;
	}

	@Test
	public void aRoundEndsOnTheScoreScreenWithTheMoneyOfWhatWasSlashed() {
		Device device = Device.atMenu();
		GameScene game = caught(device);
		device.surface();
		assertFalse(C.catched_fishes.isEmpty());
		int worth = 0;
		for (FishSprite fish : C.catched_fishes)
			worth += fish.getScore();
		device.slashAll(10);
		assertEquals(worth, C.nMoney);
		assertEquals(worth + "~", Device.text(game.getChildByTag(2)));
		device.idle(3);
		assertTrue(Device.layer() instanceof ScoreScene);
	}

	@Test
	public void theTutorialStepsThroughItsHintsByTaps() {
		Device device = Device.atMenu();
		GameScene game = device.play();
		assertEquals("TAP NOW!", Device.text(game.getChildByTag(kTagMessage).getChildByTag(0)));
		device.tap(160, 240);
		assertEquals(2, FishSprite.m_nGameState);
		device.idle(2);
		CCNode box = game.getChildByTag(kTagMessage);
		assertEquals("Tilt left-right", Device.text(box.getChildByTag(2)));
		String depth = Device.text(game.getChildByTag(kTagDepth));
		device.idle(2);
		assertEquals(depth, Device.text(game.getChildByTag(kTagDepth)));

		device.tap(160, 240);
		assertEquals(3, FishSprite.m_nGameState);
		assertEquals("Touch the screen", Device.text(box.getChildByTag(2)));
		device.idle(3);
		device.tap(160, 240);
		assertEquals(4, FishSprite.m_nGameState);
		assertFalse(box.getVisible());

		device.catchTrash(60);
		assertEquals(6, FishSprite.m_nGameState);
		assertEquals("objects as you can ", Device.text(box.getChildByTag(2)));
		device.idle(1);
		device.tap(160, 240);
		assertEquals(7, FishSprite.m_nGameState);
		for (int i = 0; i < 100 && FishSprite.m_nGameState != 8; i++)
			device.idle(0.2);
		assertEquals("trash to cut' it", Device.text(box.getChildByTag(2)));
		device.idle(1.5);
		device.tap(160, 240);
		assertEquals(9, FishSprite.m_nGameState);
		device.slashAll(10);
		device.idle(3);
		assertTrue(Device.layer() instanceof ScoreScene);
	}

	@Test
	public void drillingSpendsFuelWhileItLastsAndCutsTheTrashInItsWay() {
		Device device = Device.atMenu();
		GameScene game = device.dive();
		FishSprite fish = C.fishes.get(0);
		CGPoint drill = game.getChildByTag(kTagDrill).getPosition();
		fish.setPosition(drill.x, drill.y);
		// A 0.1 s hold takes the label from the starting 50 fuel to 44, and the trash under the
		// drill leaves C.fishes without being caught.
		device.hold(160, 240, 0.1);
		assertEquals("44", Device.text(game.getChildByTag(kTagFuel)));
		assertFalse(C.fishes.contains(fish));
		assertTrue(C.catched_fishes.isEmpty());
		for (int i = 0; i < 8; i++)
			device.tap(160, 240);
		// The eight taps spend the remaining 44 and the label stops at 0; a hold with no fuel
		// leaves the drill hidden.
		assertEquals("0", Device.text(game.getChildByTag(kTagFuel)));
		device.hold(160, 240, 0.1);
		assertFalse(game.getChildByTag(kTagDrill).getVisible());
	}

	@Test
	public void aFullHookCatchesNoMore() {
		Device device = Device.atMenu();
		C.nHook = 3;
		C.nWeight = 30;
		GameScene game = caught(device);
		// Up to ten tries, 0.02 s apart, each placing the next free piece on the hook until three
		// are held.
		for (int i = 0; i < 10 && C.catched_fishes.size() < 3; i++) {
			onHook(game, C.fishes.get(0));
			device.idle(0.02);
		}
		assertEquals(3, C.catched_fishes.size());
		// With nHook at 3 and three pieces held, a fourth piece on the hook stays in C.fishes.
		FishSprite more = onHook(game, C.fishes.get(0));
		device.idle(0.02);
		assertEquals(3, C.catched_fishes.size());
		assertTrue(C.fishes.contains(more));
	}

	@Test
	public void onTheWayUpTheWallsScrollDownByTheAscentsStep() {
		Device device = Device.atMenu();
		C.nWeight = 60;
		caught(device);
		// Waits up to 1 s of game time for the first wall to appear on the way up.
		for (int i = 0; i < 20 && C.m_szWalls.isEmpty(); i++)
			device.idle(0.05);
		CCSprite wall = C.m_szWalls.get(0);
		float y = wall.getPosition().y;
		device.idle(0.02);
		assertTrue(wall.getPosition().y < y);
		// Each 0.02 s move must be a whole multiple of nStepDepth * 12: with nStepDepth 2, a drop
		// of 24 or 48 passes and a drop of 30 fails.
		assertEquals(0, (y - wall.getPosition().y) % (C.nStepDepth * 12), 0.01);
	}

	@Test
	public void aPieceTakesItsMaxSlashNumInCutsOfBladeEach() {
		Device device = Device.atMenu();
		C.nBlade = 2;
		GameScene game = caught(device);
		device.surface();
		device.idle(0.5);
		FishSprite piece = C.catched_fishes.get(0);
		// The type is forced to C.Eel and the static slashnum is cleared so the count starts from
		// zero. With nBlade 2 the piece survives two cuts and goes on the third, and its score
		// lands in nMoney, which was 0.
		piece.type = C.Eel;
		FishSprite.slashnum = 0;
		CGRect box = piece.getBoundingBox();
		// The segment runs from 5 px left of the box to 5 px right of it at mid height, so each
		// call crosses the whole piece.
		CGPoint from = CGPoint.ccp(box.origin.x - 5, box.origin.y + box.size.height / 2);
		CGPoint to = CGPoint.ccp(box.origin.x + box.size.width + 5, from.y);
		assertEquals(0, game.sliceFish(from, to));
		assertEquals(0, game.sliceFish(from, to));
		assertTrue(C.catched_fishes.contains(piece));
		assertEquals(0, game.sliceFish(from, to));
		assertFalse(C.catched_fishes.contains(piece));
		assertEquals(piece.getScore(), C.nMoney);
	}

	@Test
	public void aBombCutsAllTheRestForNothing() {
		Device device = Device.atMenu();
		GameScene game = caught(device);
		device.surface();
		// generateBomb puts a bomb among the caught pieces. Slicing through it returns -2, empties
		// both the caught and the slashed lists, and pays nothing.
		game.generateBomb(0);
		FishSprite bomb = null;
		for (FishSprite fish : C.catched_fishes)
			if (fish.type == C.Bomb)
				bomb = fish;
		bomb.setPosition(160, 300);
		assertEquals(-2, game.sliceFish(CGPoint.ccp(100, 300), CGPoint.ccp(220, 300)));
		assertTrue(C.catched_fishes.isEmpty());
		assertTrue(C.slash_fishes.isEmpty());
		assertEquals(0, C.nMoney);
	}

	@Test
	public void aMineUnderTheHookEndsTheRound() {
		Device device = Device.atMenu();
		GameScene game = device.dive();
		HashSet<Float> sides = new HashSet<Float>();
		// Twenty mines are made so that both of the two x positions seen show up; the set must end
		// with exactly two.
		for (int i = 0; i < 20; i++) {
			game.generateMine(0);
			sides.add(C.m_szMines.get(i).getPosition().x);
		}
		assertEquals(2, sides.size());
		CCSprite mine = C.m_szMines.get(0);
		CGPoint hook = game.getChildByTag(kTagHook).getPosition();
		mine.setPosition(hook.x, hook.y - 8);
		device.idle(0.05);
		// State 10 comes at once, but the GameScene stays up for a while before the score screen.
		assertEquals(10, FishSprite.m_nGameState);
		assertTrue(Device.layer() instanceof GameScene);
		device.idle(3);
		assertTrue(Device.layer() instanceof ScoreScene);
	}
}
