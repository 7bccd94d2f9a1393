/*
 * Shared screen size, scale factors from design units to screen units, volume levels, one random
 * generator and the sound helper, plus geometry helpers; isIntersectLine tests whether a segment
 * touches a rectangle by sampling it.
 */
package org.MelneRix;

import java.util.Random;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class G {

	public static float width = 0;

	public static float height = 0;

	public static float scale_x = 1.0f;

	public static float scale_y = 1.0f;

	public static float g_rMusic = 0;

	public static float g_rSound = 0;

	public static	Random	random = new Random();

	public static GameUtils g_GameUtils = null;

	public static	float	getX(float x)
	{
		return	x * scale_x;
	}

	public static	float	getY(float y)
	{
		return	y * scale_y;
	}

	/**
	 * Tests both ends first, then steps along x in units of 2 and tests each point on the line.
	 * When both x are equal only the ends are tested.
	 */
	public static boolean isIntersectLine(CGRect rect, CGPoint ptFirst, CGPoint ptSecond)
	{
		if ( rect.contains(ptFirst.x, ptFirst.y) || rect.contains(ptSecond.x, ptSecond.y) )	return true;

		if ( ptFirst.x < ptSecond.x )
		{
			for( float tmpX = ptFirst.x + 1; tmpX <= ptSecond.x; tmpX += 2 )
			{
				float tmpY = GetYBetweenTwoPoint(tmpX, ptFirst, ptSecond);
				if ( rect.contains(tmpX, tmpY) )  return true;
			}
		}
		else
		{
			for( float tmpX = ptFirst.x - 1; tmpX >= ptSecond.x; tmpX -= 2 )
			{
				float tmpY = GetYBetweenTwoPoint(tmpX, ptFirst, ptSecond);
				if ( rect.contains(tmpX, tmpY) )   return true;
			}
		}

		return false;
	}

	private static float GetYBetweenTwoPoint(float x, CGPoint start, CGPoint end)
	{
		return (end.y - start.y) / (end.x - start.x) * (x - start.x) + start.y;
	}
}
