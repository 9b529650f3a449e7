/*
 * Mutable carrier for the outcome of an AI command. It holds the command, an action code, a
 * success flag, the device uid, and either sample details (nameId, sample id, optional path) or
 * the two switch states.
 */
package vstc.CSAIR.mk.ai.data;

import vstc.CSAIR.mk.ai.core.AiConfig;

public class NotifyAiBean {

    /**
     * Fields that a constructor does not set keep these defaults: no command, action 0, false
     * flags, empty strings and sample id -1.
     */
    private AiConfig.AI_CMD cmd = AiConfig.AI_CMD.no;
    private int action = 0;
    private boolean success = false;
    private String uid = "";
    private String nameId = "";
    private int sampleid = -1;
    private String path = "";
    private boolean whiteAble = false;
    private boolean strangeAble = false;

    /**
     * Sample-level result without a path, which stays "". A null uid or nameId passed here is
     * stored as null, replacing the "" default.
     */
    public NotifyAiBean(AiConfig.AI_CMD cmd, int action, boolean success, String uid, String nameId, int sampleid) {
        this.cmd = cmd;
        this.action = action;
        this.success = success;
        this.uid = uid;
        this.nameId = nameId;
        this.sampleid = sampleid;
    }

    public NotifyAiBean(AiConfig.AI_CMD cmd, int action, boolean success, String uid, String nameId, int sampleid, String path) {
        this.cmd = cmd;
        this.action = action;
        this.success = success;
        this.uid = uid;
        this.nameId = nameId;
        this.sampleid = sampleid;
        this.path = path;
    }

    /**
     * Switch-state result. nameId stays "" and sampleid stays -1, since this form carries no
     * sample.
     */
    public NotifyAiBean(AiConfig.AI_CMD cmd, int action, boolean success, String uid, boolean whiteAble, boolean strangeAble) {
        this.cmd = cmd;
        this.action = action;
        this.success = success;
        this.uid = uid;
        this.whiteAble = whiteAble;
        this.strangeAble = strangeAble;
    }

    public AiConfig.AI_CMD getCmd() {
        return cmd;
    }

    public void setCmd(AiConfig.AI_CMD cmd) {
        this.cmd = cmd;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public boolean isStrangeAble() {
        return strangeAble;
    }

    public void setStrangeAble(boolean strangeAble) {
        this.strangeAble = strangeAble;
    }

    public boolean isWhiteAble() {
        return whiteAble;
    }

    public void setWhiteAble(boolean whiteAble) {
        this.whiteAble = whiteAble;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getSampleid() {
        return sampleid;
    }

    public void setSampleid(int sampleid) {
        this.sampleid = sampleid;
    }

    public String getNameId() {
        return nameId;
    }

    public void setNameId(String nameId) {
        this.nameId = nameId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
