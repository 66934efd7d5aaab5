/*
 * Runs the sound egg recording screen. The constructor acquires the main and external services and
 * registers for connection callbacks. onShow or onConnected inflates the views once, and
 * onConnected then takes the stored list or starts LoadSoundEggTask, whose result comes back as
 * handler message 8. The record button moves between start, cancel and playback according to the
 * recording and recordFlag fields. onFinish saves the list to the service and to files, and
 * onDestroy releases the services, handler messages, recorder and player.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.util.basic.IniUtils;
import com.iflytek.common.util.file.FileHelper;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.data.module.theme.music.SoundEggItem;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.base.popup.OffsetPopupWindow;
import com.iflytek.inputmethod.setting.view.BaseExpressionView;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.inputmethod.sound.musicskin.AudioPlayer;
import com.iflytek.inputmethod.sound.musicskin.SoundChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * 用户定定蔡单录音界面
 */
public final class RecordPanel extends BaseExpressionView implements ConnectionListener
{
	/**
	 * Acquired in the constructor and released in onDestroy; it holds the saved sound egg list and
	 * supplies the int setting passed to playback.
	 */
	MainServiceClient mainService;
	/**
	 * 录音实例
	 */
	VoiceRecorder recordManager;
	/**
	 * 是否有录音文件
	 */
	boolean recordFlag = false;
	
	/**
	 * 是否正在录音
	 */
	boolean recording = false;
	boolean processing = false;

	int mode = 0;
	
	LinearLayout guideLayout;
	ImageView recordButton;
	private Button cancelButton;
	Button saveButton;
	
	/**
	 * LoadSoundEggTask posts its result here from a TaskRunner thread, so the list and views are
	 * changed in handleMessage and not on that thread.
	 */
	Handler handler;

	TextView clickRecordView;

	String recordName;

	ImageView backView;
	
	RelativeLayout defaultCaidanLayout;
	
	LinearLayout root;
	
	RelativeLayout titleLayout;
	ExpandableListView listView;
	private TextView tryView;
	private TextView tipView;
	private ImageView shareButton;
	AudioPlayer player;
	SoundEggAdapter adapter;
	/**
	 * Replaced as a whole by onConnected and by message 8, and handed to the adapter with
	 * setItems.
	 */
	ArrayList<SoundEggItem> soundEggs;
	
	LinearLayout cancelSureLayout;
	ProgressBar loadingBar;
	
	OffsetPopupWindow keywordPopup;
	OffsetPopupWindow caidanPopup;
	
	LinearLayout waitLayout;
	
	
	ExternalAssistManager externalService;
	
	/**
	 * The handler exists before any callback can post to it, and addListener registers the panel
	 * for onConnected and onDisconnected.
	 */
	public RecordPanel(Context context)
	{
		super(context);
		handler = new RecordPanelHandler(this);
		mainService = (MainServiceClient) ServiceManager.acquire(mContext, 16);
		externalService = (ExternalAssistManager) ServiceManager.acquire(mContext, 48);
		mainService.addListener(this);
	}
	
	// True when no sound egg has a keyword.
	boolean hasNoKeyword()
	{
		if(soundEggs != null && soundEggs.size() > 0)
		{
			for (int i = 0; i < soundEggs.size(); i++)
			{
				if (soundEggs.get(i) != null && soundEggs.get(i).getKeywords() != null && soundEggs.get(i).getKeywords().length > 0
						&& soundEggs.get(i).getKeywords()[0] != null)
				{
					return false;
				}
			}
		}
		return true;
	}
	
	// Writes the sound egg list to the ini config, going through a temporary file.
	boolean saveCaidanConfig()
	{
		if(soundEggs != null && soundEggs.size() > 0)
		{
			String configPath = "/sdcard/iFlyIme/skin/defaultmusic" + File.separator + ".default_caidan.ini";
			String tempPath = "/sdcard/iFlyIme/skin/defaultmusic" + File.separator + "default_caidan.ini";
			FileHelper.deletePath(tempPath);
			FileHelper.makeDirectory("/sdcard/iFlyIme/skin/defaultmusic");
			if(!FileHelper.createFileInDirectory("/sdcard/iFlyIme/skin/defaultmusic", "default_caidan.ini"))
			{
				return false;
			}
			
			HashMap<String, HashMap<String, String>> sections = new HashMap<String, HashMap<String, String>>();
			HashMap<String, String> caidanSection = new HashMap<String, String>();
			caidanSection.put("Version", "1.0");
			StringBuffer buffer = new StringBuffer();
			buffer.append(soundEggs.get(0).getFileName());
			for (int i = 1; i < soundEggs.size(); i++)
			{
				if(soundEggs.get(i).getFileName() != null)
				{
					buffer.append(",");
					buffer.append(soundEggs.get(i).getFileName());
				}
			}
			caidanSection.put("DEFAULT_CAIDAN_SET", buffer.toString());
			sections.put("CAIDAN", caidanSection);
			
			// The loop ends at the first item whose file name is null.
			for (int i = 0; i < soundEggs.size() && soundEggs.get(i).getFileName() != null; i++)
			{
				HashMap<String, String> itemSection = new HashMap<String, String>();
				if(soundEggs.get(i).getKeywords() != null && soundEggs.get(i).getKeywords().length > 0 && soundEggs.get(i).getKeywords()[0] != null)
				{
					itemSection.put("KEY", soundEggs.get(i).getKeywords()[0]);
				}else
				{
					itemSection.put("KEY", "");
				}
				itemSection.put("SRC", soundEggs.get(i).getFileName());
				// Sections are keyed by file name, so two items with the same name leave only the
				// later item's section.
				sections.put(soundEggs.get(i).getFileName(), itemSection);
			}
			
			File file = new File(tempPath);
			IniUtils.writeIniFile(sections, file);
			// The only sign that IniUtils.writeIniFile failed is a missing or empty file.
			if(!file.exists() || file.length() <= 0L)
			{
				return false;
			}
			// The live config is deleted and replaced by the rename only after the temporary file
			// was written with content, so a failed write leaves the old config in place.
			FileHelper.deletePath(configPath);
			file.renameTo(new File(configPath));
		}else if(soundEggs != null && soundEggs.size() > 0 && soundEggs.get(0) != null && soundEggs.get(0).getFileName() != null)
		{
			FileHelper.deletePath("/sdcard/iFlyIme/skin/defaultmusic/res/" + soundEggs.get(0).getFileName());
		}
		return true;
	}
	
	/**
	 * With recordFlag set it plays the recorded file, whether or not recording is set. With
	 * recording set and no file, it cancels, but only more than 500 ms after the start. Otherwise
	 * it starts recording. A start at time 1000 ignores a cancel click at 1300 and accepts one at
	 * 1600.
	 */
	void onRecordClick()
	{
		if(recording)
		{
			if(recordFlag)
			{
				recording = false;
				if(SoundChecker.isSilent(mContext))
				{
					Toast.makeText(mContext, mContext.getResources().getString(R.string.setting_record_no_sound_tip), 0).show();
				}else
				{
					if(player == null)
					{
						player = new AudioPlayer(mContext);
					}
					player.play("/sdcard/iFlyIme/skin/defaultmusic/res/" + recordName + ".wav", mainService.getIntSetting(16390));
				}
			}else if(System.currentTimeMillis() - lastClickTime > 500L)
			{
				recordManager.cancelRecording();
				recordButton.setImageResource(R.drawable.voice_play_ic);
				loadingBar.setVisibility(View.INVISIBLE);
				cancelSureLayout.setVisibility(View.INVISIBLE);
				clickRecordView.setVisibility(View.INVISIBLE);
				recordFlag = false;
				recording = false;
			}
		}else if(recordFlag)
		{
			recording = false;
			if(SoundChecker.isSilent(mContext))
			{
				Toast.makeText(mContext, mContext.getResources().getString(R.string.setting_record_no_sound_tip), 0).show();
			}else
			{
				if(player == null)
				{
					player = new AudioPlayer(mContext);
				}
				player.play("/sdcard/iFlyIme/skin/defaultmusic/res/" + recordName + ".wav", mainService.getIntSetting(16390));
			}
		}else
		{
			// The usage log entry is written only when the external service provides a logger.
			TreeMap<String, String> map = new TreeMap<String, String>();
			map.put("opcode", "FT28003");
			if(externalService.getLogger() != null)
			{
				externalService.getLogger().recordMap(1, map);
			}
			recording = true;
			recordManager.startRecording();
			// Queued progress messages are removed before the count restarts at 100; otherwise two
			// countdowns would step the same progressValue. Message 1 then steps down every 50 ms,
			// so the bar falls from 100 to 0 in about 5 seconds.
			handler.removeMessages(1);
			progressValue = 100;
			handler.sendMessage(handler.obtainMessage(1, Integer.valueOf(100)));
			lastClickTime = System.currentTimeMillis();
		}
		
		if(soundEggs != null && soundEggs.size() > 0)
		{
			backView.setVisibility(View.VISIBLE);
			root.invalidate();
		}
	}
	
	@Override
	public int getSceneId()
	{
		return 11776;
	}
	
	@Override
	public View getView()
	{
		return root;
	}
	
	/**
	 * Set by whichever of onShow and onConnected runs first, so initView inflates only once.
	 */
	private boolean viewInflated = false;
	
	@Override
	public void onShow(Intent intent)
	{
		if (!viewInflated)
		{
			initView();
			viewInflated = true;
		}
	}
	
	@Override
	public void onRefresh(Intent intent)
	{
		updateView();
	}
	
	@Override
	public void onFinish()
	{
		save();
	}
	
	/**
	 * A non-empty list goes to the main service and SaveRecordTask runs on TaskRunner. A null or
	 * empty list clears the service's list and deletes the whole sound egg directory with its
	 * recordings.
	 */
	void save()
	{
		if(soundEggs != null && soundEggs.size() > 0)
		{
			mainService.setSoundEggs(soundEggs);
			
			TaskRunner.execute(new SaveRecordTask(this));
		}else
		{
			mainService.setSoundEggs((List<SoundEggItem>) null);
			FileHelper.deletePath("/sdcard/iFlyIme/skin/defaultmusic");
		}
		
		if(recordManager != null)
		{
			recordManager.cancelRecording();
		}
	}
	
	boolean destroyed = false;
	
	@Override
	public void onDestroy()
	{
		// Set before anything is released, so messages already queued are ignored, including code
		// 8, which is not removed below.
		destroyed = true;
		mainService.removeListener(this);
		ServiceManager.release(mContext, 16);
		ServiceManager.release(mContext, 48);
		handler.removeMessages(1);
		handler.removeMessages(2);
		handler.removeMessages(3);
		handler.removeMessages(4);
		handler.removeMessages(5);
		handler.removeMessages(6);
		handler.removeMessages(7);
		
		if(recordManager != null)
		{
			recordManager.reset();
			recordManager = null;
		}
		
		dismissKeywordTip();
		dismissCaidanTip();

		if(adapter != null)
		{
			adapter.stopMusic();
		}
		
		if (player != null)
		{
			player.release();
			player = null;
		}
		
		recordFlag = false;
		recording = false;
		processing = false;
		mode = 0;
	}
	
	
	/**
	 * Countdown for message 1, reset to 100 when a recording starts.
	 */
	int progressValue = 100;
	/**
	 * Time the latest recording started; a cancel click within 500 ms of it is ignored.
	 */
	long lastClickTime = 0L;
	
	/**
	 * Inflates the layout, looks up the views, attaches the adapter and click listeners, and
	 * creates the VoiceRecorder once. It may run before onConnected, so soundEggs is made an empty
	 * list here and the wait layout stays visible until data arrives.
	 */
	private void initView()
	{
		root = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.setting_user_def_caidan_record_view, null);
		
		waitLayout = (LinearLayout)root.findViewById(R.id.setting_theme_wait_layout);
		titleLayout = (RelativeLayout)root.findViewById(R.id.setting_user_def_caidan_title);
		
		recordButton = (ImageView)root.findViewById(R.id.iRecord);
		cancelSureLayout = (LinearLayout)root.findViewById(R.id.cancelSure);
		loadingBar = (ProgressBar)root.findViewById(R.id.loadingbar);
		guideLayout = (LinearLayout)root.findViewById(R.id.user_define_caidan_record_guide);
		
		cancelButton = (Button)root.findViewById(R.id.cancel);
        saveButton = (Button)root.findViewById(R.id.save);
        clickRecordView = (TextView)root.findViewById(R.id.iClickRecord);
		shareButton = (ImageView) root.findViewById(R.id.setting_user_def_caidan_record_share);
		
		defaultCaidanLayout = (RelativeLayout)root.findViewById(R.id.setting_default_caidan_relativeLayout);
        
        backView = (ImageView)root.findViewById(R.id.user_define_caidan_record_listview_back);
        tryView = (TextView)root.findViewById(R.id.btn_default_caidan_try);
        tipView = (TextView)root.findViewById(R.id.setting_default_caidan_tip);
        
        listView = (ExpandableListView)root.findViewById(R.id.user_define_caidan_record_listview);
        listView.setGroupIndicator(null);
        adapter = new SoundEggAdapter(mContext, mainService,externalService);
        adapter.setListener(new RecordListCallback(this));
        listView.setAdapter(adapter);

		
		if(soundEggs == null)
			soundEggs = new ArrayList<SoundEggItem>();
		
		if(soundEggs != null && soundEggs.size() > 0)
		{
			guideLayout.setVisibility(View.INVISIBLE);
			loadingBar.setVisibility(View.INVISIBLE);
		}else
		{
			waitLayout.setVisibility(View.VISIBLE);
		}
		
		if(recordManager == null)
		{
			recordManager = new VoiceRecorder(mContext, new RecordCallback(this));
		}
		
		recordButton.setImageResource(R.drawable.voice_mac_ic);
	       
        recordButton.setOnClickListener(new AddRecordClickListener(this));
		cancelButton.setOnClickListener(new ConfirmRecordClickListener(this));
        saveButton.setOnClickListener(new SaveRecordClickListener(this));
        backView.setOnClickListener(new EmptyClickListener(this));
        shareButton.setOnClickListener(new ShareClickListener(this));
        tryView.setOnClickListener(new TryClickListener(this));
        tipView.setOnClickListener(new OpenDefaultCaidanClickListener(this));
        
	}
	
	/**
	 * A null list from the service means nothing is stored: an empty list is set and
	 * LoadSoundEggTask reads the default ini, with the result arriving as message 8. A stored list
	 * is shown at once and the wait layout is hidden.
	 */
	@Override
	public void onConnected()
	{
		if (!viewInflated)
		{
			initView();
			viewInflated = true;
		}
		
		soundEggs = (ArrayList<SoundEggItem>) mainService.getSoundEggs();
		if(soundEggs == null)
		{
			soundEggs = new ArrayList<SoundEggItem>();
			
			if(DebugLog.isEnabled())
				DebugLog.debug("UserDefCaidanRecordView", "New Caidan List");
			
			TaskRunner.execute(new LoadSoundEggTask(this));
		}else
		{
			if(soundEggs != null && soundEggs.size() > 0)
			{
				guideLayout.setVisibility(View.INVISIBLE);
				loadingBar.setVisibility(View.INVISIBLE);
			}
			
			waitLayout.setVisibility(View.INVISIBLE);
			
			adapter.setItems(soundEggs);
		}
	}
	
	/**
	 * Called from onRefresh and from message 8. An empty list shows the guide but is not passed to
	 * the adapter, which keeps its earlier items; the wait layout is hidden in both cases.
	 */
	void updateView()
	{
		if(soundEggs != null && soundEggs.size() > 0)
		{
			adapter.setItems(soundEggs);
			guideLayout.setVisibility(View.INVISIBLE);
		}else
		{
			guideLayout.setVisibility(View.VISIBLE);
		}
		
		waitLayout.setVisibility(View.INVISIBLE);
		root.invalidate();
	}

    @Override
    public void onDisconnected() {
        
    }
	
	
	/**
	 * Also removes a pending message 3, the 7-second auto-dismiss, so it cannot close a later
	 * popup.
	 */
	void dismissKeywordTip()
	{
		if (keywordPopup != null && keywordPopup.isShowing())
        {
            keywordPopup.dismiss();
        }
		
		handler.removeMessages(3);
	}
	
	void dismissCaidanTip()
	{
		if (caidanPopup != null && caidanPopup.isShowing())
        {
			caidanPopup.dismiss();
        }
	}
	
	
}
