/*
 * Wraps a list of upload instruction models; the list reference is kept, not copied.
 */
package com.velmefen.baby.event;

import com.velmefen.baby.ui.main.timeaxis.model.UploadInstructionModel;

import java.util.List;

public class UploadGuideEvent {
    public List<UploadInstructionModel> instructions;
    public UploadGuideEvent(List<UploadInstructionModel> instructions){
        this.instructions = instructions;
    }
}
