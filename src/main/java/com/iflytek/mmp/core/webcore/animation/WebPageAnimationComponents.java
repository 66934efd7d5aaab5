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

	private static float f( String value )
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
			pageAnimationDuration = (int) f( s.flipPageDuration );
			pageAnimationLeft = "rightToLeft".equalsIgnoreCase( s.flipPageDirection.trim() );
		}
	}

	private static Animation create( AnimationSytleSheet s, String type, boolean reverse )
	{
		Animation a;
		if( "alpha".equalsIgnoreCase( type ) )
		{
			a = new AlphaAnimation( f( reverse ? s.alphaTo : s.alphaFrom ), f( reverse ? s.alphaFrom : s.alphaTo ) );
			a.setDuration( (long) f( s.alphaDuration ) );
		}
		else if( "translate".equalsIgnoreCase( type ) )
		{
			int rel = Animation.RELATIVE_TO_SELF;
			a = new TranslateAnimation( rel, f( reverse ? s.translateXTo : s.translateXFrom ),
					rel, f( reverse ? s.translateXFrom : s.translateXTo ), rel, f( reverse ? s.translateYTo : s.translateYFrom ),
					rel, f( reverse ? s.translateYFrom : s.translateYTo ) );
			a.setDuration( (long) f( s.translateDuration ) );
		}
		else if( "scale".equalsIgnoreCase( type ) )
		{
			a = new ScaleAnimation( f( reverse ? s.scaleXTo : s.scaleXFrom ), f( reverse ? s.scaleXFrom : s.scaleXTo ),
					f( reverse ? s.scaleYTo : s.scaleYFrom ), f( reverse ? s.scaleYFrom : s.scaleYTo ),
					Animation.RELATIVE_TO_SELF, f( s.scaleCenterX ), Animation.RELATIVE_TO_SELF, f( s.scaleCenterY ) );
			a.setDuration( (long) f( s.scaleDuration ) );
		}
		else if( "rotate".equalsIgnoreCase( type ) )
		{
			a = new RotateAnimation( f( reverse ? s.rotateDegreesTo : s.rotateDegreesFrom ),
					f( reverse ? s.rotateDegreesFrom : s.rotateDegreesTo ), Animation.RELATIVE_TO_SELF,
					f( s.rotateCenterX ), Animation.RELATIVE_TO_SELF, f( s.rotateCenterY ) );
			a.setDuration( (long) f( s.rotateDuration ) );
		}
		else
		{
			return null;
		}
		return a;
	}
}
