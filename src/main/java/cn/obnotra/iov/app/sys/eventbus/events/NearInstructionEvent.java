/*
 * Immutable event wrapping a single NearInstructionEnum value fixed at construction. A null is
 * accepted and handed back unchanged by getInstruction.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import cn.obnotra.iov.app.drive.data.NearInstructionEnum;

/**
 * 驾驶模式周边搜索的指令
 */
public class NearInstructionEvent {
    private final NearInstructionEnum mInstruction;

    public NearInstructionEvent(NearInstructionEnum instruction) {
        mInstruction = instruction;
    }

    public NearInstructionEnum getInstruction() {
        return mInstruction;
    }
}
