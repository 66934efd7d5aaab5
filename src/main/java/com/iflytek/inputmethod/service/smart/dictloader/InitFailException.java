/*
 * Runtime exception for an engine initialization failure. Its message is built each time it is
 * read, from the owning manager's init step, main dictionary status and init result, plus free
 * storage and memory figures.
 */
package com.iflytek.inputmethod.service.smart.dictloader;

import com.iflytek.common.util.device.MemoryUtil;

import java.io.PrintWriter;

final class InitFailException extends RuntimeException {
    private static final long serialVersionUID = 1;
    final SmartEngineManager owner;

    private InitFailException(SmartEngineManager smartEngineManger) {
        this.owner = smartEngineManger;
    }

    /**
     * The byte argument is ignored; it only selects this constructor.
     */
    InitFailException(SmartEngineManager smartEngineManger, byte marker) {
        this(smartEngineManger);
    }

    @Override
    public final String getMessage() {
        return "keystokeinitstatus" + Integer.toString(this.owner.initStep) + ",keystokespacestatus:" + Integer.toString(SmartEngineManager.getAvailableSpaceMb(false)) + ",mem left:" + MemoryUtil.getAvailableRamMb(this.owner.context) + "process mem:" + MemoryUtil.getProcessRamMb(this.owner.context) + "total mem:" + MemoryUtil.getTotalRamMb() + ",loaddictStep:" + this.owner.mainDictStatus + ",engieninit:" + this.owner.initResult;
    }

    @Override
    public final void printStackTrace(PrintWriter w) {
        if (w != null) {
            // Writes one line with the init step instead of stack frames; a null writer is
            // ignored.
            w.append("LocalEnginemock keystoke crash with init fail:" + this.owner.initStep);
        }
    }
}
