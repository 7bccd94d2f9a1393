/*
 * Robolectric tests of the screen after a round: its labels, the record and new-trash notices, the
 * saving of the first trash type found, the shop's purchases and refusals, and the trophy cards
 * with their scroll limits. Each test plays a full round with Device.playRound and waits 3 s for
 * the score screen. The shop and the trophies open as child layers of ScoreScene, which child
 * finds by class. Taps are touch pixels with y from the top, so the buttons at y 430 sit near the
 * bottom of the 480 screen.
 */
package org.MelneRix;

import static org.junit.Assert.*;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp")
public class ScoreScreenTest {
	/** The layer of that class that the score screen holds. */
	private static <T> T child(ScoreScene score, Class<T> type) {
		// Returns the first child of that class, or null if there is none, as after the trophies
		// close.
		for (CCNode node : score.getChildren())
			if (type.isInstance(node))
				return type.cast(node);
		return null;
	}

	/** After a round, with money, into the shop. */
	private ShopScene shop(Device device, int money) {
		ScoreScene score = device.playRound();
		device.idle(3);
		// Set after the round, so the shop sees a known amount in place of what the round earned.
		C.nMoney = money;
		device.tap(160, 430);
		device.idle(0.6);
		return child(score, ShopScene.class);
	}

	@Test
	public void theScoreScreenCountsTheRoundAndShowsTheRecordAndTheNewTrash() {
		Device device = Device.atMenu();
		ScoreScene score = device.playRound();
		device.idle(3);
		assertEquals(C.nCurDepth + "m", Device.text(score.getChildByTag(7)));
		assertEquals(C.nScore + "~", Device.text(score.getChildByTag(8)));
		assertEquals(C.slash_fishes.size() + "", Device.text(score.getChildByTag(9)));
		assertEquals(C.nMoney + "~", Device.text(score.getChildByTag(10)));
		assertEquals(C.nTotalScore + "~", Device.text(score.getChildByTag(11)));
		assertTrue(C.nScore > 0);
		assertEquals("NEW RECORED !", Device.text(score.getChildByTag(12)));
		assertEquals(C.nCurDepth, C.nTotalDepth);
		assertEquals("NEW TRASH!", Device.text(score.getChildByTag(15)));
		int type = ((FishSprite) score.getChildByTag(1)).type;
		assertEquals(C.slash_fishes.get(0).type, type);
		assertEquals(type, device.activity.getSharedPreferences("NinjaFish", 0).getInt("fishType0", -1));

		device.tap(58, 430);
		device.idle(1);
		assertTrue(Device.layer() instanceof GameScene);
	}

	@Test
	public void aPurchaseTakesItsCostAppliesTheUpgradeAndUnlocksTheNextTier() {
		Device device = Device.atMenu();
		ShopScene shop = shop(device, 1000);
		CCNode rows = shop.getChildByTag(0);
		// Row 0 at touch y 95 opens its buy panel (tag 1), and 110,340 is the panel's buy button.
		// The double tap charges once: 1000 becomes 975, item 0 goes to 2 with nMaxDepth raised
		// from 75 to 125, and item 1 goes on sale.
		device.tap(160, 95);
		device.idle(0.6);
		assertNotNull(shop.getChildByTag(1));
		device.tap(110, 340);
		device.tap(110, 340);
		device.idle(0.7);
		assertNull(shop.getChildByTag(1));
		assertEquals(975, C.nMoney);
		assertEquals(125, C.nMaxDepth);
		assertEquals(2, C.g_ITEMSTATE[0]);
		assertEquals(1, C.g_ITEMSTATE[1]);
		// The row that has just been unlocked sits 65 px below row 0, the row spacing.
		assertEquals(rows.getChildByTag(0).getPosition().y - 65, rows.getChildByTag(1).getPosition().y, 0.5);
		assertEquals("975~", Device.text(shop.getChildByTag(2)));
		// The score screen's own money label, tag 10 on the shop's parent, is updated as well.
		assertEquals("975~", Device.text(shop.getParent().getChildByTag(10)));

		device.tap(254, 30);
		device.idle(1);
		assertFalse(C.fShop);
		device.tap(58, 430);
		device.idle(1);
		assertTrue(Device.text(Device.layer().getChildByTag(7)).endsWith("/125M"));
	}

	@Test
	public void theShopRefusesWhatIsTooDearOrLockedAndTheLastTierUnlocksNothing() throws Exception {
		Device device = Device.atMenu();
		// Item 26 is put on sale by hand before the shop opens; buying it must change no other
		// item state.
		C.g_ITEMSTATE[26] = 1;
		ShopScene shop = shop(device, 100);
		// At 100 money the row at touch y 160 is refused: the false sound plays and no panel
		// opens.
		device.tap(160, 160);
		assertEquals(R.raw.buttonfalse, Device.sound().getLastEffect());
		assertNull(shop.getChildByTag(1));
		device.tap(160, 95);
		device.idle(0.6);
		// The panel's other button at x 210 closes it without charging.
		device.tap(210, 340);
		device.idle(0.7);
		assertNull(shop.getChildByTag(1));
		assertEquals(100, C.nMoney);

		C.nMoney = 10000;
		// After dragging the list up 300 px, the row under touch y 445 is refused even with 10000,
		// and the row at 380 is item 26, whose purchase sets nWeight to 490.
		device.drag(160, 400, 160, 100);
		device.tap(160, 380 + 65);
		assertEquals(R.raw.buttonfalse, Device.sound().getLastEffect());
		assertNull(shop.getChildByTag(1));

		int[] before = C.g_ITEMSTATE.clone();
		device.tap(160, 380);
		device.idle(0.6);
		device.tap(110, 340);
		device.idle(0.7);
		assertEquals(490, C.nWeight);
		before[26] = 2;
		assertArrayEquals(before, C.g_ITEMSTATE);
	}

	@Test
	public void theTrophiesShowTheTrashFoundAndScrollWithinBounds() {
		Device device = Device.atMenu();
		ScoreScene score = device.playRound();
		device.idle(3);
		device.tap(262, 430);
		device.idle(0.6);
		Trophies trophies = child(score, Trophies.class);
		int found = C.fishType[0];
		for (int i = 0; i < C.FISHTYPE_NUM; i++) {
			CCNode card = trophies.getChildByTag(2 + i);
			boolean known = false;
			for (int j = 0; j < C.nFishTypeNum; j++)
				known |= C.fishType[j] == i;
			// Cards are tagged 2 plus the type index. An unknown type shows "???" under tag 3 and
			// a black sprite, while a known one has no tag-3 label and another colour. C.fishType
			// holds the types in the order found, nFishTypeNum of them.
			assertEquals(known ? null : "???", card.getChildByTag(3) == null ? null : Device.text(card.getChildByTag(3)));
			assertEquals(known, ((CCSprite) card.getChildByTag(0)).getColor() != ccColor3B.ccBLACK);
		}
		CCNode card = trophies.getChildByTag(2 + found);
		assertEquals("Trash:  ", Device.text(card.getChildByTag(1)));
		assertEquals(((FishSprite) card.getChildByTag(0)).getScore() + "~", Device.text(card.getChildByTag(2)));

		device.drag(160, 400, 160, 100);
		// Dragging up 300 moves the first card from 360 to 660; two drags down of 300 each stop it
		// at 360, so the list can't pass its start.
		assertEquals(660, trophies.getChildByTag(2).getPosition().y, 0.5);
		device.drag(160, 100, 160, 400);
		device.drag(160, 100, 160, 400);
		assertEquals(360, trophies.getChildByTag(2).getPosition().y, 0.5);

		device.tap(254, 30);
		device.idle(1);
		// The close button at 254,30 clears C.fTrophies and removes the layer, while the score
		// screen's menu remains.
		assertFalse(C.fTrophies);
		assertNull(child(score, Trophies.class));
		assertNotNull(child(score, CCMenu.class));
	}
}
