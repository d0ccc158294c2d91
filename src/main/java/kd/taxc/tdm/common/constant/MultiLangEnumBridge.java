package kd.taxc.tdm.common.constant;

import kd.bos.dataentity.resource.ResManager;

/** The label of an enum constant, loaded in the user's language through the host's resources. */
public class MultiLangEnumBridge {

    private final String text;
    private final String resKey;
    private final String project;

    public MultiLangEnumBridge(String text, String resKey, String project) {
        this.text = text;
        this.resKey = resKey;
        this.project = project;
    }

    public String getDescription() {
        return ResManager.loadKDString(text, resKey, project);
    }
}
