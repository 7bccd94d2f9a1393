/*
 * Robolectric tests on a 320x480 screen of the pause panel that a top-right tap slides into a
 * diving round. While the panel shows, the depth label and the trash hold still. Its arrows step
 * the sound and music volumes by one percent, capped at 100, and its buttons either resume the
 * round or leave for the main menu.
 */
package org.MelneRix;

import static org.junit.Assert.*;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp")
public class PauseTest {
	/** A normal round, diving, with the pause panel slid in. */
	private GameScene paused(Device device) {
		GameScene game = device.dive();
		// Touch pixels with y from the top; the 0.3 s wait lets the panel slide in before its
		// tag-1 check.
		device.tap(300, 20);
		device.idle(0.3);
		assertTrue(game.getChildByTag(1) instanceof PauseGameSprite);
		return game;
	}

	@Test
	public void theVolumesStepByAPercentWithinBoundsAndReturnGoesOnWhereTheRoundStood() throws Exception {
		Device device = Device.atMenu();
		GameScene game = paused(device);
		PauseGameSprite panel = (PauseGameSprite) game.getChildByTag(1);
		String depth = Device.text(game.getChildByTag(7));
		FishSprite fish = C.fishes.get(0);
		CGPoint at = fish.getPosition();
		device.idle(1);
		assertEquals(depth, Device.text(game.getChildByTag(7)));
		assertEquals(at.y, fish.getPosition().y, 0);

		// The sound row's left and right arrows are at x 165 and 248 and touch y 195, and the
		// music row is at y 240. Sound starts at 1.0 here, so one step down gives 0.99, and two
		// steps up stop at 1.0, not 1.01.
		device.tap(165, 195);
		assertEquals(0.99f, G.g_rSound, 1e-4);
		assertEquals(0.99f, Device.sound().getEffectsVolume(), 1e-4);
		assertEquals("99   ", Device.text(panel.getChildByTag(3)));
		device.tap(248, 195);
		device.tap(248, 195);
		assertEquals(1f, G.g_rSound, 1e-4);
		assertEquals("100   ", Device.text(panel.getChildByTag(3)));
		device.tap(165, 240);
		assertEquals(0.74f, G.g_rMusic, 1e-4);
		assertEquals(0.74f, Device.sound().getSoundVolume(), 1e-4);
		assertEquals("74   ", Device.text(panel.getChildByTag(4)));

		device.tap(160, 297);
		device.idle(1);
		assertNull(game.getChildByTag(1));
		assertTrue(game.isTouchEnabled());
		// Resuming re-enables touch and also the pause button, tag 0 inside the menu at tag 0.
		assertTrue(((CCMenuItemImage) game.getChildByTag(0).getChildByTag(0)).isEnabled());
		assertNotEquals(depth, Device.text(game.getChildByTag(7)));
		assertNotEquals(at.y, fish.getPosition().y, 0);
	}

	@Test
	public void menuLeavesTheRoundForTheMainMenu() throws Exception {
		Device device = Device.atMenu();
		paused(device);
		device.tap(160, 348);
		device.idle(2);
		assertTrue(Device.layer() instanceof MainMenuScene);
		assertEquals(R.raw.nfmainmenu, Device.sound().getPlayingSound());
	}
}
