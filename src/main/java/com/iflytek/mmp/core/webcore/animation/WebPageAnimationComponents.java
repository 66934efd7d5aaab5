package com.iflytek.mmp.core.webcore.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.iflytek.mmp.core.componentsManager.BaseComponents;
import com.iflytek.mmp.core.componentsManager.ComponentsResult;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Page-change animations a page sets up ("WebPageAnimation", action "setStyle", args a JSON array of
 * AnimationSytleSheet entries such as "animation-type:alpha"). Index 0 is used going forward, 1
 * going back; a pageAnimationDuration of -1 means no page flip.
 */
public class WebPageAnimationComponents extends BaseComponents
{
	public int pageAnimationDuration = -1;
	public boolean pageAnimationLeft = true;
	public Animation[] pageContainerAnimations = new Animation[2];
	public Animation[] webViewAnimations = new Animation[2];

	@Override
	public ComponentsResult exec( String action, String params )
	{
		if( !"setStyle".equals( action ) )
		{
			return new ComponentsResult( "Invalid action", action );
		}
		try
		{
			JSONArray array = new JSONArray( params );
			String[] styles = new String[array.length()];
			for( int i = 0; i < styles.length; i++ )
			{
				styles[i] = array.getString( i );
			}
			AnimationSytleSheet sheet = new AnimationSytleSheet();
			sheet.parseStyle( styles );
			apply( sheet );
			return new ComponentsResult();
		}
		catch( JSONException | NumberFormatException e )
		{
			return new ComponentsResult( "JSON error", "" );
		}
	}

	private static float toFloat( String value )
	{
		return Float.parseFloat( value );
	}

	private void apply( AnimationSytleSheet s )
	{
		pageAnimationDuration = -1;
		pageContainerAnimations = new Animation[2];
		webViewAnimations = new Animation[2];
		String type = s.animationType == null ? "" : s.animationType.trim();
		for( int i = 0; i < 2; i++ )
		{
			// the old page leaves with the style; the new page enters with it reversed
			pageContainerAnimations[i] = create( s, type, false );
			webViewAnimations[i] = create( s, type, true );
		}
		if( "flipPage".equalsIgnoreCase( type ) )
		{
			pageAnimationDuration = (int) toFloat( s.flipPageDuration );
			pageAnimationLeft = "rightToLeft".equalsIgnoreCase( s.flipPageDirection.trim() );
		}
	}

	private static Animation create( AnimationSytleSheet s, String type, boolean reverse )
	{
		Animation a;
		if( "alpha".equalsIgnoreCase( type ) )
		{
			a = new AlphaAnimation( toFloat( reverse ? s.alphaTo : s.alphaFrom ), toFloat( reverse ? s.alphaFrom : s.alphaTo ) );
			a.setDuration( (long) toFloat( s.alphaDuration ) );
		}
		else if( "translate".equalsIgnoreCase( type ) )
		{
			int rel = Animation.RELATIVE_TO_SELF;
			a = new TranslateAnimation( rel, toFloat( reverse ? s.translateXTo : s.translateXFrom ),
					rel, toFloat( reverse ? s.translateXFrom : s.translateXTo ), rel, toFloat( reverse ? s.translateYTo : s.translateYFrom ),
					rel, toFloat( reverse ? s.translateYFrom : s.translateYTo ) );
			a.setDuration( (long) toFloat( s.translateDuration ) );
		}
		else if( "scale".equalsIgnoreCase( type ) )
		{
			a = new ScaleAnimation( toFloat( reverse ? s.scaleXTo : s.scaleXFrom ), toFloat( reverse ? s.scaleXFrom : s.scaleXTo ),
					toFloat( reverse ? s.scaleYTo : s.scaleYFrom ), toFloat( reverse ? s.scaleYFrom : s.scaleYTo ),
					Animation.RELATIVE_TO_SELF, toFloat( s.scaleCenterX ), Animation.RELATIVE_TO_SELF, toFloat( s.scaleCenterY ) );
			a.setDuration( (long) toFloat( s.scaleDuration ) );
		}
		else if( "rotate".equalsIgnoreCase( type ) )
		{
			a = new RotateAnimation( toFloat( reverse ? s.rotateDegreesTo : s.rotateDegreesFrom ),
					toFloat( reverse ? s.rotateDegreesFrom : s.rotateDegreesTo ), Animation.RELATIVE_TO_SELF,
					toFloat( s.rotateCenterX ), Animation.RELATIVE_TO_SELF, toFloat( s.rotateCenterY ) );
			a.setDuration( (long) toFloat( s.rotateDuration ) );
		}
		else
		{
			return null;
		}
		return a;
	}
}
