/*
 * Handles RecordPanel's UI messages on the thread whose looper it was created on, reading and
 * writing the panel's fields directly. Code 8 installs a loaded list, 1 advances the record
 * progress bar and reposts itself, 2 and 4 build the keyword popup and the default tip popup, 3
 * and 5 dismiss them, 6 shows a toast, and 7 shows the guide in place of the wait layout. Every
 * message is dropped once the panel is destroyed.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.inputmethod.service.data.module.theme.music.SoundEggItem;
import com.iflytek.inputmethod.setting.base.popup.OffsetPopupWindow;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;

final class RecordPanelHandler extends Handler
{
	final RecordPanel owner;
	
	RecordPanelHandler(RecordPanel sr)
	{
		this.owner = sr;
	}

	 /**
     * 处理消息
     */
    @Override
	public final void handleMessage(Message msg)
    {
        // This also covers delayed messages queued before onDestroy, such as the progress loop or
        // the 7-second dismiss.
        if (owner.destroyed)
            return;
        
        switch (msg.what)
        {
					case 8:
								// A null list keeps the current one but still refreshes the view,
								// which hides the wait layout.
								if(msg.obj != null)
									owner.soundEggs = (ArrayList<SoundEggItem>) msg.obj;
								owner.updateView();
					
						break;
					
				    case 1:
				    	{
				    			int progress_task = (Integer) msg.obj;
				    			// Each step shows the value, decrements the panel's progressValue
				    			// and posts it again after 50 ms. After 0 is shown, the next value
				    			// is -1, which fails the range check and ends the loop.
				    			if(progress_task <= 100 && progress_task>=0){
				    				
				    				owner.loadingBar.setProgress(progress_task);
				    				
				    				// The shared progressValue, not msg.obj, feeds the next step,
				    				// so onRecordClick removes queued messages before resetting
				    				// it.
				    				owner.progressValue--;
				    				owner.handler.sendMessageDelayed(
				    						owner.handler.obtainMessage(1, owner.progressValue), 50);
				    				
				    			}
				    	}
				            break;
				        case 2:
				        	{
				        		boolean isTry = (Boolean)msg.obj;
				        		
				                // An existing popup is closed first, which also cancels its
				                // pending auto-dismiss.
				                if (owner.keywordPopup != null)
				                {
				                    owner.dismissKeywordTip();
				                    owner.keywordPopup = null;
				                }
				                
				                int x = 0;
				                int y = 0;
				              
				                // Using the short side as width and the long side as height keeps
				                // the offsets the same in either orientation.
				                int screenWidth = DeviceUtils.getScreenShortSide(owner.mContext);
								int screenHeight = DeviceUtils.getScreenLongSide(owner.mContext);
				                String textStr = null;
								String keyword = null;
								int paddingleft;
								// On a 1080 by 1920 screen the try bubble's arrow padding is
								// 1080*12/192 = 67 px. The add bubble's padding is 1080*88/192 =
								// 495 px, with offsets 360 and 147.
								if (isTry) 
								{
									// 录音气泡居左对齐
									paddingleft = screenWidth*12/192;
									if(owner.soundEggs != null && owner.soundEggs.size() > 0)
									{
										// The first item that has a first keyword supplies it;
										// with none, the format string is shown unformatted.
										for (int i = 0; i < owner.soundEggs.size(); i++) 
										{
											if (owner.soundEggs.get(i)!= null && owner.soundEggs.get(i).getKeywords() != null && owner.soundEggs.get(i).getKeywords().length > 0 && owner.soundEggs.get(i).getKeywords()[0] != null) 
											{
												keyword = owner.soundEggs.get(i).getKeywords()[0];
												break;
											}
										}
									}
									if (keyword != null)
									{
										textStr = String.format(
												owner.mContext.getString(R.string.setting_try_record_keyword_tip), keyword);
									}else
									{
										textStr = owner.mContext.getString(R.string.setting_try_record_keyword_tip);
									}
									x = 1;
									y = 0;
								}else {
									textStr = owner.mContext
											.getString(R.string.setting_add_record_keyword_tip);
									// 添加气泡居左大对齐
									paddingleft = screenWidth*88/192;
									x = screenWidth / 3;
									y = screenHeight / 13;
								}
								LinearLayout msgWindow = (LinearLayout) LayoutInflater.from(owner.mContext).inflate(R.layout.setting_add_caidan_keyword_guide, null);
								LinearLayout bubbleLayout = (LinearLayout) msgWindow.findViewById(R.id.bubble_guide_layout);
								FrameLayout frameLayout = (FrameLayout) msgWindow.findViewById(R.id.bubble_guide_layout_inner);
								LinearLayout bubbleBK = (LinearLayout) msgWindow.findViewById(R.id.bubble_guide_layout_inner_background);
								LinearLayout bubbleArrow = (LinearLayout) msgWindow.findViewById(R.id.bubble_guide_arrow);
								frameLayout.setPadding(NumberUtils.dipToPx(
										owner.mContext, 2), 0, 0, 0);
								
								bubbleArrow.setPadding(paddingleft, 0,0,0);
								// 气泡宽度自适应
								FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
										new android.widget.LinearLayout.LayoutParams(
												(int) (screenWidth * 0.65),
												FrameLayout.LayoutParams.MATCH_PARENT));
								// The bubble background is 65% of the short side wide, 702 px on a
								// 1080 px side, with a 10 dp top margin.
								param.setMargins(0, NumberUtils.dipToPx(owner.mContext, 10), 0, 0);
								bubbleBK.setLayoutParams(param);
								TextView tipTxt = (TextView) msgWindow.findViewById(R.id.des_text);
								tipTxt.setText(textStr);
								bubbleBK.setOnClickListener(new StopRecordClickListener(owner));
								bubbleLayout.setOnClickListener(new PlayRecordClickListener(owner));

				                owner.keywordPopup = new OffsetPopupWindow(owner.mContext);

				                owner.keywordPopup.setWidth(FrameLayout.LayoutParams.WRAP_CONTENT);
				                owner.keywordPopup.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
				                owner.keywordPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
				                owner.keywordPopup.setBackgroundDrawable(null);
				                owner.keywordPopup.setFocusable(false);
				                //设置点击窗口外边窗口消失
								owner.keywordPopup.setOutsideTouchable(true);
				                owner.keywordPopup.setContentView(msgWindow);
				                owner.keywordPopup.setClippingEnabled(false);
				                owner.keywordPopup.setAnimationStyle(R.style.PopupAnimation);

				                // It is shown below the title only if the title exists, and
				                // message 3 closes it after 7000 ms.
				                if ((owner.keywordPopup != null) && (owner.titleLayout != null)
				                        && (owner.keywordPopup.isShowing() == false))
				                {
				                    owner.keywordPopup.showAsDropDown(owner.titleLayout, x, y);
				                    owner.handler.sendMessageDelayed(owner.handler.obtainMessage(3), 7000);
				                }
				        	}
				            break;
				        case 3:
				        		owner.dismissKeywordTip();
	
				            break;
				        case 4:
				        	{
				        			String defaultCaidanTip = (String) msg.obj;
				        			
				        			// A null tip text shows nothing.
				        			if (defaultCaidanTip != null)
									{
										
										if (owner.caidanPopup != null)
										{
											owner.dismissCaidanTip();
											owner.caidanPopup = null;
										}
				                    	
										int caidan_x = 0;
										int caidan_y = 0;
										
										int screenWidth = DeviceUtils.getScreenShortSide(owner.mContext);
										int screenHeight = DeviceUtils.getScreenLongSide(owner.mContext);
										// On a 1080 by 1920 screen the tip is 648 px wide and
										// placed 216 px right of, and 213 px above, the bottom of
										// the default sound egg layout.
										caidan_x = screenWidth/5;
										caidan_y = screenHeight/9;
										
										LinearLayout msgWindow = (LinearLayout) LayoutInflater.from(owner.mContext).inflate(R.layout.setting_default_caidan_tip_msg, null);
										TextView tipTxt = (TextView) msgWindow.findViewById(R.id.des_text);
										tipTxt.setText(defaultCaidanTip);
										
										tipTxt.setOnClickListener(new TipDismissClickListener(owner));
										
										owner.caidanPopup = new OffsetPopupWindow(owner.mContext);
										owner.caidanPopup.setWidth(screenWidth * 3 / 5);
										owner.caidanPopup
												.setHeight(android.view.WindowManager.LayoutParams.WRAP_CONTENT);
										owner.caidanPopup
												.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
										owner.caidanPopup.setBackgroundDrawable(null);
										owner.caidanPopup.setFocusable(false);
										// Outside touches do not close this popup; it closes
										// through its text's click listener or message 5.
										owner.caidanPopup.setOutsideTouchable(false);
										owner.caidanPopup.setContentView(msgWindow);
										owner.caidanPopup.setClippingEnabled(false);
										owner.caidanPopup.setAnimationStyle(R.style.PopupAnimation);
										
										if ((owner.caidanPopup != null)
												&& (owner.caidanPopup.isShowing() == false)) 
										{
				                    		owner.caidanPopup.showAsDropDown(owner.defaultCaidanLayout, caidan_x, -caidan_y);
				                    	}
									}
				        	}
				        	break;
				        case 5:
	
				                owner.dismissCaidanTip();
	
				            break;
	
				        case 6:
				        	{
					            String tips = (String)msg.obj;
					            if(tips != null)
					            {
					            	Toast.makeText(owner.mContext, tips, Toast.LENGTH_SHORT).show();
					            }
				        	}
						break;
						
				        case 7:
				        	owner.waitLayout.setVisibility(View.INVISIBLE);
							owner.guideLayout.setVisibility(View.VISIBLE);
							owner.root.invalidate();
						
							break;
							
        }
    }
}
