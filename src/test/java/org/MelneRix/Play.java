package org.MelneRix;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command: mvn -B -q test -Dtest=Play -Dmoves=moves.txt
 * Starts NinjaFish on a 320x480 screen with an accelerometer, plays the moves file one line at a
 * time (wait S, tap X Y, drag X1 Y1 X2 Y2, tilt AX, pause, resume) and after each move prints the
 * running scene's visible nodes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp")
public class Play {
	@Test
	public void play() throws Exception {
		// The file comes from the "moves" property and is resolved against the working directory.
		List<String> lines = Files.readAllLines(Paths.get(System.getProperty("moves", "moves.txt")));
		// Without atMenu, the moves file itself must wait through the splash.
		Device device = new Device();
		for (int n = 0; n < lines.size(); n++) {
			String line = lines.get(n).trim();
			if (line.isEmpty())
				continue;
			String[] w = line.split("\\s+");
			float[] v = new float[w.length - 1];
			try {
				for (int i = 1; i < w.length; i++)
					v[i - 1] = Float.parseFloat(w[i]);
			} catch (NumberFormatException e) {
				// A word that is not a number invalidates the whole line, leaving only "pause" or
				// "resume" to match.
				v = null;
			}
			// The argument count must match exactly, so an extra number makes the line unreadable.
			if (v != null && w[0].equals("wait") && v.length == 1)
				device.idle(v[0]);
			else if (v != null && w[0].equals("tap") && v.length == 2)
				device.tap(v[0], v[1]);
			else if (v != null && w[0].equals("drag") && v.length == 4)
				device.drag(v[0], v[1], v[2], v[3]);
			else if (v != null && w[0].equals("tilt") && v.length == 1)
				device.tilt(v[0]);
			else if (line.equals("pause"))
				device.controller.pause();
			else if (line.equals("resume"))
				device.controller.resume();
			else
				throw new IllegalArgumentException("moves line " + (n + 1) + " can't be read: " + line);
			System.out.println("== " + line);
			// The tree is printed after every move, waits included.
			print(CCDirector.sharedDirector().getRunningScene(), "");
		}
	}

	private static void print(CCNode node, String indent) {
		// A hidden node hides its whole subtree from the print.
		if (node == null || !node.getVisible())
			return;
		String what = "";
		if (node instanceof CCLabel)
			what = " \"" + ((CCLabel) node).getString() + "\"";
		else if (node instanceof CCBitmapFontAtlas)
			what = " \"" + ((CCBitmapFontAtlas) node).getString() + "\"";
		else if (node instanceof CCSprite && ((CCSprite) node).getTexture() != null)
			what = " " + ((CCSprite) node).getTexture().getName();
		System.out.println(indent + node.getClass().getSimpleName() + " #" + node.getTag() + " ("
				+ Math.round(node.getPosition().x) + "," + Math.round(node.getPosition().y) + ")" + what);
		for (CCNode child : node.getChildren())
			print(child, indent + "  ");
	}
}
