/*
 * Robolectric tests of startup and the activity's lifecycle. The splash layer HelloWorld cycles
 * three loading images before the main menu and its music appear. On a first start, play opens the
 * tutorial round with a 75 m line, and a second start restores saved progress. Pausing the
 * activity stops the music and the game clock until resume, and destroying it leaves no running
 * scene.
 */
package org.MelneRix;

import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Set;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp")
public class StartTest {
	@Test
	public void theSplashCyclesItsImagesThenTheMenuPlaysItsMusic() throws Exception {
		Device device = new Device();
		assertTrue(Device.layer() instanceof HelloWorld);
		Set<String> shown = new HashSet<String>();
		// Ten samples 0.15 s apart span 1.5 s, long enough to see all three images.
		for (int i = 0; i < 10; i++) {
			shown.add(((CCSprite) Device.layer().getChildren().get(0)).getTexture().getName());
			device.idle(0.15);
		}
		assertEquals(Set.of("loading0.jpg", "loading1.jpg", "loading2.jpg"), shown);
		// At 4.5 s the splash still runs and by 6.5 s the menu does, which is why Device.atMenu
		// waits 6 s.
		device.idle(3);
		assertTrue(Device.layer() instanceof HelloWorld);
		device.idle(2);
		assertTrue(Device.layer() instanceof MainMenuScene);
		assertEquals(R.raw.nfmainmenu, Device.sound().getPlayingSound());
	}

	@Test
	public void playStartsTheTutorialRoundOnAFirstStart() throws Exception {
		Device device = Device.atMenu();
		device.tap(160, 360);
		// Right after the tap the fade is still running, so the menu is still the layer; 1 s later
		// it is the GameScene.
		assertTrue(Device.layer() instanceof MainMenuScene);
		device.idle(1);
		assertTrue(Device.layer() instanceof GameScene);
		assertEquals(R.raw.gameplay, Device.sound().getPlayingSound());
		assertTrue(C.g_bSetup);
		assertTrue(Device.text(Device.layer().getChildByTag(7)).endsWith("/75M"));
	}

	@Test
	public void progressSavedIsRestoredByTheNextStart() {
		Device.atMenu();
		C.nMoney = 1234;
		C.nMaxDepth = 200;
		C.nFuel = 125;
		C.g_ITEMSTATE[1] = 2;
		C.g_bSetup = false;
		MainMenuScene.saveUserInfo();
		// Clearing these after the save shows that the next start reads the file and not leftover
		// static values.
		C.nMoney = 0;
		C.nMaxDepth = 0;

		Device device = Device.atMenu();
		assertEquals(2, C.g_ITEMSTATE[1]);
		// Item 0 was saved as 1 from the first start's defaults. Because item keys exist, the
		// entry defaults aren't applied again, and item 1 keeps its 2.
		assertEquals(1, C.g_ITEMSTATE[0]);
		assertFalse(C.g_bSetup);
		GameScene game = device.play();
		assertEquals("1234~", Device.text(game.getChildByTag(2)));
		assertEquals("125", Device.text(game.getChildByTag(4)));
		assertTrue(Device.text(game.getChildByTag(7)).endsWith("/200M"));
	}

	@Test
	public void pauseStopsTheMusicAndTheGameResumeLetsItGoOnDestroyEndsIt() throws Exception {
		Device device = Device.atMenu();
		GameScene game = device.dive();
		device.controller.pause();
		// A playing sound of 0 means nothing is playing.
		assertEquals(0, Device.sound().getPlayingSound());
		String depth = Device.text(game.getChildByTag(7));
		device.idle(2);
		assertEquals(depth, Device.text(game.getChildByTag(7)));
		device.controller.resume();
		device.idle(2);
		assertNotEquals(depth, Device.text(game.getChildByTag(7)));
		device.controller.pause().stop().destroy();
		assertNull(CCDirector.sharedDirector().getRunningScene());
	}
}
