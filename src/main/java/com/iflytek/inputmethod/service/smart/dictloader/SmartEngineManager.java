/*
 * Wraps a native input engine: init loads the native library, starts the engine, feeds it a symbol
 * table and three bundled dictionaries copied out of the assets, then loads the user, associate
 * and hot-word dictionaries, retrying the whole sequence up to three times. Once init succeeds,
 * setInputMode loads key mappings and switches modes. The query methods decode length-prefixed
 * char buffers filled by the engine into candidate, composition and class-dictionary objects.
 * User-word and associate edits go to the engine and are also appended to journal files. The save
 * methods write the engine data to a .tmp file, move it over the real file and then clear the
 * journal, and init replays any journal left behind. reloadEngine saves, releases and re-runs
 * init, then reapplies the cached settings.
 */
package com.iflytek.inputmethod.service.smart.dictloader;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Pair;

import com.iflytek.common.util.crypto.HashUtil;
import com.iflytek.common.util.device.StorageUtils;
import com.iflytek.common.util.file.FileHelper;
import com.iflytek.common.util.library.LibraryLoader;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.data.AppPaths;
import com.iflytek.inputmethod.service.smart.candidate.DictPaths;
import com.iflytek.inputmethod.service.smart.candidate2.DictType;
import com.iflytek.inputmethod.service.smart.candidate2.EngineSettings;
import com.iflytek.inputmethod.service.smart.engine.BufferPool;
import com.iflytek.inputmethod.service.smart.engine.EngineApi;
import com.iflytek.inputmethod.service.smart.engine.EngineLog;
import com.iflytek.inputmethod.service.smart.engine.EntityCache;
import com.iflytek.inputmethod.service.smart.engine.EntityStore;
import com.iflytek.inputmethod.service.smart.engine.LocalEngine;
import com.iflytek.inputmethod.service.smart.engine.entity.CandidateItem;
import com.iflytek.inputmethod.service.smart.engine.entity.ClassDictInfo;
import com.iflytek.inputmethod.service.smart.engine.entity.CompositionBuffer;
import com.iflytek.inputmethod.service.smart.engine.entity.WordSegment;
import com.iflytek.inputmethod.service.smart.engine.listener.EngineListener;
import com.iflytek.inputmethod.service.smart.unpack.AssetExtractor;
import com.iflytek.inputmethod.status.ImeStatus;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public final class SmartEngineManager {
    /**
     * Set to true before a mapping load starts; loadMapping returns whatever value it holds once
     * every chunk or pending entry has been sent.
     */
    boolean mappingLoaded;
    boolean symbolsLoaded;
    boolean customPhraseLoaded;
    ClassDictInfo loadedClassDict;
    Context context;

    /**
     * Bit mask of the init stages reached in the current attempt: 0x01 library, 0x02 log file,
     * 0x04 engine started, 0x08 symbols, 0x10 main dictionaries. It is reset to 0 at the start of
     * each attempt and logged when all attempts fail.
     */
    int initStep = -1;
    /**
     * 0 while dictionary loading runs; a nonzero value marks the failed step: 2 main copy with no
     * external storage, 1 main copy to external storage, 3 main load, 4/5 English copy, 6 English
     * load, 7/8 spz copy, 9 spz load.
     */
    int mainDictStatus = -1;

    /**
     * Last return value of nativeSmartInitEngine; init treats only 1 as success.
     */
    int initResult = -3;

    /* Configuration */
    private EngineSettings streamProvider;
    private String userDictPath;
    private String associatePath;
    private String customPhrasePath;
    private String dataDirPath;

    private String svnVersion;

    /**
     * Journal files for user-word and associate edits. They stay null until init resolves them,
     * and the journal methods return early while they are null.
     */
    private String userDictTempPath = null;
    private String associateTempPath = null;
    private DataOutputStream userDictOutput;
    /**
     * Number of journal records written since the last reset; once it passes 1024,
     * writeUserDictEntry calls saveUserDict.
     */
    private int userDictWriteCount;

    private DataOutputStream associateOutput;
    private int associateWriteCount;

    /**
     * -1 until the first successful setInputMode. The low four bits choose the mapping (1, 5, 8, 9
     * and 12 pinyin, 2 stroke, 4 English). Bit 4 is toggled by setAssociateMode, bits 1 and 8 by
     * setCorrectionMode, and 0x30 in the high bits by setFullPinyinMode.
     */
    private int inputMode = -1;
    /**
     * Class dictionaries loaded through loadClassDict, keyed by dictionary id. The map is created
     * only at the end of a successful init, so it is null before then.
     */
    private HashMap<String, ClassDictInfo> classDicts;

    BufferPool bufferPool = new BufferPool();

    /**
     * Per mapping type, a list of (id bytes, size) pairs. When a list is present, loadMapping
     * sends it through loadResByFd instead of opening a stream.
     */
    HashMap<DictType, ArrayList<Pair<byte[],Long>>> pendingMappings;

    /**
     * Static, so the native library is loaded at most once per process and every instance sees the
     * result.
     */
    private static boolean libLoaded = false;
    private EntityStore entityFactory;
    private EntityCache keyEntityFactory;
    private EngineListener listener;
    /**
     * Settings cached by their setters so that reloadEngine can apply them again to a fresh
     * engine.
     */
    private int fuzzyRules;
    private int codeConvertType;
    private int doublePhoneType;
    private char[] doublePhoneChars;
    private boolean engineParamEnabled;
    
	/**
	 * The store supplies the CandidateItem objects for getSelectWords and the cache supplies the
	 * CompositionBuffer objects for getParsedKeys; the listener is handed to the native init.
	 */
	public SmartEngineManager(EntityStore entityStore, EntityCache entityFactory,EngineListener l) {
		this.entityFactory = entityStore;
		this.keyEntityFactory = entityFactory;
		this.pendingMappings = new HashMap<DictType, ArrayList<Pair<byte[],Long>>>();
		this.listener = l;
	}
    
	/**
	 * Multiplies block size by free blocks and divides by 1024 twice. For example, 4096-byte
	 * blocks × 262144 free blocks gives 1024 MB. The result is truncated to int and is used only
	 * in failure logs.
	 */
	static int getAvailableSpaceMb(boolean secondary) {
		// available storage space in MB
		File path = secondary?Environment.getExternalStorageDirectory():Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return  (int)(blockSize * availableBlocks/1024/1024);	
    }
    
    /**
     * Each attempt runs the steps in order and moves to the next attempt when the engine start,
     * the symbols or a main dictionary fails, releasing the engine first in the latter two cases.
     * A library failure throws LoadFailException at once. Three failed attempts log initStep and
     * throw InitFailException, so a normal return is always true.
     */
    public final boolean init(Context ctx,
            EngineSettings callbacks) {
    	context = ctx;
    	streamProvider = callbacks;
        
        /* Attempt initialization up to three times. */
        for (int attempt = 0; attempt < 3; attempt++) {
            initStep = 0;

            // Load library
            boolean libsLoaded = false;
            // Up to three load tries; once the static flag is set, later calls and later instances
            // skip the loader.
            for (int i = 0; i < 3; i++) {
	            if(libLoaded) {
	            	libsLoaded = true;
	            }else {
	            	libsLoaded = LibraryLoader.loadLibrary(this.context,
	                         "smartaiwrite-jni-v19", 1073308L, "527d07028e834b833a6871aded7855f7");
	            	libLoaded = libsLoaded;
	          }
	          if(libsLoaded) {
	          	break;
	          }
			}
            if (!libsLoaded) {
                // Thrown straight away, so a missing library does not use up the remaining outer
                // attempts.
                throw new LoadFailException(this, (byte) 0);
            }
            initStep |= 0x01;
            final String crashFile = AppPaths.SMART_CRASH_LOG;
            EngineLog.logStep("60", crashFile);
            // The native log file is set before the engine starts.
            LocalEngine.nativeSmartSetLogFile(crashFile);
            initStep |= 0x02;
            if (DebugLog.isDebugEnabled()) {
            	DebugLog.debug("LocalKeystokeInput", "init smart engine---1---init");
            }
            //初始化引擎
            EngineLog.logStep("17");
            // Any result other than 1 starts the next attempt without calling releaseEngine.
            initResult = LocalEngine.nativeSmartInitEngine(context,listener);

            //init fail
            if (initResult != 1)
            	continue;
            initStep |= 0x04;
            if (DebugLog.isDebugEnabled()) {
			DebugLog.debug("LocalKeystokeInput", "init smart engine---2---loadSymbols");
            }
            //加载符号表
            InputStream symbolInputStream = callbacks.openDict(DictType.eSymbols);
            // The flag is set before reading, and the callback is given this manager. If the flag
            // is false after the read, the symbol data counts as rejected and the attempt is
            // retried.
            symbolsLoaded = true;
            FileHelper.readInChunks(symbolInputStream, new NativeDataCallback(this));
            if (!symbolsLoaded)
            {
            	EngineApi.releaseEngine();
            	continue;
            }
            initStep |= 0x08;
            if (DebugLog.isDebugEnabled()) {
			DebugLog.debug("LocalKeystokeInput", "init smart engine---3---initMainDicts");
            }
            //加载拼音词库 和 中英文词库
            boolean bLoaded = true;
            // Each dictionary goes through the same chain: extract into the app files directory,
            // then fall back to DictPaths.DICT_DIR when external storage is mounted, then load the
            // file at whichever path worked.
            mainDictStatus = 0;
			String filesPath = ctx.getFilesDir().getAbsolutePath();
			String outputPath = filesPath + File.separator + "maindict.lit";
			
			// Each extraction is tried twice, first with the extra argument 3 and then without it;
			// only when both return false does the code fall back.
			if (	!AssetExtractor.extractAssets(ctx, "internalDicts", "maindict.lit", outputPath, 5926611,3) && 
					!AssetExtractor.extractAssets(ctx, "internalDicts", "maindict.lit", outputPath, 5926611)) {
				
				// With no external storage there is nowhere else to copy to. The code logs the
				// free internal space and the size of any partial file (-1 when absent).
				if (!StorageUtils.isExternalStorageMounted())
				{
	                EngineLog.logPair("keystokespacestatusinner", Integer.toString(getAvailableSpaceMb(false)));
	                boolean exists = (new File(outputPath)).exists();
					int len = -1;
					if (exists)
					{
						len = (int)(new File(outputPath)).length();
					}
	                EngineLog.logPair("keystokecopystatus", Integer.toString(len));
					mainDictStatus = 2;
					bLoaded = false;
				} 
				else 
				{
					// outputPath is replaced here, so the later load and log use the external
					// copy.
					outputPath = DictPaths.DICT_DIR+"maindict.lit";
					if (	!AssetExtractor.extractAssets(ctx, "internalDicts", "maindict.lit", outputPath, 5926611,3) && 
							!AssetExtractor.extractAssets(ctx, "internalDicts", "maindict.lit", outputPath, 5926611)) {
						
		                EngineLog.logPair("keystokespacestatusinner", Integer.toString(getAvailableSpaceMb(false)));
		                EngineLog.logPair("keystokespacestatussdcard", Integer.toString(getAvailableSpaceMb(true)));
		                boolean exists = (new File(outputPath)).exists();
						int len = -1;
						if (exists)
						{
							len = (int)(new File(outputPath)).length();
						}
		                EngineLog.logPair("keystokecopystatus", Integer.toString(len));
						mainDictStatus = 1;
						bLoaded = false;
					}
				}
				
			}
		
			if( bLoaded )
			{
				// The same size constant goes to extraction, logging and nativeSmartLoadResByFile.
				// The last load argument differs per dictionary: 10101 main, 10102 English, 10103
				// spz.
				EngineLog.logStep("80",outputPath,5926611);
				//拼音词库
				if (!LocalEngine.nativeSmartLoadResByFile(outputPath, 5926611, 10101)) 
				{
					mainDictStatus = 3;
					bLoaded = false;
					if(ImeStatus.isInitialized()){
						new StringBuilder("main dict md5: ").append(HashUtil.hash(new File(outputPath)));
					}
				}else {
					
					
					// English dictionary: app files first, then the sd card
					outputPath = filesPath + File.separator + "englishdict.lit";
					// A later dictionary is tried only when the one before it loaded, so any
					// failure stops the chain with its own status.
					if ( 	!AssetExtractor.extractAssets(ctx, "internalDicts", "englishdict.lit", outputPath, 457050,3) && 
							!AssetExtractor.extractAssets(ctx, "internalDicts", "englishdict.lit", outputPath, 457050)) {
						
						//拷贝到sd卡中
						outputPath = DictPaths.DICT_DIR+"englishdict.lit";
						// Cleared here and set again only by a successful external copy; with no
						// external storage the status becomes 5.
						bLoaded = false;

						if(StorageUtils.isExternalStorageMounted()){						
							if (	!AssetExtractor.extractAssets(ctx, "internalDicts", "englishdict.lit", outputPath, 457050,3) && 
									!AssetExtractor.extractAssets(ctx, "internalDicts", "englishdict.lit", outputPath, 457050)) {
								mainDictStatus = 4;
								bLoaded = false;
							}else{
								bLoaded = true;
							}
						}else{
							mainDictStatus = 5;
							bLoaded = false;
						}
					}else{
						bLoaded = true;
					}
					
					if(bLoaded){
						EngineLog.logStep("80",outputPath,457050);
						//中英文词库
						if (!LocalEngine.nativeSmartLoadResByFile(outputPath, 457050, 10102)) 
						{
							mainDictStatus = 6;
								bLoaded = false;
							if(ImeStatus.isInitialized()){
								new StringBuilder("english dict md5: ").append(HashUtil.hash(new File(outputPath)));
							}
						}else
						{
							// spz dictionary: app files first, then the sd card
							outputPath = filesPath + File.separator + "spzdict.lit";
							// Starts false for spz and becomes true only through a successful
							// extraction on one of the two paths.
							bLoaded = false;
							if ( 	!AssetExtractor.extractAssets(ctx, "internalDicts", "spzdict.lit", outputPath, 180384,3) && 
									!AssetExtractor.extractAssets(ctx, "internalDicts", "spzdict.lit", outputPath, 180384)) {
								
								//拷贝到sd卡中
								outputPath = DictPaths.DICT_DIR+"spzdict.lit";

								if(StorageUtils.isExternalStorageMounted()){						
									if (	!AssetExtractor.extractAssets(ctx, "internalDicts", "spzdict.lit", outputPath, 180384,3) && 
											!AssetExtractor.extractAssets(ctx, "internalDicts", "spzdict.lit", outputPath, 180384)) {
										mainDictStatus = 7;
									}else{
										bLoaded = true;
									}
								}else{
									mainDictStatus = 8;
								}	
								
							}else{
								bLoaded = true;
							}
							
							if(bLoaded){
							
								EngineLog.logStep("80",outputPath,180384);
								//加载spz词库
								if (!LocalEngine.nativeSmartLoadResByFile(outputPath, 180384, 10103)) 
								{
									mainDictStatus = 9;
									bLoaded = false;
									if(ImeStatus.isInitialized()){
										new StringBuilder("spz dict md5: ").append(HashUtil.hash(new File(outputPath)));
									}
								}else{
									bLoaded = true;
								}
							}
						}
					}	
				}
			}
				
			
			// Any dictionary failure releases the engine, and the next attempt redoes every step,
			// including the library check and the symbols.
			if (!bLoaded)
			{
            	EngineApi.releaseEngine();
            	continue;
			}
            initStep |= 0x10;
            // Paths are resolved only after the main dictionaries load, so the journal paths stay
            // null if init never gets this far.
            userDictPath = AppPaths.getUserDictPath(context);

            customPhrasePath = AppPaths.getHotDictPath(context);

            associatePath = AppPaths.getUserAssPath(context);

            dataDirPath = AppPaths.getCphrasePath(context);

            userDictTempPath = AppPaths.getFilePath(context, "/temp_user_dict.dic");

            associateTempPath = AppPaths.getFilePath(context, "/temp_user_ass_dict.dic");
            
            if (DebugLog.isDebugEnabled()) {
            	DebugLog.debug("LocalKeystokeInput", "init smart engine---4---loadUserDict");
            }
            
            // The saved user dictionary is loaded first and the journal is replayed on top of it.
            // loadUserDictFile may then save and clear the journal; the associate dictionary
            // follows the same order.
            int userDictNum = EngineApi.loadUserDict(userDictPath, 0);
            if(DebugLog.isDebugEnabled())
				DebugLog.debug("LocalKeystokeInput", "KeystokeInput__Init__3 LoadUserDict " + userDictNum);
            loadUserDictFile();
            boolean loadAssociateDict = EngineApi.loadAndSaveUserAssociate(associatePath, 0);
            if (DebugLog.isDebugEnabled()) {
            	DebugLog.info("LocalKeystokeInput", "load user associate:"+loadAssociateDict);
            }
            loadAssociateFile();

            File customPhraseFile = new File(customPhrasePath);
            if (customPhraseFile.exists())
            {
            	int chsLen = (int) customPhraseFile.length();
                // The file length is passed as the size; a missing hot-word file is skipped
                // without affecting success.
                EngineApi.loadHotWordFile(customPhrasePath, chsLen);
            }

            DictType localPhrasePath = DictType.eInternalCustomPhrase;
	        InputStream customphraseInputstream = callbacks.openDict(localPhrasePath);//使用同步方式
            // A missing internal phrase stream is only logged, and init still succeeds with
            // customPhraseLoaded left as it was.
            if (customphraseInputstream == null) {
    			DebugLog.error("LocalKeystokeInput", "customphraseInputstream null");
            } else {
                customPhraseLoaded = true;
                CustomDictLoader customPhraseLoader = new CustomDictLoader(SmartEngineManager.this);
                FileHelper.readInChunks(customphraseInputstream, customPhraseLoader);
                if(DebugLog.isDebugEnabled())
                	DebugLog.info("LocalKeystokeInput", "load file custom phrases : " + customPhraseLoaded);
            }
            
            // Recreated on each successful init, so class-dictionary methods and release need init
            // to have succeeded first.
            classDicts = new HashMap<String, ClassDictInfo>();
            return true;
        }
        // Reached only after all three attempts have ended through continue.
        EngineLog.logPair("keystokeinitstatus", Integer.toString(initStep));
        throw new InitFailException(this, (byte) 0);
    }

    public final void setStreamProvider(EngineSettings callbacks) {
    	// Used later by setInputMode, loadMapping, class-dictionary stream loads and the restore
    	// methods.
    	streamProvider = callbacks;
    }

    /**
     * Saves pending dictionaries and releases engine resources.
     */
    public final void release() {
        // The saves run before releaseEngine because they ask the engine to write its data.
        // Afterwards the pool, maps and factories are null, so this instance is not meant to be
        // used again.
        saveUserDict();

        saveAssociateDict();

        EngineApi.releaseEngine();
        classDicts.clear();
        classDicts = null;
        streamProvider = null;
        bufferPool = null;
        this.entityFactory.clear();
        entityFactory = null;
        keyEntityFactory.clear();
        keyEntityFactory = null;
    }
    
    /**
     * Does nothing and returns true when the mode is unchanged. It returns false for an unknown
     * method nibble (such as 0 or 3) or a failed stroke mapping, and inputMode then keeps its old
     * value.
     */
    public final boolean setInputMode(int mode) {
        if (mode != inputMode) {
            /* Load the mapping when the input method part of the mode changes. */
            if ((mode & 0xf) != (inputMode & 0xf)) {
                switch (mode & 0xf) {
                case 1:
                case 5:
                case 8:
                case 9:
                case 12:
                    loadMapping(DictType.ePinyinMap);
                    break;
                case 2:
                    if (!loadMapping(DictType.eStrokeMap))
                        return false;
                    break;
                case 4:
                    loadMapping(DictType.eEnglishMap);
                    break;
                default:
                    return false;
                }
            }

            // stroke input drops all other mode flags
            if ((mode & 0xf) == 2) {
                mode = 2;
            }

            // The previous mode is passed along with the new one; restoreUserDict passes -1 as the
            // previous mode.
            EngineApi.setInputMethod(mode, inputMode);

            // Modes with bit 1 or bit 8 reapply fuzzy rules, using the value returned by
            // getMaxCandidates.
            if ((mode & 1) == 1 || (mode & 8) == 8) {
                setFuzzyPinyinRules(streamProvider.getMaxCandidates());		// 这里 用户选的模糊设定
            }
            inputMode = mode;
        }
        return true;
    }


    
    /**
     * The English mapping is redirected to the pinyin mapping data. Returns false when the stream
     * is null or a load step fails.
     */
    private boolean loadMapping(DictType mapping)	{
        boolean loadResult = false;

		if(mapping == DictType.eEnglishMap){
			mapping = DictType.ePinyinMap;
		}
		
		ArrayList<Pair<byte[], Long>> mappings = pendingMappings.get(mapping);
		if (mappings != null) {
			// Each pair goes out with its index and a last-item flag. After the first failure the
			// remaining pairs are skipped. For example, with three pairs and a failed second one,
			// the third is never sent and the result is false.
			int i = 0;
			mappingLoaded = true;
			for (Pair<byte[], Long> p : mappings) {
				if (mappingLoaded) {
					boolean isLast = i + 1 == mappings.size();
					byte[] dictId = p.first;
					int size = p.second.intValue();
					mappingLoaded = EngineApi.loadResByFd(dictId, size, i, isLast);
				}
				i++;
			}
			loadResult = mappingLoaded;
		} else {
        	InputStream is = streamProvider.openDict(mapping);

        	if (is == null) {
        		DebugLog.error("LocalKeystokeInput", "setInputMode 2.1 mMappingInputstream null");
            } else {
                mappingLoaded = true;
                // Because English was already mapped to pinyin, this is true for both and false
                // only for the stroke mapping.
                boolean clearExisting = mapping == DictType.ePinyinMap;
            	DictDataCallback dictLoader = new DictDataCallback(this, clearExisting, mapping);
                FileHelper.readInChunks(is, dictLoader);
                loadResult = mappingLoaded;
            }
        }
        return loadResult;
    }

    public final void setFuzzyPinyinRules(int rules) {
    	// Cached so that reloadEngine can apply the rules again.
    	fuzzyRules = rules;
    	EngineLog.logStep("24",rules);
        LocalEngine.nativeSmartSetFuzzyPinyinRules(rules);
        EngineLog.logPair("setFuzzyRules", Integer.toString(rules));
    }
    
    public final void setCodeConvertType(int iType) {
    	this.codeConvertType = iType;
    	EngineLog.logStep("58",iType);
        LocalEngine.nativeSmartSetCodeConvertType(iType);
        EngineLog.logPair("setCodeConvertType", Integer.toString(iType));
    }
    
    public final static void beginKeyProcessing() {
        EngineLog.logStep("26");
        LocalEngine.nativeSmartBeginKeyProcessingSession();
    }
    
    /**
     * Backspace is sent as char 0; every other key is sent as itself at the given position.
     */
    public final static int handleKey(int pos, char key) {
        return (key == '\b') ?
            EngineApi.editPinyin(pos, (char) 0, -1, -1) :
            EngineApi.editPinyin(pos, key, -1, -1);
    }
    
    public final static int getSelectWordCount() {
        EngineLog.logStep("81");
        return LocalEngine.nativeSmartGetSelectWordCount();
    }
    
    /**
     * Each entry in the buffer is [spelling length, spelling, word length, word, weight high 16
     * bits, weight low 16 bits]. For example, 2,'n','i',1,'你',0x0001,0x0002 gives spelling "ni",
     * word "你" and weight 65538. At most 20 words are requested, and target must have room for the
     * count that is returned.
     */
    public final int getSelectWords(int pos, CandidateItem[] target) {
        int i, j;
        char[] tmp = bufferPool.getShortLinedOrReuseLargestBuffer();
        int size = tmp.length;

        EngineLog.logStep("68", pos, 20);
        i = LocalEngine.nativeSmartGetSelectWordsArray(pos, 20, tmp, size);
        // Stops at the engine's count or at the end of the buffer, whichever comes first; the
        // engine's count is still the value returned.
        for (j = 0,pos = 0; j < i && pos < size; j++)
        {
            CandidateItem item = entityFactory.acquire();
            char len = tmp[pos++];
            String tmpStr = new String(tmp, pos, len);
            item.setSpelling(tmpStr);

            pos += len;
            len = tmp[pos++];
            tmpStr = new String(tmp, pos, len);
            item.setWord(tmpStr);

            pos += len;
            int weight = ((tmp[pos++]) << 16) | tmp[pos++];
            item.setWeight(weight);
            target[j] = item;
        }

        return i;
    }

	/**
	 * Entries are length-prefixed: 2,'a','b',1,'c' yields ["ab","c"]. A negative count means the
	 * 512-char buffer was too small, so the call is repeated with the largest pooled buffer. If
	 * the count is still negative, the loop does not run and 0 is returned.
	 */
	public final int getCandidateStrings(ArrayList<String> list) {
        char[] tmp = bufferPool.getBufferForSize(512);
        int combinationKeys = EngineApi.getCombinationKeys(tmp, tmp.length);
        if (combinationKeys < 0) {   // if result is too long using largest buffer
        	tmp = bufferPool.getShortLinedOrReuseLargestBuffer();
        	combinationKeys = EngineApi.getCombinationKeys(tmp, tmp.length);
        }
        // The list is cleared in every case, so callers never see stale strings.
        list.clear();        
        if (combinationKeys == 0) {
        	return 0;
        }
        
        int pos = 0;
        for (int i = 0; i < combinationKeys; i++) {
        	int len = tmp[pos++];
        	String combination = new String(tmp,pos, len);
        	pos+= len;
        	list.add(combination);
        }	
        return list.size();
    }



    /**
     * The engine is updated first, and only an accepted word is journaled. If the journal write
     * fails, a full save runs instead, and that save also clears the journal.
     */
    public final boolean addUserWord(char[] word, int appId) {
        int wordLen = word.length;
        boolean ok = EngineApi.addUserWord(false, word, wordLen, appId);
        if (ok) {
            try {
                writeUserDictEntry(true, word, wordLen, appId);
            } catch (IOException e) {
            	saveUserDict();
            }
        }
        return ok;
    }
    
    public final boolean removeUserWord(char[] word) {
        int wordLen = word.length;
        // Removal uses the same engine call with the flag true and app id 2, and it is journaled
        // with add=false.
        boolean ok = EngineApi.addUserWord(true, word, wordLen, 2);
        if (ok) {
            try {
                writeUserDictEntry(false, word, wordLen, 2);
            } catch (IOException e) {
            	saveUserDict();
            }
        }
        return ok;
    }
    
    public final static void setChoosePosition(int position) {
        EngineLog.logStep("62", position);
    	// The engine's result is only logged.
    	int result = LocalEngine.nativeSmartSetReservedStates(position);
    	if (DebugLog.isDebugEnabled()) {
    		DebugLog.info("LocalKeystokeInput", "setChoosePosition:pos:"+position
    				+",ret:"+result);
    	}
    }


    /**
     * Writes in-memory user dictionary to disk.
     */
    public final void saveUserDict() {
        // Up to three tries to write into path.tmp; the loop ends with tries < 3 only when one of
        // them succeeded.
        final String tmpUserDictPath = userDictPath.concat(".tmp");


		int tries = 0;
		while (tries < 3) {
			boolean save_result = EngineApi.saveUserWords(tmpUserDictPath, 0);
			if (save_result) {
				break;
			}
			tries++;
		}

		if (tries < 3) {
			File file = new File(userDictPath);
			File tmp = new File(tmpUserDictPath);
			// Rename is tried first, then copy and delete. If the copy fails, the method returns
			// before resetUserDictStream, so the journal is kept for the next replay.
			if (!tmp.renameTo(file)) {
				if (!FileHelper.copyPath(tmpUserDictPath, userDictPath, true)) {
					return;
		    	}
				if (tmp.exists()) {
					tmp.delete();
				}
			}

			// The saved file now holds every journaled edit, so the journal is closed and deleted.
			resetUserDictStream();
		}
	}
    
    /**
     * Replays records in the format written by writeUserDictEntry: an add flag, a length, the
     * chars, then the app id. A missing file changes nothing.
     */
    private void loadUserDictFile() {
    	if (userDictTempPath == null) {
    		return ;
    	}
    	
    	boolean needSave = false;
    	DataInputStream input = null;
    	
    	try {
    		input = new DataInputStream(new FileInputStream(userDictTempPath)); 

    		while (true) {
    			boolean isAdd = input.readBoolean();
    			int wordLen = input.readInt();
    			// A length outside 1..254 ends the replay through break, which is the only path
    			// that sets needSave. Reaching end of file throws instead, which leaves needSave
    			// false and the journal in place.
    			if (wordLen <= 0 || wordLen >= 255) {
    				break;
    			}
    			char[] word = bufferPool.getBufferForSize(wordLen);
    			for (int i = 0; i < wordLen; i++) {
    				word[i] = input.readChar();
    			}
    			
    			int appId = input.readInt();
    			if (isAdd) {
    				EngineApi.addUserWord(false, word, wordLen, appId);
    			}else {
    				EngineApi.addUserWord(true, word, wordLen, appId);
    			}
    		}
    		needSave = true;
    		
    	} catch (FileNotFoundException e) {
    	}catch (IOException e) {
    	} finally{
    		try {
    			if (input != null) {
    				input.close();
    			}
			} catch (IOException e2) {
			}
    	}
    	
    	if (needSave) {
    		resetUserDictStream();
    		saveUserDict();
    	}

    }
    
    /**
     * Closes the journal stream, zeroes the write counter and deletes the journal file, so the
     * next write starts a new journal.
     */
    private void resetUserDictStream(){
		userDictWriteCount = 0;
		
    	if(userDictOutput != null ){
    		try {
				userDictOutput.close();
			} catch (IOException e) {
			}finally{
				userDictOutput = null;
			}

    	}
    	

        if(userDictTempPath != null){
        	File userTempFile = new File(userDictTempPath);        	
        	if(userTempFile.exists()){
        		userTempFile.delete();
        	}
        }

  
    }

    /**
     * Succeeds only when the saved file exists and the engine reports more than zero words. The
     * current mode is then resent with previous mode -1, and fuzzy rules are reapplied for nibbles
     * 1 and 5.
     */
    public final boolean restoreUserDict() {
        boolean ok = false;
        File file = new File(userDictPath);
        if (file.exists()) {
        	int num = EngineApi.loadUserDict(userDictPath, 0);
            if (num > 0) { ok = true; }
        }
        if (ok) {
            EngineApi.setInputMethod(inputMode, -1);
            if ((inputMode & 0xf) == 1) {
                setFuzzyPinyinRules(streamProvider.getMaxCandidates());
            } else if (((inputMode & 0xf) == 5)) {
            	
                setFuzzyPinyinRules(streamProvider.getMaxCandidates());
            }
        }
        return ok;
    }
    
	/**
	 * Same pattern as restoreUserDict, using the hot-word file and its length; an empty or missing
	 * path returns false.
	 */
	public final boolean restoreCustomPhrases() {
		boolean loaded = false;
		if (!TextUtils.isEmpty(customPhrasePath)) {
			File file = new File(customPhrasePath);
			if (file.exists()) {
				int chsLen = (int) (new File(customPhrasePath)).length();
				loaded = EngineApi.loadHotWordFile(customPhrasePath, chsLen);
			}
		}
		if (loaded) {
			EngineApi.setInputMethod(inputMode, -1);
			if ((inputMode & 0xf) == 1) {
				setFuzzyPinyinRules(streamProvider.getMaxCandidates());
			} else if (((inputMode & 0xf) == 5)) {
				setFuzzyPinyinRules(streamProvider.getMaxCandidates());
			}
		}
		return loaded;
	}
    
	/**
	 * Only dictionaries that report isLoaded are recorded in classDicts; the parsed info is
	 * returned either way.
	 */
	public final ClassDictInfo loadClassDict(String classDictPath, boolean useStream) {
		ClassDictInfo dictInfo = loadClassDictInternal(classDictPath,useStream,false);
		if (dictInfo != null && dictInfo.isLoaded()) {
			classDicts.put(dictInfo.getDictId(), dictInfo);
		}
		return dictInfo;

	}
	
	/**
	 * An empty id returns false without calling the engine; the map entry is removed only when the
	 * engine confirms.
	 */
	public final boolean detachClassDict(String dictId) {
		boolean ret = false;			
		if (!TextUtils.isEmpty(dictId)) {
			EngineLog.logStep("49", dictId);
			ret = LocalEngine.nativeSmartDetachClassDict(dictId);
			if (ret) {
				classDicts.remove(dictId);
			}
		}
		return ret;
	}
	
	/**
	 * Read-only loads are never added to classDicts; their status shows whether the id was already
	 * present.
	 */
	public final ClassDictInfo loadReadOnlyClassDict(String classDictPath, boolean useStream) {
		return loadClassDictInternal(classDictPath,useStream,true);

	}

	public final Collection<ClassDictInfo> getLoadedClassDicts() {
		// Returns a live view of the map's values, or null before init.
		return classDicts!=null?classDicts.values():null;
	}
	
	/**
	 * Layout: id (length-prefixed), version as high and low chars, word count the same way, then
	 * name, author, description, sample and remark, each length-prefixed. For example, version
	 * chars 0x0001,0x0002 give 65538.
	 */
	static ClassDictInfo parseClassDictInfo(final char[] buf) {
		int pos = 0;
		ClassDictInfo info = new ClassDictInfo();
		String tmpStr;
		int len = buf[pos++];
		tmpStr = new String(buf, pos, len);
		pos += len;
		info.setDictId(tmpStr);

		info.setVersion((buf[pos++] << 16) | buf[pos++]);
		info.setWordCount((buf[pos++] << 16) | buf[pos++]);			
		len = buf[pos++];
		tmpStr = new String(buf, pos, len);
		pos += len;
		info.setName(tmpStr);				
		len = buf[pos++];
		tmpStr = new String(buf, pos, len);
		pos += len;
		info.setAuthor(tmpStr);
		len = buf[pos++];
		tmpStr = new String(buf, pos, len);
		pos += len;
		info.setDescription(tmpStr);				
		len = buf[pos++];
		tmpStr = new String(buf, pos, len);
		pos += len;
		info.setSample(tmpStr);
		len = buf[pos++];
		tmpStr = new String(buf, pos, len);
		pos += len;
		info.setRemark(tmpStr);	
		return info;
	}

	private ClassDictInfo loadClassDictInternal(String classDictPath,boolean useStream,boolean readOnlyMode) {
		DebugLog.info("LocalKeystokeInput","loadClassDict begin, readOnly : " + readOnlyMode + classDictPath);
		
		ClassDictInfo dictInfo = null;
		char[] tmp = bufferPool.getShortLinedOrReuseLargestBuffer();
		if (!useStream) {
			// A negative return is the required size, negated. For example, -5000 allocates a
			// 5000-char array and repeats the call.
			int ret = EngineApi.loadClassDict(classDictPath, readOnlyMode, tmp, BufferPool.getMaxSize());				
			if (ret < 0) {
				tmp = new char[-ret];
				EngineApi.loadClassDict(classDictPath, readOnlyMode, tmp, -ret);
			}
			dictInfo = parseClassDictInfo(tmp);
			
		} else {
        	InputStream is = streamProvider.openDictStream(classDictPath);
        
        	if (is == null) {
            	dictInfo = null;
            } else {
                // The loader is given this manager, and the result is read from loadedClassDict
                // after the stream has been consumed.
                ClassDictLoader loader = new ClassDictLoader(SmartEngineManager.this, readOnlyMode);     
                FileHelper.readInChunks(is, loader);
                dictInfo = loadedClassDict;
            }		
		}		
		if (dictInfo != null) {
				dictInfo.resetState();
				dictInfo.setPath(classDictPath);
				dictInfo.setFromStream(useStream);
				int loadResult;
				// Load codes map to statuses: 0 → 17, -1 → 21, -2 → 19, any other negative value →
				// 20. A positive code gives 2 for a read-only load whose id is not in classDicts,
				// and 1 otherwise.
				if (dictInfo.getLoadCode() <= 0) { // load error
					if (dictInfo.getLoadCode() == 0) {
						loadResult = 17;
					} else if (dictInfo.getLoadCode() == -1) {
						loadResult = 21;
					} else if (dictInfo.getLoadCode() == -2) {
						loadResult = 19;
					}else {
						loadResult = 20;
					}
				}else if (readOnlyMode && !classDicts.containsKey(dictInfo.getDictId()) ){					
					DebugLog.info("LocalKeystokeInput", "loadClassDict not load");
					loadResult = 2;
				}else{
					DebugLog.info("LocalKeystokeInput", "loadClassDict load");
					loadResult = 1;
				}
				dictInfo.setLoadStatus(loadResult);
		}
		DebugLog.info("LocalKeystokeInput","loadClassDict end, readOnly : " + readOnlyMode + dictInfo);
		
		return dictInfo;
	}


    /**
     * The output buffer has the same length as the input. The engine's return value is reused as
     * the number of chars to keep.
     */
    public final String convertChinese(char[] text, int operation) {
        int inSize = text.length;
        int outSize = inSize;
        char[] out = bufferPool.getBufferForSize(outSize);
    	EngineLog.logStep("59", EngineLog.toStringWithLength(text,text.length),operation);
        operation = LocalEngine.nativeSmartUtilChineseConvert(text, text.length, out, out.length, operation);
        return new String(out, 0, operation);
    }

	public final String unicodeToPinyin(char[] unicodeText) {
		char[] out = bufferPool.getShortLinedOrReuseLargestBuffer();
		int elementNumber = unicodeText.length;
		
		BufferPool.getMaxSize();
		EngineLog.logStep("61",
				EngineLog.toStringWithLength(unicodeText, elementNumber), elementNumber);
		// The pooled buffer is sized by the pool, while the engine is told 1024; the returned
		// count sets the string length.
		int outSize = LocalEngine.nativeSmartUnicodeToPinyin(unicodeText,
				elementNumber, out, 1024);
		
		return String.valueOf(out, 0, outSize);
	}
  
	
    /**
     * Replays records in the format written by addAssociateWord: type, base length, associate
     * length, base chars, associate chars. Lengths from 0 to 255 are applied, and any other length
     * ends the replay.
     */
    private void loadAssociateFile() {

    	if (associateTempPath == null) {
    		return ;
    	}
    	
    	boolean needSave = false;
    	DataInputStream input = null;
    	
    	try {
    		input = new DataInputStream(new FileInputStream(associateTempPath)); 
    		
    		while (true) {
    			int assType = input.readInt();
    			int baseWordLen = input.readInt();
    			int assWordLen = input.readInt();
    			if (baseWordLen >= 0 && assWordLen >= 0  && baseWordLen <= 255 && assWordLen <= 255) {
    				char[] baseWord = bufferPool.getBufferForSize(baseWordLen);
    				char[] assWord = bufferPool.getSharedBuffer(assWordLen);
        			for (int i = 0; i < baseWordLen; i++) {
        				baseWord[i] = input.readChar();
        			}
        			for (int i = 0; i < assWordLen; i++) {
        				assWord[i] = input.readChar();
        			}
    				
    				EngineApi.controlUserAssociate(baseWord, baseWordLen, assWord, assWordLen, assType);
    				// needSave is set after each applied record, so a journal ending in EOF after
    				// at least one record is still saved and cleared.
    				needSave = true;
    			}else {
    				break;
    			}
    		}
    		needSave = true;
    		
    	} catch (FileNotFoundException e) {
    	}catch (IOException e) {
    	} finally{
    		try {
    			if (input != null) {
    				input.close();
    			}
			} catch (IOException e2) {
			}
    	}
    	
    	if (needSave) {
    		resetAssociateStream();
    		saveAssociateDict();
    	}

    }
    

    /**
     * Opened in append mode, so records from earlier sessions that have not been saved yet are
     * kept. Each record is flushed at once, and the 1025th record triggers saveUserDict, which
     * resets the count.
     */
    private void writeUserDictEntry(boolean add, char[] word, int wordSize,int appId) throws IOException {
    	if ( userDictOutput == null )
    		userDictOutput = new DataOutputStream(new FileOutputStream(userDictTempPath,true));		//每次新修改都加上

		userDictOutput.writeBoolean(add);//first field is boolean
		userDictOutput.writeInt(wordSize);
		for (int i = 0; i < wordSize; i++) {
			userDictOutput.writeChar(word[i]);
		}
		userDictOutput.writeInt(appId);
		userDictOutput.flush();
		
		userDictWriteCount ++;
		if (userDictWriteCount > 1024) {
			saveUserDict();
		}

	}
    
    /**
     * Mirrors resetUserDictStream for the associate journal.
     */
    private void resetAssociateStream(){
		associateWriteCount = 0;
    	if (associateOutput != null){
    		try {
    			associateOutput.close();
    		} catch (IOException e) {
    		}finally{
    			associateOutput = null;
    		}

    	}
    	

        if(associateTempPath != null){
        	File associateTempFile = new File(associateTempPath);        	        	
        	if(associateTempFile.exists()){
        		associateTempFile.delete();
            }
        }
  
    }
    
	public final void saveAssociateDict() {
        final String tmpAssociatePath = associatePath +  ".tmp";
        
		
		if(associatePath!=null){
			// Mode 1 writes to the .tmp path, while init calls the same function with mode 0 on
			// the real path. One retry follows a failure.
			boolean result = EngineApi.loadAndSaveUserAssociate(tmpAssociatePath, 1);
			if(!result){
				result = EngineApi.loadAndSaveUserAssociate(tmpAssociatePath, 1);
			}
			
	
			if (result) {
				File file = new File(associatePath);
				File tmp = new File(tmpAssociatePath);
				// As in saveUserDict, a failed copy returns before the journal is reset, so it
				// stays available for replay.
				if (!tmp.renameTo(file)) {
					if (!FileHelper.copyPath(tmpAssociatePath, associatePath, true)) {
						return;
					}
					if (tmp.exists()) {
						tmp.delete();
					}
				}
				
				resetAssociateStream();
			}
		}
	}
	
    /**
     * Only edits the engine accepts are journaled. An IOException while journaling falls back to a
     * full save.
     */
    public final boolean addAssociateWord(char[] baseWord, char[] associateWord, int assType) {
    	
    	int baseWordLen = baseWord.length;
    	int associateWordLen = associateWord.length;
        boolean ok = EngineApi.controlUserAssociate(baseWord, baseWordLen, associateWord, associateWordLen, assType);
        if (ok) {
            try {
            	if ( associateOutput == null )
            		associateOutput = new DataOutputStream(new FileOutputStream(associateTempPath));

            	associateOutput.writeInt(assType);
            	associateOutput.writeInt(baseWordLen);
            	associateOutput.writeInt(associateWordLen);
        		for (int i = 0; i < baseWordLen; i++) {
        			associateOutput.writeChar(baseWord[i]);
        		}
        		for (int i = 0; i < associateWordLen; i++) {
        			associateOutput.writeChar(associateWord[i]);
        		}
        		associateOutput.flush();
        		
        		associateWriteCount ++;
        		// The 513th record since the last reset triggers a save, which also clears the
        		// journal.
        		if (associateWriteCount > 512) {
        			saveAssociateDict();
        		}
            } catch (IOException e) {
            	saveAssociateDict();
            }
        }
        return ok;
    }

    /**
     * Returns SVN version.
     */
    public final String getSvnVersion() {
        // The native call runs once; later calls return the cached string.
        if (svnVersion == null) {
            final String obj = "70";
            EngineLog.logStep(obj);
            svnVersion = LocalEngine.nativeSmartGetSvnVersion();
        }
        return svnVersion;
    }

    public static int refreshResults() {
        EngineLog.logStep("83");
        return LocalEngine.nativeSmartRefreshResults();
    }

    public final int choosePinyin(String pinyin) {
        int len = pinyin.length();
        // The string is copied into a pooled buffer because the engine takes a char array and an
        // explicit length.
        char[] buf = bufferPool.getBufferForSize(len);
        pinyin.getChars(0, len, buf, 0);
        EngineLog.logStep("73", EngineLog.toStringWithLength(buf, len));
        return LocalEngine.nativeSmartChoosePinyin(buf, len);
    }

    public static int chooseWord(int index) {
        EngineLog.logStep("74", index);
        return LocalEngine.nativeSmartChooseWord(index);
    }
    
    public final int chooseEnglishWord(String word) {
        int len = word.length();
        char[] buf = bufferPool.getBufferForSize(len);
        word.getChars(0, len, buf, 0);
        EngineLog.logStep("77", EngineLog.toStringOrNull(buf), len);
        return LocalEngine.nativeSmartChooseEnglishWord(buf, len);
    }
        
    /**
     * Layout: [n, n word chars, n pinyin chars, m, m step chars, index, state]. For example,
     * 2,'x','y','a','b',1,'s',7,0 gives word "xy", pinyin "ab", step "s", index 7 and state 0. The
     * length passed to assign is m, since pos is reused. Returns null when the engine call fails.
     */
    public final CompositionBuffer getParsedKeys() {
        char[] key = bufferPool.getBufferForSize(400);
        int wordLength = key.length;
        EngineLog.logStep("31");
        if (!LocalEngine.nativeSmartGetParsedKeys(key, wordLength)) 
        	return null;
		
		char pos = key[0];
		String word = String.valueOf(key, 1, pos);

		int i = 1 + pos;
		char[] pinyin = new char[pos];
		System.arraycopy(key, i, pinyin, 0, pos);

		i = i + pos;
		pos = key[i];
		char[] step = new char[pos];
		System.arraycopy(key, i + 1, step, 0, pos);

		i = i + 1;
		i = i + pos;
		char index = key[i];
		char state = key[i + 1];
		
		CompositionBuffer parsedKey = (CompositionBuffer) this.keyEntityFactory.acquire();        
		parsedKey.assign(word, step, pinyin, pos, state, index);
		return parsedKey;
	}

	public final String getPinyinString() {
		// Mode 0 fills buf[1] with the length and the text from index 2; the engine's return value
		// is not checked.
		char[] buf = bufferPool.getBufferForSize(132);
		EngineApi.getString(buf, 0);
		return String.valueOf(buf, 2, buf[1]);
	}
	
	public final WordSegment getCompositionEntry() {
        char[] buf = bufferPool.getBufferForSize(132);
		// Mode 1 returns null when the engine reports nothing. Otherwise buf[0] is the position
		// and buf[1] the text length, with the text starting at index 2.
		if (EngineApi.getString(buf, 1) <= 0) 
			return null;
		char pos = buf[0];
		String cmpStr = String.valueOf(buf, 2, buf[1]);
		WordSegment cmpsStr = new WordSegment();
        cmpsStr.setPosition(pos);
        cmpsStr.setText(cmpStr);
        return cmpsStr;
	}
	
    
    /**
     * @return the last committed word, or null if there is none
     */
    public final CandidateItem getHistoryWord() {
        // Same entry layout as getSelectWords: spelling, then word, then the two-char weight. A
        // new CandidateItem is built here rather than taken from the store.
        char[] key = bufferPool.getBufferForSize(130);

        EngineLog.logStep("84");
        if (LocalEngine.nativeSmartGetHistoryWord(key, 130) <= 0) 
        	return null;
            
    	char len = key[0];
        String tmpStr = new String(key,1,len);
        CandidateItem result = new CandidateItem();
        len++;
        result.setSpelling(tmpStr);

        char wordLen = key[len++];
        tmpStr = new String(key, len, wordLen);
        result.setWord(tmpStr);
        
        int weight = ((key[len+wordLen])<<16)|key[len+wordLen+1];
        result.setWeight(weight);
        return result;
	
	}
    
	public final boolean setDoublePhoneType(int phoneType, char[] argInput) {
		// Cached for reloadEngine; a null array is sent with length 0.
		this.doublePhoneType = phoneType;
		this.doublePhoneChars = argInput;
		int argInputLen = argInput!=null?argInput.length:0;
		EngineLog.logStep("85",phoneType,argInput,argInputLen);
		return LocalEngine.nativeSmartSetDoublePhoneType(phoneType,argInput,argInputLen);
	}
	

	/**
	 * Acts only once a mode is set and only for modes with bit 1 or bit 8, toggling bit 4 through
	 * setInputMode. For example, 1 → 5 when turned on and 5 → 1 when turned off.
	 */
	public final void setAssociateMode(boolean active) {
		if (inputMode != -1) {
			if ((inputMode & 1) == 1
					|| (inputMode & 8) == 8) {
				if (active) {
					if ((inputMode & 4) != 4) {
						setInputMode(inputMode
								| 4);
					}
				} else if ((inputMode & 4) == 4) {
					setInputMode(inputMode
							^ 4);
				}
			}
		}
	}

	/**
	 * Adds 0x30 only when the high bits are clear and getLastError is 0 (for example, 0x01 →
	 * 0x31). It removes 0x30 only when the high bits are exactly 0x30.
	 */
	public final void setFullPinyinMode(boolean fullPinyin) {
		if (this.inputMode != -1) {
			if (fullPinyin) {
				if ((this.inputMode & 0xf0) == 0
						&& streamProvider.getLastError() == 0)
					setInputMode((this.inputMode ^ 0)
							| 0x30);
			} else if ((this.inputMode & 0xf0) == 0x30) {
				setInputMode((this.inputMode ^ 0x30)
						| 0);
			}
		}
	}

	/**
	 * Turning correction on swaps bit 1 for bit 8 and drops 0x30 (0x31 → 0x08). Turning it off
	 * swaps bit 8 back to bit 1 and adds 0x30 when the high bits are clear and isRealtime is true
	 * (0x08 → 0x31).
	 */
	public final void setCorrectionMode(boolean correction) {
		if (this.inputMode != -1) {
			if (correction) {
				if ((this.inputMode & 1) == 1) {
					int realInputMode = (inputMode ^ 1) | 8;
					if ((inputMode & 0xf0) == 0x30)
						realInputMode = (realInputMode ^ 0x30) | 0;
					setInputMode(realInputMode);
				}
			} else if ((inputMode & 8) == 8) {
				int realInputMode = inputMode ^ 8;
				realInputMode = realInputMode | 1;
				if ((inputMode & 0xf0) == 0
						&& streamProvider.isRealtime())
					realInputMode = realInputMode | 0x30;
				setInputMode(realInputMode);
			}
		}
	}	

	public final int getInputMode() {
		return inputMode;
	}

	public final void setEngineParam(boolean param) {
		// Cached for reloadEngine; parameter 1 is sent the value 1 or 0.
		this.engineParamEnabled = param;
		int value = 0;
		if (param) {
			value = 1;
		}
		EngineLog.logStep("86",1,value);
		LocalEngine.nativeSmartSetEngineParam(1, value);
	}

	public final boolean clearAssociateDict() {
		// Sends type 4 with one-space words for both arguments. On success, the data is saved and
		// the journal is deleted, and associateOutput is set to null so the next addAssociateWord
		// opens a new file.
		boolean result = EngineApi.controlUserAssociate(" ".toCharArray(), 1, " ".toCharArray(), 1, 4);
        if (result) {
        	saveAssociateDict();
        	if (associateTempPath != null) {
                File file = new File(associateTempPath);
                if (file.exists())
                	file.delete();
                associateOutput = null;
        	}
        }
        return result;
	}

	public final String getEmitString(int pos) {
		char[] tmp = bufferPool.getBufferForSize(256);
		int tmpSize = tmp.length;
		EngineLog.logStep("35",pos);
		int ret = LocalEngine.nativeSmartGetEmitKeys(pos, tmp, tmpSize);
		// A non-positive engine result means there is nothing to emit, and null is returned.
		return ret <= 0 ? null : new String(tmp, 0, ret);
	}

	public final boolean reloadEngine() {
		// The saves run before releaseEngine so user edits are on disk before init reloads them.
		// init can throw, and then none of the settings below are reapplied.
		saveUserDict();
		saveAssociateDict();
        EngineApi.releaseEngine();
        if (classDicts != null) {
        	classDicts.clear();
        }

        init(context, streamProvider);
		setCodeConvertType(codeConvertType);
		setEngineParam(engineParamEnabled);		
        setFuzzyPinyinRules(fuzzyRules);
        
        int lastInputMode = inputMode;
        // inputMode is set to -1 so that setInputMode sees a change, reloads the mapping for the
        // saved mode and sends it to the new engine.
        inputMode = -1;
        setInputMode(lastInputMode);
        setDoublePhoneType(doublePhoneType, doublePhoneChars);
		return true;
	}	
	
	}
